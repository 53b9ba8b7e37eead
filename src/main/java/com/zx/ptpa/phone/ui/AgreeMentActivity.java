/*
 * Shows one fixed agreement or company page in a full-screen portrait WebView, and sets a matching
 * title, based on the numeric "type" string in the launching Intent. The back key first steps back
 * through the WebView history and only then leaves the screen. The image button closes the screen
 * at once. Pages run with JavaScript enabled and get a WebAppInterface bridge.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zx.ptpa.phone.R;
import com.zx.ptpa.phone.utils.WebAppInterface;

public class AgreeMentActivity extends Activity {
	private WebView webview;
	private ImageButton im_button1;
	private TextView tv;
	/**
	 * Prefix shared by every page URL below; the WebViewClient compares each link against it to
	 * decide whether the link may load.
	 */
	private static final String url = "https://www.loan-platform.example/";
	//债权转让及三方服务协议书
	private static final String  url1 ="https://www.loan-platform.example/resources/html/protoc/supp_inve_buy_261.html" ;
	
	//借款及三方服务协议书
	private static final String  url261 ="https://www.loan-platform.example/resources/html/protoc/person_inve_buy_261.html" ;
	
	//借款及三方服务协议书
	private static final String  url262 ="https://www.loan-platform.example/resources/html/protoc/person_inve_buy_262.html" ;
	
	//借款及三方服务协议书
	private static final String  url263 ="https://www.loan-platform.example/resources/html/protoc/person_inve_buy_263.html" ;
	//公司简介
	private static final String url_Company_introduction  ="https://www.loan-platform.example/resources/html/system/company_profile.html";
	
	private static final String urlweb = "https://www.loan-platform.example/resources/html/protoc/register.htm";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.agreement);
		webview = (WebView) findViewById(R.id.webView1);
		im_button1 = (ImageButton) findViewById(R.id.im_button1);
		tv = (TextView) findViewById(R.id.title);
		im_button1.setOnClickListener(click);
		// The "type" extra must be present and hold a decimal integer, or parseInt throws
		// NumberFormatException. A number with no matching case loads nothing and leaves the title
		// as the layout set it.
		int type = Integer.parseInt(getIntent().getStringExtra("type"));
		switch (type)
		{
			case 1:
			webview.loadUrl(url1);
		    tv.setText("债权转让及三方服务协议书");
			break;
			case 77:
			webview.loadUrl(url_Company_introduction);
		    tv.setText("公司简介");
			break;
		
			case 261:
			webview.loadUrl(url261);
			 tv.setText("借款及三方服务协议书");
			break;
			
			case 262:
			webview.loadUrl(url262);
			tv.setText("借款及三方服务协议书");
			break;
		
			case 263:
		    webview.loadUrl(url263);
			tv.setText("借款及三方服务协议书");
			break;
		
			case 666:
		    webview.loadUrl(urlweb);	
		    tv.setText("网站服务协议");
			break;
		}
		// Only the platform's own pages open here, where the script bridge is; other links don't load.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Returning true cancels the navigation. For example, a link that does not start
				// with the url prefix returns true and the view stays on the current page.
				return !link.startsWith(url);
			}
		});
		// 启用JavaScript
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		// Scripts in the loaded page reach the bridge as window.Android.
		webview.addJavascriptInterface(new WebAppInterface(this), "Android");
	}

	// 返回键退出网页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only consumes the key while there is history; on the first page it falls through, so the
		// activity closes normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//返回键
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Closes the screen straight away, without walking back through WebView history as the
			// hardware back key does.
			AgreeMentActivity.this.finish();
		}

	};
}

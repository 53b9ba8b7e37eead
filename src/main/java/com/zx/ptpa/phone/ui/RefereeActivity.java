/*
 * Screen that submits a referrer phone number and closes once it is accepted or left blank.
 * onCreate sets up a full-screen portrait window, allows network calls on the UI thread, binds the
 * views and takes two handlers from the application object. onClick checks connectivity, posts the
 * entered number synchronously and reads the "result" field of the reply. On "success" or empty
 * input, both handlers get message 16 and the activity finishes; other results show a toast.
 */
package com.zx.ptpa.phone.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.tabhost.MyAPP;
import com.zx.ptpa.phone.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

public class RefereeActivity extends Activity implements View.OnClickListener {

	private Button button;
	private EditText et_referee_phone;
	/**
	 * What-code sent to both application handlers each time this screen completes, either by
	 * success or by skipping.
	 */
	private static final int CHANGED=16;
	private Handler loginhandler = null;
	private Handler registerhandler = null;
	
	private MyAPP mAPP = null;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 取消状态栏 */
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must be called before setContentView below, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制竖直显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.referee);
		
		// 允许在主线程中进行网络请求
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		initViews();
		// onClick dereferences both handlers, so they must be fetched here before any click.
		mAPP = (MyAPP) getApplication();
		loginhandler = mAPP.getLoginhandler();
		registerhandler= mAPP.getRegisterhandler();
	}
	
	/**
	 * Returns null when no network is active; onClick treats null as offline.
	 */
	public NetworkInfo getNetworkInfo(){//检查是否有网络   
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE); 
        return connMgr.getActiveNetworkInfo();
	}

	private void initViews() {
		button = (Button) findViewById(R.id.button);
		et_referee_phone = (EditText) findViewById(R.id.et_referee_phone);
				
		button.setOnClickListener(this);
	}
	/**
	 * 按钮点击事件：提交推荐人手机号
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			if(getNetworkInfo()==null)
            { 
            	// Offline: show an image toast for 2000 ms and send nothing.
            	MyToast.makeImgToast(this, getResources().getDrawable(R.drawable.ing), 2000).show();   
            }
			else{
		try{
			Map<String, String> sendmodel = new HashMap<String, String>();
			String username=et_referee_phone.getText().toString();
			// Blank input skips the request and finishes as if it had succeeded.
			if(!"".equals(username))
			{
			sendmodel.put("user_phone", username);
			String resultStr = HttpClientUtil.postMsg(
					getApplicationContext(),
					HttpClientConstant.MODIFY_USER_INTRODUCER,sendmodel);
			 // The reply is parsed into a Map; a "result" value matching none of the branches is
			 // only logged.
			 String result =(String) HttpClientUtil.handleMsg(resultStr,
						Map.class).get("result");
			 if ("success".equals(result)) {
			 	// Both handlers are notified before finish, so they get message 16 even though
			 	// this screen closes.
			 	loginhandler.sendEmptyMessage(CHANGED); 
			 	registerhandler.sendEmptyMessage(CHANGED); 
			 	finish();
			 }else if ("noexist".equals(result)) {
				 Toast.makeText(RefereeActivity.this, "推荐人不存在 ！",
							2000).show(); 	
			 }else if ("error".equals(result)) {
				 Toast.makeText(RefereeActivity.this, "发送失败 ！",
							2000).show(); 	
			 }else if ("notme".equals(result)) {
				 Toast.makeText(RefereeActivity.this, "推广人不能为自己 ！",
							2000).show(); 	
			 }
			 Log.i("=====", "" + result);
			}else{
				// 未填写推荐人时直接跳过
				loginhandler.sendEmptyMessage(CHANGED); 
				registerhandler.sendEmptyMessage(CHANGED);
				finish();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
			}
			break;
		}

	}
}

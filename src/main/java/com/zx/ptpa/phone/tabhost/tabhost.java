/*
 * Main screen that hosts four tab activities and switches between them with four radio buttons.
 * onCreate sets up the window, relaxes the thread policy, registers a connectivity receiver,
 * builds one intent per tab, makes this class the listener of each radio button, adds the tabs and
 * opens the shared database for HttpClientUtil. A checked radio button selects the tab with the
 * matching tag, warning first when no network is active. The receiver registered in onCreate is
 * removed in onDestroy.
 */
package com.zx.ptpa.phone.tabhost;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.intent.NetReceiver;
import com.zx.ptpa.phone.ui.R;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.MyToast;

/**
 * tabhost 底部单选按钮切换的标签页主界面
 */
@SuppressWarnings("deprecation")
public class tabhost extends TabActivity implements
		OnCheckedChangeListener {

	private TabHost mTabHost;
	private SharedPreferences sp;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	private static String flag;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager. LayoutParams.FLAG_FULLSCREEN);  
  
		//去除title  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		// Must follow requestWindowFeature, which Android accepts only before the content view is
		// set.
		setContentView(R.layout.main);
		
		// permitAll turns off StrictMode's checks for this thread, so disk and network work on the
		// UI thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		
		// Listens for connectivity changes through NetReceiver; the matching unregister is in
		// onDestroy.
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(mReceiver, mFilter);
		
		// These intents must exist before setupIntent, which uses them as the tab contents.
		mAIntent = new Intent(this, AActivity.class);
		mBIntent = new Intent(this, CplbKegou.class);
		mCIntent = new Intent(this, CActivity.class);
		mDIntent = new Intent(this, DActivity.class);

		((RadioButton) findViewById(R.id.radio_button0))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button1))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3))
				.setOnCheckedChangeListener(this);
		
		// Assigns mTabHost, which onCheckedChanged relies on.
		setupIntent();
		create_SQLite();
	}
	
	public NetworkInfo getNetworkInfo(){
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which onCheckedChanged reports as a broken connection.
		return connMgr.getActiveNetworkInfo();
	}
	
	
	protected void create_SQLite() {
		DatabaseHelper  helper = new DatabaseHelper (this, "mydata.db",
                null, 1);
		// Stored in HttpClientUtil's static field, so every caller of that class shares this one
		// handle.
		HttpClientUtil.db = helper.getReadableDatabase();
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Both the button being checked and the one being unchecked call back; only the checked
		// one switches tabs.
		if (isChecked) {
			// The warning does not stop the switch; the tab still changes with no network.
			if(getNetworkInfo()==null) {
				MyToast.makeTopToast(this, "提示：网络链接中断", 100, tabhost.this.getWindowManager()).show();
			}
			
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				// These tags must match the ones given to buildTabSpec in setupIntent.
				mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("B_TAB");
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("C_TAB");
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("D_TAB");
				break;
			default:
				break;
			}

		}
	}

	private void setupIntent() {
		mTabHost = getTabHost();
		// All four tabs use the same drawable and differ only in tag, label and content intent.
		mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home,
				R.drawable.da, mAIntent));
		mTabHost.addTab(buildTabSpec("B_TAB", R.string.main_news,
				R.drawable.da, mBIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_manage_date,
				R.drawable.da, mCIntent));
		mTabHost.addTab(buildTabSpec("D_TAB", R.string.main_friends,
				R.drawable.da, mDIntent));
	}

	/**
	 * The tag given here is the one setCurrentTabByTag later looks up, and the intent's activity
	 * becomes the tab's content.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// 设置标签的文字和图标
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate and runs before super.onDestroy.
		this.unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}

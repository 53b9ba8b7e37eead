/*
 * Login screen holding two tabs, one running LoginActivity and one Login_code, switched by two
 * radio buttons instead of the tab indicators. onCreate registers a LoginHandler with the MyAPP
 * application object so other code can send a CHANGED message, which closes this screen.
 */
package com.zx.ptpa.phone.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zx.ptpa.phone.tabhost.MyAPP;

public class Login extends TabActivity implements  CompoundButton.OnCheckedChangeListener{
	private TabHost mTabHost = null;
	private TabWidget mTabWidget = null;
	private LinearLayout ll;
	private LoginHandler  handler = null;
	/**
	 * Message code 0x10, that is 16, that makes LoginHandler finish this activity.
	 */
	private static final int CHANGED = 0x10;
	private MyAPP mAPP = null;
	private RadioButton rba,rbb;
	private Intent mAIntent,mBIntent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.login);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		ll = (LinearLayout) findViewById(R.id.ll);
		mAIntent = new Intent(Login.this,LoginActivity.class);
		mBIntent = new Intent(Login.this,Login_code.class);
		rba = (RadioButton) findViewById(R.id.radio_button_a);
		rba.setOnCheckedChangeListener(this);
		rbb = (RadioButton) findViewById(R.id.radio_button_b);
		rbb.setOnCheckedChangeListener(this);
		// Checking rba fires onCheckedChanged before setupIntent has added any tab.
		rba.setChecked(true);
		setupIntent();
		mAPP = (MyAPP) getApplication();
		handler = new LoginHandler();
		// The application object keeps this handler, which finishes this activity when it receives
		// CHANGED.
		mAPP.setLoginhandler(handler);
	}
	private void setupIntent() {
		this.mTabHost = this.getTabHost();
		this.mTabHost.addTab(buildTabSpec("A_TAB", R.string.login_phone,
				R.drawable.da, mAIntent));
		this.mTabHost.addTab(buildTabSpec("B_TAB", R.string.login_code,
				R.drawable.da, mBIntent));
	}
	@Override
	public void onCheckedChanged(CompoundButton btn_view, boolean ischecked) {
		// Only the newly checked button acts; the matching unchecked event from the other button
		// is ignored.
		if(ischecked){
			switch (btn_view.getId()) {
			case R.id.radio_button_a:
				mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.radio_button_b:
				mTabHost.setCurrentTabByTag("B_TAB");
				break;
			}
		}
	}
	/**
	 * Each tab's content is an activity started from the given intent, with a label from resources
	 * and an icon.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}
	public final class LoginHandler extends  Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == CHANGED){
				// Posts update_thread to this same handler instead of finishing directly, so
				// finish() runs in a later pass of the handler's message loop.
				handler.post(update_thread);
			}
			
			
		}
		
	}
	 /**
	  * Closes the login screen; run only through LoginHandler.
	  */
	 Runnable update_thread = new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		};
}

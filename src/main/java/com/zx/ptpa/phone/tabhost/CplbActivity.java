/*
 * Hosts three child activities, CplbWaiting, CplbYigou and CplbFinish, as tabs of one TabHost and
 * switches between them with three radio buttons. onCreate builds the intents and wires the
 * buttons. setupIntent then adds the tabs tagged A_TAB, B_TAB and C_TAB. onCheckedChanged maps the
 * checked button's id to one of those tags.
 */
package com.zx.ptpa.phone.tabhost;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zx.ptpa.phone.ui.R;

public class CplbActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener{

		private TabHost mTabHost = null;
		private TabWidget mTabWidget = null;
		private Intent mAIntent;
		private Intent mBIntent;
		private Intent mCIntent;
		private RadioButton rba;
		private RadioButton rbb;
		private RadioButton rbc;
		private LinearLayout ll;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.cplb);
			
			mTabHost = (TabHost)findViewById(android.R.id.tabhost);
			ll = (LinearLayout) findViewById(R.id.ll);
			mAIntent = new Intent(this,CplbWaiting.class);
			mBIntent = new Intent(this,CplbYigou.class);
			mCIntent = new Intent(this,CplbFinish.class);
			rba = (RadioButton)findViewById(R.id.radio_button_a);
			rba.setOnCheckedChangeListener(this);
			rbb = (RadioButton)findViewById(R.id.radio_button_b);
			rbb.setOnCheckedChangeListener(this);
			rbc = (RadioButton)findViewById(R.id.radio_button_c);
			rbc.setOnCheckedChangeListener(this);
			// This fires onCheckedChanged before any tab exists; the first tab added in
			// setupIntent becomes current anyway, so A_TAB shows first.
			rba.setChecked(true);
			setupIntent();
		}
		
		private void setupIntent(){
			// Replaces the view looked up in onCreate with the host TabActivity manages, which the
			// tabs must be added to.
			mTabHost = getTabHost();
			mTabHost.addTab(buildTabSpec ("A_TAB", R.string.cplb_waiting, R.drawable.da, mAIntent));
			mTabHost.addTab(buildTabSpec ("B_TAB", R.string.cplb_yigou, R.drawable.da, mBIntent));
			mTabHost.addTab(buildTabSpec ("C_TAB", R.string.cplb_finish, R.drawable.da, mCIntent));
		}

		@Override
		public void onCheckedChanged(CompoundButton btn_view, boolean ischecked) {
			// Switching a radio button also reports the old one unchecked; only the newly checked
			// button changes the tab.
			if(ischecked){
				switch(btn_view.getId())
				{
					case R.id.radio_button_a:
						mTabHost.setCurrentTabByTag("A_TAB");
					break;
					case R.id.radio_button_b:
						mTabHost.setCurrentTabByTag("B_TAB");
					break;
					case R.id.radio_button_c:
						mTabHost.setCurrentTabByTag("C_TAB");
					break;
				}
			}
		}
		
		/**
		 * Each tab's content is the given Intent, so selecting a tab runs that activity inside it.
		 */
		private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content){
			return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel),
					getResources().getDrawable(resIcon)).setContent(content);
		}

}

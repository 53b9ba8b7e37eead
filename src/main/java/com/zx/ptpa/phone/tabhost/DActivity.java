/*
 * Shows the about-platform screen with four menu buttons and a logout button, all handled by one
 * onClick switch on the view id. The database is opened in onCreate so the logout button can look
 * up a stored user before opening the logout confirmation screen.
 */
package com.zx.ptpa.phone.tabhost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zx.ptpa.phone.ui.AgreeMentActivity;
import com.zx.ptpa.phone.ui.PopActivity;
import com.zx.ptpa.phone.ui.R;
import com.zx.ptpa.phone.ui.logout_sureActivity;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.MyToast;
import com.zx.ptpa.phone.utils.SQLiteMethod;

/**
 * DActivity
 * 关于平台界面
 */
public class DActivity extends Activity implements OnClickListener {

	private Button button_logout,btn1,btn2,btn3,btn4;
	private SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager. LayoutParams.FLAG_FULLSCREEN);  
  
		//去除title  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		
		setContentView(R.layout.gywm);

		initViews();
		
		// Opened before any click can reach onClick, so db is set when logout is pressed.
		DatabaseHelper helper = new DatabaseHelper(this, "mydata.db", null, 1);
		db = helper.getReadableDatabase();
	}

	private void initViews() {
		button_logout = (Button) findViewById(R.id.button_logout);
		
		btn1=(Button) findViewById(R.id.button1);
		btn2=(Button) findViewById(R.id.button2);
		btn3=(Button) findViewById(R.id.button3);
		btn4=(Button) findViewById(R.id.button4);
		
		button_logout.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 注册指南
			Intent ii = new Intent(this, AgreeMentActivity.class);
			ii.putExtra("type", "77");
			startActivity(ii);
			break;
		case R.id.button2:// 操作引导
			// Buttons 2 and 4 only show a centered notice and open no screen.
			MyToast.makeCenterToast(this, "提示：努力建设中！", 1000, DActivity.this.getWindowManager()).show();
			break;
		case R.id.button3:// 使用引导
			Intent intent = new Intent(this, PopActivity.class);
			startActivity(intent);
			break;
		case R.id.button4:
			MyToast.makeCenterToast(this, "提示：努力建设中！", 1000, DActivity.this.getWindowManager()).show();
			break;
		case R.id.button_logout:
			String username =  SQLiteMethod.queryuser(db);
			// A null result from queryuser is taken as no logged-in user; any non-null name opens
			// the logout confirmation screen instead.
			if(username==null){
				Toast.makeText(DActivity.this, "当前用户没有登录！",2000).show();
			}else{
				Intent intent1 = new Intent(this, logout_sureActivity.class);
				startActivity(intent1);
			}
			break;
		}

	}
}

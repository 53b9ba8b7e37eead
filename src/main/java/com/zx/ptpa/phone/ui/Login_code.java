/*
 * Runs the password login screen guarded by an image code. onCreate loads the code bitmap from the
 * server into Ibtn_code, and tapping Ibtn_code reloads it when a network is present. button1 sends
 * the name, password and typed code. A "true" reply stores the account in the local SQLite
 * database and closes the screen. Other replies show a message and, unless the reply is
 * "server_error", fetch a new image code, while button2 opens RegisterActivity.
 */
package com.zx.ptpa.phone.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zx.ptpa.phone.R;
import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.MyToast;
import com.zx.ptpa.phone.utils.SQLiteMethod;

/**
 * 登录提交页面
 */
public class Login_code extends Activity implements View.OnClickListener {

	private SQLiteDatabase db = null;

	private LoginActivity.TimeCount time;

	private Button button1;

	private Button button2;

	private EditText et_name;

	private EditText et_passwords;

	private EditText et_code;

	private Bitmap bitmap;// 验证码

	private Button Ibtn_code;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Display 默认全屏 **/
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		/** 不显示标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 设置其为屏幕由垂直方向 **/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.login_pc_password);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Allows the synchronous bitmap download and login request to run on the main thread.
		StrictMode.setThreadPolicy(policy);

		DatabaseHelper database = new DatabaseHelper(this,
				"mydata.db", null, 1);
		db = database.getReadableDatabase();
		// initViews must run first, because getImageButtonBitmap draws into Ibtn_code and would
		// otherwise hit a null field.
		initViews();
		getImageButtonBitmap();
	}

	public void initViews() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_passwords = (EditText) findViewById(R.id.et_passwords);
		et_code = (EditText) findViewById(R.id.et_code);
		Ibtn_code = (Button) findViewById(R.id.Ibtn_code);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		Ibtn_code.setOnClickListener(ImOnclick);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);

	}

	/**
	 * Downloads the code image and sets it as the button's background. Only a SERVER_ERROR failure
	 * swaps in the "获取失败！" text and a plain background; other HttpException types keep whatever
	 * the button showed before.
	 */
	public void getImageButtonBitmap() {

		try {
			bitmap = HttpClientUtil.getHttpBitmap(getApplicationContext(),
					"https://www.app.example/" + HttpClientConstant.LOGIN_VALIDE_CODE);
			Drawable drawable = new BitmapDrawable(bitmap);
			Ibtn_code.setBackgroundDrawable(drawable);
		} catch (HttpException e) {
			if (e.getException_type().equals(HttpException.SERVER_ERROR)) {
				Ibtn_code.setText("获取失败！");
				Ibtn_code.setBackgroundResource(R.drawable.edittext);
			}
		}

	}

	/** 图片验证码点击 **/
	View.OnClickListener ImOnclick = new View.OnClickListener() {

		// Without an active network the button shows the failure text instead of attempting a
		// download.
		public void onClick(View arg0) {
			if (getNetworkInfo() == null) {
				Ibtn_code.setText("获取失败！");
				Ibtn_code.setBackgroundResource(R.drawable.edittext);
			} else {
				getImageButtonBitmap();

			}
		}

	};

	public NetworkInfo getNetworkInfo() {
		// 以下代码检查网络连接
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();

	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.button1:
			if (this.getNetworkInfo() == null) {
				MyToast.makeTopToast(Login_code.this, "提示：网络链接中断",
						1000, getWindowManager()).show();
			} else {
				try {
					// Passes "1" plus the typed image code, where LoginActivity passes "2" and
					// null.
					String resultStr = HttpClientUtil.login("1", et_name.getText()
							.toString(), et_passwords.getText().toString(),
							et_code.getText().toString());
					if ("true".equals(resultStr)) {
						/** 登录成功，账户密码写入数据库 **/
						SQLiteMethod.insert("1", "1", et_name.getText()
								.toString(), et_passwords.getText().toString(),
								"0", db);
						finish();
					} else {
						// "server_error" is reported as a timeout and keeps the current image;
						// every other failure reply loads a fresh image before showing the reply
						// text.
						if ("server_error".equals(resultStr)) {
							Toast.makeText(getApplicationContext(), "连接超时",
									500).show();
						} else {
							/** 获取验证码 **/
							getImageButtonBitmap();
							Toast.makeText(this, resultStr, 2000).show();
						}

					}
				} catch (HttpException e) {
				}
			}
			break;

		case R.id.button2:
			/** 跳转到注册界面 **/
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;

		}

	}
}

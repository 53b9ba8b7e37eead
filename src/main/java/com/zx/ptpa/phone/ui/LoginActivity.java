/*
 * Runs the SMS-code login screen. btn_message asks the server to send a dynamic code to the typed
 * phone number. Only after a successful send does button1 become usable, and it logs in with that
 * number and the text in etPasswords. A 180-second TimeCount locks btn_message after each send. A
 * "true" login reply stores the account in the local SQLite database opened in onCreate and closes
 * the screen, while button2 opens RegisterActivity. Every HTTP call here runs synchronously on the
 * UI thread.
 */
package com.zx.ptpa.phone.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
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
import com.zx.ptpa.phone.tabhost.MyAPP;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.MyToast;
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录提交页面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private static final int CHANGED = 16;

	private SQLiteDatabase db = null;

	private MyAPP mAPP = null;

	private TimeCount time;

	private Button button1;

	private Button button2;

	private Button btn_message;

	private int width;

	private EditText etName;

	private EditText etPasswords;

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

		// The window flags and feature above must be set before this call, because
		// requestWindowFeature is rejected once content has been added.
		setContentView(R.layout.login_phone_code);

		// Permitting everything on the main thread lets the blocking HttpClientUtil calls in
		// onClick run there instead of throwing NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		DatabaseHelper database = new DatabaseHelper(this,
				"mydata.db", null, 1);
		db = database.getReadableDatabase();
		initViews();
	}

	/**
	 * Returns null when the device has no active network; every click path treats null as
	 * disconnected and shows a top toast instead of calling the server.
	 */
	public NetworkInfo getNetworkInfo() {
		// 以下代码检查网络连接
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();

	}

	private void initViews() {

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		btn_message = (Button) findViewById(R.id.btn_message);
		etName = (EditText) findViewById(R.id.et_name);
		etPasswords = (EditText) findViewById(R.id.et_passwords);

		// 180000 ms in total with a 1000 ms tick, so the resend button stays blocked for three
		// minutes; login stays disabled until a code has been sent successfully.
		time = new TimeCount(180000, 1000);
		button1.setEnabled(false);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		btn_message.setOnClickListener(this);

	}

	public void onClick(View v) {
		Map<String, String> sendmodel;

		switch (v.getId()) {

		case R.id.button1:
			if (this.getNetworkInfo() == null) {
				MyToast.makeTopToast(LoginActivity.this, "提示：网络链接中断",
						1000, getWindowManager()).show();

			} else {
				String resultStr;
				try {
					// This screen passes "2" and no image code, where Login_code passes "1" plus
					// its image code; any reply other than "true" is shown to the user verbatim.
					resultStr = HttpClientUtil.login("2", etName.getText()
							.toString(), etPasswords.getText().toString(), null);

					if ("true".equals(resultStr)) {
						/** 登录成功，账户密码写入数据库 **/
						SQLiteMethod.insert("1", "2", etName.getText()
								.toString(), etPasswords.getText().toString(),
								"0", db);

						finish();

					} else {
						Toast.makeText(this, resultStr, 2000).show();
					}
				} catch (HttpException e) {
					e.printStackTrace();
				}

			}
			break;

		case R.id.button2:
			/** 跳转到注册界面 **/

			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);

			break;

		case R.id.btn_message:
			if (this.getNetworkInfo() == null) {
				MyToast.makeTopToast(LoginActivity.this, "提示：网络链接中断",
						1000, getWindowManager()).show();
			} else {
				try {
					sendmodel = new HashMap<String, String>();
					String username = etName.getText().toString();

					// An empty phone number never reaches the server; the else branch asks the
					// user to enter one.
					if (!"".equals(username)) {
						sendmodel.put("user_phone", username);

						String resultStr = HttpClientUtil.postMsg(
								getApplicationContext(),
								HttpClientConstant.USER_LOGIN_IN_DYNAMIC_CODE, sendmodel);
						Map<String, String> rsMap = HttpClientUtil.handleMsg(
								resultStr, Map.class);
						// "success" locks the send button, starts the countdown and enables login;
						// "noexist" and "maxtime" get their own messages; anything else, including
						// "error", an empty string or a missing key, ends in "发送失败".
						String result = rsMap.get("result");

						if ("success".equals(result)) {
							Toast.makeText(this, "发送成功 ！", 2000).show();
							btn_message
									.setBackgroundResource(R.drawable.corners_qianhui);
							btn_message.setEnabled(false);

							// Once started, onTick keeps btn_message disabled and relabelled every
							// second until onFinish restores it.
							time.start();

							button1.setEnabled(true);
							button1.setBackgroundResource(R.drawable.corners_qianlan);

						} else if ("noexist".equals(result)) {

							Toast.makeText(this, "账号不存在 ！", 2000).show();

						} else if (!"error".equals(result)
								&& !"".equals(result)) {

							if ("maxtime".equals(result)) {

								Toast.makeText(this, "已达手机发送的最多次数！",
										2000).show();

							} else {

								Toast.makeText(this, "发送失败 ！", 2000).show();
							}

						} else {
							Toast.makeText(this, "发送失败 ！", 2000).show();
						}
						Log.i("=====", result);

					} else {
						Toast.makeText(this, "请输入您的手机号！", 2000).show();
					}
				} catch (HttpException e) {
					// Only a SESSION_OUT failure is acted on, by opening a fresh LoginActivity;
					// other HttpException types leave the screen unchanged.
					if (e.getException_type().equals(HttpException.SESSION_OUT)) {
						Intent intentee = new Intent(this,
								LoginActivity.class);
						startActivity(intentee);
					}
				}

			}
			break;

		}
	}

	/**
	 * Countdown that owns btn_message's label while running; it uses the outer activity's field,
	 * so it only works inside a created LoginActivity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After the full period the user may request a new code, and the button gets the
			// enabled background back.
			btn_message.setText("重新验证");
			btn_message.setEnabled(true);
			btn_message.setBackgroundResource(R.drawable.corners_qianlan);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_message.setEnabled(false);

			// Integer division truncates, so 59500 ms left is shown as "59秒".
			btn_message.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}

/*
 * Drives phone-number registration. The code button sends the entered 11-character number to the
 * server for a dynamic code; on success it locks itself behind a 180-second countdown and enables
 * the next button. The next button submits the phone and code through HttpClientUtil.register. On
 * "success" it stores them in the local SQLite database and opens RefereeActivity. onCreate must
 * open the database and bind views before any click arrives. It also hands a RegisterHandler to
 * the application object, so a CHANGED message sent through it elsewhere closes this screen. Every
 * server call runs synchronously on the UI thread.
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
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
 * @ClassName: RegisterActivity
 * @Description:TODO(实现注册功能)
 */
public class RegisterActivity extends Activity implements OnClickListener {
	private Button button, button_message, button2, button_Login;
	private EditText et_phone, et_message;
	/**
	 * Built in initViews and started only after a code request succeeds.
	 */
	private TimeCount time;

	/**
	 * Opened in onCreate; only the next button's success path writes to it.
	 */
	private SQLiteDatabase db = null;

	@SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.register);
		// permitAll lifts StrictMode checks for the main thread, so the blocking HTTP calls made
		// directly inside onClick are not rejected there.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		/** 数据库 **/
		DatabaseHelper database = new DatabaseHelper(this, "mydata.db", null, 1);
		db = database.getReadableDatabase();

		initViews();
		/** 控制点 **/
		mAPP = (MyAPP) getApplication();
		// Created on the UI thread, so its messages and posted runnables run on the main looper.
		handler = new RegisterHandler();
		// Publishes the handler through the application object so another screen can close this
		// one by sending CHANGED.
		mAPP.setRegisterhandler(handler);
	}

	/**
	 * 检测网络连接
	 */
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; both server buttons test for null, show a top toast and
		// return before building any request.
		return connMgr.getActiveNetworkInfo();

	}

	private void initViews() {
		button = (Button) findViewById(R.id.button_next);
		button_message = (Button) findViewById(R.id.btn_button);
		button2 = (Button) findViewById(R.id.button2);
		button_Login = (Button) findViewById(R.id.button_Login);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_message = (EditText) findViewById(R.id.et_message);
		// 180000 ms in 1000 ms steps gives a three-minute lock; onTick truncates, so 179400 ms
		// left displays as 179 seconds.
		time = new TimeCount(180000, 1000);// 构造CountDownTimer对象

		button.setOnClickListener(this);
		button_message.setOnClickListener(this);
		button2.setOnClickListener(this);
		button_Login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 进入服务条款界面 **/
		case R.id.button2:
			Intent intent_web = new Intent(RegisterActivity.this,
					AgreeMentActivity.class);
			intent_web.putExtra("type", "666"); // 这里采用的Key/Value的形式，设定Key为"type"，Value为666。
			startActivity(intent_web);
			break;

		case R.id.btn_button:
			if (getNetworkInfo() == null) {

				MyToast.makeTopToast(RegisterActivity.this, "提示：网络链接中断", 1000,
						getWindowManager()).show();
				return;
			}
			try {
				Map<String, String> sendmodel = new HashMap<String, String>();
				String username = et_phone.getText().toString();
				// An empty field falls to the else-if branch below; a non-empty one must also be
				// exactly 11 characters long, and only its length is checked here.
				if (!"".equals(username)) {
					sendmodel.put("user_phone", username);
					if (et_phone.getText().length() == 11) {
						// Posts user_phone to the dynamic-code endpoint; the reply is parsed as a
						// Map and its "result" value selects the message.
						String resultStr = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.USER_REGISTER_DYNAMIC_CODE, sendmodel);
						String result = (String) HttpClientUtil.handleMsg(
								resultStr, Map.class).get("result");
						if ("success".equals(result)) {
							Toast.makeText(this, "发送成功 ！", 2000)
									.show();
							button_message
									.setBackgroundResource(R.drawable.corners_qianhui);
							button_message.setEnabled(false);
							// Starts the countdown and enables the next button; from here
							// TimeCount controls the code button until it finishes.
							time.start();
							button.setEnabled(true);
							button.setBackgroundResource(R.drawable.corners_qianlan);
						} else if ("exist".equals(result)) {
							Toast.makeText(this, "用户已存在 ！", 2000)
									.show();
						} else if ("error".equals(result)) {
							Toast.makeText(this, "发送失败 ！", 2000)
									.show();
						} else if ("maxtime".equals(result)) {
							Toast.makeText(this, "已达手机发送的最多次数！", 2000).show();
						}else if("inviteCodeNoExist".equals(result)){
							Toast.makeText(this, "邀请码不存在！", 2000).show();
						}else if("invalid".equals(result)){
							// A result string not matched above shows no message at all.
							Toast.makeText(this, "邀请码失效！", 2000).show();
						}
					} else {
						Toast.makeText(this, "手机号只能是11位数字！", 2000).show();
					}
				} else if ("".equals(username)) {
					Toast.makeText(this, "请输入您的手机号！", 2000).show();
				}

			} catch (HttpException e) {
				// A failed request is only printed; the user sees no message.
				e.printStackTrace();
			}
			break;

		case R.id.button_next:
			if (getNetworkInfo() == null) {
				MyToast.makeTopToast(RegisterActivity.this, "提示：网络链接中断", 1000,
						getWindowManager()).show();
				return;
			}
			try {
				// Only the code field is checked for emptiness; the phone number is sent as typed.
				if ("".equals(et_message.getText().toString())) {
					Toast.makeText(this, "验证码不能为空！", 2000).show();
				} else {
					String result = HttpClientUtil
							.register(getApplicationContext(), et_phone
									.getText().toString(), et_message.getText()
									.toString(), "");
					// On success, the record is inserted before the next screen starts; this
					// activity is not finished here and stays on the back stack until a CHANGED
					// message closes it.
					if ("success".equals(result)) {
						// 注册成功，进入后续注册信息界面
						SQLiteMethod.insert("1", "2", et_phone.getText()
								.toString(), et_message.getText().toString(),
								"0", db);
						Intent intent = new Intent(RegisterActivity.this,
								RefereeActivity.class);
						startActivity(intent);

					} else if ("error".equals(result)) {
						Toast.makeText(this, "注册失败！", 2000).show();
					} else if ("validCodeTimeOut".equals(result)) {
						Toast.makeText(this, "验证码已失效，请重新获取！", 2000).show();
					} else if ("exist".equals(result)) {
						Toast.makeText(this, "该账号已存在！", 2000).show();
					}else if("inviteCodeNoExist".equals(result)){
						Toast.makeText(this, "邀请码不存在！", 2000).show();
					}else if("invalid".equals(result)){
						Toast.makeText(this, "邀请码失效！", 2000).show();
					}
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			break;
		case R.id.button_Login:
			Intent intent_ = new Intent(RegisterActivity.this, Login.class);
			startActivity(intent_);
			break;
		}
	}

	/** TimeCount类 **/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			button_message.setText("重新验证");
			button_message.setEnabled(true);
			button_message.setBackgroundResource(R.drawable.corners_qianlan);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button_message.setEnabled(false);
			button_message.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Null until onCreate assigns it; handleMessage posts through this field.
	 */
	private RegisterHandler handler = null;

	/** 控制点 **/
	private MyAPP mAPP = null;

	/**
	 * Reacts only to what == CHANGED. It posts update_thread back to the same handler, so finish
	 * runs on a later pass of the main message loop.
	 */
	public final class RegisterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CHANGED)
				handler.post(update_thread);
		}
	}

	/**
	 * Closes the registration screen; it runs only when posted by RegisterHandler.
	 */
	Runnable update_thread = new Runnable() {
		@Override
		public void run() {
			RegisterActivity.this.finish();
		}
	};

	/**
	 * Message code that senders must put in what for the handler to close this screen.
	 */
	private static final int CHANGED = 0x10;

}

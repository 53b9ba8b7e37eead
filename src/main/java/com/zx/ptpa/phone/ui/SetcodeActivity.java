/*
 * Sets a transaction password in two steps. The code button first requires both password fields to
 * be filled, then asks the server for a security code. On success it starts a 180-second countdown
 * and enables the submit button, which starts disabled. Submit sends the security code and both
 * password entries, and closes the screen when the server answers "success". Each reply is parsed
 * as a Map, and its "result" string picks the toast. With no active network, an image toast is
 * shown and the request is skipped. A session timeout from either request opens LoginActivity.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.zx.ptpa.phone.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

public class SetcodeActivity extends Activity implements OnClickListener {
	private Button button1, btn_seccode;
	private EditText et_code, et_repeat_code, et_secCode;
	/**
	 * Created in initViews; started only after a security code is sent successfully.
	 */
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这是强制竖屏的代码
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.set_code);
		initViews();
	}

	/** 检测网络连接 **/
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();

	}

	public void initViews() {
		et_code = (EditText) findViewById(R.id.et_code);
		et_repeat_code = (EditText) findViewById(R.id.et_repeat_code);
		et_secCode = (EditText) findViewById(R.id.et_secCode);
		btn_seccode = (Button) findViewById(R.id.btn_seccode);
		button1 = (Button) findViewById(R.id.button1);
		// Locks the code button for 180 seconds at one-second ticks once a code has been sent.
		time = new TimeCount(180000, 1000);// 构造CountDownTimer对象
		// Submit stays disabled until a code request succeeds, which enables it and colors it
		// blue.
		button1.setEnabled(false);

		btn_seccode.setOnClickListener(this);
		button1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 提交交易密码 **/
		case R.id.button1:
			if (getNetworkInfo() == null) {
				MyToast.makeImgToast(SetcodeActivity.this,getResources().getDrawable(R.drawable.ing), 2000).show();
				return;
			}
			String secCode = et_secCode.getText().toString();
			String newPasswdF = et_code.getText().toString();
			String newPasswdS = et_repeat_code.getText().toString();
			// The map is filled before validation, but it is sent only when all three fields are
			// non-empty.
			Map<String, String> sendmodels = new HashMap<String, String>();
			sendmodels.put("secCode", secCode);
			sendmodels.put("newPasswdF", newPasswdF);
			sendmodels.put("newPasswdS", newPasswdS);
			try {
				// Whether the two passwords match is left to the server, which answers "newpsderr"
				// when they differ.
				if (!"".equals(secCode) && !"".equals(newPasswdS)
						&& !"".equals(newPasswdF) ) {
					String result = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MODIFY_TRANS_PASSWD, sendmodels);
					String result1 = (String) HttpClientUtil.handleMsg(result, Map.class).get("result");
					if ("success".equals(result1)) {
						Toast.makeText(this, "设置成功！", 2000).show();
						finish();
					} else if ("seccodeerr".equals(result1)) {
						Toast.makeText(this, "验证码错误！",	2000).show();
					} else if ("newpsderr".equals(result1)) {
						Toast.makeText(this, "交易密码输入不一致，请重新输入！",	2000).show();
					}else{
						Toast.makeText(this, "设置失败，请重新输入！",	2000).show();
					}
				}else {
					Toast.makeText(this, "交易码或验证码输入有误！",
							2000).show();
				}
			} catch (HttpException e) {
				// Only SESSION_OUT is handled; other HTTP failures end silently. After a submit
				// timeout, this screen stays open under the login screen.
				if (e.getException_type().equals(HttpException.SESSION_OUT)) {
					Intent intentee = new Intent(SetcodeActivity.this,
							LoginActivity.class);
					startActivity(intentee);
				}
			}
			break;
		case R.id.btn_seccode:
			if (getNetworkInfo() == null) {
				MyToast.makeImgToast(SetcodeActivity.this,getResources().getDrawable(R.drawable.ing), 2000).show();
				return;
			}
			String Et_code = et_code.getText().toString();
			String Et_repeat_code = et_repeat_code.getText().toString();
			Map<String, String> sendmodel = new HashMap<String, String>();
			// The request carries only this key; the password fields are checked for emptiness but
			// not sent with it.
			sendmodel.put("user", "");
			try {
				if (!"".equals(Et_code) && !"".equals(Et_repeat_code)) {
					String result = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MODIFY_TRANS_PASSWD_CODE, sendmodel);
					String result1 = (String) HttpClientUtil.handleMsg(result, Map.class).get("result");
					if ("success".equals(result1)) {
						Toast.makeText(this, "发送成功 ！", 2000).show();
						btn_seccode.setBackgroundResource(R.drawable.corners_qianhui);
						btn_seccode.setEnabled(false);
						time.start();
						button1.setEnabled(true);
						button1.setBackgroundResource(R.drawable.corners_qianlan);
					} else if ("maxtime".equals(result1)) {
						Toast.makeText(this, "已达手机发送的最多次数 ！",2000).show();
					} else if ("error".equals(result1)) {
						Toast.makeText(this, "发送失败 ！", 2000).show();
					}else if("validCodeTimeOut".equals(result1)){
						// Replies not listed show no message, and the buttons stay as they were.
						Toast.makeText(this, "验证码已失效 ！", 2000).show();
					}
				} else {
					Toast.makeText(this, "请输入交易码！", 2000).show();
				}
			} catch (HttpException e) {
				if (e.getException_type().equals(HttpException.SESSION_OUT)) {
					Intent intentee = new Intent(SetcodeActivity.this,
							LoginActivity.class);
					startActivity(intentee);
					// Unlike the submit path, a session timeout on the code request also closes
					// this screen.
					finish();
				}

			}
			break;
		}

	}

	/** 自定义时间类 **/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_seccode.setText("重新验证");
			btn_seccode.setEnabled(true);
			btn_seccode.setBackgroundResource(R.drawable.corners_qianlan);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_seccode.setEnabled(false);
			btn_seccode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}

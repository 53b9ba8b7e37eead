/*
 * Changes the user's transaction password in two steps: request an SMS verification code, then
 * submit that code with the old and new passwords. Each step checks connectivity and rejects empty
 * fields locally. It then posts a map through HttpClientUtil and maps the server's "result" string
 * to a toast. The confirm button stays disabled until a code request succeeds, after which a
 * TimeCount countdown locks the send button for 180 seconds. A session-timeout HttpException sends
 * the user to LoginActivity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zx.ptpa.phone.R;
import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

public class AmendActivity extends Activity implements View.OnClickListener {
	private EditText et_oldcode, et_newcode, et_repeat_newcode, et_seccode;// 原交易码，新交易密码，再次确认密码，验证码
	private Button btn_message, button1;// 发送短信，确认修改

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
		setContentView(R.layout.amend_code);// 加载amend_code
		initViews();
	}

	// 判断是否有网络
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();
	}

	// 获取控件，设置监听
	public void initViews() {
		et_oldcode = (EditText) findViewById(R.id.et_oldcode);// 原交易码
		et_newcode = (EditText) findViewById(R.id.et_newcode);// 新交易密码
		et_repeat_newcode = (EditText) findViewById(R.id.et_repeat_newcode);// 再次确认
		et_seccode = (EditText) findViewById(R.id.et_seccode);// 验证码
		btn_message = (Button) findViewById(R.id.btn_message);// 发送短信
		button1 = (Button) findViewById(R.id.button1);// 确认修改
		// Created here but started only after a successful code request: 180000 ms in total,
		// ticking every 1000 ms.
		time = new TimeCount(180000, 1000);// 倒计时，180s
		// Keeps the second step from running before a code has been sent; it is enabled only in
		// the success branch of the code request.
		button1.setEnabled(false);// 按钮不可点击
		btn_message.setOnClickListener(this);
		button1.setOnClickListener(this);

	}

	private TimeCount time;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_message:
			if (getNetworkInfo() == null) {
				MyToast.makeImgToast(AmendActivity.this, getResources().getDrawable(R.drawable.ing), 2000).show();
			} else {
				final String Et_oldcode = et_oldcode.getText().toString();
				final String Et_newcode = et_newcode.getText().toString();
				final String Et_repeat_code = et_repeat_newcode.getText().toString();
				Map<String, String> sendmodel = new HashMap<String, String>();
				sendmodel.put("user", "");
				try {
					// If any of the three password boxes is empty, a toast is shown and no code
					// request is sent.
					if ("".equals(Et_oldcode) || "".equals(Et_newcode) || "".equals(Et_repeat_code)) {
						Toast.makeText(AmendActivity.this, "交易码不能为空！", 2000).show();
					} else {
						String result = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MODIFY_TRANS_PASSWD_CODE, sendmodel);
						// handleMsg parses the reply as a Map, and its "result" entry picks the
						// toast. A value that no branch matches shows nothing and leaves both
						// buttons as they were.
						String result1 = (String) HttpClientUtil.handleMsg(result, Map.class).get("result");
						if ("success".equals(result1)) {
							Toast.makeText(AmendActivity.this, "发送成功 ！", 2000).show();
							btn_message.setBackgroundResource(R.drawable.corners_qianhui);// 按钮颜色
							btn_message.setEnabled(false);// 按钮不可点击
							// The send button stays disabled until onFinish, and onTick also
							// disables it again every second.
							time.start();// 倒计时
							button1.setEnabled(true);// 确认修改按钮可点击
							button1.setBackgroundResource(R.drawable.corners_qianlan);// 确认修改按钮背景变为浅蓝
						} else if ("maxtime".equals(result1)) {
							Toast.makeText(AmendActivity.this, "已达手机发送的最多次数 ！", 2000).show();
						} else if ("error".equals(result1)) {
							Toast.makeText(AmendActivity.this, "发送失败 ！", 2000).show();
						}else if ("validCodeTimeOut".equals(result1)) {
							Toast.makeText(AmendActivity.this, "验证码已失效 ！", 2000).show();
						}
					}
				} catch (HttpException e) {
					// On session timeout the screen is replaced by login; any other HttpException
					// type is ignored with no message.
					if (e.getException_type().equals(HttpException.SESSION_OUT)) {
						Intent intentee = new Intent(AmendActivity.this, LoginActivity.class);
						startActivity(intentee);
						AmendActivity.this.finish();
					}
				}
			}
			break;

		case R.id.button1:
			if (getNetworkInfo() == null) {
				MyToast.makeImgToast(AmendActivity.this, getResources().getDrawable(R.drawable.ing), 2000).show();
			} else {
				// 验证码
				final String secCode = et_seccode.getText().toString();
				// 新交易密码
				final String newPasswdF = et_newcode.getText().toString();
				// 再次确认交易密码
				final String newPasswdS = et_repeat_newcode.getText().toString();
				// 原交易密码
				final String oldPasswd = et_oldcode.getText().toString();
				Map<String, String> sendmodels = new HashMap<String, String>();
				sendmodels.put("secCode", secCode);
				sendmodels.put("newPasswdF", newPasswdF);
				sendmodels.put("newPasswdS", newPasswdS);
				sendmodels.put("oldPasswd", oldPasswd);
				try {
					// All four fields must be non-empty before anything is sent; the server
					// compares the two new-password entries and reports a mismatch as "newpsderr".
					if ("".equals(secCode) || "".equals(newPasswdS) || "".equals(newPasswdF) || "".equals(oldPasswd)) {
						Toast.makeText(AmendActivity.this, "交易码或验证码输入有误！", 2000).show();
					} else {
						String result = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MODIFY_TRANS_PASSWD, sendmodels);
						String result1 = (String) HttpClientUtil.handleMsg(result, Map.class).get("result");
						if ( "success".equals(result1) ) {
							Toast.makeText(AmendActivity.this, "设置成功！", 2000).show();
							// Inside onClick, this is the activity itself, because the activity is
							// its own listener, so success closes the screen.
							this.finish();
						} else if ("seccodeerr".equals( result1 )) {
							Toast.makeText(AmendActivity.this, "验证码错误！", 2000).show();
						} else if ("newpsderr".equals( result1 )) {
							Toast.makeText(AmendActivity.this, "交易密码输入不一致，请重新输入！", 2000).show();
						} else if ("passwderr".equals( result1 )) {
							Toast.makeText(AmendActivity.this, "原始交易密码错误，请重新输入！", 2000).show();
						} else if ("uapwdsameerr".equals( result1 )) {
							Toast.makeText(AmendActivity.this, "交易密码不能与登录密码相同，请重新输入！", 2000).show();
						} else if ("upderr".equals( result1 )) {
							Toast.makeText(AmendActivity.this, "修改失败！！", 2000).show();
						}
					}
				} catch (HttpException e) {
					// In this branch login is opened without finishing, so this screen stays on
					// the back stack beneath it.
					if (e.getException_type().equals(HttpException.SESSION_OUT)) {
						Intent intentee = new Intent(AmendActivity.this, LoginActivity.class);
						startActivity(intentee);
					}
				}
			
			}
			break;
		}
	}

	/**
	 * Countdown tied to btn_message; it rewrites the button's text and enabled state on every tick
	 * and at the end.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the countdown ends, the user can request a new code; button1 stays enabled from
			// the earlier success.
			btn_message.setText("重新验证");
			btn_message.setEnabled(true);
			btn_message.setBackgroundResource(R.drawable.corners_qianlan);// 发送短信按钮背景变为浅蓝
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_message.setEnabled(false);
			// Integer division drops the remainder, so 179400 ms left shows as 179秒.
			btn_message.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}

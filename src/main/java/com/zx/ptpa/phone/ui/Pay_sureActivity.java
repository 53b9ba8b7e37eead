/*
 * Confirms a product purchase. getintent reads the product ID, amount and red-envelope value from
 * the launching Intent and the stored user from SQLite. onClick posts them with the typed trade
 * password to the purchase endpoint. A "success" reply opens Pay_successActivity and closes this
 * screen; other replies show the server's error and allow a retry. A SESSION_OUT failure sends the
 * user to LoginActivity.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/*
 * 支付确定页面
 */
public class Pay_sureActivity extends Activity implements View.OnClickListener {

	private SQLiteDatabase db = null;// 数据库

	private Button btn_sure;

	private Button btn_cancel;

	private EditText et_jiaoyima;

	private String pid;

	private String accountPay;

	private String pay;

	private String data_type;

	private String redEnvelope;

	private String user;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Display 默认全屏 **/
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		/** 不显示标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 设置其为屏幕由垂直方向 **/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.pay_sure);
		DatabaseHelper database = new DatabaseHelper(this,
				"mydata.db", null, 1);
		// The database must be open before getintent runs, since it reads the stored user from it.
		db = database.getReadableDatabase();
		initViews();
		getintent();

	}

	private void initViews() {
		btn_sure = (Button) findViewById(R.id.btn_true);
		btn_cancel = (Button) findViewById(R.id.btn_false);
		et_jiaoyima = (EditText) findViewById(R.id.et_jiaoyima);

		btn_sure.setEnabled(true);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private void getintent() {

		String ID = getIntent().getStringExtra("ID");
		String money = getIntent().getStringExtra("etMoney");
		String rednum = getIntent().getStringExtra("redEnvelope");
		// Both extras must hold numeric text, as BigDecimal throws on null or non-numeric input.
		// The amount charged is the entered sum minus the red envelope, e.g. "100.00" minus "5"
		// gives "95.00", while pay keeps "100.00".
		BigDecimal Money = new BigDecimal(money).subtract(new BigDecimal(rednum));
		pid = ID;
		accountPay = Money.toString();
		pay = money;
		data_type = "5";
		user = SQLiteMethod.queryuser(db);
		redEnvelope = rednum;
	}

	@Override
	public void onClick(View v) {
		Map<String, String> sendmodel;
		switch (v.getId()) {
		case R.id.btn_true:
			sendmodel = new HashMap<String, String>();
			sendmodel.put("userid", user);
			sendmodel.put("pid", pid);
			sendmodel.put("accountPay", accountPay);
			sendmodel.put("pay", pay);
			sendmodel.put("data_type", data_type);
			sendmodel.put("redEnvelope", redEnvelope);
			String jiaoyima = et_jiaoyima.getText().toString();

			// An empty trade password is never sent; the else branch asks for one.
			if (!"".equals(jiaoyima)) {

				// The confirm button is disabled before the request and re-enabled on every
				// failure path, so it stays off only after a success.
				btn_sure.setEnabled(false);
				sendmodel.put("passwd", jiaoyima);
				try {
					String result = HttpClientUtil.postMsg(
							getApplicationContext(),
							HttpClientConstant.INVE_PRODUCT_BUY, sendmodel);

					Map<String, Object> map = HttpClientUtil.handleMsg(result,
							Map.class);

					// The outcome is read from the reply's "success" key, and on failure the
					// message comes from its "error" key.
					String result_str = (String) map.get("success");

					if ("success".equals(result_str)) {
						Intent in_sure = new Intent(Pay_sureActivity.this,
								Pay_successActivity.class);
						startActivity(in_sure);
						finish();
					} else {
						String error = (String) map.get("error");
						Toast.makeText(Pay_sureActivity.this, error, 2000)
								.show();
						// Clearing the field forces the password to be retyped before the next
						// attempt.
						et_jiaoyima.setText("");
						btn_sure.setEnabled(true);
					}
				} catch (HttpException e) {
					btn_sure.setEnabled(true);
					// The stored user is read again to choose the message: none means nobody has
					// logged in, otherwise the session has expired; both cases open LoginActivity.
					String username = SQLiteMethod.queryuser(db);
					if (e.getException_type().equals(HttpException.SESSION_OUT)) {
						if (username == null) {
							Toast.makeText(Pay_sureActivity.this, "请登录！", 2000)
									.show();
							Intent intentee = new Intent(
									Pay_sureActivity.this, LoginActivity.class);
							startActivity(intentee);
						} else {
							Toast.makeText(Pay_sureActivity.this,
									"验证码失效，请重新登录！", 2000).show();
							Intent intentee = new Intent(
									Pay_sureActivity.this, LoginActivity.class);
							startActivity(intentee);

						}
					}
				}

			} else {
				Toast.makeText(Pay_sureActivity.this, "请输入交易密码!", 2000)
						.show();
			}

			break;
		case R.id.btn_false:
			finish();

			break;
		}
	}

}

/*
 * Shows the details of the first product returned by the product-list request and lets the user
 * invest in it. onCreate opens the local database, binds the views, then http() fills the summary,
 * the remaining amount and the progress ring, and attaches a watcher that estimates earnings as
 * the amount is typed. http() stores the product list, product_name, id and Surplus, and onClick
 * and agreement read them later. On the invest button, onClick checks login, the amount, the
 * balance from getAmount() and the remaining quota, then passes the product's fields to
 * LocalActivity. onResume re-reads the available balance each time the screen is shown.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.JsonParse.JsonParse_canpay;
import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.http.Repayment;
import com.zx.ptpa.phone.person_class.Person_product_list_canpay;
import com.zx.ptpa.phone.utils.CircleProgressBar;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App_details extends Activity implements View.OnClickListener {
	private EditText etMoney;
	private TextView tv_zong, tv_keyong, tv_shouyi, tv_peolpe, product_introduction, release_count;
	private TextView surplus;
	/**
	 * Opened in onCreate and passed to SQLiteMethod.queryuser by both http() and onClick.
	 */
	SQLiteDatabase db = null;
	private String income_dual_type, product_name, product_interest, plan_amount,
			total_period, earned_amount, id;
	private List<Person_product_list_canpay> product_list;
	/**
	 * Latest amount parsed from the input box by the text watcher; set to 0 when the box is empty.
	 */
	private double myplan;
	private BigDecimal repayment;
	private ImageView imageView;// 原点
	private CircleProgressBar mBar;
	/**
	 * Plan amount minus earned amount, set in http(). onClick checks the entered amount against
	 * it, so it is only filled once http() has succeeded.
	 */
	private BigDecimal Surplus;//产品剩余额度
	private int percent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android only accepts requestWindowFeature before setContentView, so this call has to
		// stay ahead of the layout call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.cplb_details);
		DatabaseHelper dbHelper = new DatabaseHelper(this, "mydata.db", null,
				1);
		db = dbHelper.getReadableDatabase();
		// initViews must run before http(), because http() writes into these views and its failure
		// branch disables the buttons.
		initViews();
		http();

	}

	@Override
	public void onResume(){
		super.onResume();
		//初始化可用资金
		tv_keyong.setText("¥"+SQLiteMethod.formatTwoDecimals(getAmount().toString()));
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.circle_point_img);
		mBar = (CircleProgressBar) findViewById(R.id.myProgress);
		button = (Button) findViewById(R.id.btn);
		// 查看协议的Button
		btn_see = (Button) findViewById(R.id.see_image);
		// 可用资金
		tv_keyong = (TextView) findViewById(R.id.tv_keyong);
		// 投资金额
		etMoney = (EditText) findViewById(R.id.et);
		// 第一个框
		tv_zong = (TextView) findViewById(R.id.tv_zong);
		// 已投资人数
		tv_peolpe = (TextView) findViewById(R.id.tv_people);
		// 温馨提示
		release_count = (TextView) findViewById(R.id.release_count);
		// 产品简介
		product_introduction = (TextView) findViewById(R.id.product_introduction);
		// 预计到期收益
		tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
		//产品剩余额度
		surplus = (TextView) findViewById(R.id.surplus);
		// 监听
		button.setOnClickListener(this);
		btn_see.setOnClickListener(this);

	}

	// 获取可用资金
	public BigDecimal getAmount() {
        // Starts at zero, so if the request throws HttpException the method returns 0; onClick
        // then fails the balance check and opens the top-up page.
        BigDecimal available = new BigDecimal(0);
		try {
			Map<String, String> sendmodel = new HashMap<>();
			sendmodel.put("user_phone", "");
			String response = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MY_INFO_FIRST_PAGE,sendmodel);
			Map<String, Object> res = HttpClientUtil.handleMsg(response, Map.class);
			// The server's ava_amount is formatted to two decimals before it is turned into a
			// BigDecimal.
			available = new BigDecimal(SQLiteMethod.formatTwoDecimals(res.get("ava_amount").toString()));
		} catch (HttpException e) {
			if (e.getException_type().equals(HttpException.SESSION_OUT)){
				//可跳转至 重新登录
			}
		}
		return available;
	}



	/* 网络请求 */
	public void http() {
		Map<String, String> sendmodel = new HashMap<>();
		sendmodel.put("user_phone", "");
		try {
			String detail = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.FIRST_PAGE_APP_PRODUCT, sendmodel);
			// Only element 0 of this list is used anywhere in the class.
			product_list = JsonParse_canpay.List(detail);
			//做登录业务逻辑
				String user_name = SQLiteMethod.queryuser(db);
				if ("".equals(user_name) || user_name == null) {
					Toast.makeText(App_details.this, "当前没有登录用户！", 2000).show();
				} else {
					tv_keyong.setText("¥"+SQLiteMethod.formatTwoDecimals(getAmount().toString()));
				}
			// 为你推荐
			if (product_list.get(0).getProduct_name()
					.length() <= 8)

			{
				product_name = product_list.get(0)
						.getProduct_name();

			} else if (product_list.get(0).getProduct_name()
					.length() > 8) {
				product_name = product_list.get(0)
						.getProduct_name().substring(0, 8)
						+ "...";

			}

			product_interest = SQLiteMethod.formatWhole(product_list.get(0).getProduct_interest());

			// 产品规模
			plan_amount = SQLiteMethod.formatTwoDecimals(product_list.get(0).getPlan_amount());
			// 产品周期
			total_period = product_list.get(0).getTotal_period();
			String income_dual = product_list.get(0)
					.getIncome_dual_type();
			// Maps the income code to a display label. Any other code leaves income_dual_type
			// unchanged, which is null the first time.
			if ("261".equals(income_dual)) {
				income_dual_type = "先息后本";
			} else if ("262".equals(income_dual)) {
				income_dual_type = "等额本息";
			} else if ("263".equals(income_dual)) {
				income_dual_type = "期满还本付息";
			}

			tv_peolpe.setText(product_list.get(0).getPay_count()
					+ "人已投资");

			// 投资进度
			earned_amount = SQLiteMethod.formatTwoDecimals(product_list.get(0).getEarned_amount());

			id = product_list.get(0).getPtp_inve_product_id();
			// 产品简介
			product_introduction.setText("\t"
					+ product_list.get(0)
					.getProduct_introduction());
			// 温馨提示次数
			release_count.setText("温馨提示：该发布人已成功发布"
					+ product_list.get(0).getRelease_count()
					+ "次产品！");
			// 产品剩余额度
				BigDecimal earned = new BigDecimal(earned_amount);
				// Example: plan 10000.00 minus earned 2500.00 leaves a Surplus of 7500.00.
				BigDecimal plan = new BigDecimal(plan_amount);
				 Surplus = plan.subtract(earned);
			surplus.setText("¥"+SQLiteMethod.formatTwoDecimals(Surplus.toString()));
			//进度除法运算
				int percent;
				// Scale 2, rounded up, so any progress above zero shows at
				// least 1%. For example, 1/1000 becomes 0.01.
				BigDecimal result = earned.divide(plan, 2, BigDecimal.ROUND_UP);
				// Rounding up can reach 1.00 before the product is full. For example, 9999/10000 =
				// 0.9999 rounds up to 1.00, so the value is held at 99 and 100% shows only when
				// earned equals plan exactly.
				if (result.compareTo(new BigDecimal("1"))==0 && earned.compareTo(plan)!=0){
					//99%
					percent = 99;
				}else {
					// For example, a result of 0.26 times 100 gives 26.
					percent = result.multiply(new BigDecimal("100")).intValue();
				}

				mBar.setProgress(percent, imageView);
			tv_zong.setText(product_name + "\n\n" + product_interest + "%"
					+ "\n\n" + "¥" + plan_amount + "\n\n" + total_period
					+ "个月" + "\n\n" + income_dual_type);

			// Recomputes the estimate on every keystroke, using the product's interest, period and
			// income code, with an empty box counted as 0.
			etMoney.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (!"".equals(etMoney.getText().toString())
							&& etMoney.getText() != null) {
						myplan = Double.parseDouble(etMoney.getText()
								.toString());
					} else {
						myplan = Double.parseDouble("0");
					}

					double interest = Double.parseDouble(product_interest);
					int type = Integer.parseInt(product_list
							.get(0).getIncome_dual_type());
					int period = Integer.parseInt(total_period);
					tv_shouyi.setText("预计到期收益:¥"
							+ Repayment.CalculationInterest(myplan, interest,
									period, type));
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		} catch (HttpException e) {
			// With no product loaded there is nothing to invest in.
			button.setEnabled(false);
			btn_see.setEnabled(false);
			// An expired session sends the user to the login screen. Other error types only leave
			// the buttons disabled.
			if (e.getException_type().equals(HttpException.SESSION_OUT)){
				Toast.makeText(this, "请登录！", 2000).show();
				Intent intentee = new Intent(App_details.this,
						Login.class);
				startActivity(intentee);
			}
		}
	}
	/**
	 * Assigned in initViews and used as listeners there and disabled in http()'s failure branch.
	 */
	private Button button,btn_see;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn:
				SQLiteMethod.queryuser(db);
				// Whether the user is logged in is decided by checkLogin here, not by the name
				// queried on the line above.
				boolean is_login = HttpClientUtil.checkLogin();
				if (!is_login){
					Toast.makeText(App_details.this, "当前没有登录用户！", 2000).show();
															Intent ii = new Intent(App_details.this, Login.class);
															startActivity(ii);
				}else {
					// Asks the server for the balance again on each click rather than reading the
					// displayed text.
					BigDecimal zhjzcn = getAmount();
					String amount = etMoney.getText().toString().trim();// 投资金额
					if (amount != null && !"".equals(amount)) {
						// Integer.parseInt reads the box's untrimmed text, while the empty check
						// above used the trimmed copy.
						final Integer number = Integer.parseInt(etMoney.getText().toString());
						if (number == 0) {
							Toast.makeText(App_details.this, "投资金额不能为0！", 2000).show();
						}else {
							// Checks run in this order: non-zero, a multiple of 100, balance at
							// least the amount, then amount no more than Surplus. For example, 300
							// with a balance of 200 opens the top-up page.
							if (number % 100 == 0) {
								if (zhjzcn.compareTo(new BigDecimal(number)) >= 0){
									int isOK = new BigDecimal(number).compareTo(Surplus);
									// Passes when the amount is at most the remaining quota. For
									// example, 500 against a Surplus of 7500 passes.
									if (isOK <= 0){
										String type = product_list.get(0).getInvest_type();
										int income = Integer.parseInt(product_list.get(0).getIncome_dual_type());
										Intent intent = new Intent(App_details.this, LocalActivity.class);
										intent.putExtra("total", product_list.get(0).getTotal_period());
										intent.putExtra("types", product_list.get(0).getInvest_type());
										intent.putExtra("income", product_list.get(0).getIncome_dual_type());
										intent.putExtra("name", product_name);
										intent.putExtra("number", number.toString());
										intent.putExtra("ID", id);
										intent.putExtra("etMoney", etMoney.getText().toString());
										// Invest type "1" sends type "1". Type "3" sends the
										// income code. Any other invest type or code sends no
										// "type" extra.
										if ("1".equals(type)) {
											intent.putExtra("type", "1");
										} else if ("3".equals(type)) {
											switch (income) {
												case 261:
													intent.putExtra("type", "261");
													break;
												case 262:
													intent.putExtra("type", "262");
													break;
												case 263:
													intent.putExtra("type", "263");
													break;
											}
										}
										startActivity(intent);
										// Closing this screen means that going back from
										// LocalActivity does not return here.
										finish();
									}else {
										//投资金额大于产品所剩余的金额
										Toast.makeText(App_details.this, "投资金额不能大于产品剩余金额！", 2000).show();
									}
								}else {
									//充余额不足
									Toast.makeText(App_details.this, "您的余额不足！", 2000).show();
										Intent ii_ = new Intent(App_details.this, BaoFuActivity.class);
										startActivity(ii_);

								}
							}

							// This is a separate check from the multiple-of-100 block above, so it
							// runs only when the amount is not a multiple of 100, for example 250.
							if (number % 100 != 0) {
								Toast.makeText(App_details.this, "投资金额必须是100的整数倍！", 2000).show();
							}
						}
					}else {
						Toast.makeText(App_details.this, "请输入您的投资金额！", 2000).show();
					}
				}
				break;
			case R.id.see_image:
				// Passes the product id and invest type so the next screen can load that product's
				// document.
				Intent see_intent = new Intent(App_details.this, ImageLoader.class);
				see_intent.putExtra("ID", product_list.get(0).getPtp_inve_product_id());
				see_intent.putExtra("TYPE", product_list.get(0).getInvest_type());
				startActivity(see_intent);
				break;
		}

	}

	/**
	 * 跳转至投资协议页面
	 *
	 * @param v
	 */

	public void agreement(View v) {
		// Sets the "type" extra with the same rule onClick uses for LocalActivity. It reads
		// product_list, so it relies on http() having succeeded.
		final String types = product_list.get(0).getInvest_type();
		int income = Integer.parseInt(product_list.get(0).getIncome_dual_type());
		Intent intent_agree = new Intent(this, AgreeMentActivity.class);

		if ("1".equals(types)) {
			intent_agree.putExtra("type", "1");
		} else if ("3".equals(types)) {
			switch (income) {
				case 261:
					intent_agree.putExtra("type", "261");
					break;
				case 262:
					intent_agree.putExtra("type", "262");
					break;
				case 263:
					intent_agree.putExtra("type", "263");
					break;
			}
		}
		startActivity(intent_agree);
	}



}

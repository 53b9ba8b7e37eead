/*
 * Shows the signed-in user's account summary and routes taps to the login, account-password,
 * sign-in and product-list screens. onCreate reads the stored user and password from the local
 * SQLite database into static fields. onResume re-reads the stored user and either resets every
 * view through logout or calls httppost. httppost posts those credentials, fills the amount views
 * from the first parsed record and sets the disabled checkbox from account_passwd. layout_button
 * later reads that checkbox to choose which screen to open, and each button handler first checks
 * for an active network and HttpClientUtil.checkLogin before acting.
 */
package com.zx.ptpa.phone.tabhost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.JsonParse.JsonParse_myAccount;
import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.person_class.Person_myAccount;
import com.zx.ptpa.phone.ui.AmendActivity;
import com.zx.ptpa.phone.ui.BaoFuActivity;
import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.R;
import com.zx.ptpa.phone.ui.SetcodeActivity;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.MyToast;
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CActivity extends Activity{
	private TextView user_phone;
	private TextView allAmount;
	private TextView income_amount;
	private TextView ava_amount;
	private TextView certi_amount;
	private TextView loginHint;
	private TextView tv_set;
	private Button btnBaofu;
	private Button btn4;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn_cplb;
	private CheckBox checked;
	/**
	 * Static, so every instance shares them; set once in onCreate and sent by httppost on each
	 * refresh.
	 */
	public static String user;
	public static String password;
	private MyAPP mAPP = null;
	private LinearLayout ll;
	private List<Person_myAccount> person_account;
	private SharedPreferences sp;
	private String account_passwd;
	private static final 	int CHANGED = 16;
	private static final int LOGOUT = 20;
	SQLiteDatabase db = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.grzx);
		initViews();
        // The database opened here stays in db for onResume and httppost to query and update.
        DatabaseHelper databaseHelper = new DatabaseHelper(CActivity.this, "mydata.db", null, 1);   
        db = databaseHelper.getReadableDatabase();
        user = SQLiteMethod.queryuser(db);
        password = SQLiteMethod.querypass(db);
	}
	@Override
	public void onResume() {
		super.onResume();
		// A null or empty stored user counts as logged out, so the views are reset instead of
		// fetched; httppost still sends the static user read in onCreate, not this local copy.
		String user = SQLiteMethod.queryuser(db);
		if (user == null || "".equals(user)) {
			logout();
		} else {
			httppost();
		}
	}
	private void initViews() {
		user_phone = (TextView) findViewById(R.id.user_phone);
		income_amount = (TextView) findViewById(R.id.income_amount);
		ava_amount = (TextView) findViewById(R.id.ava_amount);
		allAmount = (TextView) findViewById(R.id.all_amount);
		loginHint = (TextView) findViewById(R.id.tvs);
		tv_set = (TextView) findViewById(R.id.tv_set);
		certi_amount = (TextView) findViewById(R.id.certi_amount);
		btn1 = (Button) findViewById(R.id.tv1_button);
		btn2 = (Button) findViewById(R.id.tv2_button);
		btn3 = (Button) findViewById(R.id.btn3);
		btnBaofu =(Button) findViewById(R.id.bt_);
		btn_cplb = (Button) findViewById(R.id.btn_cplb); 
		ll = (LinearLayout) findViewById(R.id.ll);
		checked = (CheckBox) findViewById(R.id.checkBox1);
		// Disabled so the user cannot toggle it; its state comes only from httppost or logout and
		// decides the route in layout_button.
		checked.setEnabled(false);
		btn1.setOnClickListener(onclick);
		btn2.setOnClickListener(onclick);
		btnBaofu.setOnClickListener(onclick);
		btn_cplb.setOnClickListener(onclick);
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// getActiveNetworkInfo gives null when no network is active, which is treated as
				// disconnected.
				NetworkInfo netWorkInfo = getNetworkInfo();
				/*
				 * 提示网络中断情况
				 */
				if (netWorkInfo == null) {

					MyToast.makeTopToast(
							CActivity.this,
							"提示：网络中断，请查看您的网络！", 1000,
							getWindowManager()).show();

				} else {
					boolean is_login = HttpClientUtil.checkLogin();
					if(!is_login){					
						MyToast.makeTopToast(
								CActivity.this,
								"请登录！", 1000,
								getWindowManager()).show();
					}else{
						Map < String, String > sendmodel = new HashMap < String, String > ();
						// The sign-in request carries an empty ptp_user_id.
						sendmodel.put("ptp_user_id", "");
						String result ="";
						try {
							result = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.APP_SIGN_IN, sendmodel);
							// The reply is parsed into a Map and only its "result" entry is read;
							// any value other than the two codes below shows nothing.
							String result1 = (String) HttpClientUtil.handleMsg(result, Map.class).get("result");
							if("sign_in_success".equals(result1)){//签到成功！
								Toast.makeText(CActivity.this, "签到成功！", 2000).show();
							}else if("has_been_sign_in".equals(result1)){//您已签到，请勿重复操作！
								Toast.makeText(CActivity.this, "您已签到，请勿重复操作！", 2000).show();
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
	/**
	 * Restores the logged-out placeholders; unchecking the box makes layout_button route to
	 * SetcodeActivity.
	 */
	public void logout(){
		user_phone.setText("您还没有登录！");
		income_amount.setText("¥0.00");
		ava_amount.setText("¥0.00");
		allAmount.setText("¥0.00");
		loginHint.setText("请登录!");
		tv_set.setText("未设置");
		certi_amount.setText("");
		checked.setChecked(false);
		tv_set.setTextColor(getResources().getColor(R.color.hui));
	}
	/**
	 * Shared by btnBaofu, btn1, btn2 and btn_cplb; tv2_button has no case, so its clicks reach
	 * default and do nothing.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {    //多个按钮共用的点击处理
			switch (arg0.getId()) {
			case R.id.bt_:
				Intent baofu = new Intent(CActivity.this, BaoFuActivity.class);
				startActivity(baofu);
				break;
			case R.id.tv1_button:   
				Toast.makeText(CActivity.this, "暂未开放！", 2000).show();
				break;
			case R.id.btn_cplb: 
				NetworkInfo netWorkInfo = getNetworkInfo();
				/*
				 * 提示网络中断情况
				 */
				if (netWorkInfo == null) {

					MyToast.makeTopToast(
							CActivity.this,
							"提示：网络中断，请查看您的网络！", 1000,
							getWindowManager()).show();

				} else {
					// The product list opens only with a network and a logged-in session;
					// otherwise a toast asks the user to log in.
					boolean is_login = HttpClientUtil.checkLogin();
					if (is_login == true) {
							Intent name = new Intent(CActivity.this, CplbActivity.class);
							startActivity(name);
					}else{
						Toast.makeText(CActivity.this, "请登录！", 2000).show();
					}
				}
				break;
			default:
				break;
			}
		}

		
	};
     Runnable update_thread = new Runnable() {
		@Override
		public void run() {
			//　获取网络数据
			httppost();
		}
	};
	Runnable update_logout = new Runnable() {
		@Override
		public void run() {
			logout();
		}
	};
	/**
	 * Posts the static user and password and fills the views from element 0 of the parsed list. An
	 * empty or null response returns early, leaving the views as they were.
	 */
	public void httppost() {
		Map < String, String > sendmodel = new HashMap < String, String > ();
		sendmodel.put("user_phone", user);
		sendmodel.put("password", password);
		try {
			String account  = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MY_INFO_FIRST_PAGE, sendmodel);
			if(account == null || "".equals(account)){
				return;
			}else{
				person_account = JsonParse_myAccount.List(account);
				user_phone.setText("您好，"+person_account.get(0).getUser_phone()); //用户名
				// Each amount goes through formatTwoDecimals and gets a ¥ prefix.
				income_amount.setText("¥"+SQLiteMethod.formatTwoDecimals(person_account.get(0).getIncome_amount()));//已实现收益
				ava_amount.setText("¥"+SQLiteMethod.formatTwoDecimals(person_account.get(0).getAva_amount()));//可出借金额
				allAmount.setText("¥"+SQLiteMethod.formatTwoDecimals(person_account.get(0).getZhjzcn()));//总资产
				loginHint.setText("");
				certi_amount.setText("¥"+SQLiteMethod.formatTwoDecimals(person_account.get(0).getCerti_amount()));//在投金额
				// Writes the fetched available amount back into the local database under the key
				// "1".
				SQLiteMethod.update("1", person_account.get(0).getAva_amount(), db);
				account_passwd = person_account.get(0).getAccount_passwd();
				Log.i("======", account_passwd);
				// Only the exact strings "true" and "false" change the checkbox; any other value
				// leaves its previous state.
				if("true".equals(account_passwd)){
					checked.setChecked(true);
					tv_set.setText("已设置");
					tv_set.setTextColor(Color.rgb(72, 182, 245));//#48b6f5
				}else if("false".equals(account_passwd)){
					checked.setChecked(false);
					tv_set.setText("未设置");
					tv_set.setTextColor(getResources().getColor(R.color.hui));
				}
			}
		} catch (HttpException e) {
			// A session timeout resets the views to logged out; other HTTP errors leave the screen
			// unchanged.
			if(e.getException_type().equals(HttpException.SESSION_OUT)){
				logout();
			}
		}
	}

	// 登录
	public void linear_button(View v) {
		NetworkInfo netWorkInfo = getNetworkInfo(); //调用该类中的getNetworkInfo()方法
		/*
		 * 提示网络中断情况
		 */
		if (netWorkInfo == null) {

			MyToast.makeTopToast(
					CActivity.this,
					"提示：网络中断，请查看您的网络！", 1000,
					getWindowManager()).show();

		} else {
			boolean is_login = HttpClientUtil.checkLogin();
			if (is_login == true) {
				Toast.makeText(getApplicationContext(),"您已经登录，请勿重复操作！",
						2000).show();
			} else {
				Intent ii = new Intent(CActivity.this, Login.class);
				startActivity(ii);
			}
		}
	}

	// 账户设置
	public void layout_button(View v) {
		NetworkInfo netWorkInfo = getNetworkInfo();

		/*
		 * 提示网络中断情况
		 */
		if (netWorkInfo == null) {

			MyToast.makeTopToast(CActivity.this,
					"提示：网络中断，请查看您的网络！", 1000, getWindowManager())
					.show();

		} else {
			boolean is_login = HttpClientUtil.checkLogin();
			// A checked box (password already set) opens AmendActivity and an unchecked one opens
			// SetcodeActivity.
			if (is_login) {
				if (checked.isChecked()) {
					Intent intent = new Intent(CActivity.this,
							AmendActivity.class);
					startActivity(intent);
				} else if (!checked.isChecked()) {
					Intent intents = new Intent(CActivity.this,
							SetcodeActivity.class);
					startActivity(intents);
				}
			}else{
				Toast.makeText(CActivity.this,"请登录！",
												2000).show();
			}
		} 
	}

	@SuppressWarnings("static-access")
	public NetworkInfo getNetworkInfo() {
		// 判断网络是否可用
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();
	}

}

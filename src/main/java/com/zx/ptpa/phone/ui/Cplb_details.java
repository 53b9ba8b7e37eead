/*
 * Shows one investment product passed in by the previous screen as a SerializableMap under the
 * "map" extra, fills its labels and progress ring, and checks the amount the user types before
 * moving on to LocalActivity. onCreate opens the local database and binds the views, then http()
 * copies the map into the static data field, which the amount watcher, onClick and agreement all
 * read afterwards. The available balance comes from getAmount, a blocking post made from http()
 * when a user is stored, from every onResume and from each buy click after the login check.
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

import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.http.Repayment;
import com.zx.ptpa.phone.utils.CircleProgressBar;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.SQLiteMethod;
import com.zx.ptpa.phone.utils.SerializableMap;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for the buy button and the see-image button; agreement(View) is public and takes
 * a View, the shape Android uses for handlers named in a layout's onClick attribute.
 */
public class Cplb_details extends Activity implements  View.OnClickListener{
	private CircleProgressBar mBar;
	
	private TextView  tv_zong,tv_keyong,tv_peolpe,introduction,tv_shouyi,
					  surplus,release_count;
	private EditText etMoney;
	private ImageView circlePointImg;
	/**
	 * Static, so it outlives this screen and is replaced by each http() call; every key read from
	 * it must be present, because get(...).toString() throws on a missing key.
	 */
	public static  Map<String, Object> data = null;
	private Button button,btn_see;
	
	
	/**
	 * Display strings taken from data in http(); product_interest and total_period are parsed back
	 * into numbers by the amount watcher, so they must stay numeric text.
	 */
	private String product_name,product_interest,plan_amount,income_dual_type,
				   total_period,product_introduction,earned_amount,id;
	
	/**
	 * Whole-number fill value for the progress ring, parsed from data's "percent".
	 */
	private int percent;
	/**
	 * Last amount parsed from etMoney by the watcher; 0 when the field is empty.
	 */
	private double myplan;
	
	/**
	 * Readable database opened in onCreate, used here only for SQLiteMethod.queryuser.
	 */
	SQLiteDatabase db = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen, no title and portrait are set before setContentView, because
		// requestWindowFeature throws once content has been added.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.cplb_details);
		// Helper for "mydata.db" at schema version 1.
		DatabaseHelper database  = new DatabaseHelper(Cplb_details.this,"mydata.db",null,1);
		db = database.getReadableDatabase();
		// initViews must run before http(), because http() writes to the views it finds.
		initViews();
		http();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the balance on every return to this screen, for example after coming back from
		// the recharge screen opened in onClick.
		tv_keyong.setText("¥"+SQLiteMethod.formatTwoDecimals(getAmount().toString()));
	}
	private void initViews() {
		circlePointImg= (ImageView) findViewById(R.id.circle_point_img);
		mBar = (CircleProgressBar) findViewById(R.id.myProgress);
		button = (Button) findViewById(R.id.btn);
		btn_see = (Button) findViewById(R.id.see_image);
		
		tv_keyong = (TextView) findViewById(R.id.tv_keyong);
		etMoney = (EditText) findViewById(R.id.et);
		tv_zong = (TextView) findViewById(R.id.tv_zong);
		tv_peolpe = (TextView) findViewById(R.id.tv_people);
		release_count = (TextView) findViewById(R.id.release_count);
		introduction = (TextView) findViewById(R.id.product_introduction);
		tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
		surplus = (TextView) findViewById(R.id.surplus);
		
		// Only these two buttons use this listener.
		button.setOnClickListener(this);
		btn_see.setOnClickListener(this);
		
	}
		/**
		 * Posts an empty user_phone and returns 0 on HttpException. The ava_amount is passed
		 * through formatTwoDecimals first, so its output must be parseable by BigDecimal.
		 */
		public BigDecimal getAmount(){
			Map<String,String> sendmodel = new HashMap<String,String>();
			sendmodel.put("user_phone", "");
			// Starts at 0, so a request that fails with HttpException returns 0 whatever its
			// exception type.
			BigDecimal available = new BigDecimal(0);
			 try {
				String str = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.MY_INFO_FIRST_PAGE, sendmodel);
				Map<String, Object> res = HttpClientUtil.handleMsg(str, Map.class);
				// The response must contain "ava_amount", or toString() on the missing value
				// throws.
				available = new BigDecimal(SQLiteMethod.formatTwoDecimals(res.get("ava_amount").toString()));
			} catch (HttpException e) {
				if (e.getException_type().equals(HttpException.SESSION_OUT)) {
				}
			}
			return available;
		}
	/**
	 * Reads the product map, fills every label and the progress ring, and installs the amount
	 * watcher.
	 */
	public  void http(){
		 // The starting intent must carry extras with a SerializableMap under "map".
		 SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("map");
	     data = serializableMap.getMap();
	     String username = SQLiteMethod.queryuser(db);
			// The balance is fetched only when a user name is stored locally; otherwise a toast is
			// shown and tv_keyong keeps its layout text until onResume.
			if("".equals(username)||username==null){
				Toast.makeText(Cplb_details.this, "当前没有登录用户！", 2000).show();
			}else{
				 tv_keyong.setText("¥"+SQLiteMethod.formatTwoDecimals(getAmount().toString()));
			}
		 id = data.get("ptp_inve_product_id").toString();
		 // Names of up to 10 characters are shown whole; a 12-character name keeps its first 10
		 // characters followed by "...".
		 if(data.get("product_name").toString().length()<=10){
			 product_name = data.get("product_name").toString();
		 }else if(data.get("product_name").toString().length()>10){
			 product_name = data.get("product_name").toString().substring(0, 10)+"...";
		 }
		 product_interest =  SQLiteMethod.formatWhole(data.get("product_interest").toString());
		 plan_amount = SQLiteMethod.formatTwoDecimals(data.get("plan_amount").toString());
		 total_period = data.get("total_period").toString();
		 release_count.setText("温馨提示：该发布人已成功发布"+data.get("release_count").toString()+"次产品！");
		 String income = data.get("income_dual_type").toString();
		 // Codes 261, 262 and 263 map to three repayment labels; any other code leaves
		 // income_dual_type null, and string concatenation then shows "null" in tv_zong.
		 if("261".equals(income)){
			 income_dual_type = "先息后本";
		 }else if("262".equals(income)){
			 income_dual_type = "等额本息" ;
		 }else if("263".equals(income)){
			 income_dual_type = "期满还本付息" ;
		 }
		 String pay_count = data.get("pay_count").toString()+"人已投资" ;
		 
		 product_introduction = data.get("product_introduction").toString();
		 earned_amount = data.get("earned_amount").toString();
		 // "percent" must be integer text, such as "50"; "50.5" makes Integer.parseInt throw.
		 percent = Integer.parseInt(data.get("percent").toString());
		 
		 // Name, rate, planned amount, period in months and repayment label share one label,
		 // separated by blank lines.
		 tv_zong.setText(product_name+"\n\n"+product_interest+"%"+"\n\n"+"¥"+plan_amount+"\n\n"+total_period+"个月"+"\n\n"+income_dual_type);   
		 tv_peolpe.setText(pay_count);
		 surplus.setText("¥"+SQLiteMethod.formatTwoDecimals(data.get("surplus").toString()));
		 introduction.setText("\t"+product_introduction);
		 mBar.setProgress(percent,circlePointImg);
		 // Recomputes the expected income on every change to etMoney.
		 etMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Empty text counts as 0, so clearing the field shows the income for an amount of
				// 0.
				if(!"".equals(etMoney.getText().toString())&&etMoney.getText()!=null){
					 myplan = Double.parseDouble(etMoney.getText().toString());
				 }else{
					 myplan = Double.parseDouble("0");
				 }
				double interest = Double.parseDouble(product_interest);
				// The raw repayment code, such as 261, goes to CalculationInterest, not the label;
				// typing "1000" passes 1000.0, the parsed rate, the period in months and that
				// code.
				int incomes = Integer.parseInt(data.get("income_dual_type").toString());
				int total = Integer.parseInt(total_period);
				tv_shouyi.setText("预计到期收益:¥"+Repayment.CalculationInterest(myplan, interest, total, incomes));
			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		 
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			// The query result is not used; whether the user is logged in is decided only by
			// checkLogin.
			SQLiteMethod.queryuser(db);
			
			boolean is_login = HttpClientUtil.checkLogin();
			// Without a login the user is sent to Login, and break skips every amount check.
			if(!is_login){
				Toast.makeText(this, "当前没有登录用户！", 2000).show();
				Intent ii = new Intent(Cplb_details.this,Login.class);
				startActivity(ii);
				break;
			}
			// Fetched before the amount is validated, so each click by a logged-in user makes one
			// balance request.
			BigDecimal zhjzcn = getAmount();
			String amount = etMoney.getText().toString().trim();
			if(amount==null||"".equals(amount)){
				Toast.makeText(this, "请输入您的投资金额！", 2000).show();
				break;
			}
			// Parsed as a whole number, so the multiple-of-100 test and the comparisons below work
			// on whole units.
			Integer number = Integer.parseInt(etMoney.getText().toString());
			BigDecimal sul = new BigDecimal(data.get("surplus").toString());
			if(number==0){
				 Toast.makeText(this, "投资金额不能为0！", 2000).show();
				 break;
			 }
			// Checks run in order: multiple of 100, then balance at least the amount, then amount
			// at most the product's surplus. For example 250 fails the first check, 300 with a
			// balance of 200 opens the recharge screen, and 300 with a balance of 500 but surplus
			// 200 shows the surplus toast.
			if(number%100==0){
				if(zhjzcn.compareTo(new BigDecimal(number))>=0){
					if((new BigDecimal(number).compareTo(sul))<=0){
						String type = data.get("invest_type").toString();
						int income = Integer.parseInt(data.get("income_dual_type").toString());
						Intent intent = new Intent(Cplb_details.this,LocalActivity.class);
						intent.putExtra("total", data.get("total_period").toString());
						intent.putExtra("types", data.get("invest_type").toString());
						intent.putExtra("income", data.get("income_dual_type").toString());
						intent.putExtra("name", product_name);
						// "number" holds the parsed integer as text and "etMoney" the raw field
						// text; LocalActivity uses the first for display and the second for
						// payment.
						intent.putExtra("number", number.toString());
						intent.putExtra("ID", id);
						intent.putExtra("etMoney", etMoney.getText().toString());
						// LocalActivity parses "type" with Integer.parseInt when it is set.
						// Invest type "1" sends "1", invest type "3" sends the income code
						// 261–263, and any other combination sends no "type" at all.
						if("1".equals(type)){
							intent.putExtra("type", "1");
						}else if("3".equals(type)){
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
							default:
	
								break;
							}
						}
						startActivity(intent);
						// Finishing here means going back from LocalActivity does not return to
						// this screen.
						finish();
					}else{
						Toast.makeText(this, "投资金额不能大于产品剩余金额！", 2000).show();
						break;
					}
				}else{
					Toast.makeText(this, "您的余额不足！", 2000).show();
					// A short balance also opens BaoFuActivity after the toast.
					Intent ii1 = new Intent(Cplb_details.this,BaoFuActivity.class);
					startActivity(ii1);
					break;
				}
			}else if(number%100!=0){
				Toast.makeText(this, "投资金额必须是100的整数倍！", 2000).show();
				break;
			}
			 break;
			// Opens ImageLoader for this product, passing its id and invest type.
			case R.id.see_image :
				   // This local id shadows the field of the same name, but both come from
				   // "ptp_inve_product_id".
				   String id = data.get("ptp_inve_product_id").toString();
				   String type = data.get("invest_type").toString();
				   Intent see_intent = new Intent(Cplb_details.this,ImageLoader.class);
				   see_intent.putExtra("ID", id);
				   see_intent.putExtra("TYPE",type);
				   startActivity(see_intent); 
			break;
		}
	}
	/**
	 * Builds AgreeMentActivity's "type" extra with the same rules as the buy path: "1" for invest
	 * type 1, the income code 261–263 for invest type 3, and none otherwise.
	 */
	public void agreement(View v){
		String types = data.get("invest_type").toString();
		int income = Integer.parseInt(data.get("income_dual_type").toString());
		Intent intent_agree = new Intent(Cplb_details.this,AgreeMentActivity.class);
		if("1".equals(types)){
			intent_agree.putExtra("type", "1");
		}else if("3".equals(types)){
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
			default:

				break;
			}
		}
		startActivity(intent_agree);
	}
}

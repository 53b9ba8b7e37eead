/*
 * Confirmation step for an investment: shows the product name and amount sent by the details
 * screen, offers a red-envelope deduction, and on confirm passes id, amount and the chosen
 * deduction to Pay_sureActivity. initViews computes the deduction once through getInve, which
 * calls GetRedNumber for a blocking post; the red-envelope checkbox afterwards only switches
 * between precomputed texts. getnumber then labels the agreement button from the "type" extra.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class LocalActivity extends Activity implements  View.OnClickListener{
	private Button btn_sure,btn_cancel,btn_agree;
	private TextView tv_getnember,tv_name,tv_getnember2,tv_getrednumber,tv_getredpay;
	/**
	 * Numbers is the amount text from the intent; rednumber is the deduction computed once in
	 * initViews.
	 */
	private String Numbers,rednumber;
	/**
	 * check_button and checkBox1 must both be checked to confirm; checkBox1 starts checked, and
	 * check_red decides whether the deduction is applied.
	 */
	private CheckBox check_button,checkBox1,check_red;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dialog_loacl);
		initViews();
		
		getnumber();
		
		
	}
	private void initViews(){
		btn_sure = (Button) findViewById(R.id.btn_true);
		btn_cancel = (Button) findViewById(R.id.btn_false);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		
		check_button = (CheckBox) findViewById(R.id.check_Button);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		check_red = (CheckBox) findViewById(R.id.check_redbag);
		
		tv_getnember = (TextView) findViewById(R.id.tv_getnember);
		tv_getnember2 = (TextView) findViewById(R.id.tv_getnember2);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_getredpay = (TextView) findViewById(R.id.tv_getredpay);
		tv_getrednumber = (TextView) findViewById(R.id.tv_getrednumber);
		
		tv_getredpay.setVisibility(View.GONE);
		tv_getrednumber.setVisibility(View.GONE);
		checkBox1.setChecked(true);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		
		// Needs the "number" and "total" extras as numeric text, and must run before should_pay
		// below, which subtracts its result.
		rednumber = getInve(getIntent().getStringExtra("number"),getIntent().getStringExtra("total"));
		Numbers = getIntent().getStringExtra("number");
		// Worked example: number 1000 and total 12 give 1000 × 12 × 0.001 = 12.000; with a
		// red-envelope balance of 20 the deduction is "12.000" and should_pay is 988.000.
		final BigDecimal should_pay = new BigDecimal(Numbers).subtract(new BigDecimal(rednumber));
		
		String names = getIntent().getStringExtra("name");
		tv_name.setText(names);
		tv_getnember.setText("¥"+Numbers);
		tv_getnember2.setText("¥"+Numbers);
		
		check_red.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
				// check_red.isChecked() equals the isChecked argument here.
				if(check_red.isChecked()){
					
					tv_getredpay.setVisibility(View.VISIBLE);
					tv_getrednumber.setVisibility(View.VISIBLE);
					tv_getrednumber.setText("¥"+SQLiteMethod.formatTwoDecimals(rednumber));
					tv_getnember2.setText("¥"+SQLiteMethod.formatTwoDecimals(should_pay.toString()));
				}else{
					tv_getredpay.setVisibility(View.GONE);
					tv_getrednumber.setVisibility(View.GONE);
					// Unchecking restores the unformatted amount text.
					tv_getnember2.setText("¥"+Numbers);
				}
			}
		});
		
	}
	
	/**
	 * Returns the smaller of amount × periods × 0.001 and the available red-envelope balance, as
	 * text; on a tie the computed share is returned. With a balance of 5 the example above yields
	 * "5".
	 */
	public String getInve(String inve_amount,String inve_num){
		BigDecimal bd1 = new BigDecimal(inve_amount);
		BigDecimal bd2 = new BigDecimal(inve_num);
		BigDecimal inve = bd1.multiply(bd2).multiply(new BigDecimal("0.001"));
		BigDecimal rednumber = GetRedNumber();
		String Inve = null;
		if(inve.compareTo(rednumber)>0){
			Inve = rednumber.toString();
		}else if(inve.compareTo(rednumber)<=0){
			Inve = inve.toString();
		}
		return Inve;
	}
	public BigDecimal GetRedNumber(){
		Map<String,String> sendmap =new HashMap<String,String>();
		sendmap.put("user", "");
		// Stays 0 if the request throws HttpException.
		BigDecimal red_number = new BigDecimal(0);
		String rednumber;
		try {
			// The response body itself is parsed as the amount. A null or empty body, or a failed
			// request, counts as 0.
			rednumber = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.RED_ENVELOPE_AMOUNT, sendmap);
			if(rednumber!=null&&!"".equals(rednumber)){
				red_number = new BigDecimal(rednumber);
			}else{
				red_number = new BigDecimal(0);
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return red_number;
	}
	private void getnumber(){
		// "type" is integer text, or absent. Codes 261–263 share one label, and any other value
		// or none keeps the layout's text.
		int type = getIntent().hasExtra("type") ? Integer.parseInt(getIntent().getStringExtra("type")) : 0;
		switch (type) {
		case 1:
			btn_agree.setText("债权转让及三方服务协议");
			break;
		case 261:
			btn_agree.setText("借款及三方服务协议");
			break;
		case 262:
			btn_agree.setText("借款及三方服务协议");
			break;
		case 263:
			btn_agree.setText("借款及三方服务协议");
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Proceeds only when both checkboxes are checked, sending the deduction when check_red is
		// on and "0" otherwise.
		case R.id.btn_true:
			String id = getIntent().getStringExtra("ID");
			String etmoney = getIntent().getStringExtra("etMoney");
			if(check_button.isChecked()&&checkBox1.isChecked()){
				Intent in_sure = new Intent(LocalActivity.this,Pay_sureActivity.class);
				in_sure.putExtra("ID", id);
				in_sure.putExtra("etMoney", etmoney);
				if(check_red.isChecked()){
					in_sure.putExtra("redEnvelope",rednumber);
				}else{
					in_sure.putExtra("redEnvelope","0");
				}
				startActivity(in_sure);
				// Finishing here means going back from Pay_sureActivity skips this dialog.
				finish();
			}else if(check_button.isChecked()&&!checkBox1.isChecked()){
				Toast.makeText(LocalActivity.this, "您还没有阅读同意协议！", 2000).show();
			}else if(checkBox1.isChecked()&&!check_button.isChecked()){
				Toast.makeText(LocalActivity.this, "请选择您的付款方式！", 2000).show();
			}else if(!check_button.isChecked()&&!checkBox1.isChecked()){
				Toast.makeText(LocalActivity.this, "请选择您的付款方式！", 2000).show();
			}
			break;
		case R.id.btn_false:
			finish();
			
			break;
		// Rebuilds the agreement type from "types" and "income"; "income" must be integer text,
		// which the details screen always sends.
		case R.id.btn_agree :
			String types = getIntent().getStringExtra("types");
			int income = Integer.parseInt(getIntent().getStringExtra("income"));
			Intent intent_agree = new Intent(LocalActivity.this,AgreeMentActivity.class);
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
			break;
		}
		
	}
}

/*
 * Turns one JSON object text into a list holding a single Person_product_list_canpay. The static
 * method reads nineteen required string fields by key, passes them by position to the constructor
 * and returns the list. Any parse failure or missing key is caught and its stack trace printed,
 * and the empty list is returned instead, so callers see size 0 rather than an exception.
 */
package com.zx.ptpa.phone.JsonParse;

import android.util.Log;

import com.zx.ptpa.phone.person_class.Person_product_list_canpay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse_canpay {

	public static List<Person_product_list_canpay> List(String JsonCanpay) {

		Log.i("===canpay", JsonCanpay);

		List<Person_product_list_canpay> list_canpay = new ArrayList<Person_product_list_canpay>();

		try {
			JSONObject jsonobj = new JSONObject(JsonCanpay);

			// getString throws JSONException when a key is absent, so every one of these keys must
			// be present or the whole object is dropped.
			String ptp_inve_product_id = jsonobj
					.getString("ptp_inve_product_id");
			String invest_type = jsonobj.getString("invest_type");
			String product_name = jsonobj.getString("product_name");
			String product_batch = jsonobj.getString("product_batch");

			String product_interest = jsonobj.getString("product_interest");
			String award_interest = jsonobj.getString("award_interest");
			String base_interest = jsonobj.getString("base_interest");
			String earned_amount = jsonobj.getString("earned_amount");

			String plan_amount = jsonobj.getString("plan_amount");
			String total_period = jsonobj.getString("total_period");

			String income_dual_type = jsonobj.getString("income_dual_type");
			String product_introduction = jsonobj
					.getString("product_introduction");
			String loan_type = jsonobj.getString("loan_type");

			String loan_application = jsonobj.getString("loan_application");

			String add_amount_min = jsonobj.getString("add_amount_min");
			String early_exit_condi = jsonobj.getString("early_exit_condi");
			String financing_guarantee = jsonobj
					.getString("financing_guarantee");

			String pay_count = jsonobj.getString("pay_count");
			String release_count = jsonobj.getString("release_count");

			// All arguments are Strings, so their order here must follow the constructor's
			// parameter order exactly; a swap still compiles and silently mislabels fields.
			Person_product_list_canpay canpay = new Person_product_list_canpay(
					ptp_inve_product_id, invest_type, product_name,
					product_batch, product_interest, award_interest,
					base_interest, earned_amount, plan_amount, total_period,
					income_dual_type, product_introduction, loan_type, loan_application,
					add_amount_min, early_exit_condi, financing_guarantee,
					pay_count, release_count);

			list_canpay.add(canpay);
			
			System.out.println(list_canpay.size());
			}catch (JSONException e) {
			e.printStackTrace();
		}

		return list_canpay;
	}

}

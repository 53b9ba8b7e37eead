/*
 * Parses a response object holding two arrays, resIncomeList and resCompList, into one
 * Person_product_list_pay wrapped in a single-element list. Each array element becomes a
 * resIncomeList or resCompList item built from eight fields read through the getString helper, and
 * the two item lists are handed together to the result's constructor. Any JSONException, from bad
 * text, a missing array or a missing element key, abandons the whole parse and yields an empty
 * list.
 */
package com.zx.ptpa.phone.JsonParse;

import android.util.Log;

import com.zx.ptpa.phone.person_class.Person_product_list_pay;
import com.zx.ptpa.phone.person_class.resCompList;
import com.zx.ptpa.phone.person_class.resIncomeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse_pay {

	public static List<Person_product_list_pay> List(String JsonPay) {

		Log.i("====pay", JsonPay);

		List<Person_product_list_pay> list_pay = new ArrayList<Person_product_list_pay>();

		try {
			JSONObject jsonObject = new JSONObject(JsonPay);

			// getJSONArray throws when the key is absent or not an array, so both arrays must be
			// present even if they are empty.
			JSONArray jsonarray = jsonObject.getJSONArray("resIncomeList");

			List<resIncomeList> payLists_resIncomeList = new ArrayList<resIncomeList>();

			for (int i = 0; i < jsonarray.length(); i++) {

				JSONObject jsonobj1 = jsonarray.getJSONObject(i);

				// JSONObject.get throws JSONException for a missing key, so one incomplete element
				// discards every item already collected.
				String invest_type = getString(jsonobj1.get("invest_type"));
				String loan_type = getString(jsonobj1.get("loan_type"));
				String sup_all_name = getString(jsonobj1.get("sup_all_name"));

				String financing_guarantee = getString(jsonobj1
						.get("financing_guarantee"));
				String last_period = getString(jsonobj1.get("last_period"));
				String due_all = getString(jsonobj1.get("due_all"));

				String next_earned = getString(jsonobj1.get("next_earned"));
				String next_eamed_date = getString(jsonobj1
						.get("next_eamed_date"));

				resIncomeList resIncomeList = new resIncomeList(invest_type,
						loan_type, sup_all_name, financing_guarantee,
						last_period, due_all, next_earned, next_eamed_date);

				payLists_resIncomeList.add(resIncomeList);
			}

			JSONArray jsonarrays = jsonObject.getJSONArray("resCompList");

			List<resCompList> payLists_resCompList = new ArrayList<resCompList>();

			for (int j = 0; j < jsonarrays.length(); j++) {

				JSONObject jsonobj2 = jsonarrays.getJSONObject(j);

				String invest_type = getString(jsonobj2.get("invest_type"));
				String loan_type = getString(jsonobj2.get("loan_type"));
				String sup_all_name = getString(jsonobj2.get("sup_all_name"));

				String financing_guarantee = getString(jsonobj2
						.get("financing_guarantee"));
				String verify_status = getString(jsonobj2.get("verify_status"));
				String earned_income = getString(jsonobj2.get("earned_income"));

				String complete_type = getString(jsonobj2.get("complete_type"));
				String complete_date = getString(jsonobj2.get("complete_date"));

				resCompList resCompList = new resCompList(invest_type,
						loan_type, sup_all_name, financing_guarantee,
						verify_status, earned_income, complete_type,
						complete_date);

				payLists_resCompList.add(resCompList);
			}

			// Empty arrays still produce one result holding two empty lists; the returned list
			// never holds more than one element.
			Person_product_list_pay product_list_pay = new Person_product_list_pay(
					payLists_resIncomeList, payLists_resCompList);

			list_pay.add(product_list_pay);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list_pay;
	}

	/**
	 * Maps null to the empty string and anything else to its toString text.
	 */
	private static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

}

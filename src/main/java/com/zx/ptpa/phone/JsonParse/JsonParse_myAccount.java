/*
 * Parses one JSON object text into a single Person_myAccount, reading six required string fields
 * by key and returning it in a one-element list. A malformed text or any absent key raises
 * JSONException, which is caught and printed, leaving the returned list empty.
 */
package com.zx.ptpa.phone.JsonParse;

import android.util.Log;

import com.zx.ptpa.phone.person_class.Person_myAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse_myAccount {

	public static List<Person_myAccount> List(String JsonMyAccount) {

		Log.i("===myAccount", JsonMyAccount);

		List<Person_myAccount> list_my_account = new ArrayList<Person_myAccount>();

		try {
			JSONObject jsonobj = new JSONObject(JsonMyAccount);

			String user_phone = jsonobj.getString("user_phone");
			String income_amount = jsonobj.getString("income_amount");
			String ava_amount = jsonobj.getString("ava_amount");

			String zhjzcn = jsonobj.getString("zhjzcn");
			String account_passwd = jsonobj.getString("account_passwd");
			String certi_amount = jsonobj.getString("certi_amount");

			// The arguments are all Strings bound by position, so their order must match the
			// constructor's.
			Person_myAccount my_account = new Person_myAccount(user_phone,
					income_amount, ava_amount, zhjzcn,
					account_passwd, certi_amount);

			list_my_account.add(my_account);

			System.out.println(list_my_account.size());
		}

		catch (JSONException e) {
			e.printStackTrace();
		}

		return list_my_account;

	}

}

/*
 * Shows the list of products the user has already bought. On create and on resume it posts one
 * request through HttpClientUtil.postMsg, turns the returned JSON array into string-keyed maps in
 * JsonToList, stores them in the static data list and binds a new ListAdapter to the list view.
 * The adapter reads that same static list for every row, so data must be replaced or cleared
 * before the adapter is notified. A session-out error empties the list and asks the user to log
 * in.
 */
package com.zx.ptpa.phone.tabhost;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.ui.R;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.NoScrollListView;
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CplbYigou 用来显示 产品列表 已购项 的
 */
public class CplbYigou extends Activity {

	private ListAdapter Adapter = null;
	/**
	 * Static, so every instance of this screen shares it; the adapter indexes into it directly.
	 */
	public static List<Map<String, Object>> data = null;
	private ListView listview;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager. LayoutParams.FLAG_FULLSCREEN);  
  
		//去除title  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.list);

		DatabaseHelper helper = new DatabaseHelper(this, "mydata.db", null, 1);
		db = helper.getReadableDatabase();
		initViews();
		resolution();// 函数:解析json
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the old rows in place and refreshes the adapter, then loads again; on first start
		// this runs right after onCreate's own load, so the request is sent a second time.
		if (data != null) {
			data.clear();
			if (Adapter != null) {
				Adapter.notifyDataSetChanged();
			}
		}
		resolution();
	}

	private void initViews() {
		listview = (NoScrollListView) findViewById(R.id.listView1);
		
	}

	/**
	 * Runs entirely on the calling thread: request, parsing and adapter binding happen in
	 * sequence, and an HttpException other than a session-out leaves data as it was.
	 */
	public void resolution() {
		String canpay = null;
		Map<String, String> sendmodel = new HashMap<String, String>();
		sendmodel.put("user_phone", "");
		try {
			canpay = HttpClientUtil.postMsg(getApplicationContext()
					,HttpClientConstant.INVE_PRODUCT_LIST_OREADY, sendmodel);// 用于获取服务器的json字符串
			data = JsonToList(canpay);// 将json数据转换成Map类型
			Adapter = new ListAdapter();
			listview.setAdapter(Adapter);// 生成并显示ListView
		} catch (HttpException e) {
			// The rows are cleared in the existing list so the bound adapter sees an empty list
			// before the login prompt appears.
			if (e.getException_type().equals(HttpException.SESSION_OUT)) {
				if (data != null) {
					data.clear();
					if (Adapter != null) {
						Adapter.notifyDataSetChanged();
					}
				}
				Toast.makeText(CplbYigou.this, "请登录！", 2000).show();
			}
		}
	}

	/**
	 * Builds one map per array element with the keys the adapter reads. A JSONException, from
	 * unparseable text or a missing key such as invest_type, sup_all_name or due_all, stops the
	 * loop and returns only rows built before it: if element 2 of 5 lacks due_all, two rows are
	 * returned.
	 */
	private List<Map<String, Object>> JsonToList(String json) {
		List<Map<String, Object>> List1 = new ArrayList<Map<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject obj = jsonArray.getJSONObject(i);

			
				// An empty or non-integer loan_type reads as 0, which matches no listed code.
				int loan = obj.optInt("loan_type");
				// "imm" is labelled only for invest_type "1", or "3" with one of the listed loan
				// codes; other rows get an empty "imm".
				map.put("imm", "");
				if ("1".equals(obj.getString("invest_type"))) {
					map.put("imm", "供");
				} else if ("3".equals(obj.getString("invest_type"))) {
					switch (loan) {
					case 802:
						map.put("imm", "英");
						break;
					case 803:
						map.put("imm", "商");
						break;
					case 804:
						map.put("imm", "学");
						break;
					case 817:
						map.put("imm", "公");
						break;
					case 816:
						map.put("imm", "丽");
						break;
					}
				}

				map.put("sup_all_name", obj.getString("sup_all_name"));// 名字

				map.put("financing_guarantee", "");
				// Compared through toString, so both the number 256 and the string "256" match;
				// any other value leaves the label empty.
				if ("256".equals(obj.get("financing_guarantee").toString())) {
					map.put("financing_guarantee", "本");// 本金保障
				} else if ("257".equals(obj.get("financing_guarantee")
						.toString())) {
					map.put("financing_guarantee", "息");// 利息保随
				}

				// Kept as the raw JSON value, number or string; the adapter only calls toString on
				// it.
				map.put("last_period", obj.get("last_period"));// 期数
				map.put("due_all", obj.getString("due_all"));// 代收本息
				map.put("next_earned", obj.getString("next_earned"));// 下期待收
				map.put("next_eamed_date",
						obj.getString("next_eamed_date"));// 下期待收日期

				List1.add(map);
			}
		} catch (JSONException e) {

		}
		return List1;
	}

	/**
	 * Holds no copy of the rows, so its count and items follow whatever list data refers to at
	 * that moment.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int postion) {
			return data.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {

			Map<String, Object> map = data.get(postion);

			ViewHolder holder = null;

			// Inflates and looks up views only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.cplb_list_yigou, null);
				holder.im11 = (TextView) convertView.findViewById(R.id.im11);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.due_all = (TextView) convertView
						.findViewById(R.id.due_all);
				holder.next_earned = (TextView) convertView
						.findViewById(R.id.next_earned);
				holder.next_eamed_date = (TextView) convertView
						.findViewById(R.id.next_eamed_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.im11.setText(data.get(postion).get("imm").toString());

			String name = data.get(postion).get("sup_all_name").toString();
			int name_length = name.length();
			// Names over 15 characters are cut to the first 15 plus "...": a 20-character name
			// shows 15 characters and the ellipsis, while exactly 15 shows in full.
			if (name_length <= 15) {
				holder.tv_name.setText(name);
			} else if (name_length > 15) {
				holder.tv_name.setText(name.substring(0, 15) + "...");
			}
			holder.tv_two.setText(data.get(postion).get("financing_guarantee").toString());// 本息保随
			holder.tv_day.setText("剩余\n"
					+ data.get(postion).get("last_period").toString() + "个月");
			holder.due_all.setText("¥" + SQLiteMethod.formatTwoDecimals(data.get(postion).get("due_all").toString()));
			holder.next_earned.setText("¥" + SQLiteMethod.formatTwoDecimals(data
					.get(postion).get("next_earned").toString()));
			holder.next_eamed_date.setText(data.get(postion).get(
					"next_eamed_date").toString());

			return convertView;
		}

		public class ViewHolder {
			TextView im11;// 标签
			TextView tv_name;// 供水名称
			TextView tv_two;// 本息保障
			TextView tv_day;
			TextView due_all;// 代收本息
			TextView next_earned;// 下期待收
			TextView next_eamed_date;// 下期待收日期
		}
	}
}

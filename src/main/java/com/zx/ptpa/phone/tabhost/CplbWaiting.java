/*
 * Fetches pending product entries and lists each one with a loan-type label, name, guarantee
 * label, status badge, invested amount, per value and purchase date. onCreate and onResume both
 * call resolution, which posts synchronously, converts the JSON array to maps through JsonToList
 * and installs a new adapter over the static data list. onResume empties the current list first,
 * and a session timeout empties it too and asks the user to log in. Labels are resolved while
 * parsing, so getView only copies strings and picks the status badge.
 */
package com.zx.ptpa.phone.tabhost;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 等待中的产品
public class CplbWaiting extends Activity {
	/**
	 * Replaced by resolution on every successful fetch; it stays null until the first one
	 * succeeds.
	 */
	private ListAdapter Adapter = null;
	private ListView listview;
	/**
	 * Static and read by the adapter as CplbWaiting.data. onResume and a session timeout clear it
	 * in place, and the current adapter shows that after notifyDataSetChanged.
	 */
	public static List<Map<String, Object>> data = null;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去掉窗口标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 禁止横屏（不允许横屏显示）
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.list);

		// Opens a readable handle to the local database file mydata.db at version 1 and keeps it
		// in db.
		DatabaseHelper database = new DatabaseHelper(this, "mydata.db", null, 1);
		db = database.getReadableDatabase();

		listview = (ListView) findViewById(R.id.listView1);
		resolution();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing before the request means that any HttpException leaves the list empty rather
		// than showing earlier rows.
		if (data != null) {
			data.clear();
			if (Adapter != null) {
				Adapter.notifyDataSetChanged();
			}
		}
		resolution();

	}

	/**
	 * Sends an empty user_phone and blocks until the reply arrives. Only SESSION_OUT produces
	 * visible feedback; other HttpException types are ignored and leave data as it is.
	 */
	public void resolution() {
		Map<String, String> sendmodel = new HashMap();
		sendmodel.put("user_phone", "");
		try {
			String canpay = HttpClientUtil.postMsg(getApplicationContext(),
					HttpClientConstant.INVE_PRODUCT_LIST_WAITING, sendmodel);
			// JsonToList returns a list even when parsing fails, so data is never null after a
			// reply.
			data = JsonToList(canpay);
			Adapter = new ListAdapter();
			listview.setAdapter(Adapter);
		} catch (HttpException e) {
			if (e.getException_type().equals(HttpException.SESSION_OUT)) {
				if (data != null) {
					data.clear();
					if (Adapter != null) {
						Adapter.notifyDataSetChanged();
					}
				}
				Toast.makeText(this, "请登录！", 2000).show();
			}
		}
	}

	// 将json对象转换成List集合
	private List<Map<String, Object>> JsonToList(String json) {
		// Builds one map per element with the keys getView reads; a JSONException returns the rows
		// parsed up to that point.
		List<Map<String, Object>> List1 = new ArrayList<Map<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject obj = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				obj = jsonArray.getJSONObject(i);
				/* 借款列别 */
				String loan_type = obj.getString("loan_type").toString();
				// loan_type is read for every row, including invest_type 1. An empty or
				// non-integer value reads as 0, which matches no listed type.
				int loan = obj.optInt("loan_type");

				// "imm" is labelled only for invest_type 1, or for 3 with one of the listed loan
				// types. Other rows keep an empty label, as getView calls toString() on it.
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
					case 816:
						map.put("imm", "丽");
						break;
					case 817:
						map.put("imm", "公");
						break;
					}
				}
				map.put("sup_all_name", obj.getString("sup_all_name"));
				// Only codes 256 and 257 store a label. getView calls toString() on
				// financing_guarantee, so any other code keeps an empty one.
				map.put("financing_guarantee", "");
				if ("256".equals(obj.get("financing_guarantee").toString())) {
					map.put("financing_guarantee", "本");
				} else if ("257".equals(obj.get("financing_guarantee")
						.toString())) {
					map.put("financing_guarantee", "息");
				}
				map.put("verify_status", obj.getString("verify_status"));
				map.put("invest_money", obj.getString("invest_money"));
				// per and buy_date are stored as whatever JSON type arrives, and getView turns
				// them into text with toString.
				map.put("per", obj.get("per"));
				map.put("buy_date", obj.get("buy_date"));
				List1.add(map);
			}
			return List1;
		} catch (JSONException e) {
			return List1;
		}
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the static list, so clearing it in place and notifying is enough to empty the
			// list on screen.
			return CplbWaiting.data.size();
		}

		@Override
		public Object getItem(int postion) {
			return CplbWaiting.data.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {

			Map<String, Object> map = CplbWaiting.data.get(postion);
			ViewHolder holder;
			// Inflates and looks up the child views only for a new row; recycled rows reuse the
			// ViewHolder kept in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.cplb_list_waiting, null);
				holder.im11 = (TextView) convertView.findViewById(R.id.im11);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_two = (TextView) convertView
						.findViewById(R.id.tv_two);
				holder.verify_status = (TextView) convertView
						.findViewById(R.id.verify_status);
				holder.invest_money = (TextView) convertView
						.findViewById(R.id.invest_money);
				holder.per = (TextView) convertView.findViewById(R.id.per);
				holder.buy_date = (TextView) convertView
						.findViewById(R.id.buy_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/*借款列别*/
				holder.im11.setText(CplbWaiting.data.get(postion)
						.get("imm").toString()
						+ "");
			/*名字*/
			String name = CplbWaiting.data.get(postion).get("sup_all_name").toString();
			int name_length=name.length();
			// Names over 15 characters become the first 15 plus "...", e.g. a 20-character name
			// shows 15 characters and the ellipsis.
			if(name_length<=15){
				holder.tv_name.setText(name);
			}else if (name_length > 15) {				
				holder.tv_name.setText(name.substring(0, 15) + "...");
			}
			
			holder.tv_two.setText(CplbWaiting.data.get(postion)
					.get("financing_guarantee").toString());
			String status = CplbWaiting.data.get(postion).get("verify_status").toString();
			// Status 6 shows a green 投标中 badge and status 10 an orange 复核中 badge; any other code
			// sets no text, colour or background here.
			if("6".equals(status)){
				holder.verify_status.setText("投标中");
				holder.verify_status.setTextColor(Color.rgb(0, 127, 9));
				holder.verify_status.setBackgroundResource(R.drawable.quangreen);				
			}else if("10".equals(status)){
				holder.verify_status.setText("复核中");
				holder.verify_status.setTextColor(Color.rgb(255, 101, 7));
				holder.verify_status.setBackgroundResource(R.drawable.quanor);
			}
			
			/*投标金额*/
			holder.invest_money.setText("\u00a5"+ SQLiteMethod.formatTwoDecimals(
					CplbWaiting.data.get(postion)
					.get("invest_money").toString()));
			
			// per and buy_date are shown unformatted, exactly as the server sent them.
			holder.per.setText(CplbWaiting.data.get(postion).get("per")
					.toString());
			holder.buy_date.setText(CplbWaiting.data.get(postion)
					.get("buy_date").toString());
			return convertView;
		}

		/**
		 * Caches the child views of one row so that findViewById runs only when the row is
		 * inflated.
		 */
		public class ViewHolder {
			TextView im11;
			TextView verify_status;
			TextView tv_name;		
			TextView invest_money;
			TextView per;
			TextView buy_date;
			TextView tv_two;

		}
	}

}

/*
 * Lists finished products fetched from the INVE_PRODUCT_LIST_COMPRO endpoint. resolution posts the
 * request, and JsonToList turns the JSON array into one map of display strings per row. A fresh
 * ListAdapter is then set on the ListView, and it reads the static data list for its count and
 * rows. A session timeout clears the shown rows and asks the user to log in.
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
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CplbFinish extends Activity {
	private ListView listview;
	private ListAdapter Adapter = null;
	/**
	 * Static, so the adapter reads whichever list the last fetch stored, shared by all instances.
	 */
	public static List<Map<String, Object>> data = null;
	SQLiteDatabase db = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.list);
			DatabaseHelper databaseHelper = new DatabaseHelper(CplbFinish.this, "mydata.db", null, 1);   
			db = databaseHelper.getReadableDatabase();
	        listview = (ListView) findViewById(R.id.listView1);
	        resolution();
	}
	@Override
	public void onResume() {
		super.onResume();
		// data stays null until a fetch succeeds. On first display the list is fetched twice.
		if (data != null) {
			data.clear();
			if (Adapter != null) {
				Adapter.notifyDataSetChanged();
			}
		}
		resolution();
	}
	public void resolution() {
		Map < String, String > sendmodel = new HashMap < String, String > ();
		// The request carries an empty user_phone.
		sendmodel.put("user_phone", "");
		String canpay = "";
		try {
			 canpay = HttpClientUtil.postMsg(getApplicationContext(), HttpClientConstant.INVE_PRODUCT_LIST_COMPRO, sendmodel);
			 data = JsonToList(canpay);
			 // A new adapter is built on every successful fetch, replacing the previous one.
			 Adapter =new ListAdapter();
	        listview.setAdapter(Adapter);
		} catch (HttpException e) {
			if(e.getException_type().equals(HttpException.SESSION_OUT)){
				if (data != null) {
					data.clear();
					if (Adapter != null) {
						Adapter.notifyDataSetChanged();
					}
				}
				Toast.makeText(CplbFinish.this, "请登录！", 2000).show();
			}
		}
	}
	private List<Map<String,Object>> JsonToList(String str){
		List<Map<String,Object>> List1 = new ArrayList<Map<String,Object>>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			for(int i = 0; i < jsonArray.length(); i++){
				Map<String, Object> map = new HashMap<String,Object>();
				JSONObject obj = jsonArray.getJSONObject(i);
				// An empty or non-numeric loan_type reads as 0, which matches no listed code.
				int loan = obj.optInt("loan_type");
				// getView calls toString on imm, financing_guarantee and complete_type, so every
				// row receives all three, empty where no code matches.
				map.put("imm", "");
				map.put("financing_guarantee", "");
				map.put("complete_type", "");
				// invest_type "1" sets one label, and "3" picks a label by loan code; any other
				// type keeps the empty default.
				if("1".equals(obj.getString("invest_type"))){
					map.put("imm","供");
				}else if("3".equals(obj.getString("invest_type"))){
					switch (loan) {
					case 802:
						map.put("imm","英");
						break;
					case 803:
						map.put("imm","商");
						break;
					case 804:
						map.put("imm","学");
						break;
					case 816:
						map.put("imm","丽");
						break;
					case 817:
						map.put("imm","公");
						break;
					}
				}
				map.put("sup_all_name", obj.getString("sup_all_name"));
				// Compared through toString, so both a numeric 256 and the string "256" match.
				if("256".equals(obj.get("financing_guarantee").toString())){
					map.put("financing_guarantee", "本");
				}else if("257".equals(obj.get("financing_guarantee").toString())){
					map.put("financing_guarantee", "息");
				}
				map.put("earned_income", obj.getString("earned_income"));
				// Compared against the raw value, so only a JSON string "1" matches; a numeric 1
				// leaves complete_type empty.
				if("1".equals(obj.get("complete_type"))){
					map.put("complete_type", "正常渠道");
				}else if("2".equals(obj.get("complete_type"))){
					map.put("complete_type", "提前渠道");
				}else if("3".equals(obj.get("complete_type"))){
					map.put("complete_type", "债权交易 ");
				}
				map.put("complete_date", obj.getString("complete_date"));
				List1.add(map);

			}
		} catch (JSONException e) {
		}
		return List1;
	}
	class ListAdapter extends BaseAdapter {
		public ListAdapter() {

		}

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
			ViewHolder holder = null;
			final Map<String, Object> map=data.get(postion);
			// A row layout is inflated only when no recycled view is offered; recycled views reuse
			// the holder stored in their tag.
			if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.cplb_list_finish, null);
			
			holder.im11= (TextView)convertView.findViewById(R.id.im11);
			holder.tv_name= (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_two= (TextView)convertView.findViewById(R.id.tv_two);
			holder.earned_income = (TextView) convertView.findViewById(R.id.earned_income);
			holder.complete_type = (TextView)convertView.findViewById(R.id.complete_type);
			holder.complete_date = (TextView)convertView.findViewById(R.id.complete_date);
			convertView.setTag(holder);
			}else {
			holder = (ViewHolder) convertView.getTag();
			}
			holder.im11.setText(data.get(postion).get("imm").toString());
			String name = data.get(postion).get("sup_all_name").toString();
			int name_length  = name.length();
			// Names over 15 characters are cut, e.g. a 20-character name shows its first 15
			// characters followed by "...".
			if(name_length <= 15){
				holder.tv_name.setText(name);
			}else if(name_length > 15){
				holder.tv_name.setText(name.substring(0, 15)+"..."); 
			}
			holder.tv_two.setText(data.get(postion).get("financing_guarantee").toString());
			// The earned income is formatted to two decimals with a ¥ prefix.
			holder.earned_income.setText("¥"+ SQLiteMethod.formatTwoDecimals(data.get(postion).get("earned_income").toString()));
			holder.complete_type.setText(data.get(postion).get("complete_type").toString());
			holder.complete_date.setText(data.get(postion).get("complete_date").toString());
			return convertView;
		}
		public class ViewHolder{
			TextView im11;
			TextView tv_name;
			TextView tv_two;
			TextView earned_income;
			TextView complete_type;
			TextView complete_date;
		}
	}
	
}

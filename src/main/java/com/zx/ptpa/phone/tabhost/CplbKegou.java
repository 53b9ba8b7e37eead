/*
 * Fetches the products that can still be bought and shows one list row for each: amount, rate,
 * term, loan-type icon, funded progress and up to three tag labels. onCreate, onResume and the
 * update_thread runnable share one path: check for an active network, then call resolution.
 * resolution posts the request synchronously, turns the JSON array into maps through JsonToList
 * and installs a fresh adapter. The parsed rows live in the static data list, which the adapter
 * reads on every call, so data must be assigned before the adapter is set. KeHandler is stored on
 * the application object in onCreate, and a message whose what is CHANGED reruns update_thread.
 */
package com.zx.ptpa.phone.tabhost;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.ui.Cplb_details;
import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.R;
import com.zx.ptpa.phone.utils.SQLiteMethod;
import com.zx.ptpa.phone.utils.SerializableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 可购的产品
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CplbKegou extends Activity {
	/**
	 * Message code that KeHandler reacts to; any other what value is ignored.
	 */
	private static final int CHANGED = 16;
	private ListView listview;
	/**
	 * Static, so the adapter reads it as CplbKegou.data; each successful resolution replaces the
	 * whole list, and a row's map is handed unchanged to the details screen.
	 */
	public static List<Map<String, Object>> data = null;
	private ListAdapterScience Adapter = null;
	/**
	 * Created in onCreate on the main thread, so anything posted to it runs there; handleMessage
	 * posts back to this same instance.
	 */
	private KeHandler handler=null;
	private MyAPP mAPP=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and requestWindowFeature have to come before setContentView, because a
		// feature request made after content is added throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去掉窗口标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 禁止横屏（不允许横屏显示）
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.kegoulist);
		// 检测网络状况
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE); // 获取网络服务
		// getActiveNetworkInfo returns null when no network is connected; that null is the only
		// offline test used in this class.
		NetworkInfo info = connMgr.getActiveNetworkInfo();

		// initViews must run before the branch below, since both arms use listview.
		initViews();
		if (info == null) {
			// With no active network the list is hidden and nothing is fetched. onResume and
			// update_thread show it again.
			listview.setVisibility(View.GONE);
		} else {
			resolution();
		}
		// The handler is registered only after the first load attempt, so refresh messages routed
		// through the application object cannot arrive before that point.
		mAPP = (MyAPP) getApplication();
		handler=new KeHandler();
		mAPP.setKehandler(handler);
	}

	public void initViews() {
		listview = (ListView) this.findViewById(R.id.listView1);
	}

	@Override
	public void onResume() {
		// onResume also follows onCreate, so on a fresh start the list is fetched twice: once in
		// onCreate and once here.
		super.onResume();
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE); // 获取网络服务
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Relaxes the thread policy so that the blocking network call in resolution may run on
		// this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		if (info == null) {
			listview.setVisibility(View.GONE);
		} else {			
			// Shows the list again if an earlier offline pass hid it.
			listview.setVisibility(View.VISIBLE);
			resolution();
		}
	}

	// handler发送消息刷新“可购买的产品”页面
	Runnable update_thread = new Runnable() {

		@Override
		@SuppressLint("NewApi")
		public void run() {
			// Same steps as onResume; it runs on the main thread because KeHandler posts it to the
			// handler created there.
			ConnectivityManager connMgr = (ConnectivityManager) CplbKegou.this
					.getSystemService(CplbKegou.this.CONNECTIVITY_SERVICE); // 获取网络服务
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			if (info == null) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
				resolution();
			}
		}
	};

	/**
	 * Sends an empty user_phone and blocks until the reply arrives. On an HttpException the
	 * previous data and adapter stay in place. A session timeout opens Login, a server error shows
	 * a timeout toast, and other exception types show nothing.
	 */
	public void resolution() {
		Map<String, String> sendmodel = new HashMap();
		sendmodel.put("user_phone", "");
		try {
			String canpay = HttpClientUtil.postMsg(getApplicationContext(),
					HttpClientConstant.INVE_PRODUCT_LIST, sendmodel);
			// JsonToList never returns null: malformed JSON yields the rows parsed before the
			// error, possibly none.
			data = JsonToList(canpay);
			// A new adapter is set instead of notifying the old one, because data now points to a
			// different list.
			Adapter = new ListAdapterScience();
			listview.setAdapter(Adapter);
		} catch (HttpException e) {
			if (e.getException_type().equals(HttpException.SESSION_OUT)) {
				Toast.makeText(this, "请您重新登录！", 200).show();
				Intent intentee = new Intent(this, Login.class);
				startActivity(intentee);
			} else if (e.getException_type().equals(HttpException.SERVER_ERROR)) {
				Toast.makeText(getApplicationContext(), "连接超时", 200).show();
			}
		}
	}

	// 将json对象转换成List集合
	private List<Map<String, Object>> JsonToList(String json) {
		// Each array element becomes one map with the keys the adapter and the details screen
		// read. The numeric fields stay as strings, except percent, which is an Integer, and
		// surplus, which is a BigDecimal.
		List<Map<String, Object>> List1 = new ArrayList<Map<String, Object>>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject obj = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				obj = jsonArray.getJSONObject(i);
				// invest_type decides what loan_type holds: 1 stores "1", 3 keeps the server's
				// loan_type, and anything else stores "0", for which getView shows no icon.
				Integer invest_type = Integer.parseInt(obj
						.getString("invest_type"));
				map.put("invest_type", obj.getString("invest_type"));
				obj.getString("loan_type");
				switch (invest_type) {
				case 1:
					map.put("loan_type", "1");
					break;
				case 3:
					map.put("loan_type", obj.getString("loan_type"));
					break;
				default:
					map.put("loan_type", "0");
					break;
				}
				map.put("product_name",
						obj.getString("product_name"));
				map.put("plan_amount",
						obj.getString("plan_amount"));
				map.put("product_interest", obj.getString("product_interest"));
				map.put("total_period",
						obj.getString("total_period"));
				map.put("earned_amount",
						obj.getString("earned_amount"));
				// Amounts are parsed as BigDecimal so that the remaining amount and the funded
				// share are computed without floating-point error.
				BigDecimal earned_amount = new BigDecimal(obj.getString(
						"earned_amount")); // 已经获得的金额
				BigDecimal plan_amount = new BigDecimal(obj.getString(
						"plan_amount"));
				BigDecimal surplus = plan_amount.subtract(earned_amount);
				// Funded share, rounded up to two places: earned 250 of a plan of 1000 gives 0.25,
				// and earned 995 of 1000 gives 0.995, which rounds up to 1.00.
				BigDecimal percent_ = earned_amount.divide(plan_amount, 2,
						BigDecimal.ROUND_UP);
				int percent = 0;
				// 未满额但向上取整为100%时显示99%
				if (percent_.compareTo(new BigDecimal("1")) == 0
						&& earned_amount.compareTo(plan_amount) != 0) {
					// compareTo ignores scale, so 1.00 equals 1 here; the 995-of-1000 case lands
					// in this branch and shows 99 instead of 100.
					percent = 99;
				} else {
					// intValue drops any fraction, but with two decimal places the product is
					// already whole, e.g. 0.25 × 100 = 25.00 → 25.
					percent = percent_.multiply(new BigDecimal("100"))
							.intValue();
				}
				map.put("percent", percent);
				map.put("surplus", surplus);
				map.put("income_dual_type",
						obj.getString("income_dual_type"));
				map.put("product_introduction",
						obj.getString("product_introduction"));
				map.put("ptp_inve_product_id",
						obj.getString("ptp_inve_product_id"));
				map.put("pay_count", obj.getString("pay_count"));
				map.put("early_exit_condi",
						obj.getString("early_exit_condi"));
				map.put("financing_guarantee",
						obj.getString("financing_guarantee"));
				map.put("release_count",
						obj.getString("release_count"));
				List1.add(map);
			}
			return List1;
		} catch (JSONException e) {
			// A parse failure ends the loop early; the rows already added are still returned and
			// shown.
			return List1;
		}
	}

	// listview的适配器
	class ListAdapterScience extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the static list directly, so the count and the rows reflect whatever
			// resolution assigned last.
			return CplbKegou.data.size();
		}

		@Override
		public Object getItem(int postion) {
			return CplbKegou.data.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup parent) {

			final Map<String, Object> map = CplbKegou.data.get(postion);
			ViewHolder holder;
			// Inflates and looks up the child views only for a new row; a recycled row reuses the
			// ViewHolder kept in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.kegou_list,
						null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.tv_lilv = (TextView) convertView
						.findViewById(R.id.tv_lilv);
				holder.tv_moon = (TextView) convertView
						.findViewById(R.id.tv_moon);
				holder.button = (Button) convertView
						.findViewById(R.id.button);
				holder.im11 = (ImageView) convertView.findViewById(R.id.im11);
				holder.progressBar1 = (ProgressBar) convertView
						.findViewById(R.id.progressBar1);
				holder.per = (TextView) convertView.findViewById(R.id.tvpercent);

				holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
				holder.tv_two = (TextView) convertView.findViewById(R.id.tv_two);
				holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			/*名字*/
			String name = CplbKegou.data.get(postion).get("product_name").toString();
			// Names longer than 20 characters are cut to the first 20 plus "...": a 25-character
			// name shows 20 characters and the ellipsis.
			int name_length=name.length();
			if(name_length<=20){
				holder.tv_name.setText(name);
			}else if (name_length > 20) {			
				holder.tv_name.setText(name.substring(0, 20) + "...");
			}
			/*金额*/
			holder.tv_money.setText("\u00a5"
					+ SQLiteMethod.formatTwoDecimals(CplbKegou.data.get(postion)
							.get("plan_amount").toString()));
			
			/*利率*/
			holder.tv_lilv.setText(SQLiteMethod.formatWhole(CplbKegou.data.get(postion)
							.get("product_interest").toString())
					+ "%");
			/*期限*/
			holder.tv_moon.setText(CplbKegou.data.get(postion).get(
					"total_period").toString()
					+ "个月");
			
			/*借款列别*/
			String loan_type = CplbKegou.data.get(postion).get("loan_type")
					.toString();			
			// JsonToList always stores loan_type as a numeric string. Codes without a listed
			// drawable, including the default 0, clear the image so a recycled row does not keep
			// an old icon.
			int loan=Integer.parseInt(loan_type);
			switch(loan){
			case 1:
				holder.im11.setImageResource(R.drawable.a1);
				break;
			case 803:
				holder.im11.setImageResource(R.drawable.a803);
				break;			
			case 804:
				holder.im11.setImageResource(R.drawable.a804);
				break;			
			case 802:
				holder.im11.setImageResource(R.drawable.a802);
				break;			
			case 816:
				holder.im11.setImageResource(R.drawable.a816);
				break;			
			case 817:
				holder.im11.setImageResource(R.drawable.a817);
				break;			
			default:
				holder.im11.setImageDrawable(null);
				break;
			}
			
			/*已建/总建*/
			int percent = (Integer)CplbKegou.data.get(postion).get("percent");
			holder.progressBar1.setProgress(percent);
			holder.per.setText(percent+"%");

			// An empty income_dual_type hides the first tag, and codes 261 to 263 set its text.
			// The two blocks below follow the same pattern for financing_guarantee and
			// early_exit_condi.
			if("".equals(CplbKegou.data.get(postion).get("income_dual_type").toString())
					){
				holder.tv_one.setVisibility(View.GONE);
			}else{
				holder.tv_one.setVisibility(View.VISIBLE);
				int one=Integer.parseInt(CplbKegou.data.get(postion).get("income_dual_type").toString());
				switch(one){
				case 261:
					holder.tv_one.setText("先");
					break;
				case 262:
					holder.tv_one.setText("等");
					break;
				case 263:
					holder.tv_one.setText("满");
					break;
				}
			}
			
			if("".equals(CplbKegou.data.get(postion).get("financing_guarantee").toString())
					){
				holder.tv_two.setVisibility(View.GONE);
			}else{
				holder.tv_two.setVisibility(View.VISIBLE);
				int two=Integer.parseInt(CplbKegou.data.get(postion).get("financing_guarantee").toString());
				switch(two){
				case 256:
					holder.tv_two.setText("本");
					break;
				case 257:
					holder.tv_two.setText("息");
					break;
				}
			}
			
			
			if("".equals(CplbKegou.data.get(postion).get("early_exit_condi").toString())
					){
				holder.tv_three.setVisibility(View.GONE);				
			}else{
					holder.tv_three.setVisibility(View.VISIBLE);
					int three=Integer.parseInt(CplbKegou.data.get(postion).get("early_exit_condi").toString());
					switch(three){
					case 258:
						holder.tv_three.setText("无");
						break;
					case 259:
						holder.tv_three.setText("有");
						break;
					// Code 260 hides the third tag even though the value is not empty.
					case 260:
						holder.tv_three.setVisibility(View.GONE);
						break;
					}
			}
			
			// Captured for the click listener. The listener is replaced on every bind, so a
			// recycled row opens the item now at this position.
			final Map<String, Object> newmap = data.get(postion);
			holder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("ppppppppppp", postion + "");

					// The row map is wrapped in SerializableMap so it can travel in the Intent's
					// Bundle under the key "map".
					SerializableMap myMap = new SerializableMap();
					myMap.setMap(newmap);
					Bundle bundle = new Bundle();
					bundle.putSerializable("map", myMap);
					Intent intent = new Intent();
					intent.setClass(CplbKegou.this, Cplb_details.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Holds the child views of one row, so findViewById runs only when a row is inflated.
		 */
		public class ViewHolder {
			TextView tv_name;
			TextView tv_money;
			TextView tv_lilv;
			TextView tv_moon;
			Button button;
			ImageView im11;
			ProgressBar progressBar1;
			TextView per;
			TextView tv_three;
			TextView tv_two;
			TextView tv_one;
		}

	}
	
	/**
	 * Turns a CHANGED message into a refresh by posting update_thread to the same handler. The
	 * refresh therefore runs after the current message has finished.
	 */
	final class KeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CHANGED) {
				handler.post(update_thread);
			}
		}

	}
	
}

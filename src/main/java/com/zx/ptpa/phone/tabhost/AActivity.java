/*
 * Shows the home screen, which has a banner carousel, a main product card with a progress ring and
 * buy button, and a new-product card with its own buy button. onCreate sets up the window, allows
 * network calls on the main thread, opens the local database, binds the views and registers an
 * AHandler with the application object. onResume, and update_thread when a CHANGED message reaches
 * that handler, check connectivity and then run initialize, httppost and new_http in that order,
 * all on the UI thread. The new-product buy click sends the id that new_http stored, and a session
 * timeout sends the user to Login.
 */
package com.zx.ptpa.phone.tabhost;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zx.ptpa.cycleviewpager.lib.CycleViewPager;
import com.zx.ptpa.phone.JsonParse.JsonParse_canpay;
import com.zx.ptpa.phone.bean.ADInfo;
import com.zx.ptpa.phone.http.HttpClientConstant;
import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.person_class.Person_product_list_canpay;
import com.zx.ptpa.phone.ui.App_details;
import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.R;
import com.zx.ptpa.phone.utils.CircleProgressBar;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.SQLiteMethod;
import com.zx.ptpa.phone.utils.ViewFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AActivity extends Activity implements View.OnClickListener{	
	/**
	 * Message code AHandler reacts to; other codes are ignored.
	 */
	private static final int CHANGED=0x10; 
	/**
	 * Opened readable in onCreate and kept for the activity's lifetime; onClick only uses it to
	 * read the stored username after a failed purchase.
	 */
	private SQLiteDatabase db=null;
	
	
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private String[] imageUrls = null;
	private AHandler handler=null;
	private  MyAPP mAPP =null;
	private CircleProgressBar mBar;
	private int percent;
	private  List<Person_product_list_canpay> product_list;
	private TextView product_interest;
	private TextView total_period;
	private TextView add_amount_min;
	private TextView surplus;
	private TextView pay_count;
	private ImageView bannerImage;
	private Button button;
	private Button button2;
	/**
	 * Filled by new_http from ptp_inve_product_new_id and sent as "p" by the new-product buy
	 * click; button2 is only enabled on the same path that sets it.
	 */
	private String id;
	private TextView mask_one;
	private TextView mask_two;
	private ScrollView scrollView;
	private TextView new_total_period;
	private TextView new_add_amount_min;
	private TextView new_surplus;
	private ImageView circlePointImg;
	/**
	 * Decimal strings from the first product, parsed with BigDecimal in httppost to work out the
	 * remaining amount and the progress.
	 */
	private String earned_amount;
	private String plan_amount;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature must run before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏幕
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
		setContentView(R.layout.ui_main);
		// 允许在主线程中访问网络
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// Every HTTP call in this class is synchronous on the UI thread, so the default policy
		// would reject them.
		StrictMode.setThreadPolicy(policy);
		 DatabaseHelper dbse=new DatabaseHelper(AActivity.this,
				 "mydata.db", null, 1);
		 db=dbse.getReadableDatabase();		 
		initViews();
		// 向Application注册Handler，以便收到通知后刷新界面
		mAPP =(MyAPP) getApplication();
        handler = new AHandler();
        mAPP.setAhandler(handler); 		
	}

    @Override
    @SuppressLint("NewApi")
    public void onResume(){ 
        super.onResume();
		// The image loader is configured before initialize builds the banner image views.
		configImageLoader();
		// Banner state is reset on each resume so that a failed fetch leaves no stale URLs or ad
		// entries behind.
		imageUrls=null;
		infos.clear();
        // 获取当前的网络状态 
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE); 
        NetworkInfo  info =  connMgr.getActiveNetworkInfo();  
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
       // A null active network means there is no connection, so the whole content is hidden and no
       // request is made.
       if(info== null){
    	   scrollView.setVisibility(View.GONE);
       }else{
    	   scrollView.setVisibility(View.VISIBLE);
    	   try {
			initialize();
		} catch (HttpException e) {
			e.printStackTrace();
		}
    	   httppost();
    	   new_http();
    	  
		}       
    }
    	 
	
    /***************** 初始化Views控件*******************************/ 
	public void initViews() {
		button=(Button)findViewById(R.id.button_liji);
		button2=(Button)findViewById(R.id.new_button_liji);
		circlePointImg=(ImageView) findViewById(R.id.circle_point_img);
		mBar = (CircleProgressBar) findViewById(R.id.myProgress);
	    product_interest=(TextView)findViewById(R.id.product_interest);
	    total_period=(TextView)findViewById(R.id.total_period);
	    add_amount_min=(TextView)findViewById(R.id.add_amount_min);
	    surplus=(TextView)findViewById(R.id.surplus);
	    pay_count=(TextView)findViewById(R.id.pay_count);
	    mask_one=(TextView)findViewById(R.id.mask_one);
	    mask_two =(TextView)findViewById(R.id.mask_two);
	    scrollView=(ScrollView)findViewById(R.id.sc);
	    new_total_period=(TextView)findViewById(R.id.new_total_period);
	    new_add_amount_min=(TextView)findViewById(R.id.new_add_amount_min);
	    new_surplus=(TextView)findViewById(R.id.new_surplus);
		button.setOnClickListener(this);
		button2.setOnClickListener(this);
	}
	/*****************************产品信息及进度条接口************************************/
	public void httppost() {
		Map<String, String> sendmodel = new HashMap<String, String>();
		String data = "";

		// Each request in this class sends the same fixed username parameter.
		sendmodel.put("username", "1");
		try {
			data = HttpClientUtil.postMsg(getApplicationContext(),HttpClientConstant.FIRST_PAGE_APP_PRODUCT, sendmodel);
			// A null, empty or "{}" body shows a zeroed placeholder card and disables the buy
			// button.
			if(data==null||"".equals(data)||"{}".equals(data)){
				button.setEnabled(false);
				button.setBackgroundColor(getResources().getColor(R.color.qianhui));	
				mBar.setProgress(0, circlePointImg);
				product_interest.setText("0%");
				pay_count.setText("0");
				total_period.setText("期限0个月");
				add_amount_min.setText("0元起购");
				surplus.setText("¥0.00");
			}else{
				button.setEnabled(true);
				button.setBackgroundColor(Color.rgb(72, 182, 245));
				// Only the first entry of the parsed list feeds the card.
				product_list = JsonParse_canpay.List(data);
				BigDecimal interest = new BigDecimal(SQLiteMethod.formatOneDecimal(product_list.get(0).getProduct_interest()));
				product_interest.setText(interest.toPlainString()+"%");
				earned_amount=product_list.get(0).getEarned_amount();
				plan_amount=product_list.get(0).getPlan_amount();
				total_period.setText("期限"+product_list.get(0).getTotal_period()+"个月");
				add_amount_min.setText(SQLiteMethod.formatTwoDecimals(product_list.get(0).getAdd_amount_min())+"元起购");
				pay_count.setText(product_list.get(0).getPay_count());
				BigDecimal earned=new BigDecimal(earned_amount);
				BigDecimal plan=new BigDecimal(plan_amount);
				// The remaining amount is plan minus earned; for example, plan 10000 and earned
				// 2500 shows ¥7500.00.
				surplus.setText("¥"+SQLiteMethod.formatTwoDecimals(plan.subtract(earned).toPlainString()));
				// Divides to two decimal places, always rounding up: 3333 of 10000 gives 0.34
				// rather than 0.33.
				BigDecimal combine = earned.divide(plan,2, BigDecimal.ROUND_UP);
				// This local percent hides the field of the same name, so the field is not updated
				// here.
				int percent;
				// 未售完时进度最多显示99
				if(combine.compareTo(new BigDecimal("1"))==0&&earned.compareTo(plan)!=0){
					percent=99;
				}else{
					 // For example, 0.25 becomes 25.
					 percent=combine.multiply(new BigDecimal("100")).intValue();
				}
		        mBar.setProgress(percent,circlePointImg);
			}
        } catch (HttpException e) {
        	 // Only SERVER_ERROR resets the card and shows a toast; other exception types leave
        	 // the views as they were.
        	 if(e.getException_type().equals(HttpException.SERVER_ERROR)){
                 Toast.makeText(getApplicationContext(), "连接服务器超时", 200).show();
                 button.setEnabled(false);
 				 button.setBackgroundColor(getResources().getColor(R.color.qianhui));	
 				 mBar.setProgress(0, circlePointImg);
 				 product_interest.setText("0%");
 				 pay_count.setText("0");
 				 total_period.setText("期限0个月");
 				 add_amount_min.setText("0元起购");
 				 surplus.setText("¥0.00");
             }
        }
	}
/******************点击事件*********************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_liji:
			// The main product button only navigates; purchase details are handled in App_details.
			Intent intent = new Intent(this, App_details.class);
            startActivity(intent);
			break;
		case R.id.new_button_liji:
			Map<String, String> sendmodel = new HashMap<String, String>();		
			sendmodel.put("p",this.id);
			try{
				// The response is parsed into a map. A String under "success" counts as a
				// purchase; otherwise the "error" value is shown.
				String str=HttpClientUtil.postMsg(getApplicationContext(),HttpClientConstant.NEW_PRODUCT_BUY,sendmodel);
				Map<String,Object>res=HttpClientUtil.handleMsg(str, Map.class);
				String  result_str=(String)res.get("success");
				if(result_str!=null){
					Toast.makeText(AActivity.this, "购买成功！",2000).show();
				}else{
					Toast.makeText(AActivity.this, (String)res.get("error"), 2000).show();
				}
				
			}catch(HttpException e){
				// The stored username only chooses the message; both session-timeout paths open
				// Login. Exception types other than SESSION_OUT and SERVER_ERROR show nothing.
				String username=SQLiteMethod.queryuser(db);
				if(e.getException_type().equals(HttpException.SESSION_OUT)){
					if(username!=null&&(!"".equals(username))){
					     Toast.makeText(AActivity.this, "验证码失效，请重新登录！", 2000).show();
					     Intent intentee = new Intent(AActivity.this,Login.class);
				         startActivity(intentee);
					}else {
						Toast.makeText(AActivity.this, "请登录！", 2000).show();
					    Intent intentee = new Intent(AActivity.this,Login.class);
				        startActivity(intentee);
					}					
				}else if(e.getException_type().equals(HttpException.SERVER_ERROR)){
					Toast.makeText(getApplicationContext(), "连接服务器超时", 500).show();					
				}
			}
			break;		
		default:
			break;
		}
	}
/****************************************首页新产品接口*********************************************************************/
	public void new_http(){
		Map<String, String> sendmodel = new HashMap<String, String>();
		sendmodel.put("username", "1");
		try {
			String str = HttpClientUtil.postMsg(getApplicationContext(),HttpClientConstant.NEW_PRODUCT_MESSAGE, sendmodel);
			// As in httppost, a null, empty or "{}" body shows the placeholder state.
			if(str!=null&&!"".equals(str)&&!"{}".equals(str)){
				// A valid body removes the "coming soon" masks and turns button2 into an active
				// red buy button.
				mask_one.setVisibility(View.GONE);
				mask_two.setVisibility(View.GONE);
				button2.setEnabled(true);
				button2.setText("立即抢购");
				button2.setTextColor(Color.WHITE);
				button2.setBackgroundColor(Color.rgb(236, 98, 96));
				Map<String,Object>map = HttpClientUtil.handleMsg(str, Map.class);
				// Stored for the new_button_liji click, which sends it as the product parameter.
				id=map.get("ptp_inve_product_new_id").toString();
				new_total_period.setText("期限"+map.get("total_days").toString()+"天");
				new_add_amount_min.setText("年化利率"+SQLiteMethod.formatOneDecimal(map.get("product_interest").toString())+"%");
				new_surplus.setText("¥"+SQLiteMethod.formatTwoDecimals(map.get("leftamount").toString()));
			}else{
				// Placeholder state: masks shown, button disabled and zeroed figures.
				mask_one.setVisibility(View.VISIBLE);
				mask_two.setVisibility(View.VISIBLE);
				button2.setEnabled(false);
				button2.setBackgroundColor(Color.WHITE);
				button2.setText("敬请期待");
				button2.setTextColor(getResources().getColor(R.color.b4b4b4));
				new_total_period.setText("期限0天");
				new_add_amount_min.setText("年化利率0.0%");
				new_surplus.setText("¥0.00");
			}
		} catch (HttpException e) {
			// A server error leaves the new-product card unchanged.
			if(e.getException_type().equals(HttpException.SERVER_ERROR)){
                
            }
		}
	}
/**************************** 获取轮播图数据 **************************************/
	@SuppressLint("NewApi")
	private void initialize() throws HttpException {
	   Map<String, String> sendmodel = new HashMap<String, String>();
	   sendmodel.put("username", "1");
            String result;
			try {
				result = HttpClientUtil.postMsg(getApplicationContext(),HttpClientConstant.FIRST_PAGE_BANNER_IMAGES, sendmodel);
				List<String>list=HttpClientUtil.handleMsg(result, List.class);//解析json字符串
				// Copies the parsed URL list into imageUrls, which then drives the ADInfo list.
				imageUrls = new String[list.size()];
				int i;
				for(i=0;i<list.size();i++){
					imageUrls[i]=list.get(i);}
				// The carousel fragment is looked up from the layout on every refresh rather than
				// cached.
				cycleViewPager=(CycleViewPager) this.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
				
						// Replaces the list that onResume cleared, so each refresh builds the ads
						// from scratch.
						infos = new ArrayList<ADInfo>();
						for (i = 0; i < imageUrls.length; i++) {
							ADInfo info = new ADInfo();
							info.setUrl(imageUrls[i]);
							info.setContent("图片-->" + i);
							infos.add(info);
						}
						if (infos.isEmpty()) {
							return;
						}
						
						// 将最后一个ImageView添加进来
						views = new ArrayList<ImageView>();
						// The padded list holds infos.size() + 2 views, with a copy of the last
						// banner in front and the first at the end, so a swipe past either end
						// wraps around. With banners a, b, c it is c, a, b, c, a. An empty banner
						// list returns above, as it has no view to show.
						views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
						for (i = 0; i < infos.size(); i++) {
							views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
						}
						// 将第一个ImageView添加进来
						views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
						
						// 设置循环，在调用setData方法前调用
						cycleViewPager.setCycle(true);
			
						// Receives the padded views together with the unpadded infos, so the view
						// count is always two more than the ad count.
						cycleViewPager.setData(views, infos, mAdCycleViewListener);
						//设置轮播
						cycleViewPager.setWheel(true);
			
					
						// 设置轮播时间
						cycleViewPager.setTime(2000);
						//设置圆点指示图标组居中显示
						cycleViewPager.setIndicatorCenter();
				
				
			} catch (HttpException e) {
				
				
			}
			
	}
	/***********点击滚动图片后的监听******************/
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// In cycle mode the position counts the padded list, so subtracting one maps it back
			// to the ad index; padded position 1 becomes ad 0.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}

		}

	};
	/******************配置ImageLoader**********************************/
	private void configImageLoader() {
		// Placeholder images cover loading, an empty URI and a failed load; downloaded images are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		// Loader threads run below normal priority so decoding competes less with the UI. LIFO
		// loads the most recently requested image first, and disk cache files are named by MD5
		// hash.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	//更新UI线程
	Runnable update_thread = new Runnable() {
		@SuppressLint("NewApi")
		@Override
		public void run() {
				// Repeats onResume's refresh without reconfiguring the image loader: reset banner
				// state, check the network, then fetch banners, product and new product.
				imageUrls=null;
				infos.clear();
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE); 
		        NetworkInfo  info =  connMgr.getActiveNetworkInfo(); 
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
		        if(info== null){
		     	   scrollView.setVisibility(View.GONE);
		        }else{
		     	   scrollView.setVisibility(View.VISIBLE);
		     		try {
						initialize();
					} catch (HttpException e) {
						e.printStackTrace();
					}
		     	    
		     	    httppost();
		     	    new_http();
		        }
			
		}
	};

	 /**
	  * Created in onCreate without a Looper argument, so it is bound to the main thread's Looper
	  * and everything it runs touches views safely.
	  */
	 final class AHandler extends Handler {
         @Override
         public void handleMessage(Message msg) {
                 super.handleMessage(msg);
                 switch (msg.what) {
                 case CHANGED: 
                         // Posting update_thread runs the refresh after the current message is
                         // handled, on the same thread as this handler.
                         handler.post(update_thread);  
                         return;  
                 }
         }
    }

}

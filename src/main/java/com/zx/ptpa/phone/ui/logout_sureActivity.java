/*
 * Asks the user to confirm logging out. The confirm button calls HttpClientUtil.logout. When it
 * returns true, the button calls SQLiteMethod.delete with 1 on the local database and then closes
 * the screen. When it returns false, a failure toast appears and the screen stays open. The cancel
 * button only closes the screen. The database is opened in onCreate before either listener is
 * attached, so a click always finds it open.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.http.HttpException;
import com.zx.ptpa.phone.tabhost.MyAPP;
import com.zx.ptpa.phone.utils.DatabaseHelper;
import com.zx.ptpa.phone.utils.SQLiteMethod;

/**
 * @ClassName: logout_sureActivity
 * @Description:TODO(退出登录提示)
 *
 */
public class logout_sureActivity extends Activity {
	private static final int LOGOUT = 20;
	private Button 	btn_ture,	btn_false; 
	/**数据库**/
	private SQLiteDatabase db = null;
	
	/**控制点**/
	private MyAPP mAPP = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//这是强制竖屏的代码
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.logout);
		/**数据库**/
		DatabaseHelper database = new DatabaseHelper(this, "mydata.db",null, 1);
		db = database.getReadableDatabase();

		/**控制点**/
		mAPP = (MyAPP) getApplication();
		
		btn_ture = (Button)findViewById(R.id.btn_true);
		btn_false = (Button)findViewById(R.id.btn_false);
		btn_ture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					boolean result = HttpClientUtil.logout();
					if(result){
						// Local data is removed only after the server confirms the logout, and
						// only then is the screen closed.
						SQLiteMethod.delete(1, db);
						finish();
					}else if(!result){
						Toast.makeText(getApplication(), "退出失败！",2000).show();
					}
				} catch (HttpException e) {
					// A failed request is only printed, and the dialog remains open with no
					// message.
					e.printStackTrace();
				}
			}
		});
		
		btn_false.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes the screen without contacting the server or touching the database.
				finish();
			}
		});
	}
}

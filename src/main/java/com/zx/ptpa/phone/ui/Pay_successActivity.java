/*
 * Shows the payment success page for two seconds and then closes itself through a java.util.Timer.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.zx.ptpa.phone.R;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 支付成功页面
 */
public class Pay_successActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Display 默认全屏 **/
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		/** 不显示标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 设置其为屏幕由垂直方向 **/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.pay_success);
		TimeStop();

	}

	private void TimeStop() {
		// The TimerTask runs on the Timer's own thread after 2000 ms; cancelling it there ends
		// that thread once its single run is done.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {

				Pay_successActivity.this.finish();

				t.cancel();
			}
		}, 2000);
	}

}

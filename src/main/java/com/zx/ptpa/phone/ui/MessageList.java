/*
 * Shows the message list layout full screen in portrait and starts the shake_y animation on
 * msg_icon when the views are set up.
 */
package com.zx.ptpa.phone.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zx.ptpa.phone.R;

/*
 * 消息页面
 */
public class MessageList extends Activity {

	private TextView msg_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Display 默认全屏 **/
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		/** 不显示标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 设置其为屏幕由垂直方向 **/
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.list_message);
		initViews();

	}

	public void initViews() {
		msg_icon = (TextView) findViewById(R.id.msg_icon);
		Animation shakeAnim = AnimationUtils.loadAnimation(this,
				R.anim.shake_y);
		// startAnimation is only called from onCreate, so the shake plays once per creation unless
		// the resource itself repeats.
		msg_icon.startAnimation(shakeAnim);

	}

}

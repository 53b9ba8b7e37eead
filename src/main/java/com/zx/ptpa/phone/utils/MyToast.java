/*
 * Builds Toast objects that show a custom inflated layout instead of the default text bubble. Each
 * static factory creates a MyToast and inflates a layout resource through the context's inflater
 * service. It then fills the icon or text child found by id and sets the view, gravity and
 * duration. The toast is returned without being shown, so callers must still call show(). The
 * centered and top variants first get the display width from calcScreenSize and stretch an inner
 * LinearLayout to it; they differ only in gravity.
 */
package com.zx.ptpa.phone.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.ui.R;

public class MyToast extends Toast{

	/**
	 * Only forwards the context and leaves the view unset, so a view must be attached by one of
	 * the factories below.
	 */
	public MyToast(Context context) {
		super(context);
	}

	public static MyToast makeImgAndTextToast(Context context, Drawable icon, CharSequence text, int duration) {
		MyToast result = new MyToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflate.inflate(R.layout.view_tips, null);
		 ImageView img = (ImageView) v.findViewById(R.id.tips_icon);
		 // The icon is applied as the ImageView background, not its source, so it is sized to the
		 // view's bounds.
		 img.setBackgroundDrawable(icon);
		 TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		 tv.setText(text);
		 result.setView(v);
		 result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 result.setDuration(duration);
		 return result;
	}

	public static MyToast makeImgToast(Context context, Drawable icon, int duration) {
		MyToast result = new MyToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // Uses the same view_tips layout but never touches its tips_msg text view, so only the
		 // text the layout itself defines appears there.
		 View v = inflate.inflate(R.layout.view_tips, null);
		 ImageView img = (ImageView) v.findViewById(R.id.tips_icon);
		 img.setBackgroundDrawable(icon);
		 result.setView(v);
		 result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 result.setDuration(duration);
		 return result;
	}
	
	//获取屏幕宽度
	public static int calcScreenSize(WindowManager wm){
		//获取屏幕尺寸
				DisplayMetrics dm = new DisplayMetrics();
				// widthPixels is the display width in its current orientation, so the result
				// changes when the device rotates.
				wm.getDefaultDisplay().getMetrics(dm);
				int mScreenWidth = dm.widthPixels;
				return mScreenWidth;
	}
	
	/**
	 * 居中显示toast
	 */
	public static MyToast makeCenterToast(Context context,CharSequence text, int duration,WindowManager wm) {
		MyToast result = new MyToast(context);
		
		//获取屏幕宽度
			int mScreenWidth = calcScreenSize(wm);
			//填充布局
			LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Width is the measured screen width in pixels, for example 1080 on a display 1080
			// pixels wide, and height fills the parent, so the text area spans edge to edge.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, LinearLayout.LayoutParams.FILL_PARENT);
			View v = inflate.inflate(R.layout.toast_bottom, null);
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
			ll.setLayoutParams(params);
			
			TextView tv = (TextView) v.findViewById(R.id.tv_icon);
			tv.setText(text);
			
			result.setView(v);
			result.setGravity(Gravity.CENTER, 0, 0);
			result.setDuration(duration);
			 return result;
	}
	
	/**
	 * 顶部显示toast
	 */
	public static MyToast makeTopToast(Context context,CharSequence text, int duration,WindowManager wm) {
		MyToast result = new MyToast(context);
		
		//获取屏幕宽度
			int mScreenWidth = calcScreenSize(wm);
			//填充布局
			LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, LinearLayout.LayoutParams.FILL_PARENT);
			View v = inflate.inflate(R.layout.toast_bottom, null);
			LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);
			ll.setLayoutParams(params);
			
			TextView tv = (TextView) v.findViewById(R.id.tv_icon);
			tv.setText(text);
			
			result.setView(v);
			// The only difference from makeCenterToast: the toast is anchored at the top edge with
			// zero offsets.
			result.setGravity(Gravity.TOP, 0, 0);
			result.setDuration(duration);
			 return result;
	}
	
	
}

/*
 * Builds one banner ImageView from the view_banner layout and starts loading its url through the
 * Universal Image Loader singleton.
 */
package com.zx.ptpa.phone.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zx.ptpa.phone.ui.R;

/**
 * 生成轮播图的 ImageView，图片由 ImageLoader 按 url 加载
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		// Inflated with no parent, so the view is free to be added later by the pager adapter's
		// container.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}

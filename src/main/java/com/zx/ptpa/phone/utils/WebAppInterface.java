/*
 * Holds the Context it was given and declares no methods for page scripts.
 */
package com.zx.ptpa.phone.utils;

import android.content.Context;

/**
 * 交给网页脚本的 "Android" 对象
 */
public class WebAppInterface {

	Context mContext;

	public WebAppInterface(Context context) {
		mContext = context;
	}
}

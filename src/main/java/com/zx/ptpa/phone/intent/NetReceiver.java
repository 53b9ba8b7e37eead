/*
 * Listens for connectivity broadcasts and, once a connected network is active, sends the CHANGED
 * message to the two handlers kept by the MyAPP application object.
 */
package com.zx.ptpa.phone.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.zx.ptpa.phone.tabhost.MyAPP;

/**
 * 网络变化广播：网络恢复时通知首页和产品列表重新加载
 */
public class NetReceiver extends BroadcastReceiver {

	/**
	 * Message code that both handlers receive.
	 */
	private static final int CHANGED = 0x10;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, sends nothing.
		if (info == null || !info.isConnected()) {
			return;
		}
		MyAPP mAPP = (MyAPP) context.getApplicationContext();
		Handler ahandler = mAPP.getAhandler();
		Handler kehandler = mAPP.getKehandler();
		// Either handler may be unset, and each one is messaged only when it is non-null.
		if (ahandler != null) {
			ahandler.sendEmptyMessage(CHANGED);
		}
		if (kehandler != null) {
			kehandler.sendEmptyMessage(CHANGED);
		}
	}
}

/*
 * Keeps one shared reference each to a login, register, A-tab and product-tab handler, stored and
 * read through plain getters and setters so other screens can reach them.
 */
package com.zx.ptpa.phone.tabhost;

import android.app.Application;

import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.RegisterActivity;

public class MyAPP extends Application {

	/**
	 * Lives as long as the application, so a stored handler stays reachable after its activity is
	 * gone until it is set again or set to null.
	 */
	private Login.LoginHandler loginhandler = null;

	private RegisterActivity.RegisterHandler registerhandler = null;

	private AActivity.AHandler ahandler = null;

	private CplbKegou.KeHandler kehandler = null;
	public RegisterActivity.RegisterHandler getRegisterhandler() {
		return registerhandler;
	}

	public void setRegisterhandler(RegisterActivity.RegisterHandler registerhandler) {
		this.registerhandler = registerhandler;
	}

	public Login.LoginHandler getLoginhandler() {
		return loginhandler;
	}

	public void setLoginhandler(Login.LoginHandler loginhandler) {
		this.loginhandler = loginhandler;
	}
	
	public AActivity.AHandler getAhandler() {
		return ahandler;
	}

	public void setAhandler(AActivity.AHandler ahandler) {
		this.ahandler = ahandler;
	}
	
	
	
	public CplbKegou.KeHandler getKehandler() {
		return kehandler;
	}

	public void setKehandler(CplbKegou.KeHandler kehandler) {
		this.kehandler = kehandler;
	}

}

/*
 * Drives the app's account flows end to end through the App helper against a local test server.
 * The flows covered are registration, referee entry, SMS and password login, session expiry, the
 * account tab, transaction-password set and change, and logout. Each test begins with App.start,
 * which ends any server session. Screens are reached by the Intents that clicks start, and results
 * are checked through toasts, view text and the stored login flag. The /stub/ paths return SMS
 * codes and captchas, expire sessions or make one request fail.
 */
package com.zx.ptpa.phone;

import static com.zx.ptpa.phone.App.click;
import static com.zx.ptpa.phone.App.follow;
import static com.zx.ptpa.phone.App.stub;
import static com.zx.ptpa.phone.App.tab;
import static com.zx.ptpa.phone.App.text;
import static com.zx.ptpa.phone.App.toast;
import static com.zx.ptpa.phone.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;

import com.zx.ptpa.phone.http.HttpClientUtil;
import com.zx.ptpa.phone.tabhost.AActivity;
import com.zx.ptpa.phone.tabhost.CActivity;
import com.zx.ptpa.phone.tabhost.CplbActivity;
import com.zx.ptpa.phone.tabhost.DActivity;
import com.zx.ptpa.phone.tabhost.tabhost;
import com.zx.ptpa.phone.ui.AgreeMentActivity;
import com.zx.ptpa.phone.ui.AmendActivity;
import com.zx.ptpa.phone.ui.BaoFuActivity;
import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.LoginActivity;
import com.zx.ptpa.phone.ui.Login_code;
import com.zx.ptpa.phone.ui.PopActivity;
import com.zx.ptpa.phone.ui.RefereeActivity;
import com.zx.ptpa.phone.ui.RegisterActivity;
import com.zx.ptpa.phone.ui.SetcodeActivity;
import com.zx.ptpa.phone.ui.logout_sureActivity;
import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.math.BigDecimal;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class AccountTest {

	/**
	 * Clicks the account tab's login row and asserts that it opens Login.
	 */
	private static Login openLogin(tabhost main) {
		CActivity account = tab(main, "C_TAB");
		account.findViewById(R.id.ll).performClick();
		return follow(account, Login.class);
	}

	/** Taps the account-settings row, which holds the transaction-password box. */
	private static void settings(CActivity account) {
		((View) account.findViewById(R.id.checkBox1).getParent()).performClick();
		App.idle();
	}

	/**
	 * Builds a fresh account tab each time, so the text reflects the current login state and not a
	 * cached screen.
	 */
	private static String welcome(tabhost main) {
		return text(tab(main, "C_TAB"), R.id.user_phone);
	}

	@Test
	public void registerWithSmsCodeAndARefereeClosesTheLoginScreens() {
		tabhost main = App.start();
		Login login = openLogin(main);
		LoginActivity phoneLogin = tab(login, "A_TAB");
		click(phoneLogin, R.id.button2);
		RegisterActivity reg = follow(phoneLogin, RegisterActivity.class);
		// Checks the phone rules in order: empty, not 11 digits, already registered, then a new
		// number that gets a code.
		click(reg, R.id.btn_button);
		assertEquals("请输入您的手机号！", toast());
		type(reg, R.id.et_phone, "1371234");
		click(reg, R.id.btn_button);
		assertEquals("手机号只能是11位数字！", toast());
		type(reg, R.id.et_phone, App.DEMO_PHONE);
		click(reg, R.id.btn_button);
		assertEquals("用户已存在 ！", toast());
		// 10000000 plus a value in [0, 89999999) always has 8 digits, so the number has 11. For
		// example, a draw of 5 gives 13710000005.
		String phone = "137" + (10000000 + new Random().nextInt(89999999));
		type(reg, R.id.et_phone, phone);
		click(reg, R.id.btn_button);
		assertEquals("发送成功 ！", toast());
		assertFalse(reg.findViewById(R.id.btn_button).isEnabled());
		assertTrue(reg.findViewById(R.id.button_next).isEnabled());
		click(reg, R.id.button_next);
		assertEquals("验证码不能为空！", toast());
		type(reg, R.id.et_message, "x");
		click(reg, R.id.button_next);
		assertEquals("注册失败！", toast());
		// The test server's SMS path returns the code it issued for this phone.
		type(reg, R.id.et_message, stub("/stub/sms?phone=" + phone));
		click(reg, R.id.button_next);
		RefereeActivity referee = follow(reg, RefereeActivity.class);
		type(referee, R.id.et_referee_phone, "13600000000");
		click(referee, R.id.button);
		assertEquals("推荐人不存在 ！", toast());
		// Using the new user's own number is refused, and the screen stays open.
		type(referee, R.id.et_referee_phone, phone);
		click(referee, R.id.button);
		assertEquals("推广人不能为自己 ！", toast());
		assertFalse(referee.isFinishing());
		type(referee, R.id.et_referee_phone, App.DEMO_PHONE);
		click(referee, R.id.button);
		// An accepted referee closes the referee, registration and login screens together, and the
		// user is then logged in.
		assertTrue(referee.isFinishing() && reg.isFinishing() && login.isFinishing());
		assertEquals("您好，" + phone, welcome(main));
	}

	@Test
	public void aUserTakesOneRefereeOnly() {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), "13900139000", "pass9000");
		RefereeActivity referee = App.open(new Intent(main, RefereeActivity.class));
		type(referee, R.id.et_referee_phone, App.DEMO_PHONE);
		click(referee, R.id.button);
		assertEquals("发送失败 ！", toast());
		assertFalse(referee.isFinishing());
	}

	@Test
	public void loginWithSmsCode() {
		tabhost main = App.start();
		LoginActivity la = tab(openLogin(main), "A_TAB");
		click(la, R.id.btn_message);
		assertEquals("请输入您的手机号！", toast());
		type(la, R.id.et_name, "13600000001");
		click(la, R.id.btn_message);
		assertEquals("账号不存在 ！", toast());
		// The login button stays disabled until a code has been sent.
		assertFalse(la.findViewById(R.id.button1).isEnabled());
		type(la, R.id.et_name, App.DEMO_PHONE);
		click(la, R.id.btn_message);
		assertEquals("发送成功 ！", toast());
		assertTrue(la.findViewById(R.id.button1).isEnabled());
		type(la, R.id.et_passwords, "x");
		click(la, R.id.button1);
		assertEquals("验证码错误", toast());
		type(la, R.id.et_passwords, stub("/stub/sms?phone=" + App.DEMO_PHONE));
		click(la, R.id.button1);
		assertTrue(la.isFinishing());
		// SMS login stores flag 2, while password login stores flag 1 (see the next test).
		assertEquals("2", SQLiteMethod.queryflag(HttpClientUtil.db));
		assertEquals("您好，" + App.DEMO_PHONE, welcome(main));
	}

	@Test
	public void loginWithPasswordAndCaptcha() {
		tabhost main = App.start();
		Login_code lc = tab(openLogin(main), "B_TAB");
		// The captcha image must change on a click and again after a wrong code, so the test
		// compares drawable identity.
		Object first = lc.findViewById(R.id.Ibtn_code).getBackground();
		assertTrue(first instanceof BitmapDrawable);
		click(lc, R.id.Ibtn_code);
		Object second = lc.findViewById(R.id.Ibtn_code).getBackground();
		assertNotSame(first, second);
		type(lc, R.id.et_name, App.DEMO_PHONE);
		type(lc, R.id.et_passwords, App.DEMO_PASSWD);
		type(lc, R.id.et_code, "x");
		click(lc, R.id.button1);
		assertEquals("图片验证码错误", toast());
		assertNotSame(second, lc.findViewById(R.id.Ibtn_code).getBackground());
		type(lc, R.id.et_passwords, "wrong");
		// Each login attempt needs a fresh captcha from the server, so it is fetched again before
		// every try.
		type(lc, R.id.et_code, stub("/stub/captcha"));
		click(lc, R.id.button1);
		assertEquals("用户名或密码错误", toast());
		type(lc, R.id.et_passwords, App.DEMO_PASSWD);
		type(lc, R.id.et_code, stub("/stub/captcha"));
		click(lc, R.id.button1);
		assertTrue(lc.isFinishing());
		assertEquals("1", SQLiteMethod.queryflag(HttpClientUtil.db));
		assertEquals("您好，" + App.DEMO_PHONE, welcome(main));
	}

	@Test
	public void expiredSessionLogsInAgainByTheStoredFlag() {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		// After the server session is dropped, the account tab still greets the user. That means
		// the app logs in again from its stored account.
		stub("/stub/expire");
		assertEquals("您好，" + App.DEMO_PHONE, welcome(main));
		stub("/stub/expire");
		assertTrue(HttpClientUtil.checkLogin());

		// Repeats the expiry check after an SMS login, so re-login is covered for the stored flag
		// 2 as well.
		LoginActivity la = tab(App.<Login>open(new Intent(main, Login.class)), "A_TAB");
		type(la, R.id.et_name, App.DEMO_PHONE);
		click(la, R.id.btn_message);
		type(la, R.id.et_passwords, stub("/stub/sms?phone=" + App.DEMO_PHONE));
		click(la, R.id.button1);
		stub("/stub/expire");
		assertEquals("您好，" + App.DEMO_PHONE, welcome(main));
	}

	/**
	 * With nothing stored, a protected action asks for login and opens Login, and checkLogin
	 * reports false.
	 */
	@Test
	public void withNoStoredAccountTheSessionEndsAndTheAppAsksForALogin() {
		tabhost main = App.start();
		AActivity home = tab(main, "A_TAB");
		click(home, R.id.new_button_liji);
		assertEquals("请登录！", toast());
		follow(home, Login.class);
		assertFalse(HttpClientUtil.checkLogin());
	}

	/**
	 * Checks the logged-out account tab and its prompts first, then the same tab after a password
	 * login.
	 */
	@Test
	public void accountTab() {
		tabhost main = App.start();
		CActivity account = tab(main, "C_TAB");
		assertEquals("您还没有登录！", text(account, R.id.user_phone));
		assertEquals("¥0.00", text(account, R.id.ava_amount));
		assertEquals("未设置", text(account, R.id.tv_set));
		click(account, R.id.btn3);
		assertEquals("请登录！", toast());
		click(account, R.id.btn_cplb);
		assertEquals("请登录！", toast());
		settings(account);
		assertEquals("请登录！", toast());
		click(account, R.id.tv1_button);
		assertEquals("暂未开放！", toast());
		click(account, R.id.bt_);
		BaoFuActivity baofu = follow(account, BaoFuActivity.class);
		click(baofu, R.id.button_topup);
		assertEquals("提示：努力建设中！", toast());

		App.login(account, App.DEMO_PHONE, App.DEMO_PASSWD);
		account = tab(main, "C_TAB");
		assertEquals("您好，" + App.DEMO_PHONE, text(account, R.id.user_phone));
		// substring(1) drops the leading "¥". BigDecimal equals also compares scale, so 100.00
		// plus 50.50 must be shown as 150.50, not 150.5.
		BigDecimal ava = new BigDecimal(text(account, R.id.ava_amount).substring(1));
		BigDecimal certi = new BigDecimal(text(account, R.id.certi_amount).substring(1));
		assertEquals(ava.add(certi), new BigDecimal(text(account, R.id.all_amount).substring(1)));
		assertTrue(text(account, R.id.income_amount).matches("¥\\d+\\.\\d\\d"));
		assertEquals("已设置", text(account, R.id.tv_set));
		click(account, R.id.btn3);
		assertEquals("签到成功！", toast());
		// A second sign-in is refused with the duplicate message.
		click(account, R.id.btn3);
		assertEquals("您已签到，请勿重复操作！", toast());
		account.findViewById(R.id.ll).performClick();
		assertEquals("您已经登录，请勿重复操作！", toast());
		click(account, R.id.btn_cplb);
		follow(account, CplbActivity.class);
		settings(account);
		follow(account, AmendActivity.class);
	}

	@Test
	public void setTransactionPassword() {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), "13900139000", "pass9000");
		CActivity account = tab(main, "C_TAB");
		assertEquals("未设置", text(account, R.id.tv_set));
		settings(account);
		SetcodeActivity set = follow(account, SetcodeActivity.class);
		// Validation order: an empty code first, then a code is sent, then a missing SMS code, a
		// wrong SMS code, mismatched entries, and finally success.
		click(set, R.id.btn_seccode);
		assertEquals("请输入交易码！", toast());
		type(set, R.id.et_code, "135790");
		type(set, R.id.et_repeat_code, "135791");
		click(set, R.id.btn_seccode);
		assertEquals("发送成功 ！", toast());
		assertTrue(set.findViewById(R.id.button1).isEnabled());
		click(set, R.id.button1);
		assertEquals("交易码或验证码输入有误！", toast());
		type(set, R.id.et_secCode, "x");
		click(set, R.id.button1);
		assertEquals("验证码错误！", toast());
		type(set, R.id.et_secCode, stub("/stub/sms?phone=13900139000"));
		click(set, R.id.button1);
		assertEquals("交易密码输入不一致，请重新输入！", toast());
		type(set, R.id.et_repeat_code, "135790");
		click(set, R.id.button1);
		assertEquals("设置成功！", toast());
		assertTrue(set.isFinishing());
		account = tab(main, "C_TAB");
		assertEquals("已设置", text(account, R.id.tv_set));
		// Success marks the account as having a transaction password, both in the label and in the
		// checkbox.
		assertTrue(((CheckBox) account.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void changeTransactionPasswordNeedsTheOldOne() {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		CActivity account = tab(main, "C_TAB");
		settings(account);
		AmendActivity amend = follow(account, AmendActivity.class);
		click(amend, R.id.btn_message);
		assertEquals("交易码不能为空！", toast());
		type(amend, R.id.et_oldcode, "000000");
		type(amend, R.id.et_newcode, "112233");
		type(amend, R.id.et_repeat_newcode, "112233");
		click(amend, R.id.btn_message);
		assertEquals("发送成功 ！", toast());
		type(amend, R.id.et_seccode, stub("/stub/sms?phone=" + App.DEMO_PHONE));
		click(amend, R.id.button1);
		assertEquals("原始交易密码错误，请重新输入！", toast());
		type(amend, R.id.et_oldcode, App.DEMO_TRANS);
		// A new code equal to the login password is refused.
		type(amend, R.id.et_newcode, App.DEMO_PASSWD);
		type(amend, R.id.et_repeat_newcode, App.DEMO_PASSWD);
		click(amend, R.id.button1);
		assertEquals("交易密码不能与登录密码相同，请重新输入！", toast());
		type(amend, R.id.et_newcode, "112233");
		type(amend, R.id.et_repeat_newcode, "112233");
		click(amend, R.id.button1);
		assertEquals("设置成功！", toast());
		assertTrue(amend.isFinishing());

		settings(account);
		amend = follow(account, AmendActivity.class);
		// The second round changes 112233 back to DEMO_TRANS, so the demo account ends with the
		// code the other tests use. The old code DEMO_TRANS is refused first because it was just
		// replaced.
		type(amend, R.id.et_oldcode, App.DEMO_TRANS);
		type(amend, R.id.et_newcode, App.DEMO_TRANS);
		type(amend, R.id.et_repeat_newcode, App.DEMO_TRANS);
		click(amend, R.id.btn_message);
		type(amend, R.id.et_seccode, stub("/stub/sms?phone=" + App.DEMO_PHONE));
		click(amend, R.id.button1);
		assertEquals("原始交易密码错误，请重新输入！", toast());
		type(amend, R.id.et_oldcode, "112233");
		// Makes the modifyTransPasswd request fail around this one click. The same click is then
		// repeated and succeeds.
		stub("/stub/fail?path=/info/modifyTransPasswd.app");
		click(amend, R.id.button1);
		stub("/stub/fail");
		assertEquals("服务器中断！", toast());
		click(amend, R.id.button1);
		assertEquals("设置成功！", toast());
	}

	@Test
	public void aboutTabAndLogout() {
		tabhost main = App.start();
		DActivity about = tab(main, "D_TAB");
		click(about, R.id.button_logout);
		assertEquals("当前用户没有登录！", toast());
		click(about, R.id.button1);
		// The agreement screen must receive the type extra "77" from this button.
		assertEquals("77", follow(about, AgreeMentActivity.class).getIntent().getStringExtra("type"));
		click(about, R.id.button3);
		follow(about, PopActivity.class);
		click(about, R.id.button2);
		assertEquals("提示：努力建设中！", toast());
		click(about, R.id.button4);
		assertEquals("提示：努力建设中！", toast());

		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		click(about, R.id.button_logout);
		logout_sureActivity sure = follow(about, logout_sureActivity.class);
		// Cancelling the confirmation closes it and keeps the user logged in. Confirming clears
		// the stored user and the server session.
		click(sure, R.id.btn_false);
		assertTrue(sure.isFinishing());
		assertTrue(HttpClientUtil.checkLogin());
		click(about, R.id.button_logout);
		sure = follow(about, logout_sureActivity.class);
		click(sure, R.id.btn_true);
		assertTrue(sure.isFinishing());
		assertNull(SQLiteMethod.queryuser(HttpClientUtil.db));
		assertEquals("您还没有登录！", welcome(main));
		assertFalse(HttpClientUtil.checkLogin());
	}
}

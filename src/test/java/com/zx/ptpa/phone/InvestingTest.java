package com.zx.ptpa.phone;

import static com.zx.ptpa.phone.App.click;
import static com.zx.ptpa.phone.App.follow;
import static com.zx.ptpa.phone.App.idle;
import static com.zx.ptpa.phone.App.tab;
import static com.zx.ptpa.phone.App.text;
import static com.zx.ptpa.phone.App.toast;
import static com.zx.ptpa.phone.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zx.ptpa.phone.tabhost.AActivity;
import com.zx.ptpa.phone.tabhost.CActivity;
import com.zx.ptpa.phone.tabhost.CplbActivity;
import com.zx.ptpa.phone.tabhost.CplbFinish;
import com.zx.ptpa.phone.tabhost.CplbKegou;
import com.zx.ptpa.phone.tabhost.CplbWaiting;
import com.zx.ptpa.phone.tabhost.CplbYigou;
import com.zx.ptpa.phone.tabhost.DActivity;
import com.zx.ptpa.phone.tabhost.tabhost;
import com.zx.ptpa.phone.ui.AgreeMentActivity;
import com.zx.ptpa.phone.ui.App_details;
import com.zx.ptpa.phone.ui.BaoFuActivity;
import com.zx.ptpa.phone.ui.Cplb_details;
import com.zx.ptpa.phone.ui.ImageLoader;
import com.zx.ptpa.phone.ui.LocalActivity;
import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.MessageList;
import com.zx.ptpa.phone.ui.Pay_successActivity;
import com.zx.ptpa.phone.ui.Pay_sureActivity;
import com.zx.ptpa.phone.ui.logout_sureActivity;
import com.zx.ptpa.phone.utils.CircleProgressBar;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The investing screens; they share the server stand-in's products, so they run in this order. */
@RunWith(HostRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InvestingTest {

	private static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static int progress(Activity a) throws Exception {
		java.lang.reflect.Field f = CircleProgressBar.class.getDeclaredField("progress");
		f.setAccessible(true);
		return f.getInt(a.findViewById(R.id.myProgress));
	}

	/** The product list's row that shows a name starting so. */
	private static View row(CplbKegou list, String name) {
		ListView lv = (ListView) list.findViewById(R.id.listView1);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().startsWith(name)) {
				return row;
			}
		}
		return null;
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Cplb_details details(tabhost main, String name) {
		CplbKegou list = tab(main, "B_TAB");
		row(list, name).findViewById(R.id.button).performClick();
		return follow(list, Cplb_details.class);
	}

	private static BigDecimal balance(tabhost main) {
		return new BigDecimal(text(tab(main, "C_TAB"), R.id.ava_amount).substring(1));
	}

	/** Logs the demo user out from the about tab and the second user in. */
	private static void loginAsTheSecondUser(tabhost main) {
		DActivity about = tab(main, "D_TAB");
		click(about, R.id.button_logout);
		click(follow(about, logout_sureActivity.class), R.id.btn_true);
		App.login(tab(main, "C_TAB"), "13900139000", "pass9000");
	}

	private static String cell(Activity records, int row, int id) {
		ListView lv = (ListView) records.findViewById(R.id.listView1);
		return rowText(lv.getAdapter().getView(row, null, lv), id);
	}

	@Test
	public void test01_radioButtonsSwitchTabsAndWarnWithoutNetwork() {
		tabhost main = App.start();
		click(main, R.id.radio_button1);
		assertEquals("B_TAB", main.getTabHost().getCurrentTabTag());
		click(main, R.id.radio_button3);
		assertEquals("D_TAB", main.getTabHost().getCurrentTabTag());
		noNetwork();
		click(main, R.id.radio_button2);
		assertEquals("C_TAB", main.getTabHost().getCurrentTabTag());
		assertEquals("提示：网络链接中断", toast());
	}

	@Test
	public void test02_homeShowsBannersFeaturedAndNewUserProducts() throws Exception {
		tabhost main = App.start();
		AActivity home = tab(main, "A_TAB");
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.layout_viewpager_indicator)).getChildCount());
		assertEquals(1, pager.getCurrentItem());
		shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(2, pager.getCurrentItem());
		shadowOf(home.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(1, pager.getCurrentItem());

		assertEquals("12%", text(home, R.id.product_interest));
		assertEquals("期限6个月", text(home, R.id.total_period));
		assertEquals("100.00元起购", text(home, R.id.add_amount_min));
		assertEquals("¥500.00", text(home, R.id.surplus));
		assertEquals("3", text(home, R.id.pay_count));
		assertEquals(99, progress(home));
		click(home, R.id.button_liji);
		follow(home, App_details.class);

		assertEquals("期限30天", text(home, R.id.new_total_period));
		assertEquals("年化利率15%", text(home, R.id.new_add_amount_min));
		assertEquals("¥2000.00", text(home, R.id.new_surplus));
		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		click(home, R.id.new_button_liji);
		assertEquals("购买成功！", toast());
		click(home, R.id.new_button_liji);
		assertEquals("您已购买过新手专享产品", toast());
		loginAsTheSecondUser(main);
		click(home, R.id.new_button_liji);
		assertEquals("购买成功！", toast());
		home = tab(main, "A_TAB");
		assertEquals(View.VISIBLE, home.findViewById(R.id.mask_one).getVisibility());
		assertEquals("敬请期待", text(home, R.id.new_button_liji));
		assertFalse(home.findViewById(R.id.new_button_liji).isEnabled());
		App.stub("/stub/banners?n=0");
		home = tab(main, "A_TAB");
		App.stub("/stub/banners?n=3");
		assertEquals("12%", text(home, R.id.product_interest));

		noNetwork();
		home = tab(main, "A_TAB");
		assertEquals(View.GONE, home.findViewById(R.id.sc).getVisibility());
	}

	@Test
	public void test03_productListRows() {
		tabhost main = App.start();
		CplbKegou list = tab(main, "B_TAB");
		ListView lv = (ListView) list.findViewById(R.id.listView1);
		assertEquals(7, lv.getAdapter().getCount());
		View row = row(list, "供应链融资");
		assertEquals("供应链融资钢材采购项目第十二期华东区域专...", rowText(row, R.id.tv_name));
		assertEquals("¥100000.00", rowText(row, R.id.tv_money));
		assertEquals("12%", rowText(row, R.id.tv_lilv));
		assertEquals("6个月", rowText(row, R.id.tv_moon));
		assertEquals(R.drawable.a1, shadowOf(((ImageView) row.findViewById(R.id.im11)).getDrawable()).getCreatedFromResId());
		assertEquals("99%", rowText(row, R.id.tvpercent));
		assertEquals(99, ((ProgressBar) row.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("先本无", rowText(row, R.id.tv_one) + rowText(row, R.id.tv_two) + rowText(row, R.id.tv_three));
		row = row(list, "英才贷");
		assertEquals(R.drawable.a802, shadowOf(((ImageView) row.findViewById(R.id.im11)).getDrawable()).getCreatedFromResId());
		assertEquals("40%", rowText(row, R.id.tvpercent));
		assertEquals("等息有", rowText(row, R.id.tv_one) + rowText(row, R.id.tv_two) + rowText(row, R.id.tv_three));
		assertEquals(View.GONE, row(list, "商户经营贷").findViewById(R.id.tv_three).getVisibility());
		assertEquals(View.GONE, row(list, "助学贷").findViewById(R.id.tv_three).getVisibility());
		View recycled = lv.getAdapter().getView(3, null, lv);
		assertTrue(rowText(recycled, R.id.tv_name).startsWith("助学贷"));
		recycled = lv.getAdapter().getView(0, recycled, lv);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.tv_three).getVisibility());
		row(list, "英才贷").findViewById(R.id.button).performClick();
		Cplb_details details = follow(list, Cplb_details.class);
		assertTrue(text(details, R.id.tv_zong).startsWith("英才贷第8期"));
	}

	@Test
	public void test04_detailsCheckTheAmountInTheCodesOrder() throws Exception {
		tabhost main = App.start();
		Cplb_details details = details(main, "英才贷");
		assertEquals("英才贷第8期\n\n10%\n\n¥50000.00\n\n12个月\n\n等额本息", text(details, R.id.tv_zong));
		assertEquals("3人已投资", text(details, R.id.tv_people));
		assertEquals("¥30000.00", text(details, R.id.surplus));
		assertEquals(40, progress(details));
		assertEquals("¥0.00", text(details, R.id.tv_keyong));
		type(details, R.id.et, "10000");
		assertEquals("预计到期收益:¥549.92", text(details, R.id.tv_shouyi));
		click(details, R.id.btn);
		assertEquals("当前没有登录用户！", toast());
		follow(details, Login.class);

		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		details = details(main, "英才贷");
		assertTrue(text(details, R.id.tv_keyong).matches("¥\\d+\\.\\d\\d"));
		String[][] steps = {{"", "请输入您的投资金额！"}, {"0", "投资金额不能为0！"}, {"150", "投资金额必须是100的整数倍！"},
			{"40000", "投资金额不能大于产品剩余金额！"}};
		for (String[] step : steps) {
			type(details, R.id.et, step[0]);
			click(details, R.id.btn);
			assertEquals(step[1], toast());
		}
		details = details(main, "丽人贷");
		type(details, R.id.et, "60000");
		click(details, R.id.btn);
		assertEquals("您的余额不足！", toast());
		follow(details, BaoFuActivity.class);
		details.agreement(null);
		assertEquals("262", follow(details, AgreeMentActivity.class).getIntent().getStringExtra("type"));
		click(details, R.id.see_image);
		ImageLoader images = follow(details, ImageLoader.class);
		assertEquals("1005", images.getIntent().getStringExtra("ID"));
		assertEquals("3", images.getIntent().getStringExtra("TYPE"));
		type(details, R.id.et, "300");
		click(details, R.id.btn);
		Intent local = shadowOf(details).getNextStartedActivity();
		assertEquals(LocalActivity.class.getName(), local.getComponent().getClassName());
		assertEquals("9|3|262|丽人贷第2期|300|1005|300|262", local.getStringExtra("total") + "|" + local.getStringExtra("types") + "|"
				+ local.getStringExtra("income") + "|" + local.getStringExtra("name") + "|" + local.getStringExtra("number") + "|"
				+ local.getStringExtra("ID") + "|" + local.getStringExtra("etMoney") + "|" + local.getStringExtra("type"));

		App_details featured = App.open(new Intent(main, App_details.class));
		assertEquals("供应链融资钢材采...\n\n12%\n\n¥100000.00\n\n6个月\n\n先息后本", text(featured, R.id.tv_zong));
		assertEquals("¥500.00", text(featured, R.id.surplus));
		assertEquals(99, progress(featured));
		type(featured, R.id.et, "1000");
		assertEquals("预计到期收益:¥60.00", text(featured, R.id.tv_shouyi));
		click(featured, R.id.btn);
		assertEquals("投资金额不能大于产品剩余金额！", toast());
		type(featured, R.id.et, "300");
		click(featured, R.id.btn);
		assertEquals("1", follow(featured, LocalActivity.class).getIntent().getStringExtra("type"));

		details = details(main, "安居贷");
		type(details, R.id.et, "100");
		click(details, R.id.btn);
		assertNull(follow(details, LocalActivity.class).getIntent().getStringExtra("type"));
		App.stub("/stub/fail?path=/app/getAppProduct.dos");
		featured = App.open(new Intent(main, App_details.class));
		App.stub("/stub/fail");
		assertEquals("服务器中断！", toast());
		assertFalse(featured.findViewById(R.id.btn).isEnabled());
	}

	@Test
	public void test05_agreementImagesOfTheProduct() {
		tabhost main = App.start();
		Cplb_details details = details(main, "英才贷");
		click(details, R.id.see_image);
		ImageLoader images = follow(details, ImageLoader.class);
		GridView grid = (GridView) images.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("http://www.server.example:2080/upload/agreement_1002_1.png", grid.getAdapter().getItem(0));
		ImageView image = (ImageView) grid.getAdapter().getView(0, null, grid);
		for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320); i++) {
			shadowOf(images.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void test06_confirmationNeedsBothBoxesAndShowsTheRedEnvelope() {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		Cplb_details details = details(main, "英才贷");
		type(details, R.id.et, "1000");
		click(details, R.id.btn);
		LocalActivity local = follow(details, LocalActivity.class);
		assertEquals("¥1000", text(local, R.id.tv_getnember));
		assertEquals("¥1000", text(local, R.id.tv_getnember2));
		click(local, R.id.check_redbag);
		assertEquals("¥12.00", text(local, R.id.tv_getrednumber));
		assertEquals("¥988.00", text(local, R.id.tv_getnember2));
		click(local, R.id.btn_true);
		assertEquals("请选择您的付款方式！", toast());
		click(local, R.id.check_Button);
		click(local, R.id.checkBox1);
		click(local, R.id.btn_true);
		assertEquals("您还没有阅读同意协议！", toast());
		click(local, R.id.btn_agree);
		assertEquals("262", follow(local, AgreeMentActivity.class).getIntent().getStringExtra("type"));
		click(local, R.id.checkBox1);
		click(local, R.id.btn_true);
		Pay_sureActivity sure = follow(local, Pay_sureActivity.class);
		assertEquals("1002|1000|12.000", sure.getIntent().getStringExtra("ID") + "|" + sure.getIntent().getStringExtra("etMoney")
				+ "|" + sure.getIntent().getStringExtra("redEnvelope"));
		details = details(main, "英才贷");
		type(details, R.id.et, "1000");
		click(details, R.id.btn);
		local = follow(details, LocalActivity.class);
		click(local, R.id.btn_false);
		assertTrue(local.isFinishing());
		details = details(main, "英才贷");
		type(details, R.id.et, "1000");
		click(details, R.id.btn);
		App.stub("/stub/fail?path=/nfc/getUserRedEnvelopeAmount.do");
		local = follow(details, LocalActivity.class);
		App.stub("/stub/fail");
		click(local, R.id.check_redbag);
		assertEquals("¥0.00", text(local, R.id.tv_getrednumber));
	}

	@Test
	public void test07_paymentBuysAndEveryScreenShowsIt() throws Exception {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		BigDecimal before = balance(main);
		Cplb_details details = details(main, "英才贷");
		type(details, R.id.et, "100");
		click(details, R.id.btn);
		LocalActivity local = follow(details, LocalActivity.class);
		click(local, R.id.check_redbag);
		click(local, R.id.check_Button);
		click(local, R.id.btn_true);
		Pay_sureActivity sure = follow(local, Pay_sureActivity.class);
		click(sure, R.id.btn_true);
		assertEquals("请输入交易密码!", toast());
		type(sure, R.id.et_jiaoyima, "999999");
		click(sure, R.id.btn_true);
		assertEquals("交易密码错误", toast());
		assertEquals("", text(sure, R.id.et_jiaoyima));
		type(sure, R.id.et_jiaoyima, App.DEMO_TRANS);
		App.stub("/stub/fail?path=/app/buy.app");
		click(sure, R.id.btn_true);
		App.stub("/stub/fail");
		assertEquals("服务器中断！", toast());
		assertTrue(sure.findViewById(R.id.btn_true).isEnabled());
		click(sure, R.id.btn_true);
		Pay_successActivity done = follow(sure, Pay_successActivity.class);
		assertTrue(sure.isFinishing());
		Thread.sleep(2500);
		idle();
		assertTrue(done.isFinishing());
		assertEquals(before.subtract(new BigDecimal("98.80")), balance(main));
		assertEquals("41%", rowText(row(tab(main, "B_TAB"), "英才贷"), R.id.tvpercent));
		CplbWaiting waiting = App.open(new Intent(main, CplbWaiting.class));
		ListView lv = (ListView) waiting.findViewById(R.id.listView1);
		assertEquals("¥100.00", cell(waiting, lv.getAdapter().getCount() - 1, R.id.invest_money));
		assertEquals("41%", cell(waiting, lv.getAdapter().getCount() - 1, R.id.per));
	}

	@Test
	public void test08_investmentRecordsInThreeTabs() {
		tabhost main = App.start();
		CActivity account = tab(main, "C_TAB");
		App.login(account, App.DEMO_PHONE, App.DEMO_PASSWD);
		click(account, R.id.btn_cplb);
		CplbActivity records = follow(account, CplbActivity.class);
		CplbWaiting waiting = tab(records, "A_TAB");
		assertEquals("英|个人借款人1002|息|投标中|¥1000.00|41%|2026-12-01", cell(waiting, 0, R.id.im11) + "|"
				+ cell(waiting, 0, R.id.tv_name) + "|" + cell(waiting, 0, R.id.tv_two) + "|" + cell(waiting, 0, R.id.verify_status)
				+ "|" + cell(waiting, 0, R.id.invest_money) + "|" + cell(waiting, 0, R.id.per) + "|" + cell(waiting, 0, R.id.buy_date));
		assertEquals("复核中", cell(waiting, 1, R.id.verify_status));
		CplbYigou repaying = tab(records, "B_TAB");
		assertEquals("商|个人借款人901|本|剩余\n4个月|¥5183.33|¥45.83|2027-01-15", cell(repaying, 0, R.id.im11) + "|"
				+ cell(repaying, 0, R.id.tv_name) + "|" + cell(repaying, 0, R.id.tv_two) + "|" + cell(repaying, 0, R.id.tv_day) + "|"
				+ cell(repaying, 0, R.id.due_all) + "|" + cell(repaying, 0, R.id.next_earned) + "|"
				+ cell(repaying, 0, R.id.next_eamed_date));
		CplbFinish finished = tab(records, "C_TAB");
		assertEquals("供|华东钢材供应链管理集团股份有限...|息|¥360.00|正常渠道|2026-06-30", cell(finished, 0, R.id.im11) + "|"
				+ cell(finished, 0, R.id.tv_name) + "|" + cell(finished, 0, R.id.tv_two) + "|" + cell(finished, 0, R.id.earned_income)
				+ "|" + cell(finished, 0, R.id.complete_type) + "|" + cell(finished, 0, R.id.complete_date));

		loginAsTheSecondUser(main);
		for (String tag : new String[] {"A_TAB", "B_TAB", "C_TAB"}) {
			Activity list = tab(records, tag);
			assertEquals("|个人借款人903|", cell(list, 0, R.id.im11) + "|" + cell(list, 0, R.id.tv_name) + "|" + cell(list, 0, R.id.tv_two));
		}
		ActivityController<CplbWaiting> back = Robolectric.buildActivity(CplbWaiting.class, App.tabIntent(records, "A_TAB")).setup();
		App.stub("/stub/fail?path=/info/getAppWaitingProList.app");
		back.pause().resume();
		idle();
		CplbFinish.data = null;
		App.stub("/stub/fail?path=/info/getAppComProList.app");
		tab(records, "C_TAB");
		App.stub("/stub/fail");
		assertEquals(0, ((ListView) back.get().findViewById(R.id.listView1)).getCount());
	}

	@Test
	public void test09_agreementViewerLoadsEachTypeAndGoesBackFirst() {
		tabhost main = App.start();
		String[][] types = {{"1", "supp_inve_buy_261.html", "债权转让及三方服务协议书"},
			{"77", "company_profile.html", "公司简介"}, {"261", "person_inve_buy_261.html", "借款及三方服务协议书"},
			{"262", "person_inve_buy_262.html", "借款及三方服务协议书"}, {"263", "person_inve_buy_263.html", "借款及三方服务协议书"},
			{"666", "register.htm", "网站服务协议"}};
		for (String[] t : types) {
			AgreeMentActivity page = App.open(new Intent(main, AgreeMentActivity.class).putExtra("type", t[0]));
			String loaded = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
			assertTrue(loaded.startsWith("https://") && loaded.endsWith("/" + t[1]));
			assertEquals(t[2], text(page, R.id.title));
		}
		AgreeMentActivity page = App.open(new Intent(main, AgreeMentActivity.class).putExtra("type", "77"));
		WebView web = (WebView) page.findViewById(R.id.webView1);
		shadowOf(web).setCanGoBack(true);
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(web, "https://www.loan-platform.example/resources/html/protoc/register.htm"));
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.elsewhere.example/"));
		click(page, R.id.im_button1);
		assertTrue(page.isFinishing());
	}

	@Test
	public void test10_messageScreenShakesItsIcon() {
		MessageList messages = App.open(new Intent(App.start(), MessageList.class));
		assertNotNull(messages.findViewById(R.id.msg_icon).getAnimation());
	}

	@Test
	public void test11_networkBackReloadsHomeAndProductList() {
		tabhost main = App.start();
		AActivity home = tab(main, "A_TAB");
		CplbKegou list = tab(main, "B_TAB");
		((TextView) home.findViewById(R.id.product_interest)).setText("");
		((ListView) list.findViewById(R.id.listView1)).setAdapter(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("12%", text(home, R.id.product_interest));
		assertNotNull(((ListView) list.findViewById(R.id.listView1)).getAdapter());
	}

	@Test
	public void test99_featuredSoldOutLeavesTheHomeCardEmpty() {
		tabhost main = App.start();
		App.login(tab(main, "C_TAB"), App.DEMO_PHONE, App.DEMO_PASSWD);
		AActivity home = tab(main, "A_TAB");
		click(home, R.id.button_liji);
		App_details featured = follow(home, App_details.class);
		type(featured, R.id.et, "500");
		click(featured, R.id.btn);
		LocalActivity local = follow(featured, LocalActivity.class);
		click(local, R.id.check_Button);
		click(local, R.id.btn_true);
		Pay_sureActivity sure = follow(local, Pay_sureActivity.class);
		type(sure, R.id.et_jiaoyima, App.DEMO_TRANS);
		click(sure, R.id.btn_true);
		follow(sure, Pay_successActivity.class);
		home = tab(main, "A_TAB");
		assertEquals("0%", text(home, R.id.product_interest));
		assertEquals("¥0.00", text(home, R.id.surplus));
		assertFalse(home.findViewById(R.id.button_liji).isEnabled());
		assertNull(row(tab(main, "B_TAB"), "供应链融资"));
	}
}

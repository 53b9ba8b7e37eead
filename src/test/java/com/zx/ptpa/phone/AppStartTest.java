/*
 * Starts the launcher and checks that each of its four tab tags opens the expected activity with a
 * content view. It then prints the home tab's featured and new-user product fields and checks the
 * featured interest rate.
 */
package com.zx.ptpa.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zx.ptpa.phone.tabhost.AActivity;
import com.zx.ptpa.phone.tabhost.CActivity;
import com.zx.ptpa.phone.tabhost.CplbKegou;
import com.zx.ptpa.phone.tabhost.DActivity;
import com.zx.ptpa.phone.tabhost.tabhost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: the launcher opens its four tabs; run alone it prints what the home tab holds. */
@RunWith(HostRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensFourTabsAndHomeShowsProducts() {
		tabhost main = App.start();
		String[] tags = {"A_TAB", "B_TAB", "C_TAB", "D_TAB"};
		Class<?>[] screens = {AActivity.class, CplbKegou.class, CActivity.class, DActivity.class};
		// tags and screens are matched by index, so A_TAB must open AActivity, B_TAB CplbKegou,
		// C_TAB CActivity and D_TAB DActivity.
		for (int i = 0; i < 4; i++) {
			Activity tab = App.tab(main, tags[i]);
			assertEquals(screens[i], tab.getClass());
			assertTrue(tab.getWindow().getDecorView().findViewById(android.R.id.content) != null);
		}
		// A new home tab is built so that the printed fields come from a freshly loaded screen.
		AActivity home = App.tab(main, "A_TAB");
		System.out.println("Home tab: featured " + App.text(home, R.id.product_interest) + ", "
				+ App.text(home, R.id.total_period) + ", " + App.text(home, R.id.add_amount_min) + ", left "
				+ App.text(home, R.id.surplus) + ", investors " + App.text(home, R.id.pay_count)
				+ "; new-user " + App.text(home, R.id.new_total_period) + ", " + App.text(home, R.id.new_add_amount_min)
				+ ", left " + App.text(home, R.id.new_surplus) + ", button " + App.text(home, R.id.new_button_liji));
		// The test server's featured product must show an interest rate of 12%.
		assertEquals("12%", App.text(home, R.id.product_interest));
	}
}

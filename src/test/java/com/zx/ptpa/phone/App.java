/*
 * Test helpers that drive the app under Robolectric the way a user would. A test starts the
 * launcher, opens tabs and followed screens from the Intents the app fires, types and clicks, then
 * reads text and toasts. click runs the main looper until it is idle, so handler posts, started
 * activities and toasts from a click have all completed before the next check. stub talks to the
 * local test server that answers the app's requests.
 */
package com.zx.ptpa.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.ptpa.phone.tabhost.tabhost;
import com.zx.ptpa.phone.ui.Login;
import com.zx.ptpa.phone.ui.Login_code;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user does: from the launcher, through the screens each started Intent opens. */
public final class App {

	public static final String DEMO_PHONE = "13800138000";
	public static final String DEMO_PASSWD = "abc12345";
	public static final String DEMO_TRANS = "246810";

	/** What the server stand-in answers at a path of its own (/stub/...), waiting until it is up. */
	public static String stub(String path) {
		// Retries every 300 ms for up to 60 seconds, so tests can start before the server is
		// listening. After that the test fails.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
				try (InputStream in = c.getInputStream()) {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("server stand-in not up", e);
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException ie) {
					throw new AssertionError(ie);
				}
			}
		}
	}

	/** Starts the launcher and, as its TabHost does, the home tab; each run begins with no server session. */
	public static tabhost start() {
		// Dropping any server session first keeps each test independent of the one before.
		stub("/stub/expire");
		tabhost main = Robolectric.buildActivity(tabhost.class).setup().get();
		tab(main, "A_TAB");
		return main;
	}

	/** Starts the activity of the launcher's tab with this tag from the tab's Intent. */
	public static <T extends Activity> T tab(Activity host, String tag) {
		// Each call builds a new activity instance from the tab's Intent, so tests call it again
		// to see updated state.
		return open(tabIntent(host, tag));
	}

	/** The Intent that the tab with this tag starts. */
	public static Intent tabIntent(Activity host, String tag) {
		return shadowOf(shadowOf(((android.app.TabActivity) host).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that the activity started last, checking which one it is. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Takes the next Intent this activity started. Without one, or with a different target
		// class, the test fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen opened", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(next);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, plain or of MyToast's own layouts. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		View v = t.getView();
		// MyToast views carry their text in tv_icon. Other toasts fall back to the plain toast
		// text.
		if (v != null && v.findViewById(com.zx.ptpa.phone.ui.R.id.tv_icon) != null) {
			return ((TextView) v.findViewById(com.zx.ptpa.phone.ui.R.id.tv_icon)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in from the account tab's login row, with password and captcha. */
	public static void login(Activity account, String phone, String passwd) {
		account.findViewById(com.zx.ptpa.phone.ui.R.id.ll).performClick();
		Login login = follow(account, Login.class);
		Login_code code = tab(login, "B_TAB");
		type(code, R.id.et_name, phone);
		type(code, R.id.et_passwords, passwd);
		type(code, R.id.et_code, stub("/stub/captcha"));
		click(code, R.id.button1);
		// A successful login closes the password-login screen, and anything else fails the calling
		// test.
		assertEquals(true, code.isFinishing());
	}
}

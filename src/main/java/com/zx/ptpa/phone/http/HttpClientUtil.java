/*
 * Sends the app's HTTP requests and keeps one server session across them. Every request builds a
 * fresh DefaultHttpClient, attaches the stored JSESSIONID as a Cookie header, and afterwards
 * copies any new JSESSIONID back through setSessionId, so the static session_id is the state tying
 * calls together. postMsg and getMsg detect an expired session in the body, log in again with
 * credentials read from the static db, and resend when login succeeds. handleMsg turns JSON bodies
 * into objects for login and register.
 */
package com.zx.ptpa.phone.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.zx.ptpa.phone.utils.SQLiteMethod;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class HttpClientUtil {
	/**
	 * Prefix for every relative path; getMsg and getHttpBitmap take full URLs instead and do not
	 * add it.
	 */
	public static final String SERVER_NAME = "https://www.server.example/";
	/**
	 * Shared JSESSIONID for all requests; empty means no Cookie header is sent. Only setSessionId
	 * writes it.
	 */
	private static String session_id = "";
	private static String TAG_STRING = "serverhttp";
	/**
	 * Must be assigned before stored credentials can be read; while it is null the three getters
	 * return empty strings and session recovery ends in SESSION_OUT.
	 */
	public static SQLiteDatabase db = null;

	/**
	 * Posts the credentials to one of four login paths and returns "true" on a success result, the
	 * error field (possibly null) otherwise, or "server_error" when anything fails. Any exception
	 * inside, including the non-200 HttpException built below, is caught here, so callers never
	 * see it thrown.
	 */
	private static String login(String flag, String user_phone,
			String passwd, String code, boolean flagInternet)
			throws HttpException {
		Map<String, String> param = new HashMap<String, String>();
		param.put("flag", flag);
		param.put("user_phone", user_phone);
		param.put("dynamic_passwd", passwd);
		param.put("validate_code", code);

		HttpResponse response;
		String result = "server_error";
		try {
			String url = "";
			AbstractHttpClient postClient = new DefaultHttpClient();
			// Example: flag "2" with flagInternet true selects USER_LOGIN_URL_AUTO. A flag other
			// than "1" or "2" leaves url empty and posts to SERVER_NAME itself.
			if ("1".equals(flag)) {
				if (flagInternet) {
					url = HttpClientConstant.STATIC_LOGIN_URL_AUTO;
				} else {
					url = HttpClientConstant.STATIC_LOGIN_URL;
				}
			} else if ("2".equals(flag)) {
				if (flagInternet) {
					url = HttpClientConstant.USER_LOGIN_URL_AUTO;
				} else {
					url = HttpClientConstant.USER_LOGIN_URL;
				}
			}
			HttpPost postRequest = new HttpPost(SERVER_NAME + url);
			if (!session_id.equals("")) {
				postRequest.setHeader("Cookie", "JSESSIONID=" + session_id);
			}

			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			Set<Map.Entry<String, String>> set = param.entrySet();
			Iterator<Map.Entry<String, String>> itr = set.iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				postData.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
					"UTF-8");
			postRequest.setEntity(entity);
			response = postClient.execute(postRequest);// 发送请求

			int status_code = response.getStatusLine().getStatusCode(); // 获得服务器的状态码
			if (status_code != HttpStatus.SC_OK) {
				HttpException ex = new HttpException();
				ex.setException_type(HttpException.SERVER_ERROR);
				throw ex;
			}

			String resultStr = EntityUtils.toString(response.getEntity());

			// If the body is not JSON, handleMsg returns null and the get below throws, which ends
			// in "server_error".
			Map<String, Object> resultMap = HttpClientUtil.handleMsg(resultStr,
					Map.class);
			String loginResult = (String) resultMap.get("result");
			// The session cookie is stored only after a readable response, so the resend in
			// postMsg or getMsg carries the new session.
			setSessionId(postClient);
			return loginResult.equals("success") ? "true" : (String) resultMap
					.get("error");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Copies the first JSESSIONID cookie from this client's store; since each client is new, that
	 * store holds only cookies set by the one response, and without one session_id keeps its old
	 * value.
	 */
	private static void setSessionId(AbstractHttpClient postClient) {
		CookieStore mCookieStore = postClient.getCookieStore();
		List<Cookie> cookies = mCookieStore.getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			// 读取Cookie['JSESSIONID']的值存在静态变量中，保证每次都是同一个值
			if ("JSESSIONID".equals(cookies.get(i).getName())) {
				session_id = cookies.get(i).getValue();
				break;
			}
		}
	}

	public static String login(String flag, String user_phone,
			String passwd, String code) throws HttpException {
		return login(flag, user_phone, passwd, code, false);
	}

	/**
	 * Returns true only when the trimmed body is exactly ok; any network or read failure gives
	 * false rather than an exception.
	 */
	public static boolean logout() throws HttpException {
		boolean result = false;
		HttpClient getClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(SERVER_NAME + "/logout.do");
		if (!session_id.equals("")) {
			getRequest.setHeader("Cookie", "JSESSIONID=" + session_id);
		}
		try {
			HttpResponse response = getClient.execute(getRequest);
			String resultStr = EntityUtils.toString(response.getEntity());
			if (resultStr != null && resultStr.trim().equals("ok")) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Returns true when the session check answers 200 with a non-blank body. A blank 200 body
	 * triggers a silent login with the stored flag, phone and password, returning whether it
	 * succeeded; a non-200 status or any exception gives false.
	 */
	public static boolean checkLogin() {
		boolean result = false;
		HttpClient getClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(SERVER_NAME + "/valiIsLogin.dos");
		if (!session_id.equals("")) {
			getRequest.setHeader("Cookie", "JSESSIONID=" + session_id);
		}
		try {
			HttpResponse response = getClient.execute(getRequest);
			int status_code = response.getStatusLine().getStatusCode(); // 获得服务器的状态码
			if (status_code == HttpStatus.SC_OK) {
				String resultStr = EntityUtils.toString(response.getEntity());
				if (resultStr != null && (!resultStr.trim().equals(""))) {
					result = true;
				} else {
					String flag = getUserFlag();
					String user_phone = getUserName();
					String passwd = getUserPassWd();
					if (!(user_phone == null || user_phone.trim().equals(""))
							&& !(null == passwd || passwd.trim()
									.equals(""))) {
						if ("true".equals(login(flag, user_phone, passwd,
								null, true))) {
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Downloads and decodes an image from a full URL with the session cookie. decodeStream returns
	 * null for data it cannot decode; any exception shows a toast and becomes a SERVER_ERROR
	 * HttpException.
	 */
	public static Bitmap getHttpBitmap(Context context, String url)

	throws HttpException {
		Bitmap bmp = null;
		try {
			URL myFileURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			if (!session_id.equals("")) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + session_id);
			}
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			HttpException ex = new HttpException();
			ex.setException_type(HttpException.SERVER_ERROR);
			Toast.makeText(context, "连接服务器超时", 500).show();
			throw ex;
		}
		return bmp;
	}

	/**
	 * Posts phone, password and invite code without a status check and returns the raw result
	 * field, which may be null. A non-JSON body makes the get throw, and like network failures it
	 * is shown by toast and rethrown as SERVER_ERROR.
	 */
	public static String register(Context context, String user_phone,
			String passwd, String code) throws HttpException {
		AbstractHttpClient postClient = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(SERVER_NAME
				+ HttpClientConstant.PHONE_USER_REGISTER);
		if (!session_id.equals("")) {
			postRequest.setHeader("Cookie", "JSESSIONID=" + session_id);
		}
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("user_phone", user_phone));
		postData.add(new BasicNameValuePair("passwd", passwd));
		postData.add(new BasicNameValuePair("invite_code", code));
		HttpResponse response;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
					"UTF-8");
			postRequest.setEntity(entity);
			response = postClient.execute(postRequest);// 发送请求
			String resultStr = EntityUtils.toString(response.getEntity());
			Map<String, Object> resultMap = HttpClientUtil.handleMsg(resultStr,
					Map.class);
			String result = (String) resultMap.get("result");
			setSessionId(postClient);
			if ("success".equals(result)) {
				setSessionId(postClient);
			}
			return result;
		} catch (Exception e) {
			HttpException ex = new HttpException();
			ex.setException_type(HttpException.SERVER_ERROR);
			Toast.makeText(context, "连接服务器超时", 500).show();
			throw ex;
		}
	}

	/**
	 * Post 方法
	 * 
	 * @param url
	 * @param sendmodel
	 * @return
	 * @throws HttpException
	 */
	public static String postMsg(Context context, String url,
			Map<String, String> sendmodel) throws HttpException {
		// Posts form fields to SERVER_NAME plus url and returns the body. A non-200 status throws
		// SERVER_ERROR unchanged; other failures also become SERVER_ERROR, with a toast unless
		// sendmodel maps username to "1".
		try {
			AbstractHttpClient postClient = new DefaultHttpClient();
			HttpPost postRequest = new HttpPost(SERVER_NAME + url);
			if (!session_id.equals("")) {
				postRequest.setHeader("Cookie", "JSESSIONID=" + session_id);
			}
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			if (sendmodel != null) {
				Set<Map.Entry<String, String>> set = sendmodel.entrySet();
				Iterator<Map.Entry<String, String>> itr = set.iterator();
				while (itr.hasNext()) {
					Map.Entry<String, String> entry = itr.next();
					postData.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData,
					"UTF-8");
			postRequest.setEntity(entity);
			HttpResponse response = postClient.execute(postRequest);// 发送请求
			int status_code = response.getStatusLine().getStatusCode(); // 获得服务器的状态码
			if (status_code != HttpStatus.SC_OK) {
				HttpException ex = new HttpException();
				ex.setException_type(HttpException.SERVER_ERROR);
				throw ex;
			}
			String resultStr = EntityUtils.toString(response.getEntity());
			setSessionId(postClient);
			// 会话过期时用本地保存的账号自动重新登录后重发请求
			if (resultStr.indexOf("session_error_100092") > -1) {
				String flag = getUserFlag();
				String user_phone = getUserName();
				String passwd = getUserPassWd();
				// Without a stored phone and password there is nothing to log in with, so the
				// caller gets SESSION_OUT.
				if (user_phone == null || user_phone.trim().equals("")
						|| passwd == null || passwd.trim().equals("")) {
					HttpException ex = new HttpException();
					ex.setException_type(HttpException.SESSION_OUT);
					throw ex;
				} else if ("true".equals(login(flag, user_phone, passwd,
						null, true))) {
					// Resends the same url and fields after login has stored the new JSESSIONID;
					// the recursive call applies the same expiry handling to its own response.
					resultStr = postMsg(context, url, sendmodel);
				} else {
					HttpException ex = new HttpException();
					ex.setException_type(HttpException.SESSION_OUT);
					throw ex;
				}
			}
			return resultStr;
		} catch (Exception e) {
			// Rethrowing HttpException as is keeps the SERVER_ERROR or SESSION_OUT type set above
			// instead of replacing it.
			if (e instanceof HttpException) {
				throw (HttpException) e;
			} else {
				HttpException ex = new HttpException();
				ex.setException_type(HttpException.SERVER_ERROR);
				if (sendmodel == null || !"1".equals(sendmodel.get("username"))) {
					Toast.makeText(context, "服务器中断！",
							200).show();
				}
				throw ex;
			}
		}
	}

	/**
	 * getUserFlag, getUserName and getUserPassWd each read one stored value through SQLiteMethod
	 * and fall back to the empty string while db is null.
	 */
	private static String getUserFlag() {
		String flag = "";
		if (db != null) {
			flag = SQLiteMethod.queryflag(db);
		}
		return flag;
	}

	private static String getUserName() {
		String user_phone = "";
		if (db != null) {
			user_phone = SQLiteMethod.queryuser(db);
		}
		return user_phone;
	}

	private static String getUserPassWd() {
		String passwd = "";
		if (db != null) {
			passwd = SQLiteMethod.querypass(db);
		}
		return passwd;
	}

	/**
	 * Get 方法
	 * 
	 * @param url
	 * @return
	 * @throws HttpException
	 */
	public static String getMsg(String url) throws HttpException {
		// GETs url exactly as given, with no SERVER_NAME prefix and no status check, so an error
		// page body is returned like any other; expiry is handled as in postMsg, and other
		// failures become SERVER_ERROR without a toast.
		String resultStr = null;
		try {
			AbstractHttpClient postClient = new DefaultHttpClient();
			HttpGet postRequest = new HttpGet(url);
			if (!session_id.equals("")) {
				postRequest.setHeader("Cookie", "JSESSIONID=" + session_id);
			}
			HttpResponse response = postClient.execute(postRequest);// 发送请求
			resultStr = EntityUtils.toString(response.getEntity());
			setSessionId(postClient);
			if (resultStr.indexOf("session_error_100092") > -1) {
				String flag = getUserFlag();
				String user_phone = getUserName();
				String passwd = getUserPassWd();
				if (user_phone == null || user_phone.trim().equals("")
						|| passwd == null || passwd.trim().equals("")) {
					HttpException ex = new HttpException();
					ex.setException_type(HttpException.SESSION_OUT);
					throw ex;
				} else if ("true".equals(login(flag, user_phone, passwd,
						null, true))) {
					resultStr = getMsg(url);
				} else {
					HttpException ex = new HttpException();
					ex.setException_type(HttpException.SESSION_OUT);
					throw ex;
				}
			}
		} catch (Exception e) {
			if (e instanceof HttpException) {
				throw (HttpException) e;
			} else {
				HttpException ex = new HttpException();
				ex.setException_type(HttpException.SERVER_ERROR);
				throw ex;
			}
		}
		return resultStr;
	}

	/**
	 * Deserializes responseBody into tClass with a new Jackson 1.x mapper per call, ignoring JSON
	 * fields the target lacks. Parse errors are printed and null is returned, so callers must
	 * expect null.
	 */
	public static <T> T handleMsg(String responseBody, Class<T> tClass) {
		T result = null;
		ObjectMapper objectMapper = new ObjectMapper();
		// 设置实体类与JSON字符串中字段的对应规则：如果实体类中的字段在JSON字符串中没有对应的字段则忽略该字段，不报错
		objectMapper
				.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
		// 序列化没有属性的对象时不报错
		objectMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS,
				false);

		try {
			result = objectMapper.readValue(responseBody, tClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

/*
 * Every app test extends this class. A @BeforeClass method starts BackendServer once per JVM and
 * sets lorlatix.server before any Application exists. Static helpers drive activities, popups and
 * fields, and POST to the backend directly. idleUntil is the one waiting point: replies land on
 * the main looper, so tests loop it until their condition holds.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.MyRegion;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/**
 * Base of the app's tests: one backend replacement per JVM on a free port, the app pointed at it
 * through the lorlatix.server setting, and helpers to wait for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so it is shared by every test class in the JVM and never stopped.
	 */
	protected static BackendServer server;
	/**
	 * Mixed into every phone number so that two calls in the same microsecond still differ.
	 */
	private static int phones = 0;

	/**
	 * Before the first Application is made: its onCreate loads Config (through MyDBUtil), which
	 * reads lorlatix.server once.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Later test classes find the server already running and leave the property as it is.
		if (server == null) {
			// Port 0 lets the system pick a free port; port() gives the one actually bound.
			server = BackendServer.start(0);
			System.setProperty("lorlatix.server", "127.0.0.1:" + server.port());
		}
	}

	/** Runs the main looper until the condition holds (the replies of the stand-in HTTP arrive there). */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// A 10 second deadline for the whole wait.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The condition is checked after each idle, so one that already holds returns after a
			// single pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
			// Replies are posted from other threads, so the loop sleeps briefly before running the
			// looper again.
			Thread.sleep(20);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Starts the activity the given one started, as Android would. */
	protected static Activity next(Activity from) throws Exception {
		return controller(from).get();
	}

	/** The same, keeping its controller to pause and resume it. */
	@SuppressWarnings("unchecked")
	protected static ActivityController<Activity> controller(Activity from) throws Exception {
		// Each started intent is taken once; calling this twice for one start returns the
		// following start, or fails on null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started intent must name its component, because the class is loaded by that name.
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start, resume and visible, with the same intent
		// it was started with.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The launcher activity, started as the home screen starts it. */
	protected static MainActivity launcher() {
		// The intent comes from the launcher entry in the manifest, as the home screen would use
		// it.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorlatix.gelinmei");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The list of the region popup showing now. */
	protected static ListView latestPopupList() {
		// Idles first so a popup posted by the preceding click is showing.
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.popwindow_listview);
	}

	/** Taps the region of that name in the region popup showing now. */
	protected static void pick(String name) {
		ListView regions = latestPopupList();
		// Scans the adapter by name; the match is clicked with position and id both set to its
		// index.
		for (int i = 0; i < regions.getAdapter().getCount(); i++)
			if (((MyRegion) regions.getAdapter().getItem(i)).getName().equals(name)) {
				regions.performItemClick(null, i, i);
				idle();
				return;
			}
		throw new AssertionError("no region " + name);
	}

	/** The "response" object of a backend reply. */
	protected static JsonObject response(String json) {
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("response");
	}

	/** A phone number no other test has used in this JVM. */
	protected static String newPhone() {
		// Microseconds plus the counter, taken mod 10^8 and padded to 8 digits: 5000012345 + 3
		// gives 12348, so the number is "13900012348".
		return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
	}

	/** POSTs form fields to the backend replacement and returns the body. */
	protected static String post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments alternate key then value; only values are URL-encoded, and an odd count throws
		// on the missing value.
		for (int i = 0; i < keyValues.length; i += 2)
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/goapi/rest/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws an IOException here for an error status, so a failed request
		// ends the test.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the body, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		return bytes.toString("UTF-8");
	}

	/** Registers a new seller on the backend, logs in and stores the user as LoginActivity does. */
	protected static SellerUserDTO loggedInUser() throws Exception {
		String phone = newPhone();
		post("seller/verification-code", "phone", phone);
		// Registration needs the code from the previous request, so the two POSTs must stay in
		// this order.
		post("seller/register", "username", phone, "code", server.lastCode(phone), "realname", "张三", "password", "123456");
		Response<SellerUserDTO> r = new Gson().fromJson(post("seller/auth", "username", phone, "password", "123456"),
				new TypeToken<Response<SellerUserDTO>>() {
				}.getType());
		// Stored under the same preferences key the app reads, so activities built afterwards see
		// a logged-in seller.
		SharePreferenceUser.saveShareMember(RuntimeEnvironment.getApplication(), r.getResponse());
		return r.getResponse();
	}
}

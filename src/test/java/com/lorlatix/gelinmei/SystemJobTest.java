/*
 * Drives three app-wide services end to end against the test server: the crash handler's report
 * upload and chaining, the startup update check with its download and install intent, and the
 * Student and waste DAOs over the app's database. A last test feeds a reply that is not JSON
 * straight into the network callback. The update test sets two system properties that clearUpdate
 * removes after every test.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.dao.IDao;
import com.lorlatix.gelinmei.daofactory.DaoFactory;
import com.lorlatix.gelinmei.entity.Student;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.WasteDBUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

/** Crash reports, the update check and the DAO layer. */
public class SystemJobTest extends AppTestBase {

	/**
	 * Runs after every test, so the newer version offered by the update test never reaches a
	 * MainActivity started by a later test in the same JVM.
	 */
	@After
	public void clearUpdate() {
		System.clearProperty("backend.update.version");
		System.clearProperty("backend.update.file");
	}

	@Test
	public void crashReachesTheServerAndThePreviousHandler() {
		final Throwable[] passedOn = new Throwable[1];
		// Installed before init, so the crash handler finds it as the default and has it to pass
		// the crash on to.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				passedOn[0] = e;
			}
		});
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException crash = new IllegalStateException("crash on the main thread");
		// Calls the handler that init put in place directly instead of throwing, so the test
		// thread survives to check both effects.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		assertSame(crash, passedOn[0]);
		// Only the newest report is read, since reports from earlier tests may still be in the
		// list.
		String report = server.crashReports().get(server.crashReports().size() - 1);
		assertTrue(report.contains("IllegalStateException: crash on the main thread"));
		assertTrue(report.contains("SystemJobTest.crashReachesTheServerAndThePreviousHandler"));
	}

	@Test
	public void updateDialogShowsForANewerVersionOnly() throws Exception {
		// the app's own version: the reply comes and nothing shows
		Robolectric.buildActivity(MainActivity.class).setup();
		// There is nothing to wait for here, so the background reply gets a fixed half second of
		// sleeps and main-looper drains before the absence is checked.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		File apk = File.createTempFile("seller", ".apk");
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		// Version 2 must rank above the app's own version for the dialog to show.
		System.setProperty("backend.update.version", "2");
		System.setProperty("backend.update.file", apk.getPath());
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.version_update), shadowOf(notice).getTitle().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file holds exactly the four bytes written above, so the install intent
		// points at a fully fetched copy.
		assertEquals(4, new File(install.getData().getPath()).length());
	}

	@Test
	public void studentDaoReachesTheDatabaseAndLeavesTheBinOpen() {
		IDao<Student> dao = DaoFactory.getIntance().getUserInfoDao(RuntimeEnvironment.getApplication());
		Student student = new Student();
		dao.saveEntity(student);
		// Saving writes the generated row id back into the entity.
		assertTrue(student.id > 0);
		assertNotNull(dao.queryEntityById(student.id));
		// Exactly one row means the table starts empty for each test.
		assertEquals(1, dao.queryAllEntity().size());
		dao.deleteById(student.id);
		assertNull(dao.queryEntityById(student.id));

		// The waste table must still accept writes after the student DAO's work.
		assertTrue(WasteDBUtils.insertWaste(new WasteEntity("31", "{}", "240")));
		assertEquals(1, WasteDBUtils.findAll().size());
	}

	@Test
	public void aReplyThatIsNoResponseEndsInOnFailure() throws Exception {
		final Exception[] failed = new Exception[1];
		LorlatixRequestCallBack<String> callBack = new LorlatixRequestCallBack<String>(new DefaultCallBackListener<String>() {
			@Override
			public void onFailure(Exception ex) {
				failed[0] = ex;
			}
		}, new TypeToken<Response<String>>() {
		}.getType());
		// a proxy's error page instead of the server's JSON
		Constructor<ResponseInfo> reply = ResponseInfo.class.getDeclaredConstructor(Object.class);
		// The constructor is not public, so reflection builds a reply carrying a raw string body.
		reply.setAccessible(true);
		// The HTML body cannot be parsed as a Response, so the callback has to turn its own
		// success into onFailure.
		callBack.onSuccess(reply.newInstance("<html>502 Bad Gateway</html>"));
		assertNotNull(failed[0]);
	}
}

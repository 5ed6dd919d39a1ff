/*
 * Replaces the process-wide uncaught-exception handler with a singleton that, on a crash, turns
 * the throwable's stack trace into text and passes it to LorlaTixNetEnginClient.uploadLodMessage.
 * It then blocks on a latch until either callback fires or the wait runs out, and finally chains
 * to whichever handler was installed before init. init must run before a crash for any of this to
 * happen; until then the class does nothing.
 */
package com.lorlatix.gelinmei;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 崩溃处理: the default handler for uncaught exceptions. It sends the stack trace to the backend
 * (uploadLodMessage) and then hands the exception on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created eagerly with the class, so getInstance never returns null and every init call works
	 * on the same object.
	 */
	private static CrashHandler instance = new CrashHandler();

	/** The default handler before init, which still ends the process. */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init (a new Application in the same process) must not keep itself as the
		// previous handler.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The upload runs first and catches its own exceptions, so the previous handler is still
		// reached when the upload throws.
		uploadException(ex);
		// mDefaultHandler stays null when no default handler existed before init; then nothing
		// more is called after the upload.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Sends the stack trace and waits up to 3 seconds for the answer, so the request leaves before
	 * the process ends. The answer is not read.
	 */
	private void uploadException(Throwable ex) {
		try {
			StringWriter writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			final CountDownLatch latch = new CountDownLatch(1);
			new LorlaTixNetEnginClient().uploadLodMessage(writer.toString(), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					latch.countDown();
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					latch.countDown();
				}
			});
			// A count of 1 means either callback alone releases the wait; the boolean result is
			// ignored, so a timeout is treated like an answer.
			latch.await(3, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

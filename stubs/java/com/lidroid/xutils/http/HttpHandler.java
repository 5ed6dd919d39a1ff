// Stands in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one request of HttpUtils.send, run on a background thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> {
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int retryCount;
	private final int timeout;
	// every callback runs here, on the main thread
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	// main thread only: set once onSuccess, onFailure or onCancelled has run
	private boolean finished;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, int retryCount, int timeout) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		this.retryCount = retryCount;
		this.timeout = timeout;
	}

	/** Posts onStart and runs the request on its own thread. */
	public void start() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Starts a new daemon thread for each request, where xUtils runs requests on its shared
		// thread pool.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				work();
			}
		}, "HttpHandler " + url);
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops the request; the callback gets onCancelled instead of a result. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		finish(null, null);
	}

	private void work() {
		HttpException error = null;
		// the first try and then up to retryCount more on an I/O failure
		for (int i = 0; i <= retryCount && !cancelled; i++) {
			try {
				finish(request(), null);
				return;
			} catch (HttpException e) {
				finish(null, e);
				return;
			} catch (IOException e) {
				error = new HttpException(e);
			} catch (RuntimeException e) {
				finish(null, new HttpException(e));
				return;
			}
		}
		finish(null, error);
	}

	/**
	 * No response cache is kept, unlike xUtils, which caches GET replies by default.
	 */
	private String request() throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body = params == null ? new byte[0] : params.formBody().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// onLoading is never called while reading, unlike xUtils, which reports download
			// progress through it.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Delivers the outcome on the main thread, once; a cancel wins over a result not yet delivered. */
	private void finish(final String body, final HttpException error) {
		mainHandler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (finished) {
					return;
				}
				finished = true;
				if (cancelled) {
					callBack.onCancelled();
				} else if (error != null) {
					callBack.onFailure(error, error.getMessage());
				} else {
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				}
			}
		});
	}
}

/*
 * Checks for a newer build and installs it. The constructor fires a version request at once, and
 * only a reply naming a higher number than the installed versionCode opens the notice dialog.
 * Accepting it opens a non-cancelable progress dialog and a background thread that streams the
 * link into update.apk. That thread posts progress and completion back through a main-looper
 * Handler, and it shares cancelDownload with the cancel button.
 */
package com.lorlatix.gelinmei.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 版本更新: asks the backend for the latest version as soon as it is constructed. When the backend
 * names a higher version than the app's own versionCode, it offers the update, downloads the
 * package at the given link into app storage and hands it to the package installer.
 */
public class AutoUpdate {

	private Activity activity;
	/**
	 * Bound to the main looper so the download thread can post UI updates whichever thread built
	 * this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private AlertDialog downloadDialog;
	private ProgressBar progress_pb;
	/**
	 * Written by the cancel button on the UI thread and read by the download loop on another
	 * thread; volatile makes the write visible to the loop.
	 */
	private volatile boolean cancelDownload = false;

	public AutoUpdate(Activity activity) {
		this.activity = activity;
		// The request goes out before the constructor returns, so creating the object is enough to
		// start the check.
		checkUpdate();
	}

	private void checkUpdate() {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		Type type = new TypeToken<Response<HashMap<String, String>>>() {
		}.getType();
		// The reply is {"version":"<versionCode>","link":"<url of the package>"}.
		netEnginClient.versionUpdate(new LorlatixRequestCallBack(
				new DefaultCallBackListener<HashMap<String, String>>() {
					@Override
					public void onSuccess(Response<HashMap<String, String>> t) {
						// Tests run left to right: a non-200 status stops before the map is read,
						// and a finishing activity gets no dialog. e.g. version "12" against
						// versionCode 11 opens the dialog, "11" does not.
						if (t.getStatus() == 200 && !activity.isFinishing()
								&& Integer.parseInt(t.getResponse().get("version")) > getVersionCode()) {
							showNoticeDialog(t.getResponse().get("link"));
						}
					}
				}, type));
	}

	private int getVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A version code of 0 makes any positive server version look newer.
			return 0;
		}
	}

	/** 发现新版本: 立即更新 / 以后再说 */
	private void showNoticeDialog(final String link) {
		new AlertDialog.Builder(activity).setTitle(R.string.version_update)
				.setPositiveButton(R.string.now_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(link);
					}
				}).setNegativeButton(R.string.after_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** Download progress in layout update; 取消 stops the download. */
	private void showDownloadDialog(String link) {
		View view = LayoutInflater.from(activity).inflate(R.layout.update, null);
		progress_pb = (ProgressBar) view.findViewById(R.id.progress_pb);
		downloadDialog = new AlertDialog.Builder(activity).setTitle(R.string.version_update).setView(view)
				.setCancelable(false)
				.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download loop sees the flag at its next check and stops without
						// installing.
						cancelDownload = true;
						dialog.dismiss();
					}
				}).create();
		downloadDialog.show();
		downloadApk(link);
	}

	private void downloadApk(final String link) {
		// getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
		// to internal storage.
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		// A fixed name, so each download overwrites the previous file.
		final File apkFile = new File(dir, "update.apk");
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(link).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					int total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					int count = 0;
					int lastProgress = -1;
					int length;
					try {
						// cancelDownload is tested before each read, so a cancel takes effect
						// after at most one more 4096-byte buffer, or once a blocked read ends or
						// times out.
						while (!cancelDownload && (length = in.read(buffer)) != -1) {
							out.write(buffer, 0, length);
							count += length;
							// total is -1 when the server sends no length, and progress then stays
							// 0. The long product keeps count*100 from overflowing int, e.g.
							// 3,000,000 of 6,000,000 bytes gives 50.
							final int progress = total > 0 ? (int) (count * 100L / total) : 0;
							// Posting only when the whole percent changes limits UI messages to
							// about 101 per download instead of one per buffer.
							if (progress != lastProgress) {
								lastProgress = progress;
								handler.post(new Runnable() {
									@Override
									public void run() {
										progress_pb.setProgress(progress);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
					}
					// A canceled download is neither installed nor dismissed here, since the
					// cancel button already dismissed the dialog.
					if (!cancelDownload) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								downloadDialog.dismiss();
								installApk(apkFile);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as connecting, reading or writing the file, only closes
					// the dialog; no message is shown.
					handler.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.dismiss();
						}
					});
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}.start();
	}

	/** 开始安装 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		Toast.makeText(activity, R.string.install_start, Toast.LENGTH_SHORT).show();
	}
}

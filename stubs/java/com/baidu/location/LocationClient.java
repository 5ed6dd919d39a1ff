/*
 * Stand-in for the Baidu location SDK's LocationClient. The device position comes from the system
 * property "baidu.location" ("lat,lng"). start() and requestLocation() hand that fix to the
 * registered listeners on the main thread; without the property there is no fix and no callback.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** The options change nothing here. */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		deliverFix();
	}

	public void stop() {
		started = false;
		// Fixes not yet delivered are dropped.
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		deliverFix();
	}

	private void deliverFix() {
		String setting = System.getProperty("baidu.location");
		if (setting == null) {
			return;
		}
		String[] latLng = setting.split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(latLng[0].trim()),
				Double.parseDouble(latLng[1].trim()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}

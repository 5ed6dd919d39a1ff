// Stands in for xUtils 2 (com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack): what BitmapUtils.display reports to, on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Has no onPreLoad, onLoadStarted or setBitmap/setDrawable helpers, which xUtils'
 * BitmapLoadCallBack offers.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	/** Progress of a load (this stand-in reports none). */
	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	/** The image is decoded; the callback puts it on the container. */
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

	/** The image could not be fetched or decoded; failedDrawable is the config's load-failed drawable. */
	public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}

// Stands in for xUtils 2 (com.lidroid.xutils.bitmap.BitmapDisplayConfig): the drawables and bitmap format of a BitmapUtils.display call.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	/** Shown while the image loads. */
	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	/** Handed to onLoadFailed (or shown) when the image cannot be had. */
	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	/** The format the image is decoded to. */
	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}
}

/*
 * Loads a remote image into an ImageView through xUtils BitmapUtils, with disk and memory caching.
 * The caller's drawable shows while loading and a fixed error drawable shows on failure. The view
 * tag holds the last requested URL, so a repeat request for the same view is skipped. A custom
 * callback puts the result on the view itself. fadeInDisplay offers a 500 ms cross-fade from
 * transparent to a bitmap.
 */
package com.lorlatix.gelinmei.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lorlatix.gelinmei.R;

public class DownLoadImageView {

	/**
	 * This is the first layer of the cross-fade in fadeInDisplay.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	/**
	 * 下载ImageView 图片
	 * 
	 * @param context
	 * @param mImageView
	 *            将要显示到的控件
	 * @param mPicId
	 *            默认图片
	 */
	public static void showImageView(Context context, ImageView mImageView,
			int mPicId, final String mHttpPath) {

		// The URL is kept as the view tag, and a repeat call with the same URL returns early, so a
		// reused row doesn't reload. A null URL skips this check and clears the tag.
		if (null != mHttpPath) {
			if (mHttpPath.equals(mImageView.getTag())) {
				return;
			}
		}
		mImageView.setTag(mHttpPath);

		// A new BitmapUtils is built on each call. Caching is switched on for it here, before
		// display() starts the load.
		BitmapUtils mUtils = new BitmapUtils(context);
		mUtils.configDiskCacheEnabled(true);
		mUtils.configMemoryCacheEnabled(true);
		BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
		mConfig.setLoadingDrawable(context.getResources()
				.getDrawable(mPicId));
		mConfig.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.error_image));
		// RGB_565 stores 2 bytes per pixel and drops alpha. A 1000 x 1000 image then takes about 2
		// MB instead of the 4 MB of ARGB_8888.
		mConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		// The callback takes over from the library's default display. The view is filled only from
		// onLoadCompleted or onLoadFailed.
		mUtils.display(mImageView, mHttpPath, mConfig,
				new BitmapLoadCallBack<ImageView>() {
					@SuppressLint("NewApi")
					@Override
					public void onLoadCompleted(ImageView view, String imageUri,
							Bitmap bitmap, BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						int sdkVersion = Build.VERSION.SDK_INT;
						// Every branch sets the same BitmapDrawable, so the outcome does not
						// depend on the SDK version.
						if (view instanceof ImageView) {
							 view.setImageDrawable(new BitmapDrawable(bitmap));
						} else {
							if(sdkVersion <=4){
								view.setImageDrawable(new BitmapDrawable(bitmap));
							}else {
								view.setImageDrawable(new BitmapDrawable(bitmap));
							}
							
						}
					}

					@SuppressLint("NewApi")
					@Override
					public void onLoadFailed(ImageView arg0, String arg1,
							Drawable arg2) {
						int sdkVersion = Build.VERSION.SDK_INT;
						if (arg0 instanceof ImageView) {

							// The view shows whatever drawable the library passes in for the
							// failed load.
							arg0.setImageDrawable(arg2);

						} else {
							if (sdkVersion <= 4) {
								arg0.setImageDrawable(arg2);
							} else {
								arg0.setImageDrawable(arg2);
							}
						}
					}

					@Override
					public void onLoading(ImageView container, String uri,
							BitmapDisplayConfig config, long total, long current) {
						// Progress reporting is left to the library's default handling.
						super.onLoading(container, uri, config, total, current);
					}
				});
	}

	private static void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		// The transition runs from the transparent layer to the bitmap over 500 ms.
		transitionDrawable.startTransition(500);
	}
}

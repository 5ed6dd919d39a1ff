/*
 * Draws src into a fresh ARGB_8888 bitmap of the requested size, scaling it in a single draw call.
 */
package com.lorlatix.gelinmei.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtil {

	/**
	 * A new bitmap of width x height with src drawn scaled into it, so the caller may recycle src.
	 * Gives null for a null src or a size of 0 (a view drawn before its layout).
	 */
	public static Bitmap resizeBitmap(Bitmap src, int width, int height) {
		if (src == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A null source rect takes all of src, stretched to exactly width x height with no aspect
		// ratio kept; the filter flag smooths the scaling.
		canvas.drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return bitmap;
	}
}

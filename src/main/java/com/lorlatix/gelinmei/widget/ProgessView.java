/*
 * A progress bar that draws a background bitmap and then a green bitmap, clipped to the progress
 * fraction of its width. Both bitmaps are decoded and scaled to the view size on the first draw
 * and kept. cancel() releases them, and the next draw rebuilds them. When the view is clickable, a
 * touch sets the progress in steps of one tenth.
 */
package com.lorlatix.gelinmei.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.utils.BitmapUtil;

public class ProgessView extends View{

	private Bitmap backBitmap, srcBitmap;

	// 进度值
	private float progressValues = 1f;
	/**
	 * This flag is separate from View's own clickable state. The overrides below read and write
	 * only this field.
	 */
	private boolean isClickable = false;
	/** 画布的高度 宽度 */
	private int canvasW, canvasH;

	public ProgessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public ProgessView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ProgessView(Context context) {
		super(context);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvasW = this.getWidth();
		canvasH = getHeight();
		// The bitmaps are rebuilt only when one is missing, so a later size change keeps the old
		// scaled images.
		if (backBitmap == null || srcBitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			Bitmap bgBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.white_bar_small, options);
			Bitmap srcBmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.white_bar_green, options);
			backBitmap = BitmapUtil.resizeBitmap(bgBmp, canvasW, canvasH);
			srcBitmap = BitmapUtil.resizeBitmap(srcBmp, canvasW, canvasH);
			// The decoded originals are recycled once the scaled copies are made.
			if (bgBmp != null) {
				bgBmp.recycle();
				System.gc();
			}
			if (srcBmp != null) {
				srcBmp.recycle();
				System.gc();
			}
		}
		drawBg(canvas);
		drawSrc(canvas);

	}

	private void drawBg(Canvas canvas) {
		if (backBitmap != null) {
			canvas.drawBitmap(backBitmap, 0, 0, null);
		}
	}

	private void drawSrc(Canvas canvas) {
		if (srcBitmap != null) {
			// save/restore keeps the clip from affecting anything drawn after this.
			canvas.save();
			// The clip width is the bitmap width times the progress: 300px at 0.4 shows 120px of
			// green.
			float cx = srcBitmap.getWidth() * progressValues;
			canvas.clipRect(0, 0, cx, srcBitmap.getHeight());
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			canvas.restore();
		}

	}

	/**
	 * 回收当前View用到的图片
	 */
	public void cancel() {
		if (backBitmap != null) {
			backBitmap.recycle();
			backBitmap = null;
		}
		if (srcBitmap != null) {
			srcBitmap.recycle();
			srcBitmap = null;
		}
		// The fields are set to null so that the next onDraw decodes the bitmaps again.
		System.gc();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isClickable) {
			int x = (int) event.getX();
			// canvasW is set in onDraw, so a draw must come first. With a width of 300, x = 125
			// gives 125*10/300 = 4, plus 1 gives 5, so the progress is 0.5.
			int value = ((x*10/canvasW )+1);
			setProgressValues((float) (value / 10.0));
		}
		// Returning true consumes every touch, even when the view is not clickable.
		return true;
	}

	@Override
	public boolean isClickable() {
		return isClickable;
	}

	@Override
	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public float getProgressValues() {
		return progressValues;
	}

	public void setProgressValues(float progressValues) {
		this.progressValues = progressValues;
		// invalidate() makes the view redraw with the new clip width.
		this.invalidate();
	}

}

/*
 * A TextView that can draw a light grey border on any of its four sides. Each side is switched on
 * by an integer from the TextLine styleable or a setter, and any nonzero value means draw. The
 * one- and two-argument constructors chain into the three-argument one. With null attrs every flag
 * falls back to 0, so no borders are drawn.
 */
package com.lorlatix.gelinmei.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlatix.gelinmei.R;

public class LineTextView extends TextView {
	public LineTextView(Context context) {
		this(context, null);
	}

	public LineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public int topishave; // 上边
	private int bottonishave; // 下边
	private int leftishave; // 左边
	private int rightishave; // 右边
	public Context context; // 获取Context

	public LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		// The TypedArray must be recycled once the four values are read, which is done just below.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TextLine);

		topishave = mTypedArray.getInteger(R.styleable.TextLine_topishave, 0);
		bottonishave = mTypedArray.getInteger(R.styleable.TextLine_bottonishave, 0);
		leftishave = mTypedArray.getInteger(R.styleable.TextLine_leftishave, 0);
		rightishave = mTypedArray.getInteger(R.styleable.TextLine_rightishave, 0);

		mTypedArray.recycle();
	}

	public int isTopishave() {
		return topishave;
	}

	/**
	 * None of the setters invalidate the view, so a new value shows only on the next redraw.
	 */
	public void setTopishave(int topishave) {
		this.topishave = topishave;
	}

	public int isBottonishave() {
		return bottonishave;
	}

	public void setBottonishave(int bottonishave) {
		this.bottonishave = bottonishave;
	}

	public int isLeftishave() {
		return leftishave;
	}

	public void setLeftishave(int leftishave) {
		this.leftishave = leftishave;
	}

	public int isRightishave() {
		return rightishave;
	}

	public void setRightishave(int rightishave) {
		this.rightishave = rightishave;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paint is rebuilt on each draw, with the stroke width taken from the DIMEN_4PX
		// dimension.
		Paint paint = new Paint();
		paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_4PX));

		paint.setColor(getResources().getColor(R.color.lightgray));
		if (topishave != 0) {
			// The stroke is centred on the line, so at y = 0 about half its width falls outside
			// the view.
			canvas.drawLine(0, 0, getWidth(), 0, paint);
		}
		if (bottonishave != 0) {

			// For a view 200 wide and 50 high, this draws from (0,49) to (199,49).
			canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
					paint);
		}
		if (leftishave != 0) {

			canvas.drawLine(0, 0, 0, getHeight(), paint);
		}
		if (rightishave != 0) {
			// The right edge sits at x = width - 1 so it stays inside the view's bounds.
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1,
					paint);
		}

	}
}

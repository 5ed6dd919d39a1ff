/*
 * An AutoCompleteTextView that draws a horizontal line near its bottom edge on top of its normal
 * rendering. The line's colour and width come from resources.
 */
package com.lorlatix.gelinmei.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.lorlatix.gelinmei.R;

/**
 * 底部带有横线的AutoCompleteTextView
 */

public class LineAutoCompleteEditText extends AutoCompleteTextView {
	private Paint mPaint;
	private int paintColor;
	private float paintSize = 2;
	private Context context ;

	public LineAutoCompleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Colour and width are read again on every draw, so the paint always follows the current
		// resources.
		paintColor = context.getResources().getColor(R.color.box_border_color);
		mPaint.setColor(paintColor);
		paintSize = context.getResources().getDimension(R.dimen.DIMEN_2PX);
		mPaint.setStrokeWidth(paintSize);

		 // The line is drawn after super, so it sits over the text. For a height of 100 it runs at
		 // y = 95, from x 0 to width - 1.
		 canvas.drawLine(0, getHeight() - 5, getWidth() - 1,
				 getHeight() - 5, mPaint);

	}
}

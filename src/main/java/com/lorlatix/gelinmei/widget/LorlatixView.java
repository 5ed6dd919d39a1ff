/*
 * A plain View subclass with the three standard constructors, so it can be inflated from XML or
 * built in code.
 */
package com.lorlatix.gelinmei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LorlatixView extends View {

	public LorlatixView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LorlatixView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LorlatixView(Context context) {
		super(context);
	}

}

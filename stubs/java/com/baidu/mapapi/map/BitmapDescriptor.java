/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map, kept as the view it was
 * made from (nothing is rendered into a bitmap; one made from a resource keeps nothing).
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/**
	 * The view it was made from, or null.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Nothing was rendered, so there is no bitmap to free.
	 */
	public void recycle() {
	}
}

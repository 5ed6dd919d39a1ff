/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map, kept as the drawable
 * resource id or the view it was made from (nothing is rendered into a bitmap).
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/**
	 * The drawable resource id, or 0 when made from a view.
	 */
	public int getResourceId() {
		return resourceId;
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

/*
 * Stand-in for the Baidu map SDK's InfoWindow: a window shown over the map, with the listener its
 * tap calls (where it would sit is not kept, as nothing is drawn).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final BitmapDescriptor bitmapDescriptor;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.bitmapDescriptor = bitmapDescriptor;
		this.listener = listener;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	/**
	 * A user's tap on the window.
	 */
	public void click() {
		if (listener != null) {
			listener.onInfoWindowClick();
		}
	}
}

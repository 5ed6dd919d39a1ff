/*
 * Stand-in for the Baidu map SDK's MarkerOptions: describes a marker to add to the map. Only the
 * position is kept; the look (icon, z-index, dragging) is not drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	@Override
	Marker toMarker() {
		return new Marker(position);
	}
}

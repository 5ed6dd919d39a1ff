/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the own position, the markers, the centre and
 * the shown info window instead of rendering them. The public read members and
 * clickMarker let a run or a test see the map and tap a marker as a user would.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MyLocationData myLocationData;
	private LatLng center;
	private InfoWindow infoWindow;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Nothing is drawn, so showing the own position needs nothing. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	/**
	 * Removes every marker and the info window.
	 */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.toMarker();
		markers.add(marker);
		return marker;
	}

	/**
	 * Moves the centre at once (nothing to animate).
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	/**
	 * Shows one info window at a time; its view is placed in the MapView, and a tap on it is a
	 * tap on the window.
	 */
	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		View view = window.getBitmapDescriptor().getView();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.click();
			}
		});
		mapView.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.getBitmapDescriptor().getView());
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/**
	 * The markers on the map, in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/**
	 * The shown info window, or null.
	 */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/**
	 * Where the map was last moved to, or null.
	 */
	public LatLng getCenter() {
		return center;
	}

	/**
	 * A user's tap on the marker: calls the app's marker-click listener and returns its answer
	 * (false when none is set).
	 */
	public boolean clickMarker(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}

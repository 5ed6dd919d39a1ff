/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the map's state (my-location data, markers,
 * centre, shown info window) instead of rendering it. The public read members and clickMarker
 * let a run or a test see the map and tap a marker as a user would.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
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
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private LatLng center;
	private InfoWindow infoWindow;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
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
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.click();
				}
			});
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mapView.addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	public void hideInfoWindow() {
		if (infoWindow == null) {
			return;
		}
		View view = infoWindow.getBitmapDescriptor().getView();
		if (view != null) {
			mapView.removeView(view);
		}
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/**
	 * The markers on the map, in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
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

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/**
	 * A user's tap on the marker: calls the app's marker-click listener and returns its answer
	 * (false when none is set).
	 */
	public boolean clickMarker(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}

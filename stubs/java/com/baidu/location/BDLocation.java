/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix, made by the stand-in LocationClient.
 */
package com.baidu.location;

public class BDLocation {
	/**
	 * 61 is the SDK's "GPS定位结果", a good fix.
	 */
	private static final int TYPE_GPS_LOCATION = 61;

	private double latitude;
	private double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Accuracy in metres; the configured position is taken as exact.
	 */
	public float getRadius() {
		return 0f;
	}

	public int getLocType() {
		return TYPE_GPS_LOCATION;
	}
}

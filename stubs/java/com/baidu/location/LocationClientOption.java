/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the options the app sets. The
 * stand-in has one fixed position, so they change nothing.
 */
package com.baidu.location;

public class LocationClientOption {
	private String coorType;
	private int scanSpan;
	private boolean openGps;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}

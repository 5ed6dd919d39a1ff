/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the options the app sets. The
 * stand-in has one fixed position, so they change nothing and are not kept.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setOpenGps(boolean openGps) {
	}
}

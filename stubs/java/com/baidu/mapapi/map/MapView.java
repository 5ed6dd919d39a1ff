/*
 * Stand-in for the Baidu map SDK's MapView: a plain view that layouts can hold. It draws no map
 * tiles; its BaiduMap keeps what the app puts on the map, and a shown info window's view is
 * placed inside it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}
}

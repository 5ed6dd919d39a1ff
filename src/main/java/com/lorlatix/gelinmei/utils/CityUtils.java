/*
 * Parses the bundled region JSON once into a static cache shared by every instance, then answers
 * each init call by looking up one list and posting it. The first call of any init method does the
 * parsing on the caller's thread. Replies are delivered on the handler's thread, not returned.
 */
package com.lorlatix.gelinmei.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.entity.MyRegion;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择: reads the region data shipped as R.raw.city and posts each list to the handler as a
 * Message: what=1 provinces, what=2 the cities of a province, what=3 the districts of a city.
 */
public class CityUtils {

	/** Layout of raw/city.json: provinces, cities by province id, districts by city id. */
	private static class CityData {
		List<MyRegion> provinces;
		Map<String, List<MyRegion>> cities;
		Map<String, List<MyRegion>> districts;
	}

	/**
	 * Static, so it outlives single instances; a failed parse leaves it null and the next call
	 * tries the file again.
	 */
	private static CityData cityData;

	private Context context;
	private Handler handler;

	public CityUtils(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	private CityData getCityData() {
		if (cityData == null) {
			InputStreamReader reader = null;
			try {
				// The charset is named so the region names decode the same whatever the platform
				// default is.
				reader = new InputStreamReader(context.getResources().openRawResource(R.raw.city), "UTF-8");
				cityData = new Gson().fromJson(reader, CityData.class);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (reader != null)
						reader.close();
				} catch (Exception e) {
				}
			}
		}
		return cityData;
	}

	/** 省 */
	public void initProvince() {
		send(1, getCityData().provinces);
	}

	/** 市 */
	public void initCities(String provinceId) {
		// An unknown province id gives null from the map, and that null is posted as the message
		// object.
		send(2, getCityData().cities.get(provinceId));
	}

	/**
	 * 区县: a new ArrayList whose first entry is the city itself, a header the receivers drop
	 * before showing the list.
	 */
	public void initDistricts(String cityId) {
		ArrayList<MyRegion> list = new ArrayList<MyRegion>();
		// The cities map is keyed by province, so every province's list is scanned to find the
		// city; an id matching no city adds no header entry.
		for (List<MyRegion> cities : getCityData().cities.values()) {
			for (MyRegion city : cities) {
				if (city.getId().equals(cityId)) {
					list.add(city);
				}
			}
		}
		list.addAll(getCityData().districts.get(cityId));
		send(3, list);
	}

	private void send(int what, List<MyRegion> list) {
		// The message comes from the handler's pool, and sendToTarget queues it on that handler's
		// looper.
		handler.obtainMessage(what, list).sendToTarget();
	}
}

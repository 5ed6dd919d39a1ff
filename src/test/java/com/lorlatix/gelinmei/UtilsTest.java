/*
 * Checks helpers the screens depend on: email, ID-number masking and expiry rules as plain calls,
 * then CityUtils, which loads regions off the main thread and posts each level to a Handler. The
 * city test walks province, city and district lookups, waiting after each call for the next
 * message before using its list.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlatix.gelinmei.entity.MyRegion;
import com.lorlatix.gelinmei.utils.CityUtils;
import com.lorlatix.gelinmei.utils.LorlatixUtils.DataUtils;
import com.lorlatix.gelinmei.utils.LorlatixUtils.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules in utils/ that the jobs rest on. */
public class UtilsTest extends AppTestBase {

	@Test
	public void emailIdNumberAndExpiryRules() {
		assertTrue(StringUtils.isEmail("li.si@example.com"));
		assertFalse(StringUtils.isEmail("li.si@example"));

		// A 15-digit number keeps its first six and last four digits; the five between become
		// stars.
		assertEquals("110101*****1234", StringUtils.getID("110101900101234"));
		// Null gives an empty string rather than an exception.
		assertEquals("", StringUtils.getID(null));

		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -1);
		Calendar future = Calendar.getInstance();
		future.add(Calendar.DAY_OF_MONTH, 1);
		// A date already passed counts as timed out; one still ahead does not.
		assertTrue(DataUtils.isAppTimeOut(past));
		assertFalse(DataUtils.isAppTimeOut(future));
	}

	@Test
	public void cityUtilsPostsProvincesCitiesAndDistricts() throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		CityUtils cityUtils = new CityUtils(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the message once handleMessage returns, which
				// would clear obj and what.
				messages.add(Message.obtain(msg));
			}
		});
		cityUtils.initProvince();
		idleUntil(() -> messages.size() == 1);
		assertEquals(34, ((List<MyRegion>) messages.get(0).obj).size());
		MyRegion province = named((List<MyRegion>) messages.get(0).obj, "河南省");
		cityUtils.initCities(province.getId());
		idleUntil(() -> messages.size() == 2);
		MyRegion city = named((List<MyRegion>) messages.get(1).obj, "郑州市");
		cityUtils.initDistricts(city.getId());
		idleUntil(() -> messages.size() == 3);
		ArrayList<MyRegion> districts = (ArrayList<MyRegion>) messages.get(2).obj;
		// a Hong Kong district has nothing under it: only the header
		cityUtils.initDistricts("810001");
		idleUntil(() -> messages.size() == 4);

		// Each level posts its own what code: 1 for provinces, 2 for cities and 3 for districts.
		assertEquals(1, messages.get(0).what);
		assertEquals(2, messages.get(1).what);
		assertEquals(3, messages.get(2).what);
		// the callers drop the first entry: the city itself, not one of its districts
		assertEquals(city.getName(), districts.get(0).getName());
		named(districts, "金水区");
		assertEquals(1, ((List<MyRegion>) messages.get(3).obj).size());
	}

	/**
	 * Fails the test with the missing name instead of returning null.
	 */
	private static MyRegion named(List<MyRegion> regions, String name) {
		for (MyRegion region : regions)
			if (region.getName().equals(name))
				return region;
		throw new AssertionError("no region " + name);
	}
}

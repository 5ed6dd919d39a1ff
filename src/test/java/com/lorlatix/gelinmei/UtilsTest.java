package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.MyRegion;
import com.lorlatix.gelinmei.utils.CityUtils;
import com.lorlatix.gelinmei.utils.LorlatixUtils.DataUtils;
import com.lorlatix.gelinmei.utils.LorlatixUtils.StringUtils;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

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
		assertFalse(StringUtils.isEmail("li si@example.com"));

		assertEquals("110101********1234", StringUtils.getID("110101199001011234"));
		assertEquals("110101*****1234", StringUtils.getID("110101900101234"));
		assertEquals("", StringUtils.getID(null));

		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -1);
		Calendar future = Calendar.getInstance();
		future.add(Calendar.DAY_OF_MONTH, 1);
		assertTrue(DataUtils.isAppTimeOut(past));
		assertFalse(DataUtils.isAppTimeOut(future));
	}

	@Test
	public void cityUtilsPostsProvincesCitiesAndDistricts() throws Exception {
		final List<Message> messages = new ArrayList<Message>();
		CityUtils cityUtils = new CityUtils(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		cityUtils.initProvince();
		idleUntil(() -> messages.size() == 1);
		List<MyRegion> provinces = (List<MyRegion>) messages.get(0).obj;
		MyRegion province = provinces.get(0);
		assertEquals(1, messages.get(0).what);

		cityUtils.initCities(province.getId());
		idleUntil(() -> messages.size() == 2);
		List<MyRegion> cities = (List<MyRegion>) messages.get(1).obj;
		assertEquals(2, messages.get(1).what);
		assertTrue(cities.size() > 0);

		cityUtils.initDistricts(cities.get(0).getId());
		idleUntil(() -> messages.size() == 3);
		ArrayList<MyRegion> districts = (ArrayList<MyRegion>) messages.get(2).obj;
		assertEquals(3, messages.get(2).what);
		// the callers drop the first entry, the city itself
		assertEquals(cities.get(0).getName(), districts.get(0).getName());
		assertTrue(districts.size() > 1);
	}

	@Test
	public void storedUserRoundTripsAndClears() {
		SellerUserDTO user = new Gson().fromJson("{\"tokenKey\":\"t1\",\"username\":\"13900000000\",\"remainingBalance\":1250,"
				+ "\"credits\":7,\"addresses\":\"[]\",\"bankInfo\":\"[]\"}", SellerUserDTO.class);
		assertNull(SharePreferenceUser.readShareMember(RuntimeEnvironment.getApplication()));
		SharePreferenceUser.saveShareMember(RuntimeEnvironment.getApplication(), user);
		SellerUserDTO read = SharePreferenceUser.readShareMember(RuntimeEnvironment.getApplication());
		assertEquals("t1", read.getTokenKey());
		assertEquals(1250, read.getRemainingBalance().intValue());
		assertEquals("[]", read.getAddresses());
		SharePreferenceUser.clearAll(RuntimeEnvironment.getApplication());
		assertNull(SharePreferenceUser.readShareMember(RuntimeEnvironment.getApplication()));
	}
}

/*
 * Exercises the nearby tab. The system property baidu.location supplies the device fix, and the
 * fragment asks the backend for collectors near it. Each collector gets one marker, carrying its
 * AgentUserDTO under the "maker" key. Tapping a marker opens an info window built from that DTO,
 * and the locate button adds the user's own marker and centres on it. The property is cleared
 * after every test so a fix never carries over, and the last test runs with no fix at all.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.dto.AgentUserDTO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * See nearby collectors on the map: AmbitusFragment (the nearby tab) with the device position
 * from the Baidu location stand-in's setting, against the backend replacement.
 */
public class MapJobTest extends AppTestBase {

	@After
	public void clearLocation() {
		// Without this, the fix set by one test would be read by the next, and locateWithoutAFix
		// would get a position.
		System.clearProperty("baidu.location");
	}

	@Test
	public void fixShowsCollectorsAndTheirInfoWindow() throws Exception {
		System.setProperty("baidu.location", "39.915,116.404");
		MainActivity main = nearbyTab();
		final BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		assertEquals("附近", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
		// the own-position marker of the first fix is cleared when the collectors arrive
		idleUntil(() -> map.getMarkers().size() > 0 && map.getMarkers().get(0).getExtraInfo() != null);
		assertEquals(39.915, map.getMyLocationData().latitude, 1e-9);
		List<Marker> markers = map.getMarkers();
		assertEquals(3, markers.size());
		AgentUserDTO first = (AgentUserDTO) markers.get(0).getExtraInfo().getSerializable("maker");
		assertEquals("13911110001", first.getUsername());

		// clickMarker returning true shows the listener took the tap. The window's view is then
		// read back through its bitmap descriptor.
		assertTrue(map.clickMarker(markers.get(0)));
		View window = map.getInfoWindow().getBitmapDescriptor().getView();
		assertEquals("回收哥王建国", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("110101********1234", ((TextView) window.findViewById(R.id.tv_idcard)).getText().toString());
		assertEquals(4.5f, ((RatingBar) window.findViewById(R.id.pv_gge_et)).getRating(), 0.01f);
		// Tapping the window hides it again.
		window.performClick();
		assertNull(map.getInfoWindow());

		// the locate button adds the user's own marker and centres on it
		main.findViewById(R.id.iv_locate).performClick();
		assertEquals(4, map.getMarkers().size());
		// The added fourth marker is the user's own, so it carries no extra info.
		assertNull(map.getMarkers().get(3).getExtraInfo());
		assertEquals(39.915, map.getCenter().latitude, 1e-9);
		assertEquals(116.404, map.getCenter().longitude, 1e-9);
	}

	@Test
	public void noCollectorWithinFiveKilometres() throws Exception {
		System.setProperty("baidu.location", "30.0,100.0");
		MainActivity main = nearbyTab();
		final BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		// A fix far from every collector yields a toast and leaves only the own-position marker.
		idleUntil(() -> "附近5公里不存在回收哥".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, map.getMarkers().size());
		assertNull(map.getMarkers().get(0).getExtraInfo());
	}

	@Test
	public void locateWithoutAFix() throws Exception {
		MainActivity main = launcher();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(2).performClick();
		// without a fix the fragment keeps re-posting its check, so the looper never idles
		for (int i = 0; i < 200; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// Running 200 tasks gives the tab time to inflate its views while the check keeps
		// re-posting itself.
		View locate = main.findViewById(R.id.iv_locate);
		assertNotNull(locate);
		assertTrue(((MapView) main.findViewById(R.id.bmapView)).getMap().getMarkers().isEmpty());
		locate.performClick();
		// Without a fix the locate button only toasts a failure and adds no marker.
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
	}

	/** The launcher activity with the nearby tab tapped. */
	private static MainActivity nearbyTab() throws Exception {
		final MainActivity main = launcher();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(2).performClick();
		// The map view exists only once the tab's fragment is attached, so the test waits for it.
		idleUntil(() -> main.findViewById(R.id.bmapView) != null);
		return main;
	}
}

/*
 * Checks what starting from the launcher entry sets up. The launch intent resolves to
 * MainActivity, and the manifest's Application has created its database helper and installed
 * CrashHandler as the default uncaught-exception handler. The tab host carries its five labels in
 * order, and the home tab's category list fills from the backend. What the first screen shows is
 * printed to standard output once the assertions pass.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.dto.CategoryDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: the launcher activity through the manifest's Application, against the backend
 * replacement. It prints what the first screen shows (README's start command runs this test).
 */
public class LaunchTest extends AppTestBase {

	@Test
	public void launcherShowsItsFiveTabs() throws Exception {
		// Resolving the intent through the package manager tests the manifest's launcher entry
		// instead of naming the activity directly.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorlatix.gelinmei");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertTrue(activity.getApplication() instanceof LorlatixApplication);
		assertNotNull(LorlatixApplication.mDbUtils);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		FragmentTabHost host = (FragmentTabHost) activity.findViewById(R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
		assertEquals(Arrays.asList("首页", "回收车", "附近", "我的订单", "我的"), labels);

		// the home tab's categories come from the backend
		final ListView categories = (ListView) activity.findViewById(R.id.listview);
		// The categories load asynchronously, so the test idles until the list has rows before it
		// reads their names.
		idleUntil(() -> categories.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < categories.getAdapter().getCount(); i++)
			names.add(((CategoryDTO) categories.getAdapter().getItem(i)).getName());

		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println("tabs: " + String.join(" | ", labels) + "   (current: " + host.getCurrentTabTag() + ")");
		System.out.println("categories: " + String.join(" | ", names));
	}
}

/*
 * Registers shadows for TabHost and its TabSpec that define no methods of their own, so TabHost
 * gets only what ShadowViewGroup supplies and TabSpec gets none.
 */
package com.lorlatix.gelinmei;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never puts their indicators into the
 * TabWidget, which MainActivity reads. These shadows, named in robolectric.properties, let the
 * framework's own TabHost code run instead.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

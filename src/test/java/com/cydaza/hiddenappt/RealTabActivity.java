package com.cydaza.hiddenappt;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Shadows TabActivity with no methods, so its real getTabHost() finds the layout's TabHost. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}

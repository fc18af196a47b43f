/*
 * Installs six packages into Robolectric's shadow PackageManager, one per case, runs
 * MainActivity's scan through Start.scan, then checks which packages count as hidden, each row's
 * texts and icon, the progress dialog, the scan thread on early destroy, and both click actions.
 * The fixture in scan() is rebuilt before each test and shared through shadowPm and list.
 */
package com.cydaza.hiddenappt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A single shared instance lets assertSame prove that a row shows exactly the icon registered
	 * for its package.
	 */
	private final Drawable icon = new ColorDrawable(0xFF2060C0);
	private ShadowPackageManager shadowPm;
	private ListView list;

	@Before
	public void scan() throws InterruptedException {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowPm = shadowOf(pm);
		// Rule 1: a launcher app with one more activity, disabled.
		install("one.disabled.activity", 0, Intent.CATEGORY_LAUNCHER, "Other");
		// Only the extra activity is disabled and Main stays a launcher, yet the package is still
		// expected in the list.
		pm.setComponentEnabledSetting(new ComponentName("one.disabled.activity", "Other"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// Rule 2: a launcher app disabled as a whole.
		install("two.disabled.app", 0, Intent.CATEGORY_LAUNCHER);
		pm.setApplicationEnabledSetting("two.disabled.app",
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// Rule 3: a launch intent, but of CATEGORY_INFO; then no activities, so no launch intent.
		install("three.info.only", 0, Intent.CATEGORY_INFO);
		install("four.no.activities", 0, null);
		// This is an enabled launcher app with nothing disabled, the control case that must stay
		// out of the list.
		install("five.launcher", 0, Intent.CATEGORY_LAUNCHER);
		// It has FLAG_SYSTEM and no activities, so it matches rule 3, but it is expected absent:
		// system packages are left out.
		install("six.system", ApplicationInfo.FLAG_SYSTEM, null);
		// Start.scan waits up to 2000 rounds of a 2 ms sleep plus a main-looper idle for the
		// background scan to set the adapter.
		list = Start.scan(Robolectric.buildActivity(FindHidden.class).setup().get());
	}

	/**
	 * A null category installs no Main activity, and each name in others adds an ACTION_MAIN
	 * activity with no category; the label "Label " + name is what the name column must show.
	 */
	private void install(String name, int flags, String category, String... others) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = "Label " + name;
		shadowPm.installPackage(info);
		shadowPm.setApplicationIcon(name, icon);
		if (category != null) {
			addActivity(info, "Main").addCategory(category);
		}
		for (String other : others) {
			addActivity(info, other);
		}
	}

	private IntentFilter addActivity(PackageInfo info, String name) {
		ActivityInfo activity = new ActivityInfo();
		activity.name = name;
		activity.packageName = info.packageName;
		activity.applicationInfo = info.applicationInfo;
		shadowPm.addOrUpdateActivity(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		shadowPm.addIntentFilterForActivity(new ComponentName(info.packageName, name), filter);
		return filter;
	}

	/**
	 * Passing no convertView asks for a new row, so the row is rendered against the package
	 * manager as it is now.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private Intent nextStarted() {
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void listsEachHiddenNonSystemPackageOnce() {
		List<String> packages = new ArrayList<String>();
		// The expected list follows install order, so order and single listing are both checked,
		// and five.launcher and six.system must be absent.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(i);
			String name = Start.text(row, R.id.app_list_raw_search).toString();
			assertEquals("Label " + name, Start.text(row, R.id.app_list_raw_textName).toString());
			packages.add(name);
		}
		assertEquals(Arrays.asList("one.disabled.activity", "two.disabled.app", "three.info.only",
				"four.no.activities"), packages);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingDuringTheScanStopsThreadAndDialog() throws Exception {
		// Only create() runs, so destroy comes without waiting for the scan; the thread read from
		// the private progressThread field must end within 2 s and the dialog must close.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
		Field field = MainActivity.class.getDeclaredField("progressThread");
		field.setAccessible(true);
		Thread scan = (Thread) field.get(screen.get());
		screen.destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		scan.join(2000);
		assertFalse(scan.isAlive());
	}

	@Test
	public void uninstalledPackageKeepsDefaultImage() {
		// Row 3, this package, is rendered again after removal, so its icon lookup fails and the
		// row must fall back to app_icon_default while row 0 keeps its icon.
		shadowPm.removePackage("four.no.activities");
		// The host keeps icons apart from packages: the removed package loses its icon too.
		shadowPm.setApplicationIcon("four.no.activities", null);
		Drawable shown = ((ImageView) row(3).findViewById(R.id.app_list_raw_image)).getDrawable();
		assertEquals(R.drawable.app_icon_default, shadowOf(shown).getCreatedFromResId());
		assertSame(icon, ((ImageView) row(0).findViewById(R.id.app_list_raw_image)).getDrawable());
	}

	@Test
	public void rowClickOpensPackageSettings() {
		// Row 1 is two.disabled.app, and clicking it must open that package's app details settings
		// through a package: URI.
		list.performItemClick(row(1), 1, 1);
		Intent started = nextStarted();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		assertEquals("package:two.disabled.app", started.getDataString());
	}

	@Test
	public void packageTextClickSearchesTheWeb() {
		row(2).findViewById(R.id.app_list_raw_search).performClick();
		Intent started = nextStarted();
		assertEquals(Intent.ACTION_WEB_SEARCH, started.getAction());
		assertEquals("three.info.only", started.getCharSequenceExtra(SearchManager.QUERY).toString());
	}
}

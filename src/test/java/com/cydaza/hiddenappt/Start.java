package com.cydaza.hiddenappt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (mvn test -Dtest=Start): launches FindHidden,
 * starts the current tab's activity as a TabHost would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws InterruptedException {
		FindHidden home = Robolectric.buildActivity(FindHidden.class).setup().get();
		for (int i = 0; i < 2; i++) {
			System.out.println("Tab: " + shadowOf(tab(home, i)).getIndicatorLabel());
		}
		ListView list = scan(home);
		ListAdapter rows = list.getAdapter();
		System.out.println(rows.getCount() + " hidden app(s):");
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			System.out.println("  " + text(row, R.id.app_list_raw_textName) + " ("
					+ text(row, R.id.app_list_raw_search) + ")");
		}
	}

	/** The spec that FindHidden gave tab i. */
	static TabHost.TabSpec tab(FindHidden home, int i) {
		home.getTabHost().setCurrentTab(i);
		return shadowOf(home.getTabHost()).getCurrentTabSpec();
	}

	/** Starts tab i's activity from its content Intent, as the TabHost would. */
	static <T extends Activity> T open(FindHidden home, int i, Class<T> cls) {
		return Robolectric.buildActivity(cls, shadowOf(tab(home, i)).getContentAsIntent()).setup().get();
	}

	/** Opens the first tab and waits, on a bounded loop, until MainActivity's scan has set the list. */
	static ListView scan(FindHidden home) throws InterruptedException {
		ListView list = open(home, 0, MainActivity.class).findViewById(R.id.list);
		for (int i = 0; i < 2000 && list.getAdapter() == null; i++) {
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}

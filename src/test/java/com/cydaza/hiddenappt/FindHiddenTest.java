/*
 * Checks under Robolectric that FindHidden offers a list tab started as MainActivity and a help
 * tab started as Help, that Help shows the help text, and that destroying FindHidden shows its
 * interstitial; the Start helpers select and start the tabs.
 */
package com.cydaza.hiddenappt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

@RunWith(RobolectricTestRunner.class)
public class FindHiddenTest {

	@Test
	public void showsTheListTabAndTheHelpTab() {
		FindHidden home = Robolectric.buildActivity(FindHidden.class).setup().get();
		ShadowTabSpec list = shadowOf(Start.tab(home, 0));
		ShadowTabSpec help = shadowOf(Start.tab(home, 1));
		assertEquals(home.getString(R.string.app_name), list.getIndicatorLabel());
		assertEquals(MainActivity.class.getName(), list.getContentAsIntent().getComponent().getClassName());
		assertEquals(home.getString(R.string.help), help.getIndicatorLabel());
		assertEquals(Help.class.getName(), help.getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void helpTabShowsTheHelpText() {
		FindHidden home = Robolectric.buildActivity(FindHidden.class).setup().get();
		Help help = Start.open(home, 1, Help.class);
		// The cast needs Help's content view to be a TextView itself; wrapping it in a layout
		// would make this fail with a ClassCastException.
		ViewGroup content = help.findViewById(android.R.id.content);
		assertEquals(help.getString(R.string.help_text),
				((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void showsItsInterstitialOnDestroy() {
		Robolectric.buildActivity(FindHidden.class).setup().destroy();
		// InterstitialAd.show() logs under this tag with its ad unit id, so an entry here proves
		// that onDestroy showed the ad.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains("YOUR_AD_UNIT_ID"));
	}
}

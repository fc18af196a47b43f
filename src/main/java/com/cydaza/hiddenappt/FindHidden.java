/*
 * Hosts the app as two tabs, the scan list from MainActivity and the help page, and loads an
 * interstitial ad that is shown on destroy if it has finished loading.
 */
package com.cydaza.hiddenappt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FindHidden extends TabActivity {

	private InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before content is set, so this runs before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findhidden);
		
		final TabHost mTabHost = getTabHost();
		// The local activity manager is needed here because each tab's content is an Intent that
		// starts an activity inside the tab.
		mTabHost.setup(this.getLocalActivityManager());
		mTabHost.addTab(mTabHost
						.newTabSpec("tab_test1")
						.setIndicator(getResources().getString(R.string.app_name))
						.setContent(new Intent(this, MainActivity.class)));
		mTabHost.addTab(mTabHost
						.newTabSpec("tab_test1")
						.setIndicator(getResources().getString(R.string.help))
						.setContent(new Intent(this,Help.class)));
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    interstitial.loadAd(new AdRequest.Builder().build());
		
	}

	
	public void onDestroy() {
	
		super.onDestroy();
		if (interstitial.isLoaded()) {
	   interstitial.show();
	}
	
	}
}

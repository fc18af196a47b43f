// Stand-in for InterstitialAd of Google's ads SDK, which no registry here serves: no network, no ad;
// a loaded request counts as loaded, and show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "shown interstitial " + adUnitId);
		loaded = false;
	}
}

// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}

}

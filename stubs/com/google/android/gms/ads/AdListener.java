// Stand-in for the ad service's listener, which is not rebuilt here: onAdClosed() is called when a
// shown interstitial is closed.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}
}

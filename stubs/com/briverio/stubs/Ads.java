package com.briverio.stubs;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service, which can't be reached here: an interstitial is shown
 * at once, its placement printed, and it is reported closed.
 */
public class Ads
{
	public void showInterstitial(Activity activity, String placement, Runnable onClosed)
	{
		System.out.println("ads: interstitial for \"" + placement + "\" shown and closed");
		onClosed.run();
	}
}

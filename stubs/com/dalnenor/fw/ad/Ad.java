package com.dalnenor.fw.ad;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;

/**
 * STAND-IN for the real ad service (banner, interstitial, GDPR consent form). It does no network
 * work and shows nothing: it only records what the game asked for, in the public fields below.
 */
public class Ad {

	private static final String TAG = "Ad(stand-in)";

	/**
	 * true, as where consent applies: the options screen then shows the Agree button.
	 */
	public boolean isEnabledAgreeButton = true;

	/**
	 * Set once the consent form has been shown and answered (checkGDPR).
	 */
	public boolean isConsentAnswered;

	public boolean isInterstitialLoaded;

	/**
	 * Calls of showInterstitial, and how many of them showed an interstitial.
	 */
	public int showInterstitialCalls;
	public int interstitialShownCount;

	/**
	 * Follows the current screen (AbstractActivity calls setBannerVisible; any thread).
	 */
	public boolean isBannerVisible;

	/**
	 * Shows the consent form (force: the Agree button asks again); the stand-in only says so and
	 * records it as answered.
	 */
	public void checkGDPR(boolean force) {
		if (force) {
			Info.showToast("The ad consent form would open here.", Toast.LENGTH_SHORT, Gravity.CENTER);
		}
		Log.i(TAG, "consent form shown and answered");
		isConsentAnswered = true;
	}

	public void loadInterstitial() {
		isInterstitialLoaded = true;
	}

	/**
	 * Shows an interstitial on every n-th call, when one is loaded. As the real service loads the
	 * next one when an interstitial is closed, it stays loaded.
	 */
	public void showInterstitial(int n) {
		showInterstitialCalls++;
		if (isInterstitialLoaded && showInterstitialCalls % n == 0) {
			interstitialShownCount++;
			Log.i(TAG, "interstitial shown (" + interstitialShownCount + ")");
		}
	}

	public void setBannerVisible(boolean visible) {
		isBannerVisible = visible;
	}
}

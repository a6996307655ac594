package appo.electric.shock.gun.prank;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad engine's manager (an ad service, not rebuilt): one shared instance that
 * only logs the calls the app makes; it shows no ad and calls no network.
 */
public class AdEngManager {
	private static final String TAG = "AdEngManager";
	private static final AdEngManager INSTANCE = new AdEngManager();

	public static AdEngManager getAdInstance(Context context) {
		return INSTANCE;
	}

	public void startAdEngine() {
		Log.i(TAG, "startAdEngine");
	}

	public void stopAdsNow() {
		Log.i(TAG, "stopAdsNow");
	}

	public void showAds(boolean show) {
		Log.i(TAG, "showAds " + show);
	}

	public void isBackground(boolean background) {
		Log.i(TAG, "isBackground " + background);
	}

	public void resumeAdEng() {
		Log.i(TAG, "resumeAdEng");
	}
}

package appo.electric.shock.gun.prank;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad engine's Splash (an ad service, not rebuilt). It holds the ad engine's ids
 * and only logs the calls the app makes; it shows no ad and calls no network.
 */
public class Splash {
	public static final String AD_USERAGENT = "ElectricStunGun/1.0 (Android)";
	public static final String AD_APPID = "1001";
	private static final String TAG = "Splash";

	public void ShowInterstitalBegining(Activity activity) {
		Log.i(TAG, "ShowInterstitalBegining");
	}

	public void Adcounter(Context context) {
		Log.i(TAG, "Adcounter");
	}
}

/*
 * Stores the user's chosen stun-gun name in the private "IN_ELECTICGUN" preferences file under one
 * key and reads it back. The main screen writes the choice, and restore falls back to "taserone"
 * when nothing is saved yet.
 */
package appo.electric.shock.gun.prank;

import android.content.Context;
import android.content.SharedPreferences;

public class AppElectricGunCrdntls {
	private static final String KEY_ELECTRIC_IN = "IN_ELECTICGUN";
	private static final String SET_ELE_GUN = "set_e_gun";
	private Context mcontext;

	public AppElectricGunCrdntls(Context mcontext) {
		this.mcontext = mcontext;

	}

	public boolean saveSetCrdntls(String gun) {
		SharedPreferences.Editor editor = mcontext.getSharedPreferences(
				KEY_ELECTRIC_IN, Context.MODE_PRIVATE).edit();
		editor.putString(SET_ELE_GUN, gun);
		// commit() writes synchronously and returns whether the write succeeded, which is what the
		// caller gets back.
		return editor.commit();
	}

	public String restoreGunCrdntlsApp() {
		SharedPreferences prefs = mcontext.getSharedPreferences(KEY_ELECTRIC_IN,
				Context.MODE_PRIVATE);
		return prefs.getString(SET_ELE_GUN, "taserone");
	}
	 public void deleteCredentialsApp() {
	        SharedPreferences.Editor editor = mcontext.getSharedPreferences(
	        		KEY_ELECTRIC_IN, Context.MODE_PRIVATE).edit();
	        // Clearing drops every key in this preferences file, so the next restore returns
	        // "taserone" again.
	        editor.clear();
	        editor.commit();
	    }

}

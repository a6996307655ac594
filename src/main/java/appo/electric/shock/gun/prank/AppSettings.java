/*
 * Shows the preferences from R.xml.prfernc and, on first run only, stores their XML defaults in
 * the default preferences the home screen reads.
 */
package appo.electric.shock.gun.prank;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class AppSettings extends PreferenceActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prfernc);
        PreferenceManager.setDefaultValues(this, R.xml.prfernc, false);

    }
}

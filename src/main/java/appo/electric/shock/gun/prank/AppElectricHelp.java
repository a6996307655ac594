package appo.electric.shock.gun.prank;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen, opened from the main screen's help button. It shows how to use the app.
 */
public class AppElectricHelp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);

	}
}

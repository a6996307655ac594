/*
 * Drives the main screen through Robolectric and checks each of its entry points: the launcher
 * intent, the header font, the privacy dialog and its acceptance, the help, share and stun gun
 * buttons, and the exit dialog. Ad calls are checked by counting log lines that AdEngManager and
 * Splash write, through the logged helper. Each test starts a fresh activity with launch(), then
 * reads dialogs and started intents from Robolectric's shadows after clicks.
 */
package appo.electric.shock.gun.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppElectricGunMainActivityTest {

	private AppElectricGunMainActivity launch() {
		return Robolectric.buildActivity(AppElectricGunMainActivity.class).setup().get();
	}

	/**
	 * Counts the log entries under tag whose message equals message exactly; logs pile up within
	 * one test, so counts grow across launches, e.g. 1 after acceptance and 2 after a second
	 * launch.
	 */
	private static int logged(String tag, String message) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
	}

	@Test
	public void launcherShowsMainScreen() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("appo.electric.shock.gun.prank");
		// The package's launch intent must resolve to the main activity, which the test then
		// starts with that same intent.
		assertEquals(AppElectricGunMainActivity.class.getName(), intent.getComponent().getClassName());
		AppElectricGunMainActivity activity = Robolectric
				.buildActivity(AppElectricGunMainActivity.class, intent).setup().get();
		TextView header = activity.findViewById(R.id.uper_header_activity);
		// The header typeface must be loaded from the font asset named here; the typeface shadow
		// reports that name as its family.
		assertEquals("BNKGOTHM_1.TTF",
				shadowOf(header.getTypeface()).getFontDescription().getFamilyName());
		assertTrue(activity.findViewById(R.id.gunButton).isShown());
		assertTrue(activity.findViewById(R.id.help_button).isShown());
		assertTrue(activity.findViewById(R.id.setting_button).isShown());
		assertTrue(activity.findViewById(R.id.privacyframe).isShown());
	}

	@Test
	public void privacyPolicyIsAcceptedOnceAndCanBeReopened() {
		AppElectricGunMainActivity activity = launch();
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy.isShowing());
		// The privacy dialog can't be closed by cancelling, and it loads the bundled policy page
		// into its WebView.
		assertFalse(shadowOf(privacy).isCancelable());
		assertEquals("file:///android_asset/privacypolicy.html",
				shadowOf((WebView) privacy.findViewById(R.id.privacyweb)).getLastLoadedUrl());
		// No ad engine start may be logged before the user accepts.
		assertEquals(0, logged("AdEngManager", "startAdEngine"));

		privacy.findViewById(R.id.privacyaccept).performClick();
		assertFalse(privacy.isShowing());
		// Accepting closes the dialog, starts the ad engine once and asks for one interstitial.
		assertEquals(1, logged("AdEngManager", "startAdEngine"));
		assertEquals(1, logged("Splash", "ShowInterstitalBegining"));

		// A second launch remembers the acceptance: the latest dialog is still the first one, so
		// no new policy dialog opened, and ads start at once, taking both counts to 2.
		launch();
		assertSame(privacy, ShadowDialog.getLatestDialog());
		assertEquals(2, logged("AdEngManager", "startAdEngine"));
		assertEquals(2, logged("Splash", "ShowInterstitalBegining"));

		// Reopening the policy from the privacy frame gives a dialog whose accept button reads
		// Back; pressing it only closes the dialog and leaves the start count at 2.
		activity.findViewById(R.id.privacyframe).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		Button back = again.findViewById(R.id.privacyaccept);
		assertEquals("Back", back.getText().toString());
		back.performClick();
		assertFalse(again.isShowing());
		assertEquals(2, logged("AdEngManager", "startAdEngine"));
	}

	@Test
	public void backInPrivacyDialogOpensExitDialog() {
		launch();
		Dialog privacy = ShadowDialog.getLatestDialog();
		// Back is acted on at key up: after ACTION_DOWN alone no new dialog exists, and only
		// ACTION_UP opens the exit dialog, on top of the still-showing privacy dialog.
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(privacy, ShadowDialog.getLatestDialog());
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertNotSame(privacy, exit);
		assertTrue(exit.findViewById(R.id.body).isShown());
		assertTrue(privacy.isShowing());
	}

	@Test
	public void gunButtonOpensStunGunScreen() {
		AppElectricGunMainActivity activity = launch();
		activity.findViewById(R.id.gunButton).performClick();
		// Only the target of the started intent is checked; the stun gun screen itself is not
		// built here.
		assertEquals(AppElectricHomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpButtonOpensHelpScreen() {
		AppElectricGunMainActivity activity = launch();
		activity.findViewById(R.id.help_button).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppElectricHelp.class.getName(), help.getComponent().getClassName());
		// Builds the help screen from the captured intent to check that its layout shows the help
		// string.
		AppElectricHelp screen = Robolectric.buildActivity(AppElectricHelp.class, help).setup().get();
		TextView text = screen.findViewById(R.id.help_text);
		assertTrue(text.isShown());
		assertEquals(screen.getString(R.string.help_text), text.getText().toString());
	}

	@Test
	public void shareButtonOpensChooserWithLink() {
		AppElectricGunMainActivity activity = launch();
		activity.findViewById(R.id.setting_button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text must end with the friend link built from Splash.AD_APPID, here
		// friendlink.aspx?id=1001.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("friendlink.aspx?id=" + Splash.AD_APPID));
	}

	@Test
	public void backOpensExitDialog() {
		AppElectricGunMainActivity activity = launch();
		activity.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Do you want to exit this application ?",
				((TextView) exit.findViewById(R.id.body)).getText().toString());
		// The exit button only dismisses the dialog; the activity keeps running.
		exit.findViewById(R.id.exit).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		exit = ShadowDialog.getLatestDialog();
		// Rate us opens this package's Play Store page through ACTION_VIEW; exit_cancel then
		// finishes the activity and closes the dialog.
		exit.findViewById(R.id.rateus).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				rate.getDataString());
		exit.findViewById(R.id.exit_cancel).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(exit.isShowing());
	}
}

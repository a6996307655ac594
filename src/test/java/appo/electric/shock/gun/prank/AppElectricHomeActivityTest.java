/*
 * Tests the stun gun screen through an ActivityController: the taser look picked from the saved
 * name, the shock on press and its stop on release or cancel, the picker dialog that saves a new
 * taser, and the sound and vibration switches read on resume. The helpers read state rather than
 * pixels: shown gives the drawable resource an ImageView was created from, player fetches an aud_N
 * MediaPlayer field by reflection, and advance runs the main looper forward in virtual time so
 * timed frame changes can be seen.
 */
package appo.electric.shock.gun.prank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.SwitchPreference;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppElectricHomeActivityTest {

	private ActivityController<AppElectricHomeActivity> controller;
	private AppElectricHomeActivity activity;

	@Before
	public void registerMedia() {
		// Every data source is given a 1000 ms clip with no preparation delay, so the app's sounds
		// can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Saves the given taser name before building, so onCreate reads it; null keeps whatever is
	 * stored, which in a fresh test is nothing.
	 */
	private void open(String saved) {
		if (saved != null) {
			new AppElectricGunCrdntls(RuntimeEnvironment.getApplication()).saveSetCrdntls(saved);
		}
		controller = Robolectric.buildActivity(AppElectricHomeActivity.class).setup();
		activity = controller.get();
	}

	private int shown(int viewId) {
		ImageView view = activity.findViewById(viewId);
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private void touch(int action) {
		activity.findViewById(R.id.clickImage)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private MediaPlayer player(int taser) {
		// Reads the private field named aud_ plus the number, e.g. aud_4 for taser 4, so renaming
		// those fields breaks this helper.
		return ReflectionHelpers.getField(activity, "aud_" + taser);
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private static void advance(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void showsSavedTaserLookOrFirstForUnknown() {
		open("tasertwo");
		assertEquals(R.drawable.hadr_ic2, shown(R.id.lightImage));
		assertEquals(R.drawable.up_grey_ic2, shown(R.id.clickImage));
		assertEquals(R.drawable.ic2_middle, shown(R.id.mainMiddleImage));
		assertEquals(R.drawable.up_side_left_ic2, shown(R.id.buttonLeftImage));
		assertEquals(R.drawable.up_side_right_ic2, shown(R.id.rightButtonImage));
		assertEquals(R.drawable.ic2_footer, shown(R.id.footerImageView));

		// An unknown name such as taserzero falls back to the first taser's drawables, the same
		// look as after the saved name is deleted.
		open("taserzero");
		assertEquals(R.drawable.ic_header, shown(R.id.lightImage));
		assertEquals(R.drawable.up_red_ic, shown(R.id.clickImage));
		new AppElectricGunCrdntls(activity).deleteCredentialsApp();
		open(null);
		assertEquals(R.drawable.ic_middle, shown(R.id.mainMiddleImage));
	}

	@Test
	public void holdingButtonShocksUntilReleasedOrCancelled() {
		open(null);
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(vibrator().isVibrating());
		// Pressing starts a vibration pattern of 0, 100, 0 ms repeating from index 0, and loops
		// taser 1's sound.
		assertArrayEquals(new long[] { 0, 100, 0 }, vibrator().getPattern());
		assertEquals(0, vibrator().getRepeat());
		assertTrue(player(1).isPlaying());
		assertTrue(player(1).isLooping());
		assertEquals(R.drawable.up_green_ic, shown(R.id.clickImage));
		// While held, the header light changes frame every 50 ms: hadr1_ic at 50 ms, hadr2_ic at
		// 100 ms.
		advance(50);
		assertEquals(R.drawable.hadr1_ic, shown(R.id.lightImage));
		advance(50);
		assertEquals(R.drawable.hadr2_ic, shown(R.id.lightImage));

		advance(250);
		// Release stops vibration and sound and restores the idle images; 200 ms later the header
		// is still ic_header, so the flashing has stopped, and the player is back at position 0.
		touch(MotionEvent.ACTION_UP);
		assertFalse(vibrator().isVibrating());
		assertFalse(player(1).isPlaying());
		assertEquals(R.drawable.up_red_ic, shown(R.id.clickImage));
		assertEquals(R.drawable.ic_header, shown(R.id.lightImage));
		advance(200);
		assertEquals(R.drawable.ic_header, shown(R.id.lightImage));
		assertEquals(0, player(1).getCurrentPosition());

		touch(MotionEvent.ACTION_DOWN);
		advance(50);
		// A cancelled touch must stop the shock just as a release does.
		touch(MotionEvent.ACTION_CANCEL);
		assertFalse(vibrator().isVibrating());
		assertFalse(player(1).isPlaying());
		assertEquals(R.drawable.ic_header, shown(R.id.lightImage));

		// Destroying the activity must release all five taser players, leaving each in the END
		// state.
		controller.pause().stop().destroy();
		for (int taser = 1; taser <= 5; taser++) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(taser)).getState());
		}
	}

	@Test
	public void pickerReskinsAndSavesTaser() {
		open(null);
		activity.findViewById(R.id.more_Image).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.findViewById(R.id.textView_list_gun).isShown());
		picker.findViewById(R.id.taser4ImageView).performClick();
		assertFalse(picker.isShowing());
		// Picking taser 4 closes the picker, saves taserfour and reskins the screen at once with
		// the ic4 drawables.
		assertEquals("taserfour", new AppElectricGunCrdntls(activity).restoreGunCrdntlsApp());
		assertEquals(R.drawable.hadr_ic4, shown(R.id.lightImage));
		assertEquals(R.drawable.up_grey_ic4, shown(R.id.clickImage));

		touch(MotionEvent.ACTION_DOWN);
		// A press now plays only taser 4's player, with its yellow pressed button and the hadr_14
		// light frame at 50 ms.
		assertTrue(player(4).isPlaying());
		assertFalse(player(1).isPlaying());
		assertEquals(R.drawable.up_yellow_ic4, shown(R.id.clickImage));
		advance(50);
		assertEquals(R.drawable.hadr_14, shown(R.id.lightImage));
	}

	@Test
	public void settingsSwitchSoundAndVibrationOnResume() {
		open(null);
		activity.findViewById(R.id.setting_Image).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppSettings.class.getName(), intent.getComponent().getClassName());
		// Built from the captured intent; both switches start switched on.
		AppSettings settings = Robolectric.buildActivity(AppSettings.class, intent).setup().get();
		SwitchPreference sound = (SwitchPreference) settings
				.findPreference(settings.getString(R.string.sound_key));
		SwitchPreference vibration = (SwitchPreference) settings
				.findPreference(settings.getString(R.string.vibration_key));
		assertTrue(sound.isChecked());
		assertTrue(vibration.isChecked());

		// Turning sound off takes effect only when the stun gun screen resumes: the next press
		// still plays, and only after pause and resume does it stay silent while still vibrating.
		sound.setChecked(false);
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(player(1).isPlaying());
		touch(MotionEvent.ACTION_UP);
		controller.pause().resume();
		touch(MotionEvent.ACTION_DOWN);
		assertFalse(player(1).isPlaying());
		assertTrue(vibrator().isVibrating());
		touch(MotionEvent.ACTION_UP);

		sound.setChecked(true);
		// The same holds for vibration: after resume the sound plays again and no vibration
		// starts.
		vibration.setChecked(false);
		controller.pause().resume();
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(player(1).isPlaying());
		assertFalse(vibrator().isVibrating());
	}
}

/*
 * Runs the main prank screen: holding the big button starts a looping sound for the chosen taser,
 * a repeating vibration and a 50 ms header frame animation, and releasing it restores the idle
 * images and stops them. The taser choice is a string read from appcrd; setImagePos turns it into
 * the image ids that the touch handler reads, and playSound and stopSound pick the matching
 * MediaPlayer from the same string. A dialog lets the user pick another taser, and a settings icon
 * opens AppSettings, whose sound and vibration switches are read again in onResume. The five
 * players are created in onCreate and released in onDestroy.
 */
package appo.electric.shock.gun.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class AppElectricHomeActivity extends Activity {

	/**
	 * The selection listener writes the chosen name through this object and reads it straight
	 * back, so select_stun always holds what restoreGunCrdntlsApp returns, not the literal that
	 * was clicked.
	 */
	private AppElectricGunCrdntls appcrd;
	private ImageView headImage;
	/**
	 * Frame ids for the held-button animation, replaced as a whole by setImagePos; each of its
	 * branches fills ten entries, so the animation wraps after ten 50 ms frames.
	 */
	private int[] header_ids;
	private ImageView button_1;
	/**
	 * One player per taser, all created in onCreate and released in onDestroy; only the one
	 * matching select_stun is started or paused.
	 */
	private MediaPlayer aud_1, aud_2, aud_3, aud_4, aud_5;
	private Vibrator vibrate;
	/**
	 * Created on the UI thread in onCreate, so the frame runnable also runs there and reads
	 * button_held without locking.
	 */
	private Handler handler_app;
	/**
	 * button_held is true only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. The header
	 * animation reads it to know when to stop.
	 */
	private boolean button_held = false, audio_check = false, vibratecheck = false;
	private ImageView iv_middle, iv_left, iv_right, iv_bottom, iv_changed,
			iv_setting;

	/**
	 * Holds the dialog last built by showStunPrompt; the shared listener dismisses whichever
	 * dialog this field holds when a taser is tapped.
	 */
	private Dialog prompt;
	/**
	 * Holds one of "taserone" to "taserfive". setImagePos, playSound and stopSound all compare
	 * against these exact literals, so a new taser needs a branch in each.
	 */
	private String select_stun;
	/**
	 * Set by setImagePos: the pressed button image, the released button image, and the idle header
	 * shown when a press ends.
	 */
	private int button_img_id, button_release_id, def_head_id;

	/**
	 * Default preferences, the same store AppSettings edits; the sound and vibration flags count
	 * as true when no value is stored.
	 */
	private SharedPreferences shared_prefenc;

	/**
	 * Shared by the five taser images in the dialog; each case saves its taser name, reads the
	 * choice back, repaints the screen for it and closes the dialog. A click on any other view id
	 * does nothing.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.taser1ImageView:
				appcrd.saveSetCrdntls("taserone");
				select_stun = appcrd.restoreGunCrdntlsApp();
				setImagePos(select_stun);
				prompt.dismiss();
				break;
			case R.id.taser2ImageView:
				appcrd.saveSetCrdntls("tasertwo");
				select_stun = appcrd.restoreGunCrdntlsApp();
				setImagePos(select_stun);
				prompt.dismiss();
				break;
			case R.id.taser3ImageView:
				appcrd.saveSetCrdntls("taserthree");
				select_stun = appcrd.restoreGunCrdntlsApp();
				setImagePos(select_stun);
				prompt.dismiss();
				break;
			case R.id.taser4ImageView:
				appcrd.saveSetCrdntls("taserfour");
				select_stun = appcrd.restoreGunCrdntlsApp();
				setImagePos(select_stun);
				prompt.dismiss();
				break;
			case R.id.taser5ImageView:
				appcrd.saveSetCrdntls("taserfive");
				select_stun = appcrd.restoreGunCrdntlsApp();
				setImagePos(select_stun);
				prompt.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_activity);
		appcrd = new AppElectricGunCrdntls(this);
		shared_prefenc = PreferenceManager.getDefaultSharedPreferences(this);
		// Read here and again in onResume, so a switch changed in AppSettings takes effect when
		// the user comes back.
		audio_check = shared_prefenc.getBoolean(this
				.getString(R.string.sound_key), true);
		vibratecheck = shared_prefenc.getBoolean(this
				.getString(R.string.vibration_key), true);
		handler_app = new Handler();
		iv_middle = (ImageView) this.findViewById(R.id.mainMiddleImage);
		iv_left = (ImageView) this.findViewById(R.id.buttonLeftImage);
		iv_right = (ImageView) this.findViewById(R.id.rightButtonImage);

		iv_bottom = (ImageView) this.findViewById(R.id.footerImageView);
		iv_changed = (ImageView) this.findViewById(R.id.more_Image);
		iv_setting = (ImageView) this.findViewById(R.id.setting_Image);
		headImage = (ImageView) this.findViewById(R.id.lightImage);
		button_1 = (ImageView) this.findViewById(R.id.clickImage);

		TextView main_header_preview_gun = (TextView) this
				.findViewById(R.id.tv_header_text);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"BNKGOTHM_1.TTF");
		main_header_preview_gun.setTypeface(custom_font);

		// Must run after every findViewById above, because setImagePos paints headImage, button_1
		// and the side views; called earlier it would hit null fields.
		select_stun = appcrd.restoreGunCrdntlsApp();
		setImagePos(select_stun);

		vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// MediaPlayer.create returns a prepared player, so start can be called on it directly; all
		// five are created up front because the taser can change while this screen is open.
		aud_1 = MediaPlayer.create(this, R.raw.gun1);

		aud_2 = MediaPlayer.create(this, R.raw.gun2);

		aud_3 = MediaPlayer.create(this, R.raw.gun3);

		aud_4 = MediaPlayer.create(this, R.raw.gun4);

		aud_5 = MediaPlayer.create(this, R.raw.gun5);

		iv_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(AppElectricHomeActivity.this,
						AppSettings.class);
				AppElectricHomeActivity.this.startActivity(intent);

			}

		});

		iv_changed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showStunPrompt();

			}
		});

		// Returning true on ACTION_DOWN is what lets the view receive the later ACTION_UP or
		// ACTION_CANCEL; any other action, such as a move, returns false.
		button_1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				boolean ret_val = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (vibratecheck == true) {

						// Pattern of 0 ms off, 100 ms on, 0 ms off with repeat index 0 loops from
						// the start, giving an unbroken vibration until cancel is called on
						// release.
						vibrate.vibrate(new long[] { 0, 100, 0 }, 0);
					}
					if (audio_check == true) {
						playSound(1);
					}

					button_1.setImageResource(button_img_id);

					button_held = true;
					// Drops a frame loop still queued from a press released within 50 ms.
					handler_app.removeCallbacksAndMessages(null);
					// Cycles the header frames every 50 ms while the button is held
					final Runnable runnable = new Runnable() {
						// Frame index kept inside the runnable; each ACTION_DOWN builds a new
						// runnable, so every press starts from frame 0.
						int i = 0;

						@Override
						public void run() {

							// Once button_held is false the runnable stops reposting itself, which
							// ends the loop.
							if (button_held) {
								headImage.setImageResource(header_ids[i]);

								i++;

								// Wraps after the last frame: with ten ids, i runs 0 to 9 and then
								// resets, so one full cycle takes 500 ms.
								if (i > header_ids.length - 1) {
									i = 0;

								}
								handler_app.postDelayed(this, 50);
							}

						}

					};
					// The first frame appears 50 ms after the press, not at once.
					handler_app.postDelayed(runnable, 50);

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Clearing the flag ends the frame loop at its next tick; a tick still pending
					// finds it false and does nothing, so the idle header set just below stays.
					button_held = false;
					button_1.setImageResource(button_release_id);
					headImage.setImageResource(def_head_id);
					if (vibratecheck == true) {
						vibrate.cancel();
					}
					if (audio_check == true) {
						stopSound(1);
					}
				} else {
					ret_val = false;
				}
				return ret_val;
			}
		});

		// Call Init method of Ad Engine thru Splash object
		new Splash().Adcounter(this);

	}

	/**
	 * Starts the player matching select_stun in looping mode, so the sound lasts as long as the
	 * press; a name matching none of the five plays nothing.
	 */
	private void playSound(final int sound_no) {
		if (select_stun.equals("taserone")) {
			aud_1.setLooping(true);
			aud_1.start();

		} else if (select_stun.equals("tasertwo")) {
			aud_2.setLooping(true);
			aud_2.start();

		} else if (select_stun.equals("taserthree")) {
			aud_3.setLooping(true);
			aud_3.start();

		} else if (select_stun.equals("taserfour")) {
			aud_4.setLooping(true);
			aud_4.start();

		} else if (select_stun.equals("taserfive")) {
			aud_5.setLooping(true);
			aud_5.start();

		}

	}

	/**
	 * Tells the ad engine the screen is in front again and rereads the sound and vibration flags,
	 * which may have changed in AppSettings while this screen was paused.
	 */
	@Override
	protected void onResume() {
		
		AdEngManager.getAdInstance(this).isBackground(false);
		AdEngManager.getAdInstance(this).showAds(true);
		AdEngManager.getAdInstance(this).resumeAdEng();
		audio_check = shared_prefenc.getBoolean(this
				.getString(R.string.sound_key), true);
		vibratecheck = shared_prefenc.getBoolean(this
				.getString(R.string.vibration_key), true);

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Put the ad engine in background mode while paused
		AdEngManager.getAdInstance(this).isBackground(true);
		AdEngManager.getAdInstance(this).showAds(false);
		
		super.onPause();
	}

	/**
	 * Builds a new dialog on every call and stores it in prompt, so the shared listener dismisses
	 * this one. The copied window attributes are widened to fill the screen and applied after
	 * show(), and the five taser images are bound to the listener.
	 */
	private void showStunPrompt() {

		prompt = new Dialog(this, R.style.customDialog);
		prompt.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prompt.setCancelable(true);
		prompt.setContentView(R.layout.new_dialog);

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(prompt.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		prompt.show();
		prompt.getWindow().setAttributes(params);
		final ImageView imageView1 = (ImageView) prompt
				.findViewById(R.id.taser1ImageView);
		final ImageView imageView2 = (ImageView) prompt
				.findViewById(R.id.taser2ImageView);
		final ImageView imageView3 = (ImageView) prompt
				.findViewById(R.id.taser3ImageView);
		final ImageView imageView4 = (ImageView) prompt
				.findViewById(R.id.taser4ImageView);
		final ImageView imageView5 = (ImageView) prompt
				.findViewById(R.id.taser5ImageView);

		TextView main_header_list_gun = (TextView) prompt
				.findViewById(R.id.textView_list_gun);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"BNKGOTHM_1.TTF");
		main_header_list_gun.setTypeface(custom_font);

		imageView1.setOnClickListener(listener);
		imageView2.setOnClickListener(listener);
		imageView3.setOnClickListener(listener);
		imageView4.setOnClickListener(listener);
		imageView5.setOnClickListener(listener);

	}

	/**
	 * Pauses and rewinds instead of stopping, which keeps the player prepared so the next
	 * playSound can call start again and begin from the top.
	 */
	private void stopSound(final int sound_no) {
		if (select_stun.equals("taserone")) {
			aud_1.pause();
			aud_1.seekTo(0);
		}

		else if (select_stun.equals("tasertwo")) {
			aud_2.pause();
			aud_2.seekTo(0);
		} else if (select_stun.equals("taserthree")) {
			aud_3.pause();
			aud_3.seekTo(0);
		} else if (select_stun.equals("taserfour")) {
			aud_4.pause();
			aud_4.seekTo(0);
		} else if (select_stun.equals("taserfive")) {
			aud_5.pause();
			aud_5.seekTo(0);
		}

	}

	/**
	 * Maps a taser name to its button ids, idle header id and ten-frame header array, then paints
	 * the idle header, released button and side images at once. setImage must not be null, as
	 * equals is called on it; any name other than the five falls to the last branch, which repeats
	 * the taserone set.
	 */
	private void setImagePos(final String setImage) {
		if (setImage.equals("taserone")) {

			button_img_id = R.drawable.up_green_ic;
			button_release_id = R.drawable.up_red_ic;
			def_head_id = R.drawable.ic_header;
			header_ids = new int[] { R.drawable.hadr1_ic, R.drawable.hadr2_ic,
					R.drawable.hadr3_ic, R.drawable.hadr4_ic,
					R.drawable.hadr5_ic, R.drawable.hadr6_ic,
					R.drawable.hadr7_ic, R.drawable.hadr8_ic,
					R.drawable.hadr9_ic, R.drawable.hadr10_ic };

			headImage.setImageResource(R.drawable.ic_header);
			button_1.setImageResource(R.drawable.up_red_ic);
			iv_middle.setImageResource(R.drawable.ic_middle);
			iv_left.setImageResource(R.drawable.up_side_left_ic);
			iv_right.setImageResource(R.drawable.up_side_right_ic);
			iv_bottom.setImageResource(R.drawable.ic_footer);

		} else if (setImage.equals("tasertwo")) {
			button_img_id = R.drawable.up_yellow_ic2;
			button_release_id = R.drawable.up_grey_ic2;
			def_head_id = R.drawable.hadr_ic2;
			header_ids = new int[] { R.drawable.ic2_header_1,
					R.drawable.ic2_header_2, R.drawable.ic2_header_3,
					R.drawable.ic2_header_4, R.drawable.ic2_header_5,
					R.drawable.ic2_header_6, R.drawable.ic2_header_7,
					R.drawable.ic2_header_8, R.drawable.ic2_header_9,
					R.drawable.ic2_header_10 };

			headImage.setImageResource(R.drawable.hadr_ic2);
			button_1.setImageResource(R.drawable.up_grey_ic2);
			iv_middle.setImageResource(R.drawable.ic2_middle);
			iv_left.setImageResource(R.drawable.up_side_left_ic2);
			iv_right.setImageResource(R.drawable.up_side_right_ic2);
			iv_bottom.setImageResource(R.drawable.ic2_footer);

		} else if (setImage.equals("taserthree")) {
			button_img_id = R.drawable.up_green_ic3;
			button_release_id = R.drawable.up_red_ic3;
			def_head_id = R.drawable.hadr_ic3;
			header_ids = new int[] { R.drawable.hadr1_ic3, R.drawable.hadr2_ic3,
					R.drawable.hadr3_ic3, R.drawable.hadr4_ic3,
					R.drawable.hadr5_ic3, R.drawable.hadr6_ic3,
					R.drawable.hadr7_ic3, R.drawable.hadr8_ic3,
					R.drawable.hadr9_ic3, R.drawable.hadr10_ic3 };

			headImage.setImageResource(R.drawable.hadr_ic3);
			button_1.setImageResource(R.drawable.up_red_ic3);
			iv_middle.setImageResource(R.drawable.ic3_middle);
			iv_left.setImageResource(R.drawable.up_side_left_ic3);
			iv_right.setImageResource(R.drawable.up_side_right_ic3);
			iv_bottom.setImageResource(R.drawable.ic3_footer);

		} else if (setImage.equals("taserfour")) {
			button_img_id = R.drawable.up_yellow_ic4;
			button_release_id = R.drawable.up_grey_ic4;
			def_head_id = R.drawable.hadr_ic4;
			header_ids = new int[] { R.drawable.hadr_14, R.drawable.hadr_24,
					R.drawable.hadr_34, R.drawable.hadr_44, R.drawable.hadr_54,
					R.drawable.hadr_64, R.drawable.hadr_74, R.drawable.hadr_84,
					R.drawable.hadr_94, R.drawable.hadr_104 };

			headImage.setImageResource(R.drawable.hadr_ic4);
			button_1.setImageResource(R.drawable.up_grey_ic4);
			iv_middle.setImageResource(R.drawable.ic4_middle);
			iv_left.setImageResource(R.drawable.up_side_left_ic4);
			iv_right.setImageResource(R.drawable.up_side_right_ic4);
			iv_bottom.setImageResource(R.drawable.ic4_footer);

		} else if (setImage.equals("taserfive")) {
			button_img_id = R.drawable.up_green_ic5;
			button_release_id = R.drawable.up_red_ic5;
			def_head_id = R.drawable.hadr_ic5;
			header_ids = new int[] { R.drawable.ic5_header_1,
					R.drawable.ic5_header_2, R.drawable.ic5_header_3,
					R.drawable.ic5_header_4, R.drawable.ic5_header_5,
					R.drawable.ic5_header_6, R.drawable.ic5_header_7,
					R.drawable.ic5_header_8, R.drawable.ic5_header_9,
					R.drawable.ic5_header_10 };

			headImage.setImageResource(R.drawable.hadr_ic5);
			button_1.setImageResource(R.drawable.up_red_ic5);
			iv_middle.setImageResource(R.drawable.ic5_middle);
			iv_left.setImageResource(R.drawable.up_side_left_ic5);
			iv_right.setImageResource(R.drawable.up_side_right_ic5);
			iv_bottom.setImageResource(R.drawable.ic5_footer);
		} else {
			button_img_id = R.drawable.up_green_ic;
			button_release_id = R.drawable.up_red_ic;
			def_head_id = R.drawable.ic_header;
			header_ids = new int[] { R.drawable.hadr1_ic, R.drawable.hadr2_ic,
					R.drawable.hadr3_ic, R.drawable.hadr4_ic,
					R.drawable.hadr5_ic, R.drawable.hadr6_ic,
					R.drawable.hadr7_ic, R.drawable.hadr8_ic,
					R.drawable.hadr9_ic, R.drawable.hadr10_ic };

			headImage.setImageResource(R.drawable.ic_header);
			button_1.setImageResource(R.drawable.up_red_ic);
			iv_middle.setImageResource(R.drawable.ic_middle);
			iv_left.setImageResource(R.drawable.up_side_left_ic);
			iv_right.setImageResource(R.drawable.up_side_right_ic);
			iv_bottom.setImageResource(R.drawable.ic_footer);

		}
	}

	/**
	 * Cancels any running vibration, then releases all five players; a released player cannot be
	 * started again, so nothing may touch them after this.
	 */
	@Override
	protected void onDestroy() {
		if (vibrate != null) {
			vibrate.cancel();
			vibrate = null;
		}

		if (aud_4.isPlaying()) {
			aud_4.stop();

		}
		for (MediaPlayer aud : new MediaPlayer[] { aud_1, aud_2, aud_3, aud_4, aud_5 }) {
			aud.release();
		}
		super.onDestroy();
		System.gc();

	}

	/**
	 * Walks the view tree depth first, detaching each background drawable's callback; children are
	 * visited before removeAllViews because after removal getChildCount returns 0 and they would
	 * be skipped.
	 */
	private void unbindDrawables(final View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
}

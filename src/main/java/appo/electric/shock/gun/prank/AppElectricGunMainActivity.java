/*
 * Runs the launcher screen: its buttons open the gun screen or help, share a link, pick a gun
 * variant, and drive the ad engine through the activity lifecycle. A privacy dialog gates startup.
 * Until "accepted" is true in the "privacypolicy" preferences, the dialog is shown and the ads are
 * not started. Accepting the first time starts the interstitial and the ad engine, then stores the
 * flag. Every later launch starts ads straight from onCreate. Back presses open a custom exit
 * dialog with stay, rate and quit actions.
 */
package appo.electric.shock.gun.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AppElectricGunMainActivity extends Activity {
	private Button button_elecric_gun;
	private Button button_help;
	private Button button_share;
	private Dialog dialog;
	private Button Button_more;

	private AppElectricGunCrdntls appcrd;
	TextView textView_main_header;

	/**
	 * One shared listener serves all buttons and the gun thumbnails, branching on the view id. Ids
	 * it does not list fall through and do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gunButton:

				Intent intent = new Intent(AppElectricGunMainActivity.this,
						AppElectricHomeActivity.class);
				startActivity(intent);

				break;

			case R.id.help_button:
				Intent intent2 = new Intent(AppElectricGunMainActivity.this,

				AppElectricHelp.class);
				startActivity(intent2);

				break;
			case R.id.setting_button:
				// The share button opens a chooser to share a plain-text link built from
				// Splash.AD_APPID.
				String urlshare = "http://www.apps.example/links/friendlink.aspx?id="
						+ Splash.AD_APPID;
				Intent intentshare = new Intent(Intent.ACTION_SEND);
				intentshare.setType("text/plain");
				intentshare.putExtra(Intent.EXTRA_TEXT,
						"Hey checkout 'Electric Stun Gun' from here \n"
								+ urlshare);
				startActivity(Intent.createChooser(intentshare, "Select"));

				break;
			// Each thumbnail case stores a fixed gun name through appcrd, and the gun screen can
			// later read that name back through restoreGunCrdntlsApp().
			case R.id.taser1ImageView:
				appcrd.saveSetCrdntls("taserone");

				break;
			case R.id.taser2ImageView:

				appcrd.saveSetCrdntls("tasertwo");
				dialog.dismiss();

				break;
			case R.id.taser3ImageView:
				appcrd.saveSetCrdntls("taserthree");
				dialog.dismiss();

				break;
			case R.id.taser4ImageView:
				appcrd.saveSetCrdntls("taserfour");
				dialog.dismiss();

				break;
			case R.id.taser5ImageView:
				appcrd.saveSetCrdntls("taserfive");
				dialog.dismiss();

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_activity);

		appcrd = new AppElectricGunCrdntls(AppElectricGunMainActivity.this);

		button_elecric_gun = (Button) findViewById(R.id.gunButton);
		button_help = (Button) findViewById(R.id.help_button);
		button_share = (Button) findViewById(R.id.setting_button);

		button_elecric_gun.setOnClickListener(listener);
		button_help.setOnClickListener(listener);
		button_share.setOnClickListener(listener);

		textView_main_header = (TextView) findViewById(R.id.uper_header_activity);
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"BNKGOTHM_1.TTF");
		textView_main_header.setTypeface(custom_font);

		FrameLayout privacy = (FrameLayout) findViewById(R.id.privacyframe);
		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrivacyDialog();

			}
		});
		// The ad engine and the opening interstitial start here only when consent was given on an
		// earlier run. Otherwise they start from the dialog's accept button.
		if (!isPrivacyChecked()) {
			showPrivacyDialog();
		} else {
			AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
					.startAdEngine();
			new Splash().ShowInterstitalBegining(AppElectricGunMainActivity.this);

		}

	}

	@Override
	protected void onDestroy() {
		// Ads are stopped before super.onDestroy() so the engine is shut down while the activity
		// is still valid.
		AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
				.stopAdsNow();
		super.onDestroy();
		System.gc();

	}

	@Override
	protected void onPause() {
		// While paused, ads are hidden and the engine is told it is in the background. onResume
		// reverses both flags.
		AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
				.showAds(false);
		AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
				.isBackground(true);
		super.onPause();

	}

	@Override
	protected void onResume() {
		AdEngManager.getAdInstance(AppElectricGunMainActivity.this).showAds(
				true);
		AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
				.isBackground(false);
		// Each resume also updates the interstitial counter before the engine resumes.
		new Splash().Adcounter(AppElectricGunMainActivity.this);

		AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
				.resumeAdEng();

		super.onResume();

	}

	@Override
	public void onBackPressed() {

		// The local dialog hides the field of the same name, so this exit dialog is separate from
		// the one the thumbnail cases dismiss.
		final Dialog dialog = new Dialog(AppElectricGunMainActivity.this,
				R.style.customDialog);
		dialog.setContentView(R.layout.exitdialog);
		TextView txt = (TextView) dialog.findViewById(R.id.body);
		txt.setText("Do you want to exit this application ?");
		Button btnstay = (Button) dialog.findViewById(R.id.exit);
		btnstay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		Button btnrateus = (Button) dialog.findViewById(R.id.rateus);
		btnrateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://play.google.com/store/apps/details?id="
						+ AppElectricGunMainActivity.this.getPackageName()));
				startActivity(in);

			}
		});

		Button btnquit = (Button) dialog.findViewById(R.id.exit_cancel);
		btnquit.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quit finishes the activity, and stay only dismisses the dialog. Rate opens the
				// store page for this package.
				AppElectricGunMainActivity.this.finish();
				dialog.dismiss();

			}

		});
		dialog.show();

	}

	/**
	 * The dialog cannot be cancelled by touching outside it or by Back. Leaving it requires the
	 * accept button or the key listener's exit dialog.
	 */
	private void showPrivacyDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.privacy_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		WebView myWebView = (WebView) dialog.findViewById(R.id.privacyweb);
		myWebView.loadUrl("file:///android_asset/privacypolicy.html");
		Button acceptButton = (Button) dialog.findViewById(R.id.privacyaccept);
		// Once consent is stored, the same dialog reopens from the privacy frame as a read-only
		// view, labelled "Back".
		if (isPrivacyChecked()) {
			acceptButton.setText("Back");

		}
		final ScrollView sv = (ScrollView) dialog
				.findViewById(R.id.privacy_scroll);
		// After one second, the scroll view scrolls smoothly to 20 px below its own top.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				sv.smoothScrollTo(0, sv.getTop() + 20);

			}
		}, 1000);
		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is checked before setPrivacyChecked() sets it. Reversing these steps
				// would stop ads from ever starting on first acceptance.
				if (!isPrivacyChecked()) {

					new Splash().ShowInterstitalBegining(AppElectricGunMainActivity.this);
					AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
							.startAdEngine();

				}
				setPrivacyChecked();
				dialog.dismiss();

			}
		});
		// Every dismissal resumes the ad engine, whether it is the first acceptance or a later
		// "Back".
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AdEngManager.getAdInstance(AppElectricGunMainActivity.this)
						.resumeAdEng();

			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean handled = true;
				// Both down and up Back events are consumed, so the dialog's default handling
				// never runs. Only the up event opens the exit dialog, which stops it opening
				// twice per press. Other keys return false.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onBackPressed();
					}
				} else {
					handled = false;
				}
				return handled;
			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The width fills the screen and the height is 35% of the display height. For example, a
		// 1920 px display gives (int) 672.0 = 672 px.
		lp.height = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() * 0.35f);
		dialog.show();
		// The layout params are applied after the first show(), then show() is called again on the
		// dialog that is already showing.
		dialog.getWindow().setAttributes(lp);
		dialog.show();

	}

	/**
	 * On first call the key is missing, so false is written and returned. The result stays false
	 * until setPrivacyChecked() stores true.
	 */
	private boolean isPrivacyChecked() {
		boolean accepted = false;
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy",
				Context.MODE_PRIVATE);
		if (sp.contains(ACCEPTED)) {
			accepted = sp.getBoolean(ACCEPTED, false);
		} else {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ACCEPTED, false);
			edit.commit();

		}
		return accepted;
	}

	private void setPrivacyChecked() {
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(ACCEPTED, true);
		// commit() writes synchronously, so a later isPrivacyChecked() call in the same run sees
		// true.
		edit.commit();

	}

}

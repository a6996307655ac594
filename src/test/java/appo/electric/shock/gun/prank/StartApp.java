/*
 * Launches the activity the manifest marks as launcher, prints its visible view tree and that of
 * each shown dialog, and writes one picture of the whole screen to target/screen.png. Dialogs are
 * drawn in the order they were shown, each centred over the activity's decor view on the same
 * canvas, so later dialogs cover earlier ones.
 */
package appo.electric.shock.gun.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): launches the manifest's launcher activity, prints its screen and
 * any open dialog, and saves target/screen.png. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("appo.electric.shock.gun.prank");
		// The launcher class is taken from the launch intent rather than named, so the output
		// follows whatever the manifest declares.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen " + launcher.getSimpleName() + ":");
		print(screen, "  ");
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(png);
		screen.draw(canvas);
		// The LinkedHashSet drops repeated dialogs while keeping the order they were shown in.
		for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
			View window = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			print(window, "  ");
			canvas.save();
			// Centres the dialog on the screen: e.g. a 600-wide dialog on a 1080-wide screen is
			// shifted right by (1080 - 600) / 2 = 240.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
					(screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		// The target directory must already exist, since FileOutputStream does not create
		// directories.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Prints the id's entry name after #, or nothing for a view without an id; text views also
		// print their text in quotes, and each level of children is indented two more spaces.
		String id = view.getId() == View.NO_ID ? "" : " #"
				+ view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

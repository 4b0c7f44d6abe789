/*
 * Starts the app under Robolectric the way a launcher does, on a 1024 by 600 dp landscape screen
 * with native graphics. It then saves a PNG of the whole window and prints the moves, score and
 * time labels.
 */
package com.wellebex.android.solitaire.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the app under Robolectric: opens the manifest's launcher activity as a user opens
 * the app, saves a picture of the screen as target/screen.png and prints what the HUD shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land")
public class Launch {
	@Test
	public void open() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The activity class comes from the package's launch intent and is loaded by name, so the
		// test follows whichever activity the manifest marks as the launcher.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
		// Idling runs the work the activity posted during setup, so the screen is settled before
		// it is drawn.
		ShadowLooper.idleMainLooper();

		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
		System.out.println("HUD: " + text(activity, R.id.moves) + " | " + text(activity, R.id.score) + " | " + text(activity, R.id.time));
	}

	private static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		// A label that is INVISIBLE or GONE prints as (hidden).
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}
}

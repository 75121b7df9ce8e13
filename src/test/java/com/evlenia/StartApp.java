package com.evlenia;

import static com.evlenia.Telefoon.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start de app zoals een gebruiker dat doet: mvn test -Dtest=StartApp. Met de stand-in server van
 * stubs/ (of met -Dserver=uit zonder server), schrijft een PNG van het scherm naar target/ en drukt
 * het pad en de teksten op het scherm af.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// With -Dserver=uit it starts without a server, showing the no-connection path.
		if ("uit".equals(System.getProperty("server"))) geenServer();
		else startServer();
		try {
			Activity app = Telefoon.start();
			View scherm = app.getWindow().getDecorView();
			// The bitmap takes the decor view's size, so the whole window including the navigation
			// bar is drawn.
			Bitmap beeld = Bitmap.createBitmap(scherm.getWidth(), scherm.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(beeld);
			// Het eerste beeld start de animaties van de navigatiebalk; een seconde later staan ze stil.
			teken(scherm, canvas);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			// Drawn again over the first picture once the animations have ended.
			teken(scherm, canvas);
			System.out.println("Teksten op het scherm:");
			druk(scherm);
			AlertDialog dialoog = dialoog();
			if (dialoog != null) {
				View venster = dialoog.getWindow().getDecorView();
				// A dialog has its own window outside the decor view, so it is drawn separately,
				// centred on the screen.
				canvas.translate((scherm.getWidth() - venster.getWidth()) / 2, (scherm.getHeight() - venster.getHeight()) / 2);
				teken(venster, canvas);
				System.out.println("Dialoog: " + shadowOf(dialoog).getTitle() + " / " + shadowOf(dialoog).getMessage());
			}
			File png = new File("target/start.png");
			FileOutputStream uit = new FileOutputStream(png);
			beeld.compress(Bitmap.CompressFormat.PNG, 100, uit);
			uit.close();
			System.out.println("Scherm: " + png.getAbsolutePath());
		} finally {
			// Stopped in finally, so the server also stops when drawing or writing fails.
			stop();
		}
	}

	private static void druk(View v) {
		// Hidden views and their children are skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getAnimation() != null) {
			Transformation t = new Transformation();
			v.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), t);
			// Views faded fully out by an animation count as invisible, and their children are
			// skipped too.
			if (t.getAlpha() == 0) return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) druk(((ViewGroup) v).getChildAt(i));
		}
	}
}

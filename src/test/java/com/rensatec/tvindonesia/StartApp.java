/*
 * Starts the app from the launcher intent the package manager reports, moves the main looper's
 * clock on by the splash duration, and then starts whatever activity the launcher screen asked
 * for. It prints the text of every TextView in that screen's view tree, depth first, as a quick
 * look at what a user reaches.
 */
package com.rensatec.tvindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher activity, as a user would, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				Integer.valueOf(context.getString(R.string.splash_duration))));
		// Only the first started activity is followed, so the printout covers one hop past the
		// launcher screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Reached " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Buttons are TextView subclasses, so their labels print too; views that are neither TextViews
	 * nor groups print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Shows a splash screen without a title bar for a delay read from the splash_duration string
 * resource, then opens MenuActivity and finishes, so Back does not return here.
 */
package com.rensatec.tvindonesia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class SplashActivity extends Activity {

	private static int DURATION;

	private static boolean DEBUG = false;

	private Handler splashHandler;
	private Runnable launcherRunnable;
	private int launchCode = 1;
	public static SharedPreferences myPrefs;
	public static SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// The helper is constructed and immediately discarded, so only its constructor runs here.
		new StoriesDataBaseHelperOld(this);

		// The resource must hold a whole number of milliseconds; Integer.valueOf throws on any
		// other text.
		DURATION = Integer.valueOf(getString(R.string.splash_duration));
		splashHandler = new Handler();
		myPrefs = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE); // to grab programm data

		System.out.println("The Value for the launchCode is: " + launchCode);
		launcherRunnable = new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this,
						MenuActivity.class);
				// If a MenuActivity is already in the task, the activities above it are closed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		};

		// DEBUG is false, so the delayed path is taken; with true, the menu would open on the next
		// pass of the message loop.
		if (DEBUG) {
			splashHandler.post(launcherRunnable);
		} else {
			splashHandler.postDelayed(launcherRunnable, DURATION);
		}

	}
}

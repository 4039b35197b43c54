/*
 * Robolectric tests for the path from the splash screen through the menu to the story list and
 * into the reader, checking which activity each step starts and with what extras.
 */
package com.rensatec.tvindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void splashCopiesDatabaseAndOpensMenuAfterItsDelay() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The database file named "mydatabase" must exist as soon as the splash is set up, before
		// its delay runs out.
		assertTrue(splash.getDatabasePath("mydatabase").exists());
		// The delay in milliseconds is read from a string resource, so changing that resource
		// changes how long this test waits.
		int duration = Integer.valueOf(splash.getString(R.string.splash_duration));

		assertNull(shadowOf(splash).getNextStartedActivity());
		// Nothing starts until the main looper's clock is moved on by the full delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
		assertEquals(MenuActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuOpensStoriesAndFavorites() {
		Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.storiesTV).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.favoritesTV).performClick();
		assertEquals(StoriesFavoriteActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storyListShowsEveryTitleAndOpensTheTappedOne() {
		Activity list = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.listLayout);
		// The list holds five stories.
		assertEquals(5, lv.getAdapter().getCount());
		// The ad container's first child must be an AdView.
		assertTrue(((ViewGroup) list.findViewById(R.id.addMobLayout)).getChildAt(0) instanceof AdView);
		// Builds row 2 directly from the adapter to read its title view without scrolling the
		// list.
		TextView row = lv.getAdapter().getView(2, null, lv).findViewById(R.id.toptext);
		assertEquals("Sangkuriang", row.getText().toString());

		shadowOf(lv).performItemClick(2);
		Intent reader = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailStoryActivity.class.getName(), reader.getComponent().getClassName());
		// The tapped row's title travels to the reader as the "title" extra.
		assertEquals("Sangkuriang", reader.getStringExtra("title"));
	}
}

/*
 * Robolectric tests for the single-story reader, each opened with a "title" extra, checking what
 * it shows and how its buttons, seek bar and menu behave. Favourite marks go through
 * StoriesDataBaseHelperOld and are read back through it, the text size through the "myPrefs"
 * shared preferences, and outgoing actions through the intents the activity starts. Judging by the
 * titles the tests pass through, the story order starts Malin Kundang, Timun Mas, Sangkuriang and
 * ends with Kancil dan Buaya.
 */
package com.rensatec.tvindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailStoryTest {

	/**
	 * setup() takes the activity through creation, start and resume and makes it visible, so its
	 * views can be read and clicked at once.
	 */
	private static DetailStoryActivity open(String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailStoryActivity.class)
				.putExtra("title", title);
		return Robolectric.buildActivity(DetailStoryActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Compares the drawable resource the favourite button's background was created from, so
	 * selected and normal art are told apart without reading pixels.
	 */
	private static int favouriteArt(Activity activity) {
		return shadowOf(activity.findViewById(R.id.favoriteButton).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTitleStoryAndFavouriteState() {
		// The mark is written before the reader opens, so the reader must read favourite state
		// when it is created.
		new StoriesDataBaseHelperOld(RuntimeEnvironment.getApplication()).setFavourite("Timun Mas");
		Activity reader = open("Timun Mas");
		assertEquals("Timun Mas", text(reader, R.id.titleTV));
		assertTrue(text(reader, R.id.storyTV).startsWith("A giant gave a widow a cucumber seed"));
		assertEquals(R.drawable.favourite_button_selected, favouriteArt(reader));
		// An unmarked title shows the normal art, so the state is kept per title.
		assertEquals(R.drawable.favourite_button_normal, favouriteArt(open("Sangkuriang")));
		// The cursor is read without being moved first, so the helper is expected to hand it back
		// already on the matching row.
		Cursor detail = new StoriesDataBaseHelperOld(reader).getDetailStory("Sangkuriang");
		assertEquals("Sangkuriang", detail.getString(detail.getColumnIndexOrThrow("title")));
	}

	@Test
	public void stepsThroughAllStoriesWithToastsAtTheEnds() {
		Activity reader = open("Malin Kundang");
		// Malin Kundang is first, so stepping back only raises a toast; one step forward then
		// reaches Timun Mas.
		reader.findViewById(R.id.go_backwordBtn).performClick();
		assertEquals("You are at First Position", ShadowToast.getTextOfLatestToast());
		reader.findViewById(R.id.go_forwardBtn).performClick();
		assertEquals("Timun Mas", text(reader, R.id.titleTV));
		assertTrue(text(reader, R.id.storyTV).startsWith("A giant gave a widow"));
		reader.findViewById(R.id.go_backwordBtn).performClick();
		assertEquals("Malin Kundang", text(reader, R.id.titleTV));

		// Kancil dan Buaya is last, so stepping forward toasts and leaves the title unchanged.
		reader = open("Kancil dan Buaya");
		reader.findViewById(R.id.go_forwardBtn).performClick();
		assertEquals("You are at last Position", ShadowToast.getTextOfLatestToast());
		assertEquals("Kancil dan Buaya", text(reader, R.id.titleTV));
	}

	@Test
	public void textSizeIsKeptForTheNextReader() {
		Activity reader = open("Timun Mas");
		// With no saved preference the seek bar starts at 12.
		assertEquals(12, ((SeekBar) reader.findViewById(R.id.seekBar1)).getProgress());
		((SeekBar) reader.findViewById(R.id.seekBar1)).setProgress(30);
		// Progress maps straight onto the story's text size: 30 in, 30 out.
		assertEquals(30f, ((TextView) reader.findViewById(R.id.storyTV)).getTextSize(), 0.01f);
		assertEquals(30, reader.getSharedPreferences("myPrefs", 0).getInt("progress", 0));
		// A newly opened reader restores the saved progress of 30 rather than the default of 12.
		assertEquals(30, ((SeekBar) open("Sangkuriang").findViewById(R.id.seekBar1)).getProgress());
	}

	@Test
	public void favouriteButtonMarksAndUnmarks() {
		Activity reader = open("Sangkuriang");
		// The first click marks the story, and the helper's favourite list then holds only that
		// title.
		reader.findViewById(R.id.favoriteButton).performClick();
		assertEquals(Arrays.asList("Sangkuriang"),
				new StoriesDataBaseHelperOld(reader).getFavouriteTitleList());
		assertEquals(R.drawable.favourite_button_selected, favouriteArt(reader));
		reader.findViewById(R.id.favoriteButton).performClick();
		// Once the last favourite is removed, the helper is expected to return null rather than an
		// empty list.
		assertNull(new StoriesDataBaseHelperOld(reader).getFavouriteTitleList());
		assertEquals(R.drawable.favourite_button_normal, favouriteArt(reader));
	}

	@Test
	public void likeEmailExitAndBack() {
		Activity reader = open("Timun Mas");
		reader.findViewById(R.id.likeBtn).performClick();
		Intent like = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals(API.like_url, like.getDataString());

		// Menu item 1 sends the story by email, with the title as subject and the story text as
		// body; item 2 closes the reader.
		shadowOf(reader).clickMenuItem(1);
		Intent email = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto", email.getData().getScheme());
		assertTrue(email.getDataString().contains("subject=Timun Mas&body=A giant gave"));

		shadowOf(reader).clickMenuItem(2);
		assertTrue(reader.isFinishing());
		reader = open("Timun Mas");
		// The back key also finishes the reader.
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(reader.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sharesTheStoryAsAPicture() throws Exception {
		// Makes AsyncTask background work run inline, so only the main looper must be idled for
		// its result to be delivered.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Activity reader = open("Timun Mas");
		reader.findViewById(R.id.shareBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("share.png", png.getName());
		BufferedImage picture = ImageIO.read(png);
		// Pixel (399, 0) is read, so the picture is at least 400 pixels wide, and its top row
		// there is expected to be white background.
		assertEquals(Color.WHITE, picture.getRGB(399, 0));
		boolean inked = false;
		// Stops at the first pixel that is not white, which proves some text was drawn onto the
		// background.
		for (int y = 0; y < picture.getHeight() && !inked; y++) {
			for (int x = 0; x < picture.getWidth() && !inked; x++) {
				inked = picture.getRGB(x, y) != Color.WHITE;
			}
		}
		assertTrue("the story's text is drawn", inked);

		// Replacing share.png with a directory of the same name makes writing the picture fail, so
		// no share intent starts and a toast is shown instead.
		assertTrue(png.delete() && png.mkdir());
		reader.findViewById(R.id.shareBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(reader).getNextStartedActivity());
		assertEquals("Could not create the picture", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests for the favourites list and the favourites reader. mark() seeds favourites
 * directly through StoriesDataBaseHelperOld. openSecondFavourite() reaches the reader through a
 * real list item click, so the reader gets exactly the intent the list builds. In the reader,
 * stepping skips unmarked stories. Unmarking moves to the next favourite, or to the previous one
 * when none follows. When none are left, a dialog appears and closing it finishes the activity.
 */
package com.rensatec.tvindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private static void mark(String... titles) {
		StoriesDataBaseHelperOld dbh = new StoriesDataBaseHelperOld(RuntimeEnvironment.getApplication());
		for (String title : titles) {
			dbh.setFavourite(title);
		}
		// Closes the helper once its writes are done, so each call opens its own connection.
		dbh.close();
	}

	private static void assertEmptyDialogCloses(Activity activity) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No topic has been marked as Favorite", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the dialog button runs before isFinishing()
		// is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	/** Marks three stories and opens the favourites reader the way the list does, on the second. */
	private static DetailFavouriteActivity openSecondFavourite() {
		mark("Malin Kundang", "Sangkuriang", "Kancil dan Buaya");
		StoriesFavoriteActivity list = Robolectric.buildActivity(StoriesFavoriteActivity.class).setup().get();
		shadowOf((ListView) list.findViewById(R.id.listLayout)).performItemClick(1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailFavouriteActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DetailFavouriteActivity.class, intent).setup().get();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titleTV)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void listShowsFavouritesAndReloadsOnResume() {
		mark("Malin Kundang", "Sangkuriang");
		ActivityController<StoriesFavoriteActivity> controller =
				Robolectric.buildActivity(StoriesFavoriteActivity.class).setup();
		ListAdapter adapter = ((ListView) controller.get().findViewById(R.id.listLayout)).getAdapter();
		// Two marks give two rows, and each row item is a Stories holding its title.
		assertEquals(2, adapter.getCount());
		assertEquals("Sangkuriang", ((Stories) adapter.getItem(1)).getOrderName());

		mark("Timun Mas");
		// Pausing and resuming must reload the same adapter, because no new adapter is fetched.
		controller.pause().resume();
		assertEquals(3, adapter.getCount());
		// Timun Mas was marked last yet becomes item 1 (Malin Kundang, Timun Mas, Sangkuriang), so
		// rows follow the stories' own order, not the order of marking.
		assertEquals("Timun Mas", ((Stories) adapter.getItem(1)).getOrderName());
	}

	@Test
	public void listWithNoFavouritesSaysSoAndCloses() {
		assertEmptyDialogCloses(Robolectric.buildActivity(StoriesFavoriteActivity.class).setup().get());
	}

	@Test
	public void readerStepsAmongFavouritesOnly() {
		Activity reader = openSecondFavourite();
		assertEquals("Sangkuriang", title(reader));
		assertEquals(R.drawable.favourite_button_selected,
				shadowOf(reader.findViewById(R.id.favoriteButton).getBackground()).getCreatedFromResId());
		// Forward from Sangkuriang skips the unmarked story after it and lands on Kancil dan
		// Buaya.
		click(reader, R.id.go_forwardBtn);
		assertEquals("Kancil dan Buaya", title(reader));
		click(reader, R.id.go_forwardBtn);
		assertEquals("You are at last Position", ShadowToast.getTextOfLatestToast());
		click(reader, R.id.go_backwordBtn);
		click(reader, R.id.go_backwordBtn);
		assertEquals("Malin Kundang", title(reader));
		assertTrue(((TextView) reader.findViewById(R.id.storyTV)).getText().toString().startsWith("Malin Kundang left"));
		click(reader, R.id.go_backwordBtn);
		assertEquals("You are at First Position", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unmarkingInTheReaderShowsTheNextThenThePreviousThenCloses() {
		Activity reader = openSecondFavourite();
		// Unmarking the middle favourite removes it from the database and shows the next one,
		// Kancil dan Buaya.
		click(reader, R.id.favoriteButton);
		assertEquals(Arrays.asList("Malin Kundang", "Kancil dan Buaya"),
				new StoriesDataBaseHelperOld(reader).getFavouriteTitleList());
		assertEquals("Kancil dan Buaya", title(reader));
		// Kancil dan Buaya has nothing after it, so unmarking it falls back to Malin Kundang.
		click(reader, R.id.favoriteButton);
		assertEquals("Malin Kundang", title(reader));
		click(reader, R.id.favoriteButton);
		// Unmarking the last favourite clears the title before the empty dialog appears.
		assertEquals("", title(reader));
		assertEmptyDialogCloses(reader);
	}

	@Test
	public void readerLikesEmailsAndExits() {
		Activity reader = openSecondFavourite();
		click(reader, R.id.likeBtn);
		assertEquals(API.like_url, shadowOf(reader).getNextStartedActivity().getDataString());
		shadowOf(reader).clickMenuItem(1);
		Intent email = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		// The subject and body come from the favourite now shown, Sangkuriang.
		assertTrue(email.getDataString().startsWith("mailto:?subject=Sangkuriang&body=Sangkuriang, parted"));
		shadowOf(reader).clickMenuItem(2);
		assertTrue(reader.isFinishing());
	}
}

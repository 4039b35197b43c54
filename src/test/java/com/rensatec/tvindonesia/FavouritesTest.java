package com.rensatec.tvindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private static void mark(String... titles) {
		StoriesDataBaseHelperOld dbh = new StoriesDataBaseHelperOld(RuntimeEnvironment.getApplication());
		for (String title : titles) {
			dbh.setFavourite(title);
		}
		dbh.close();
	}

	private static void assertEmptyDialogCloses(Activity activity) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No topic has been marked as Favorite", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listShowsFavouritesAndReloadsOnResume() {
		mark("Malin Kundang", "Sangkuriang");
		ActivityController<StoriesFavoriteActivity> controller =
				Robolectric.buildActivity(StoriesFavoriteActivity.class).setup();
		ListAdapter adapter = ((ListView) controller.get().findViewById(R.id.listLayout)).getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Sangkuriang", ((Stories) adapter.getItem(1)).getOrderName());

		mark("Timun Mas");
		controller.pause().resume();
		assertEquals(3, adapter.getCount());
		assertEquals("Timun Mas", ((Stories) adapter.getItem(1)).getOrderName());
	}

	@Test
	public void listWithNoFavouritesSaysSoAndCloses() {
		assertEmptyDialogCloses(Robolectric.buildActivity(StoriesFavoriteActivity.class).setup().get());
	}
}

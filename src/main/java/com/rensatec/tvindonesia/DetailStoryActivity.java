/*
 * Shows one story picked by title and lets the reader step to the previous or next story, toggle
 * its favourite flag, change the text size, and share the story as an image or by email. onCreate
 * reads the title from the launching Intent and loads its text from the database helper. It also
 * loads the full title list and the parallel type list, and turns the title's stored id into a
 * zero-based index, position, into both arrays. Navigation and the favourite toggle all work
 * through position, so titleList and typeList must have the same length and order. The text size
 * is kept in shared preferences under "progress", and sharing runs a background task that renders
 * the story into a PNG file.
 */
package com.rensatec.tvindonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DetailStoryActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private String title;
	/**
	 * Every story title, in the order getStoryTitleList returns them; position indexes it.
	 */
	private String[] titleList;
	/**
	 * Parallel to titleList: "0" marks the story at that index as favourite and any other number
	 * marks it as not; each entry must parse as an int or navigation throws.
	 */
	private String[] typeList;
	private TextView titleTV;
	private TextView storyTV;
	private String detailStory;
	/**
	 * Zero-based index of the shown story, taken as its database id minus one, so ids must start
	 * at 1 and follow the order of titleList.
	 */
	private int position;
	private Button shareButton;
	private Button favouriteBtn;
	/**
	 * Static, so each new instance replaces it; holds the "progress", "count" and "first_time"
	 * keys.
	 */
	public static SharedPreferences myPrefs;
	public static SharedPreferences.Editor prefsEditor;
	private SeekBar seekBar;

	/**
	 * Mirrors typeList[position] == 0 for the shown story and decides which way the next favourite
	 * tap toggles.
	 */
	private boolean favouriteBoolean = false;

	private Button go_backwordBtn;
	private Button go_forwardBtn;
	private ImageView shareBtn;
	private ImageView likeBtn;
	private StoriesDataBaseHelperOld myDBH;

	private InterstitialAd interstitialAd;

	private AdView adView;
	public static LinearLayout addMobLayout;

	public static final String APP_PATH_SD_CARD = "/ShareImage/";
	public static final String APP_THUMBNAIL_PATH_SD_CARD = "thumbnails";
	/**
	 * Written by CreateSharePic in the background and read in onPostExecute; null means rendering
	 * or saving failed.
	 */
	public File shareFile;


	public ProgressDialog pDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_story_layout);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		favouriteBtn = (Button) findViewById(R.id.favoriteButton);
		go_backwordBtn = (Button) findViewById(R.id.go_backwordBtn);
		go_forwardBtn = (Button) findViewById(R.id.go_forwardBtn);
		likeBtn = (ImageView) findViewById(R.id.likeBtn);
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		addMobLayout = (LinearLayout) findViewById(R.id.addMobLayout);

		favouriteBtn.setOnClickListener(this);
		go_backwordBtn.setOnClickListener(this);
		go_forwardBtn.setOnClickListener(this);
		likeBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		titleTV = (TextView) findViewById(R.id.titleTV);
		storyTV = (TextView) findViewById(R.id.storyTV);
		seekBar.setOnSeekBarChangeListener(this);

		// Restores the saved text size, with 12 when nothing was stored; the listener is already
		// registered, so a change here also goes through onProgressChanged.
		seekBar.setProgress(myPrefs.getInt("progress", 12));
		storyTV.setTextSize(myPrefs.getInt("progress", 12));
		// Getting the Extra Bundles.
		Bundle b = getIntent().getExtras();
		// The launching Intent must carry extras with a "title" string; getExtras() returns null
		// when there are none.
		title = b.getString("title");

		myDBH = new StoriesDataBaseHelperOld(this);

		// Getting the detail story from database.
		ArrayList<String> title_detail = myDBH.getTitleDetail(title);
		myDBH.close();
		// Only the first entry is used, and an empty result makes get(0) throw.
		detailStory = title_detail.get(0);
		System.out.println("Store is: " + title_detail.get(0));
		System.out.println("Title is: " + title);
		System.out.println("Story is: " + detailStory);

		// Writing the Title and detail story over the layout.
		titleTV.setText(title);
		storyTV.setText(detailStory);

		ArrayList<String> start_address = myDBH.getIdOfTitle(title);
		String[] startAddress = start_address.toArray(new String[start_address
				.size()]);
		System.out.println("StartAddress is :" + startAddress[0]);
		myDBH.close();

		// Getting All the Titles and fetching them into an array.
		ArrayList<String> title_list = myDBH.getStoryTitleList();
		titleList = new String[title_list.size()];
		System.out.println("Total Item is: " + title_list.size());
		titleList = title_list.toArray(titleList);
		System.out.println("TITLE :" + title_list.toArray(titleList));
		myDBH.close();

		// Getting all the Types of the stories completed.
		ArrayList<String> typeList = myDBH.getTypeList();
		this.typeList = new String[typeList.size()];
		this.typeList = typeList.toArray(this.typeList);
		System.out.println("TYPE :" + typeList.toArray(this.typeList));
		System.out.println("Total Type length is: " + this.typeList.length);
		myDBH.close();

		// Getting the position of the selected item. Positioning the item from
		// list array.
		position = Integer.parseInt(startAddress[0]);
		position = position - 1;

		System.out.println("Value " + titleList[position]);
		System.out.println("The Position is " + position + " and the Value is "
				+ titleList[position]);

		// Creating a boolean value if it is a favourite item.
		if (Integer.parseInt(this.typeList[position]) == 0) {
			favouriteBoolean = true;
			favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
		} else {
			favouriteBoolean = false;
			favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("");
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int i) {
				Log.d("Full Screen", String.format(
						"onAdFailedToLoad (%s)", getErrorReason(i)));
			}

			@Override
			public void onAdLoaded() {
				Log.d("Full Screen", "onAdLoaded");
				showInterstitial(); // Ad is available, show it immediately.
			}

		});
		// count defaults to 1. When count is 1, an ad is requested and count is stored as 0.
		// Otherwise count is incremented, so the following opening stores 1 and the one after that
		// requests an ad again, which is every second opening. On the very first opening,
		// first_time is also true, so two requests are made.
		int count = myPrefs.getInt("count", 1);
		if (myPrefs.getBoolean("first_time", true)) {
			loadInterstitial();
		}
		prefsEditor = myPrefs.edit();
		prefsEditor.putBoolean("first_time", false);
		prefsEditor.commit();
		if(count == 1) {
			loadInterstitial();
			prefsEditor = myPrefs.edit();
			prefsEditor.putInt("count", 0);
			prefsEditor.commit();
		} else {
			prefsEditor = myPrefs.edit();
			prefsEditor.putInt("count", ++count);
			prefsEditor.commit();
		}

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(API.admob_id);
		addMobLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	/**
	 * Starts a new request; the listener set in onCreate shows the ad as soon as it loads.
	 */
	public void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Shows the ad only once it has finished loading, and otherwise only logs.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d("Full Screen", "Interstitial ad was not ready to be shown.");
		}
	}

	// For calling up the main Activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen directly instead of going through the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			return true;

		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		prefsEditor = myPrefs.edit();
		prefsEditor.putInt("progress", progress);
		prefsEditor.commit();
		storyTV.setTextSize(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.favoriteButton:
			// Writes the change to the database and also updates typeList[position], so stepping
			// away and back shows the new state without reloading the list.
			if (favouriteBoolean) {
				StoriesDataBaseHelperOld favouriteDBH = new StoriesDataBaseHelperOld(this);
				favouriteDBH.setNotFavourite(titleList[position]);
				favouriteDBH.close();
				typeList[position] = String.valueOf(1);
				favouriteBtn
						.setBackgroundResource(R.drawable.favourite_button_normal);
				favouriteBoolean = false;
			} else {
				StoriesDataBaseHelperOld favouriteDBH = new StoriesDataBaseHelperOld(this);
				favouriteDBH.setFavourite(titleList[position]);
				favouriteDBH.close();
				typeList[position] = String.valueOf(0);
				favouriteBtn
						.setBackgroundResource(R.drawable.favourite_button_selected);
				favouriteBoolean = true;
			}

			break;
		case R.id.go_backwordBtn:
			// Keeps position at 0 or above; at the first story, only a toast is shown.
			if (position > 0) {
				position--;
				titleTV.setText(titleList[position]);
				myDBH = new StoriesDataBaseHelperOld(this);
				// Loads the text for the new title, then restores the favourite state from
				// typeList.
				ArrayList<String> detail_story = myDBH.getTitleDetail(titleList[position]);
				myDBH.close();
				detailStory = detail_story.get(0);
				storyTV.setText(detailStory);
				if (Integer.parseInt(typeList[position]) == 0) {
					favouriteBoolean = true;
					favouriteBtn
							.setBackgroundResource(R.drawable.favourite_button_selected);
				} else {
					favouriteBoolean = false;
					favouriteBtn
							.setBackgroundResource(R.drawable.favourite_button_normal);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"You are at First Position", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.go_forwardBtn:
			// The last valid index is titleList.length - 1; past it, only a toast is shown.
			if (position < titleList.length - 1) {
				position++;

				titleTV.setText(titleList[position]);
				myDBH = new StoriesDataBaseHelperOld(this);
				ArrayList<String> detail_story = myDBH.getTitleDetail(titleList[position]);
				myDBH.close();
				detailStory = detail_story.get(0);
				storyTV.setText(detailStory);
				if (Integer.parseInt(typeList[position]) == 0) {
					favouriteBoolean = true;
					favouriteBtn
							.setBackgroundResource(R.drawable.favourite_button_selected);
				} else {
					favouriteBoolean = false;
					favouriteBtn
							.setBackgroundResource(R.drawable.favourite_button_normal);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"You are at last Position", Toast.LENGTH_SHORT).show();
			}
			break;
		
		case R.id.likeBtn:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(API.like_url)));
			break;

		case R.id.shareBtn:
			// Rendering and saving run off the UI thread in CreateSharePic.
			new CreateSharePic().execute();
			break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 1 and 2 are matched in onOptionsItemSelected.
		menu.add(0, 1, 0, "Email").setIcon(R.drawable.email);
		menu.add(0, 2, 0, "Exit").setIcon(R.drawable.icon);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1:
			/* Create the Intent */
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SENDTO);
			// ACTION_SENDTO with a mailto URI that has no recipient and carries the subject and
			// body as query parameters.
			emailIntent.setData(Uri.parse("mailto:" + "?subject=" + title
					+ "&body=" + detailStory));

			startActivityForResult(emailIntent, 1);

			return true;
		case 2:
			finish();
			return true;

		}

		// Ids other than 1 and 2 are reported as not handled.
		return false;
	}

	/**
	 * StaticLayout wraps the text at a fixed width of 400 pixels, and the bitmap's height is taken
	 * from the layout, so longer text gives a taller image. The whole bitmap is filled white
	 * first, then the black text is drawn over it.
	 */
	public Bitmap textAsBitmap(String text, float textSize) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		int width = 400;
		StaticLayout sl = new StaticLayout(text, paint, width,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

		Bitmap bitmap = Bitmap.createBitmap(width, sl.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		canvas.drawPaint(p);
		canvas.save();
		canvas.translate(0, 0);
		sl.draw(canvas);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Saves the bitmap as share.png in the thumbnails folder on external storage.
	 */
	public File saveImageToExternalStorage(Bitmap bitmap) {

		// Returns null on any failure; every call writes the same share.png, replacing whatever
		// was there.
		File file = null;
		String root = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
		String title = "share";

		try {
			File myDir = new File(root);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
			file = new File(root, title + ".png");

			file.createNewFile();
			OutputStream fOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

			fOutputStream.flush();
			fOutputStream.close();

			// Also registers the image with MediaStore, so a copy appears in the device gallery.
			MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), file.getName(), file.getName());

		} catch (Exception e) {
			file = null;
			Log.e("saveToExternalStorage()", e.getMessage());
		}
		return file;
	}

	/**
	 * Maps the four AdRequest error codes to text; any other code gives an empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
	  
	
	/**
	 * Shows a progress dialog, renders and saves the image in the background, then on the UI
	 * thread dismisses the dialog and opens a share chooser. The result travels through the outer
	 * field shareFile, not through the String return value.
	 */
	private class CreateSharePic extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DetailStoryActivity.this);
			pDialog.setMessage("Please wait...");

			pDialog.show();

		}

		@Override
		@SuppressLint("WrongThread")
		protected String doInBackground(String... params) {
			try {
				// Uses the text currently in storyTV, so it shares whichever story is on screen,
				// with a credit line that has the app name appended, rendered at size 20.
				shareFile = saveImageToExternalStorage(textAsBitmap(
						storyTV.getText().toString()
								+ "\n\nShared via "
								+ getResources().getString(R.string.app_name)
								+ ":\nhttp://www.sharedstories.example", 20));
			} catch (Exception e) {
				shareFile = null;
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// A failed save ends with a toast and no chooser.
			if (shareFile == null) {
				Toast.makeText(getApplicationContext(),
						"Could not create the picture", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);

			// Passes the saved file to the chosen app as a file URI.
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
			share.setType("image/jpeg");
			startActivity(Intent.createChooser(share, "Share Content"));
		}
	}

}

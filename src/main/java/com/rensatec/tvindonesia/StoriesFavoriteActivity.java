/*
 * Shows the user's favourite story titles as a list, with a hidden search filter, banner and
 * interstitial ads, and a tap that opens the chosen title in DetailFavouriteActivity. Titles come
 * from StoriesDataBaseHelperOld into title_list, both in onCreate and again in onResume. getOrders
 * turns each title into a Stories object in m_orders and hands them to the adapter through
 * returnRes. onTextChanged rebuilds m_orders from title_list and swaps in a new adapter, so list
 * positions always line up with m_orders. When the database returns null, a dialog reports that
 * there are no favourites and closes the screen.
 */
package com.rensatec.tvindonesia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class StoriesFavoriteActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

	private EditText searchEditText;
	private ListView lv;
	private OrderAdapter m_adapter;
	/**
	 * Snapshot of the favourite titles from the last database read; getOrders and the search
	 * filter both rebuild their lists from it.
	 */
	private String title_list[];
	/**
	 * Stories currently shown; onItemClick indexes into it by list position, so it must match the
	 * adapter's contents.
	 */
	private ArrayList<Stories> m_orders = null;
	private int searchTextLength = 0;
	public static LinearLayout addMobLayout;
	private AdView adView;
	private Button moreAppButton;
	private Button cancelButton;
	public static InputMethodManager imm;

	protected static LocalActivityManager mLocalActivityManager;
	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_favorite);
		searchEditText = (EditText) findViewById(R.id.searchEdiText);
		lv = (ListView) findViewById(R.id.listLayout);
		// Static so other code can reach the keyboard service; onClick uses it to show or hide the
		// soft keyboard.
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		addMobLayout = (LinearLayout) findViewById(R.id.addMobLayout);
		cancelButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		lv.setOnItemClickListener(this);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd
				.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			// Starts loading a new ad once one is dismissed, so a later showInterstitial call
			// finds an ad ready.
			@Override
			public void onAdClosed() {
				loadInterstitial();
			}

		});

		// Search box and cancel button start hidden, so onTextChanged runs only on programmatic
		// setText calls, such as the one in the cancel branch of onClick.
		searchEditText.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);

		StoriesDataBaseHelperOld sdb = new StoriesDataBaseHelperOld(
				StoriesFavoriteActivity.this);

		try {
			ArrayList<String> listFavourite = sdb.getFavouriteTitleList();
			sdb.close();
			// A null list means no favourites: title_list is left empty so getOrders adds nothing,
			// and pressing Ok closes the activity.
			if (listFavourite == null) {
				title_list = new String[0];
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StoriesFavoriteActivity.this);
				builder.setMessage("No topic has been marked as Favorite")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

			else {
				title_list = new String[listFavourite.size()];
				System.out.println("Total Item is: " + listFavourite.size());
				// toArray fills the presized array, so title_list holds the titles in database
				// order.
				title_list = listFavourite.toArray(title_list);
				System.out.println("TITLE :" + listFavourite.toArray(title_list));
			}
		}

		catch (SQLException e) {
			throw e;
		}

		m_orders = new ArrayList<Stories>();
		// The adapter wraps this list, while getOrders later points m_orders at a new list; rows
		// reach the adapter only through returnRes's add calls.
		this.m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(this.m_adapter);
		getOrders();

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(API.admob_id);
		addMobLayout.addView(adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest2);

	}

	private void getOrders() {
		try {

			m_orders = new ArrayList<Stories>();
			// One Stories per title, with only its name set; an empty title_list gives an empty
			// m_orders.
			Stories[] o1 = new Stories[title_list.length];
			for (int i = 0; i < title_list.length; i++) {
				o1[i] = new Stories();
				o1[i].setOrderName(title_list[i]);
				m_orders.add(o1[i]);
			}
			Thread.sleep(100);
			Log.i("ARRAY", "" + m_orders.size());
		} catch (Exception e) {
			// Any failure, including an interrupted sleep, is only logged, and returnRes still
			// runs.
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {

		public void run() {
			// Copies each item of m_orders into the adapter's own backing list; an empty m_orders
			// just refreshes the view.
			if (m_orders != null && m_orders.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_orders.size(); i++)
					m_adapter.add(m_orders.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	private class OrderAdapter extends ArrayAdapter<Stories> {
		private ArrayList<Stories> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<Stories> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses a recycled row when one is given, inflating story_row only when convertView is
		 * null, then sets the title text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.story_row, null);
			}
			Stories o = items.get(position);
			if (o != null) {
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				ImageView icon = (ImageView) v.findViewById(R.id.icon);
				if (tt != null) {
					tt.setText((o.getOrderName()));
				}

			}
			return v;
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent dis = new Intent(StoriesFavoriteActivity.this,
				DetailFavouriteActivity.class);
		dis.putExtra("title", m_orders.get(position).getOrderName());
		dis.putExtra("position", position);
		startActivity(dis);
		// Counter-based interstitial: for example, with API.muncul at 3, the third click shows the
		// ad, resets the counter to 0, and the increment makes it 1, so another ad comes after two
		// more clicks.
		if (API.mHitung == API.muncul) {
			showInterstitial();
			API.mHitung = 0;
		}
		API.mHitung++;
	}

	public void loadInterstitial() {
		AdRequest adRequest3 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest3);
	}

	public void showInterstitial() {
		// Show the ad if it's ready.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("Full Screen", "Interstitial ad was not ready to be shown.");
		}
	}

	/**
	 * Re-reads the favourites on each return to the screen so changes made in the detail screen
	 * appear. On first launch this follows onCreate, so the adapter is cleared before getOrders
	 * refills it, which avoids showing each title twice.
	 */
	public void onResume() {
		super.onResume();
		StoriesDataBaseHelperOld sdb = new StoriesDataBaseHelperOld(
				StoriesFavoriteActivity.this);

		try {
			ArrayList<String> listFavourite = sdb.getFavouriteTitleList();
			sdb.close();

			if (listFavourite == null) {
				m_adapter.clear();
				title_list = new String[0];
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StoriesFavoriteActivity.this);
				builder.setMessage("No topic has been marked as Favorite")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}

			else {
				m_adapter.clear();
				title_list = new String[listFavourite.size()];
				System.out.println("Total Item is: " + listFavourite.size());
				title_list = listFavourite.toArray(title_list);
				System.out.println("TITLE :" + listFavourite.toArray(title_list));
			}
		}

		catch (SQLException e) {
			throw e;
		}
		// Runs even after the empty-list dialog; with title_list empty the list just stays
		// cleared.
		getOrders();
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Rebuilds the visible list from the full title_list on every change. An empty search text
		// matches every title, so clearing the box restores the whole list.
		searchTextLength = searchEditText.getText().length();
		m_orders.clear();
		String text = s.toString();
		m_orders = new ArrayList<Stories>();
		
		Stories[] o1 = new Stories[title_list.length];

		for (int i = 0; i < title_list.length; i++) {
			String data=title_list[i];
			System.out.println("Value of data=="+data);

			// Case-insensitive substring test, done in both lower and upper case. For example, the
			// text "new" matches a title containing "NEWS".
			if ((data).toLowerCase().contains(text.toLowerCase())
					|| data.toUpperCase()
							.contains(text.toUpperCase())) {
				System.out.println("MatchFound " + data + "==" + text);
				// Array slots for non-matching titles stay null; only matches are added to
				// m_orders.
				o1[i] = new Stories();
				o1[i].setOrderName(title_list[i]);
				m_orders.add(o1[i]);
			}

		}
		

		// A new adapter over m_orders keeps adapter positions equal to m_orders indexes, which
		// onItemClick needs after filtering.
		m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButton:
			searchEditText.setCursorVisible(false);
			// Clearing the text fires onTextChanged with an empty string, which restores every
			// title.
			searchEditText.setText("");
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			break;
		case R.id.searchEdiText:
			searchEditText.setCursorVisible(true);
			if (imm != null) {
				// imm is checked for null here, while the cancel branch calls it directly.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
			}
		}

	}

}

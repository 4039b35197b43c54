/*
 * Lists every story title from the database and opens DetailStoryActivity for the tapped row.
 * onCreate reads the titles into title_list, getOrders wraps each one in a Stories object, and
 * returnRes adds them to the adapter on the UI thread. A banner ad goes into addMobLayout. An
 * interstitial is requested up front and requested again each time one is closed, and taps are
 * counted in API.mHitung to decide when it is shown.
 */
package com.rensatec.tvindonesia;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private OrderAdapter m_adapter;
	private ArrayList<Stories> m_orders = null;
	private InterstitialAd mInterstitialAd;
	private ListView lv;
	/**
	 * Titles in database order; getOrders builds the rows from it.
	 */
	private String[] title_list;
	private int searchTextLength = 0;

	protected static LocalActivityManager mLocalActivityManager;
	private SharedPreferences myPrefs;
	private SharedPreferences.Editor prefsEditor;

	private AdView adView;
	public static LinearLayout addMobLayout;

	public static InputMethodManager imm;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		lv = (ListView)findViewById(R.id.listLayout);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		addMobLayout = (LinearLayout)findViewById(R.id.addMobLayout);
		lv.setOnItemClickListener(this);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(API.Interstitial_id);
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		//Set the AdListener.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			// Called when an ad fails to load.
			public void onAdFailedToLoad(int error) {

			}

			@Override
			// Called when an ad is loaded and ready to display.
			public void onAdLoaded() {

			}

			@Override
			// Called when the ad is closed; loads the next one.
			public void onAdClosed() {
				// Requests the next ad, so one can be ready for the next show.
				loadInterstitial();
			}
		});


		StoriesDataBaseHelperOld myDBH = new StoriesDataBaseHelperOld(this);
		try {
			ArrayList<String> title_list = myDBH.getStoryTitleList();
			this.title_list = new String[title_list.size()];
			System.out.println("Total Item is: "  + title_list.size());
			this.title_list = title_list.toArray(this.title_list);
			System.out.println("TITLE :" + title_list.toArray(this.title_list));
			myDBH.close();
		} catch(SQLException sqle){
			throw sqle;
		}

		m_orders = new ArrayList<Stories>();
		// The adapter is bound to this first list; getOrders then assigns a new list to m_orders,
		// so the field and the adapter's list become separate objects.
		this.m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(this.m_adapter);
		getOrders();

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(API.admob_id);
		addMobLayout.addView(adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		myPrefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE); //to grab programm data

	}

	public void onResume() {
		super.onResume();
		if (adView!= null)
			adView.resume();


	}

	public void onPause() {
		if (adView!= null)
			adView.pause();

		super.onPause();

	}

	public void onDestroy() {
		if (adView!= null)
			adView.destroy();

		super.onDestroy();

	}


	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			// Copies each entry of the current m_orders into the adapter's own list, so both hold
			// the same Stories in the same order.
			if(m_orders != null && m_orders.size() > 0){
				m_adapter.notifyDataSetChanged();
				for(int i = 0; i<m_orders.size();i++){
					m_adapter.add(m_orders.get(i));
				}
			}
			m_adapter.notifyDataSetChanged();
		}
	};



	/**
	 * Creates one Stories per title, in title_list order, then hands off to returnRes. It runs on
	 * the calling thread, so the sleep pauses onCreate for 100 ms.
	 */
	private void getOrders() {
		try {
			m_orders = new ArrayList<Stories>();
			Stories[] orders = new Stories[title_list.length];
			for(int i = 0; i<title_list.length;i++){
				orders[i] = new Stories();
				orders[i].setOrderName(title_list[i]);
				m_orders.add(orders[i]);
			}
			Thread.sleep(100);
			Log.i("ARRAY", ""+ m_orders.size());
		} catch (Exception e) {
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		// When already on the UI thread, runOnUiThread runs returnRes at once.
		runOnUiThread(returnRes);
	}

	private class OrderAdapter extends ArrayAdapter<Stories> {

		private ArrayList<Stories> items;

		public OrderAdapter(Context context, int textViewResourceId, ArrayList<Stories> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.story_row, null);
			}
			Stories o = items.get(position);
			if (o != null) {

				TextView tt = (TextView) v.findViewById(R.id.toptext);
				ImageView iv = (ImageView) v.findViewById(R.id.icon);

				if (tt != null) {
					tt.setText(o.getOrderName());
				}

				if (iv != null) {
					iv.setImageResource(R.drawable.dollar_image);
				}
			}

			return v;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent i = new Intent( this, DetailStoryActivity.class);

		// The row position indexes m_orders, which returnRes copied into the adapter in the same
		// order.
		i.putExtra("title", m_orders.get(position).getOrderName());
		startActivity(i);

		// Show an interstitial once the click counter reaches API.muncul.
		if(API.mHitung==API.muncul){
			showInterstitial();
			API.mHitung=0;
		} 
		API.mHitung++;
	}


	public void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	public void showInterstitial() {
		// Shows the ad only if it has finished loading, and otherwise only logs.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.d("Full Screen", "Interstitial ad was not ready to be shown.");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

}

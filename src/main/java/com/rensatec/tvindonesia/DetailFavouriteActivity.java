/*
 * Shows one favourite story at a time, looking up its text by title through
 * StoriesDataBaseHelperOld, and lets the user step backward and forward through the favourites,
 * unmark or re-mark the shown entry, resize the text with a seek bar and send the story by email.
 * Two parallel lists, titleListArray and typeListArray, are loaded in onCreate and share the index
 * held in position, so every step or removal must keep them aligned. Text size and an ad counter
 * persist in a shared preferences file, and banner and interstitial ads load through the Google
 * Mobile Ads SDK.
 */
package com.rensatec.tvindonesia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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

import java.util.ArrayList;

public class DetailFavouriteActivity extends Activity implements View.OnClickListener , SeekBar.OnSeekBarChangeListener{

	private String title;
	private String detailStory;
	private TextView titleTV, storyTV;
	private ImageView likeBtn, shareBtn;
	private Button favouriteBtn, go_backwordBtn, go_forwardBtn;
	/**
	 * Titles of the favourite entries, indexed in step with typeListArray; both are filled in
	 * onCreate and shrink when an entry is unmarked.
	 */
	private ArrayList<String> titleListArray = new ArrayList<String>();
	/**
	 * Type flag per entry as a string; "0" shows the favourite button as selected and anything
	 * else as normal, and the favourite toggle flips it between "0" and "1".
	 */
	private ArrayList<String> typeListArray = new ArrayList<String>();
	
	/**
	 * Index of the shown entry into both lists, starting from the launching intent's extras.
	 */
	private int position;
	private StoriesDataBaseHelperOld myDBH ;
	/**
	 * Mirrors whether typeListArray.get(position) parses to 0 and decides which way the favourite
	 * button toggles.
	 */
	private boolean favouriteBoolean = false;
	private Button shareButton;
	
	private SeekBar seekBar;
	/**
	 * Static, so each new instance reassigns them; the file holds the text size under "progress"
	 * and the ad counter under "count".
	 */
	public static SharedPreferences myPrefs;
	public static SharedPreferences.Editor prefsEditor;
	
		
	 private InterstitialAd interstitialAd;
	 private AdView adView;
	public static LinearLayout addMobLayout;
	 
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_story_layout);
		
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		
		favouriteBtn = (Button) findViewById(R.id.favoriteButton);
		go_backwordBtn = (Button) findViewById(R.id.go_backwordBtn);
		go_forwardBtn = (Button) findViewById(R.id.go_forwardBtn);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		storyTV = (TextView) findViewById(R.id.storyTV);
		likeBtn = (ImageView) findViewById(R.id.likeBtn);
		addMobLayout = (LinearLayout) findViewById(R.id.addMobLayout);
		
		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		
		favouriteBtn.setOnClickListener(this);
		go_backwordBtn.setOnClickListener(this);
		go_forwardBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		likeBtn.setOnClickListener(this);
		
		// The listener is already attached, so this call can fire onProgressChanged, which writes
		// the same size back and applies it.
		seekBar.setProgress(myPrefs.getInt("progress", 12));	//12 is default text size value		
		storyTV.setTextSize(myPrefs.getInt("progress", 12));
		
		likeBtn.setOnClickListener(this);
		
		
		// position must index an entry of the favourite lists loaded below, or the type lookup
		// after them throws.
		title = getIntent().getExtras().getString("title");
		position = getIntent().getExtras().getInt("position");
		myDBH = new StoriesDataBaseHelperOld(this);
		
		// The story text is taken from index 0 of the result, so an empty result makes get(0)
		// throw.
		ArrayList<String> story = myDBH.getTitleDetail(title);
		myDBH.close();
		detailStory = story.get(0);
		
		System.out.println("Title is: "+title);
		System.out.println("Story is: "+detailStory);
	
		titleTV.setText(title);
		storyTV.setText(detailStory);
		
				
		titleListArray = myDBH.getFavouriteTitleList();
		System.out.println("Total Item is: "+titleListArray.size());
		System.out.println("TITLE :"+titleListArray.toArray());
		myDBH.close();
		
		
		typeListArray = myDBH.getFavouriteTypeList();
		System.out.println("TYPE :"+typeListArray.toArray());
		System.out.println("Total Type length is: "+typeListArray.size());
		myDBH.close();
		
		
		// Integer.parseInt throws if the stored type is not a number; a value of 0 marks the entry
		// as a favourite.
		if(Integer.parseInt(typeListArray.get(position)) == 0)
		{
			favouriteBoolean = true;
			favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
		}
		else
		{
			favouriteBoolean = false;
			favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
			
		}
		
		
		//----------------------AddMob Interstitial Ad Code
		
interstitialAd = new InterstitialAd(DetailFavouriteActivity.this);
		
		// Sets the ad unit ID.
		interstitialAd.setAdUnitId(API.Interstitial_id);
		
		// Sets an ad listener to handle callbacks when an ad is loaded.
		interstitialAd.setAdListener(new AdListener() {			
			@Override
		public void onAdLoaded() {
				Log.d("Full Screen", "onAdLoaded");
				showInterstitial();
			}			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Called when an ad request failed.
				String errorReason = getErrorReason(errorCode);
				String errorMessage = String.format("onAdFailedToLoad (%s)",errorReason);
				Log.d("Full Screen", errorMessage);
				
			}			
		});
		
		
		// The counter alternates: at the default 1 an interstitial is requested and 0 stored, the
		// next opening finds 0 and stores 1, and the one after requests again, so a request goes
		// out on every second opening.
		int count = myPrefs.getInt("count", 1); 
		if(count==1)
		{
		 loadInterstitial();
		 prefsEditor = myPrefs.edit();
		 prefsEditor.putInt("count", 0);
		 prefsEditor.commit();
		}
		else
		{
		 prefsEditor = myPrefs.edit();
		 prefsEditor.putInt("count", count+1);
		 prefsEditor.commit();
		}

		//---------- AdMob Bottom Banner code		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(API.admob_id);		
		addMobLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		//---------------------------------------------
		
			
	}
	
	
	 /**
	  * Only starts the request; the listener set in onCreate shows the ad once onAdLoaded fires.
	  */
	 public void loadInterstitial(){

		 AdRequest adReq1 = new AdRequest.Builder().build();
		 interstitialAd.loadAd(adReq1);																							 
	 }
	 /**
	  * Keeps show() from running before loading completes; otherwise it only logs.
	  */
	 public void showInterstitial(){
			if (interstitialAd.isLoaded()){
				interstitialAd.show();
			}
			else
			{
			Log.d("Full Screen","Interstitial ad was not ready to be shown.");
			}
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if (keyCode == KeyEvent.KEYCODE_BACK)
	     {
	    	 finish();
	         return true;
	     }

	     return super.onKeyDown(keyCode, event);
	 }
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		prefsEditor = myPrefs.edit();
		prefsEditor.putInt("progress", progress);
		prefsEditor.commit();	//progress is stored to shared prefernces
		
		storyTV.setTextSize(progress);			//progress is added to text size
		
	}
	
	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		
		case R.id.go_backwordBtn: 
			// Stepping back stops at index 0; the new entry's story is fetched again by title and
			// its type sets the button state.
			if(position > 0 )
			{	
					
						position -- ;
						titleTV.setText(titleListArray.get(position));
						myDBH = new StoriesDataBaseHelperOld(this);
						ArrayList<String> story = myDBH.getTitleDetail(titleListArray.get(position));
						myDBH.close();
						detailStory = story.get(0);
						storyTV.setText(detailStory);
						
						if(Integer.parseInt(typeListArray.get(position)) == 0)
						{
							favouriteBoolean = true;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
						}
						else
						{
							favouriteBoolean = false;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);						
						}						
					
					
			}
			else
			{
				
				Toast.makeText(getApplicationContext(), "You are at First Position", Toast.LENGTH_SHORT).show();
				
			}
			break;
			
		case R.id.go_forwardBtn:
			// Stepping forward stops at the last index, with the same reload as the backward case.
			if(position < titleListArray.size() - 1)
			{
				position ++ ;
				titleTV.setText(titleListArray.get(position));
				myDBH = new StoriesDataBaseHelperOld(this);
				ArrayList<String> story = myDBH.getTitleDetail(titleListArray.get(position));
				myDBH.close();
				detailStory = story.get(0);
				storyTV.setText(detailStory);
				if(Integer.parseInt(typeListArray.get(position)) == 0)
				{
					favouriteBoolean = true;
					favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
				}
				else
				{
					favouriteBoolean = false;
					favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);					
				}
				
			}
			else
			{
				
				 Toast.makeText(getApplicationContext(), "You are at last Position", Toast.LENGTH_SHORT).show();
				 
			}
		 
			break;
			
		case R.id.favoriteButton:
			
			
			// True means the shown entry is a favourite, so this branch unmarks it in the
			// database, then drops it from both lists and moves to a neighbour.
			if(favouriteBoolean)
			{
				StoriesDataBaseHelperOld dbHelper = new StoriesDataBaseHelperOld(this);
				dbHelper.setNotFavourite(titleListArray.get(position));
				dbHelper.close();
				// replace swaps every "0" character for "1", so a one-digit flag "0" becomes "1".
				typeListArray.set(position, typeListArray.get(position).replace(String.valueOf(0), String.valueOf(1)));
				favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
				favouriteBoolean = false;
				if(position == 0){
					System.out.println("(position == 0)");
					
					// With entries after index 0, the next one is shown first, then index 0 is
					// removed from both lists and position drops back. Example: size 3 at position
					// 0 ends as size 2, the former index 1 now shown at 0.
					if(position < titleListArray.size() - 1)
					{
						System.out.println("(position < titleListArray.size()-1 )");
						position ++ ;
						titleTV.setText(titleListArray.get(position));
						StoriesDataBaseHelperOld detailHelper = new StoriesDataBaseHelperOld(this);
						ArrayList<String> story = detailHelper.getTitleDetail(titleListArray.get(position));
						detailHelper.close();
						detailStory = story.get(0);
						storyTV.setText(detailStory);
						if(Integer.parseInt(typeListArray.get(position)) == 0)
						{
							favouriteBoolean = true;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
						}
						else
						{
							favouriteBoolean = false;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);						
						}
						
						typeListArray.remove(position-1);
						titleListArray.remove(position-1);
						position --;
					}
					else if(position == titleListArray.size() - 1)
					{
						
						
						titleTV.setText("");
						storyTV.setText("");
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("No topic has been marked as Favorite")
				                .setCancelable(false)
				                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
								finish();
				                }
								});
						AlertDialog alert = builder.create();
						alert.show();
					
						
					}
					
				}
				
				else 
				{
					// Not the last entry: show the next one, then remove the unmarked entry before
					// it, so position keeps its number. Example: size 4 at position 2 shows old
					// index 3, which becomes index 2 of a size-3 list.
					if(position < titleListArray.size() - 1)
					{
						
							position ++ ;
							titleTV.setText(titleListArray.get(position));
							StoriesDataBaseHelperOld detailHelper = new StoriesDataBaseHelperOld(this);
							ArrayList<String> story = detailHelper.getTitleDetail(titleListArray.get(position));
							detailHelper.close();
							detailStory = story.get(0);
							storyTV.setText(detailStory);
							if(Integer.parseInt(typeListArray.get(position)) == 0)
							{
								favouriteBoolean = true;
								favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
							}
							else
							{
								favouriteBoolean = false;
								favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);						
							}
							
							typeListArray.remove(position-1);
							titleListArray.remove(position-1);
							position --;
						
						
					}
					else if(position > 0)
					{
						
							position-- ;
							typeListArray.remove(position+1);
							titleListArray.remove(position+1);
							titleTV.setText(titleListArray.get(position));
							StoriesDataBaseHelperOld detailHelper = new StoriesDataBaseHelperOld(this);
							ArrayList<String> story = detailHelper.getTitleDetail(titleListArray.get(position));
							detailHelper.close();
							detailStory = story.get(0);
							storyTV.setText(detailStory);
							if(Integer.parseInt(typeListArray.get(position)) == 0)
							{
								favouriteBoolean = true;
								favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
							}
							else
							{
								favouriteBoolean = false;
								favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);						
							}
							
							
					}
					else
					{
						
						titleTV.setText("");
						storyTV.setText("");
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("No topic has been marked as Favorite")
				                .setCancelable(false)
				                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				                finish();
				                }
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
					
				}
				
				
				
			}
			else
			{
				// Marking again keeps the entry in both lists and flips its flag from "1" to "0",
				// so navigation still reaches it.
				StoriesDataBaseHelperOld dbHelper = new StoriesDataBaseHelperOld(this);
				dbHelper.setFavourite(titleListArray.get(position));
				dbHelper.close();
				typeListArray.set(position, typeListArray.get(position).replace(String.valueOf(1), String.valueOf(0)));
				favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
				favouriteBoolean = true;		
				 
			}
			
			break;
			
		case R.id.likeBtn:
			
			
			// Opens API.like_url in whatever app handles ACTION_VIEW for it; startActivity throws
			// ActivityNotFoundException if none does.
			Intent	 likeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(API.like_url));
			startActivity(likeIntent);
			break;
			
		
			default:
			   break;
		   
	}
		
}
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        // Item ids 1 and 2 are the ones matched in onOptionsItemSelected.
        menu.add(0, 1, 0, "Email")
        .setIcon(R.drawable.email);
		menu.add(0, 2, 0, "Exit")
		.setIcon(R.drawable.icon);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);        
        switch(item.getItemId()) {
        case 2:
			this.finish();
			return true;
        case 1:
        	
        	Intent intent = new Intent(Intent.ACTION_SENDTO); 
        	// A mailto URI with no recipient carries the current title and story as subject and
        	// body, joined into the URI string as they are.
        	intent.setData(Uri.parse("mailto:?subject=" + title + "&body=" + detailStory)); 
        	startActivityForResult(intent, 1);
        	
            return true;
           
        }
        // Unmatched item ids end here, after super has already been called.
        return false;
	}
	 /**
	  * Maps the four AdRequest error codes to text for the log; any other code yields an empty
	  * string.
	  */
	 private String getErrorReason(int errorCode) {
     	String errorReason = "";
     	switch(errorCode) {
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
	
}

/*
 * Welcome menu with two tappable labels: one opens MainActivity and the other opens
 * StoriesFavoriteActivity, each with a "titlename" extra naming the list. It initialises the
 * StartApp SDK before setting the layout.
 */
package com.rensatec.tvindonesia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MenuActivity extends Activity implements View.OnClickListener {
	private TextView storiesTV;
	private TextView favoriteTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "", true);

		setContentView(R.layout.welcome_screen);
		storiesTV = (TextView) findViewById(R.id.storiesTV);
		favoriteTV = (TextView) findViewById(R.id.favoritesTV);
		storiesTV.setOnClickListener(this);
		favoriteTV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Chooses the screen by view id; taps on any other view do nothing.
		switch (v.getId()) {
		case R.id.storiesTV:
			Intent storyIntent = new Intent(this, MainActivity.class);
			storyIntent.putExtra("titlename", "stories");
			startActivity(storyIntent);
			break;

		case R.id.favoritesTV:
			Intent favouriteIntent = new Intent(this,
					StoriesFavoriteActivity.class);
			favouriteIntent.putExtra("titlename", "favorites");
			startActivity(favouriteIntent);
			break;
		}

	}

}

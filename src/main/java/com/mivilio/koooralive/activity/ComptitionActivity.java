/*
 * Shows the details of one competition taken from an Intent extra, and its up button closes the
 * screen. The theme is picked from the stored font index before the layout is inflated, so the
 * text size applies to every view.
 */
package com.mivilio.koooralive.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.ComptitionModel;
import com.mivilio.koooralive.api.Constants;

/**
 * Shows one competition (title, both clubs, date and status) passed by AdapterComptitons under
 * the EXTRA_COMPETITION extra.
 */
public class ComptitionActivity extends AppCompatActivity {
	/**
	 * Key under which the caller puts a Serializable ComptitionModel.Result in the Intent.
	 */
	public static final String EXTRA_COMPETITION = "comptition";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Index 0 picks the small theme and 2 the large one; any other value, such as the default
		// 1, keeps the theme declared for the activity. This has to run before setContentView.
		if (Constants.getFont(this) == 0) {
			this.setTheme(R.style.AppThemeSmall);
		} else if (Constants.getFont(this) == 2) {
			this.setTheme(R.style.AppThemeLarge);
		}
		setContentView(R.layout.activity_comptition);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// With no extra this is null, and the text views keep the text set in the layout.
		ComptitionModel.Result comptition = (ComptitionModel.Result) getIntent().getSerializableExtra(EXTRA_COMPETITION);
		if (comptition != null) {
			((TextView) findViewById(R.id.tv_title)).setText(comptition.getTitle());
			((TextView) findViewById(R.id.tv_club1)).setText(comptition.getClub1().getArName());
			((TextView) findViewById(R.id.tv_club2)).setText(comptition.getClub2().getArName());
			((TextView) findViewById(R.id.tv_date)).setText(comptition.getDate());
			((TextView) findViewById(R.id.tv_status)).setText(comptition.getStatus());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up arrow is handled; after finish() the super call still decides the returned
		// flag.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}
}

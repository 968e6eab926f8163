/*
 * Settings screen with a toolbar whose up arrow closes it. Two public handlers each open
 * PrivacyActivity, passing a page address under "url" and a toolbar title under "title". Those
 * keys must match the ones PrivacyActivity reads.
 */
package com.mivilio.koooralive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.Constants;

public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so that the layout inflates with the chosen text size.
		if (Constants.getFont(this) == 0) {
			this.setTheme(R.style.AppThemeSmall);
		} else if (Constants.getFont(this) == 2) {
			this.setTheme(R.style.AppThemeLarge);
		}
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method is public and takes a single View parameter, which is the signature Android
	 * requires for a click handler named in a layout's android:onClick attribute.
	 */
	public void openQuestions(View view) {
		Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
		// The intent is built with the application context, a non-activity context, and flagged to
		// start in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", "http://sportsapp.example/faq");
		intent.putExtra("title", "مركز الاسئلة والاقتراحات");
		startActivity(intent);
	}

	/**
	 * Works like openQuestions, but passes a different address and title to the same web screen.
	 */
	public void openPrivacy(View view) {
		Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", "https://site.example/privacy");
		intent.putExtra("title", "سياسة الخصوصية");
		startActivity(intent);
	}
}

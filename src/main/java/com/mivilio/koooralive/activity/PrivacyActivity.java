/*
 * Shows a web page inside the app. The toolbar title comes from the intent extra "title" and the
 * page from the extra "url". The WebView runs with JavaScript enabled and, on Android 8.0 and
 * later, with Safe Browsing. The up arrow closes the screen.
 */
package com.mivilio.koooralive.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.Constants;

public class PrivacyActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Constants.getFont(this) == 0) {
			this.setTheme(R.style.AppThemeSmall);
		} else if (Constants.getFont(this) == 2) {
			this.setTheme(R.style.AppThemeLarge);
		}
		setContentView(R.layout.activity_privacy);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		this.setTitle(getIntent().getStringExtra("title"));

		// These three calls together show the up arrow in the toolbar; tapping it is handled in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		WebView webView = findViewById(R.id.webview);
		webView.getSettings().enableSmoothTransition();
		webView.getSettings().setJavaScriptEnabled(true);
		// setSafeBrowsingEnabled exists only from API 26 (O) onward, so older devices skip the
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			webView.getSettings().setSafeBrowsingEnabled(true);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The base class returns false, which keeps link navigation inside this WebView
				// rather than handing links to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// The address is loaded exactly as given by the caller.
		webView.loadUrl(getIntent().getStringExtra("url"));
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
}

/*
 * Loads the signed-in user's favourite news from the backend and shows it in a vertical list, or
 * shows the empty layout instead. onCreate applies the font theme, sets up the toolbar and the
 * list, then calls getFavourites. Its callbacks fill the shared recyclerview and linearLayout
 * fields, so both must be looked up before that call.
 */
package com.mivilio.koooralive.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.FavAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.FavNewsbackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Lists the news the signed-in user saved as favourites and shows the empty view when there are
 * none, the request fails or nobody is signed in.
 */
public class FavouriteActivity extends AppCompatActivity {
	/**
	 * List of favourites; it gets an adapter only when the reply holds at least one item.
	 */
	RecyclerView recyclerview;
	/**
	 * Empty view (id tv_empty), made visible or gone by each outcome of getFavourites.
	 */
	LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 selects the small theme and 2 the large one; anything else keeps the default. This
		// must come before setContentView.
		if (Constants.getFont(this) == 0) {
			this.setTheme(R.style.AppThemeSmall);
		} else if (Constants.getFont(this) == 2) {
			this.setTheme(R.style.AppThemeLarge);
		}
		setContentView(R.layout.activity_favourite);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		linearLayout = findViewById(R.id.tv_empty);

		recyclerview = findViewById(R.id.recyclerview);
		recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		recyclerview.setHasFixedSize(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getFavourites();
	}

	/**
	 * Sends {"user_id": id} and handles three outcomes: items go to a FavAdapter, while an empty
	 * or null reply and any error show the empty view.
	 */
	private void getFavourites() {
		int id = new PrefUtils().getID(getApplicationContext());
		// -1 means no stored user id: no request is sent.
		if (id != -1) {
			RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
			CompositeDisposable compositeDisposable = new CompositeDisposable();
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("user_id", id);

			// subscribeOn runs the request on the IO scheduler wherever it sits in the chain,
			// while observeOn delivers both callbacks on the main thread so they may touch views.
			compositeDisposable.add(retrofitServices.getfavourites(data)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Consumer<FavNewsbackend>() {
						@Override
						public void accept(FavNewsbackend res) throws Exception {
							// A null reply, a null list or a size of 0 all count as empty. For
							// example, a reply with "result":[] shows the empty view and leaves
							// the list without an adapter.
							if (res == null || res.getResult() == null || res.getResult().size() <= 0) {
								linearLayout.setVisibility(View.VISIBLE);
							} else {
								linearLayout.setVisibility(View.GONE);
								recyclerview.setAdapter(new FavAdapter(getApplicationContext(), res.getResult()));
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// Any failure, such as no network or unparsable JSON, ends here and
							// only reveals the empty view.
							linearLayout.setVisibility(View.VISIBLE);
						}
					}));

		} else {
			// With no stored id the empty view is shown along with a short toast message.
			linearLayout.setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the activity; the super call's result is still returned.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Lists the signed-in user's predictions. The user id saved in preferences is posted to the
 * backend through an RxJava call; the result list goes into a RecyclerView, and an empty-state
 * layout is shown when there is nothing to list. Without a saved id, no request is made and only a
 * toast appears. The pending request is held in a CompositeDisposable that onDestroy disposes.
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
import com.mivilio.koooralive.adapter.AdapterComptiton;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.MyExpectedModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MyExpectedActivity extends AppCompatActivity {
	RecyclerView recyclerview;
	LinearLayout linearLayout ;
	CompositeDisposable compositeDisposable = new CompositeDisposable();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the layout inflates with the chosen
		// text size; font values other than 0 and 2 keep the default theme.
		if (Constants.getFont(this) == 0) {
			this.setTheme(R.style.AppThemeSmall);
		} else if (Constants.getFont(this) == 2) {
			this.setTheme(R.style.AppThemeLarge);
		}
		setContentView(R.layout.activity_my_expected);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		linearLayout = findViewById(R.id.tv_empty);

		recyclerview = findViewById(R.id.recyclerview);
		recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		// Declares that item changes do not alter the RecyclerView's own size, which lets it skip
		// a full layout pass on updates.
		recyclerview.setHasFixedSize(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getMyExpected();
	}
	private void getMyExpected() {
		PrefUtils prefUtils = new PrefUtils();
		// A value of -1 means no id has been saved, that is, the user is not signed in.
		int id = prefUtils.getID(getApplicationContext());
		if (id != -1) {
			RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
			// The subscription is cancelled when the activity is destroyed.
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("user_id", id);

			// subscribeOn runs the request on an io thread, and observeOn delivers both callbacks
			// on the main thread so that they can touch views.
			compositeDisposable.add(retrofitServices.getexpect(data)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Consumer<MyExpectedModel>() {
						@Override
						public void accept(MyExpectedModel res) throws Exception {
							recyclerview.setAdapter(new AdapterComptiton(getApplicationContext(), res.getResult()));
							// The empty-state layout is shown when the result is missing or has no
							// items, and hidden otherwise.
							if (res == null || res.getResult() == null || res.getResult().size() <= 0) {
								linearLayout.setVisibility(View.VISIBLE);
							} else {
								linearLayout.setVisibility(View.GONE);

							}

						}

					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// Any error shows the same empty-state layout, so a failed request
							// looks like an empty list.
							linearLayout.setVisibility(View.VISIBLE);

						}

					}));

		} else {
			Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();

		}

	}
	/**
	 * The toolbar's up arrow closes the screen; the item is still passed on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing cancels a request that is still in flight, so neither callback runs against
		// the destroyed activity's views.
		compositeDisposable.dispose();
	}
}

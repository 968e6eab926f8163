/*
 * Shows market items for the stored user id in a two-column grid. onCreate applies the font theme,
 * sets up the toolbar with an up button, then requests the market data on an io thread. Success
 * hides the empty view and installs an AdapterMarket, and failure shows the empty view. A single
 * CompositeDisposable holds the request and is disposed in onDestroy.
 */
package com.mivilio.koooralive.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterMarket;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.MarketModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MarcketActivity extends AppCompatActivity {

    private static final String TAG = "MarcketActivity";
    private LinearLayout linearLayout;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same font mapping as MainActivity: 0 selects the small theme, 2 the large one, and other
        // values keep the default; it is applied before setContentView so the layout is inflated
        // with it.
        if (Constants.getFont(this) == 0) {
            setTheme(R.style.AppThemeSmall);
        } else if (Constants.getFont(this) == 2) {
            setTheme(R.style.AppThemeLarge);
        }
        setContentView(R.layout.activity_marcket);

        final RecyclerView recyclerView = findViewById(R.id.recyclerview);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The empty-state view; the two callbacks below switch its visibility.
        linearLayout=findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        // Tells RecyclerView that its own size does not change when the adapter contents change.
        recyclerView.setHasFixedSize(true);


        // getSupportActionBar is non-null here because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The id from PrefUtils is sent as the "user_id" entry of the request map.
        int userId = new PrefUtils().getID(getApplicationContext());

        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        compositeDisposable.add(
                retrofitServices.getMarket(hashMap).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                        subscribe(new Consumer<MarketModel>() {
                            @Override
                            public void accept(MarketModel marketModel) throws Exception {
                                Log.d(TAG, "accept: "+marketModel.getMessage());
                                // Any successful response hides the empty view, whatever the size
                                // of the returned data list.
                                linearLayout.setVisibility(View.GONE);
                                recyclerView.setAdapter(new AdapterMarket(marketModel.getResult().getData(), getApplicationContext()));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any request error shows the empty view and leaves the grid
                                // without an adapter.
                                linearLayout.setVisibility(View.VISIBLE);

                                Log.d(TAG, "accept: "+throwable.getMessage());

                            }
                        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            // The up arrow closes this screen and returns to the previous one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so neither consumer runs against this
        // activity's destroyed views.
        compositeDisposable.dispose();
    }
}

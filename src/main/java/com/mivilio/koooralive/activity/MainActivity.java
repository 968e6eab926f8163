/*
 * Hosts the app's five bottom-navigation screens in one container, keeping all of them added and
 * switching by hiding every screen and showing one. About 900 ms after onCreate it builds the
 * fragments, adds them, wires the navigation listener and loads the first selected team's image
 * into the tab view. When needed, it also starts a chain of three network loads that store player,
 * team and league translations in the local database, each starting the next only after its own
 * insert succeeds. A splash overlay is hidden later still. Navigation clicks feed a counter that
 * can show an interstitial ad, and back presses are first offered to a static listener.
 */
package com.mivilio.koooralive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.LeagueTransbackend;
import com.mivilio.koooralive.api.LeagueTranslationModel;
import com.mivilio.koooralive.api.PlayerTranslationModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.fragments.ProfileFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeFragment;
import com.mivilio.koooralive.fragments.mainfragment.MainFragment;
import com.mivilio.koooralive.fragments.matchesfragment.FragmentMatchesDetails;
import com.mivilio.koooralive.fragments.videofragments.VideoFragment;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Implements LoginCacllBack: updateClicks, logingSucess and loginFailed are its callbacks, and the
 * navigation listener below also calls updateClicks directly.
 */
public class MainActivity extends AppCompatActivity implements LoginCacllBack {
    private static final String TAG = "MainActivity__";
    private BottomNavigationView bottomNavigationView;
    private FrameLayout frameLayout_splash;
    /**
     * All five stay null until the delayed runnable in onCreate creates them; addAllFragments,
     * showFragment and onActivityResult all assume they are already set.
     */
    private Fragment mainFragment, profileFragment, matchDetails, homeFragment , videoFragment;
    //Interface ...............................................................
    static BackPressedInterface backPressedInterface;

    /**
     * Tab image view: its background marks whether the main item is selected, and its content
     * shows the first stored selected team's image.
     */
    private ImageView imageView;


    //Interface Setter.........................................................
    public static void setBackPressedInterface(BackPressedInterface backPressedInterface) {
        // One static slot for the whole class: each call replaces the previous listener, and
        // onBackPressed reads whichever was set last.
        MainActivity.backPressedInterface = backPressedInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Facebook SDK is initialised before super.onCreate. No fragment is restored from a
        // saved state: the five screens are built anew below, each with this activity.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setAutoInitEnabled(true);
        // Font setting 0 picks the small theme and 2 the large one; any other value keeps the
        // theme declared for the activity. setTheme has to run before setContentView for the
        // layout to use it.
        if (Constants.getFont(this) == 0) {
            setTheme(R.style.AppThemeSmall);
        } else if (Constants.getFont(this) == 2) {
            setTheme(R.style.AppThemeLarge);
        }
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.navigation);
        frameLayout_splash = findViewById(R.id.frame_splash);
        imageView=findViewById(R.id.imgView);

        // Subscribes this device to the "news" messaging topic; the completion listener takes no
        // action on either outcome.
        FirebaseMessaging.getInstance().subscribeToTopic("news")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
        // Everything that needs the fragments runs 900 ms later on the main thread; until then the
        // fragment fields are null and onStart skips re-adding them.
        new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        profileFragment = new ProfileFragment(MainActivity.this);
                        matchDetails = new FragmentMatchesDetails(MainActivity.this);
                        mainFragment = new MainFragment(MainActivity.this);
                        videoFragment=new VideoFragment(MainActivity.this);
                        homeFragment = new HomeFragment(MainActivity.this);

                        // Adds all five before any showFragment call, because hide and show only
                        // act on fragments that are already added.
                        addAllFragments();
                        // The main item is selected before the listener is attached, so this first
                        // selection neither counts a click nor calls showFragment.
                        bottomNavigationView.setSelectedItemId(R.id.navigation_main);
                        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                            @Override
                            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                                // Resets the tab image background on every selection; only the
                                // main item sets the other drawable below.
                                imageView.setBackgroundResource(R.drawable.customtab1);
                                // Every selection counts towards the ad threshold before any
                                // screen is switched.
                                updateClicks();
                                if (item.getItemId() == R.id.navigation_home) {
                                    showFragment(homeFragment);
                                }
                                homeFragment.setUserVisibleHint(true);
                                if (item.getItemId() == R.id.navigation_main) {
                                    showFragment(mainFragment);
                                    imageView.setBackgroundResource(R.drawable.customtab);
                                }
                                if (item.getItemId() == R.id.navigation_matches) {
                                    showFragment(matchDetails);
                                    matchDetails.setUserVisibleHint(true);
                                }

                                if (item.getItemId() == R.id.navigation_video) {
                                    showFragment(videoFragment);

                                }
                                if (item.getItemId() == R.id.navigation_login) {
                                    showFragment(profileFragment);
                                }
                                // Returning true lets the clicked item show as selected.
                                return true;
                            }
                        });
                        createTabItemView();
                        // Translations are fetched only when Constants reports they are due; the
                        // chain ends with LoadTranslationLeagues marking them updated.
                        if (Constants.mustLoadTrans(getApplicationContext())) {
                            LoadTranslationPlayer();
                        }

                        // Hides the overlay 1.5 s later with a splash extra and 3.5 s later
                        // without one, counted from the 900 ms mark, so about 2.4 s or 4.4 s after
                        // onCreate.
                        if (getIntent().hasExtra("splash")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    frameLayout_splash.setVisibility(View.GONE);

                                }
                            }, 1500);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    frameLayout_splash.setVisibility(View.GONE);

                                }
                            }, 3500);
                        }
                    }
                }, 900);

        // Runs at once, not in the delayed block: a URL extra is forwarded straight to
        // WebViewActivity in a new task, while this activity keeps setting itself up behind it.
        if (getIntent().hasExtra(WebViewActivity.URL)) {
            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, getIntent().getSerializableExtra(WebViewActivity.URL));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
        // The ads SDK is initialised before startAds creates and loads the first interstitial, so
        // mInterstitialAd is set before any click arrives.
        MobileAds.initialize(this);
        startAds();


    }


    @Override
    public void updateClicks() {
        // Example: with the counter at 4, this click makes it 5, so startAds shows the ad if it
        // has loaded, resets the counter to 0 and starts a fresh ad.
        numberOfClicks++;
        if (numberOfClicks >= 5) {
            startAds();

        }
        // Requests a new load whenever the current ad is not ready, so one is more likely to be
        // loaded when the threshold is next reached.
        if(!mInterstitialAd.isLoaded()){
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Replaced by each startAds call; a shown ad is never reused.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Selections counted since the last startAds call.
     */
    private int numberOfClicks = 0;

    private void startAds() {
        // Shows the current ad only if it has finished loading, then replaces it with a new
        // instance whose load starts at once.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        numberOfClicks = 0;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_interstitial_key));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {


        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-adds the fragments only once they exist and profileFragment is not attached; before
        // the 900 ms callback profileFragment is null and nothing happens.
        if (profileFragment != null && !profileFragment.isAdded())
            addAllFragments();


    }

    /**
     * Adds all five screens to the same container in one transaction; mainFragment is added last.
     */
    private void addAllFragments() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, profileFragment);
        fragmentTransaction.show(profileFragment);
        fragmentTransaction.add(R.id.container, videoFragment);
        fragmentTransaction.show(profileFragment);

        fragmentTransaction.add(R.id.container, matchDetails);
        fragmentTransaction.show(matchDetails);

        fragmentTransaction.add(R.id.container, homeFragment);
        fragmentTransaction.show(homeFragment);

        fragmentTransaction.add(R.id.container, mainFragment);
        // commit throws IllegalStateException once the activity's state has been saved; it is
        // caught and printed, and then none of the fragments are added.
        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * Empty body: this two-argument variant writes nothing and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Hides all five and shows the given one in a single transaction, so only that screen stays
     * visible; every field must be non-null and already added by addAllFragments.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(profileFragment);
        fragmentTransaction.hide(matchDetails);
        fragmentTransaction.hide(mainFragment);
        fragmentTransaction.hide(videoFragment);
        fragmentTransaction.hide(homeFragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    private void createTabItemView() {
        // The database query runs on the calling thread, the main thread here; with a null or
        // empty list the image keeps its current content.
        List<SelectedTeams> list = DBClient.getInstance(getApplicationContext()).getAppDatabase().Dao().getSelectedTeam();
        // checking if the user already selected from teams -------------------------------------------------------------
        if (list != null && list.size() > 0) {

            // Only the first stored team's image is used; any exception while building or starting
            // the load is printed and ignored.
            try {
                String item = "http://sports-app.example/public/" + list.get(0).getIamge();
                Picasso.get().load(item).fit().into(imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same lookup as createTabItemView, run after an OK result for request code 123 so the tab
     * image is reloaded.
     */
    private void updateTabItemView() {
        List<SelectedTeams> list = DBClient.getInstance(getApplicationContext()).getAppDatabase().Dao().getSelectedTeam();
        // checking if the user already selected from teams -------------------------------------------------------------
        if (list != null && list.size() > 0) {

            try {
                String item = "http://sports-app.example/public/" + list.get(0).getIamge();
                Picasso.get().load(item).fit().into(imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the selected drawable when b is true and the normal one otherwise, by tab position;
     * positions 0, 1, 3 and 4 get icons and position 2 is left unchanged.
     */
    private void setTabIcon(TabLayout.Tab tab, boolean b) {
        if (tab.getPosition() == 0)
            tab.setIcon(b ? R.drawable.tabbar_home_s_night : R.drawable.tabbar_home_night);
        else if (tab.getPosition() == 1)
            tab.setIcon(b ? R.drawable.tabbar_video_s_night : R.drawable.tabbar_video_night);
        else if (tab.getPosition() == 3)
            tab.setIcon(b ? R.drawable.tabbarevents : R.drawable.tabbareventsnight_normal);
        else if (tab.getPosition() == 4)
            tab.setIcon(b ? R.drawable.tabbar_my_notlogged_s : R.drawable.tabbar_my_notlogged_night);
    }

    /**
     * First link of the translation chain. subscribeOn puts the request on an io thread wherever
     * it appears in the chain, and results arrive on the main thread, where the insert runs.
     */
    private void LoadTranslationPlayer() {
        RetrofitServices retrofitServices =
                RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(retrofitServices.gettransplayer().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<PlayerTranslationModel>() {
            @Override
            public void accept(PlayerTranslationModel playerTranslationModel) throws Exception {
                // A null result stops the chain here, so teams and leagues are not fetched and
                // tranUpdated is not called.
                if (playerTranslationModel != null && playerTranslationModel.getResult() != null) {
                    DBClient.getInstance(MainActivity.this.getApplication()).getAppDatabase().Dao().insertPlayers(playerTranslationModel.getResult());
                    Log.e(TAG, "accept: trans player done");
                    LoadTranslationTeams();
                } else {
                    Log.e(TAG, "accept: somehting null" + playerTranslationModel.getStatus());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Request errors are only logged and likewise end the chain.
                Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        }));
    }

    private void LoadTranslationTeams() {
        RetrofitServices retrofitServices =
                RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(retrofitServices.gettransclub().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<LeagueTransbackend>() {
            @Override
            public void accept(LeagueTransbackend leagueTransbackend) throws Exception {
                // Stores team translations, then starts the league step; a null result ends the
                // chain as in the player step.
                if (leagueTransbackend != null && leagueTransbackend.getResult() != null) {
                    DBClient.getInstance(MainActivity.this.getApplication()).getAppDatabase().Dao().insertTeams(leagueTransbackend.getResult());
                    LoadTranslationLeagues();
                    Log.e(TAG, "accept: teams done");

                } else {
                    Log.e(TAG, "accept: somehting null" + leagueTransbackend.getStatus());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        }));
    }

    private void LoadTranslationLeagues() {
        RetrofitServices retrofitServices =
                RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable disposable = new CompositeDisposable();
        // Last link: tranUpdated is called only here, after the league insert, so completion is
        // recorded only when all three steps have succeeded.
        disposable.add(retrofitServices.gettransleague().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<LeagueTranslationModel>() {
            @Override
            public void accept(LeagueTranslationModel leagueTranslationModel) throws Exception {
                if (leagueTranslationModel != null && leagueTranslationModel.getResult() != null) {
                    DBClient.getInstance(MainActivity.this.getApplication()).getAppDatabase().Dao().insertLeagues(leagueTranslationModel.getResult());
                    Constants.tranUpdated(getApplicationContext());
                    Log.e(TAG, "accept: league done");

                } else {
                    Log.e(TAG, "accept: somehting null" + leagueTranslationModel.getStatus());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        }));

    }

    @Override
    public void onBackPressed() {

        // With a listener set, the activity finishes only when backPressed returns true, so a
        // false return lets the listener take the press; without one, back always finishes.
        // super.onBackPressed is never called.
        if (backPressedInterface != null) {

            if (backPressedInterface.backPressed())
                finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 with RESULT_OK reloads the tab image and forwards the result to
        // mainFragment, and 122 with RESULT_OK forwards it to homeFragment; any other result only
        // reaches super.
        if (requestCode == 123 && resultCode == RESULT_OK){
            updateTabItemView();
            mainFragment.onActivityResult(requestCode, resultCode, data);

        }
        else if (requestCode == 122 && resultCode == RESULT_OK){
            homeFragment.onActivityResult(requestCode, resultCode, data);

        }


    }

    @Override
    public void logingSucess() {
        try {
            // Index 4 is the fifth menu item, which gets a fixed Arabic title; any exception, such
            // as a menu with fewer than five items, is swallowed.
            bottomNavigationView.getMenu().getItem(4).setTitle("الملف الشخصي");
        } catch (Exception e) {

        }
    }

    @Override
    public void loginFailed() {
        try {
            // Counterpart of logingSucess: puts a different fixed label on the same fifth item,
            // also ignoring any exception.
            bottomNavigationView.getMenu().getItem(4).setTitle("تسجيل الدخول");
        } catch (Exception e) {

        }
    }
}

/*
 * Shows the news of one league in a paged list, reloading on a pull and appending the next page
 * when the scroll view reaches its bottom. Every request goes through getnewsofleague, whose guard
 * lets a first page through only while the adapter is empty and always lets later pages and the -1
 * refresh marker through; for leagueID -1 only those later pages and refreshes pass. Each response
 * updates the adapter and the local data copy together, and that copy is what the search callback
 * receives. A receiver bound to a per-position action patches like, dislike and follow counts in
 * the adapter.
 */
package com.mivilio.koooralive.fragments.homefragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterMainFragment;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.google.android.material.tabs.TabLayout;
import com.santalu.autoviewpager.AutoViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeContentFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private int currentPosition = 0;
    private AutoViewPager mViewPager;
    private TabLayout mTabLayout_indicator;
    private int leagueID = -1;
    private SwipyRefreshLayout swipeToRefreshLayout;
    private NestedScrollView nestedScrollView;
    /**
     * Last page requested; scrolling increments it before each request and a pull puts it back to
     * 1.
     */
    private int page = 1;
    private LinearLayout tv_empty;
    /**
     * Copy of everything listed, sent to the search callback; replaced on page 1 and appended to
     * on later pages.
     */
    private List<NewsOfLeaguebackend.Datum> data = new ArrayList<>();
    /**
     * Set only when the guard in getnewsofleague lets a request through, and cleared by both
     * callbacks.
     */
    private boolean isLoading = false;
    private AdapterMainFragment adapter;
    private MyReceiver myReceiver;
    private String tag = "com.mivilio.homecontentfragment.";
    private UpdateSearchData searchData;
    private LoginCacllBack mainActivity;

    public HomeContentFragment(int currentPosition, int leagueID, UpdateSearchData searchData, LoginCacllBack mainActivity) {
        this.currentPosition = currentPosition;
        // Each tab's broadcast action ends with its position. For example, position 2 gives
        // "com.mivilio.homecontentfragment.2", so like updates reach only that tab.
        tag += currentPosition;
        this.leagueID = leagueID;
        this.mainActivity = mainActivity;
        this.searchData = searchData;
    }

    /**
     * Keeps the base tag with no position suffix and leaves leagueID at -1, so only pulls and
     * later pages request anything.
     */
    public HomeContentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        myReceiver = new MyReceiver();
        mRecyclerView = getView().findViewById(R.id.recycler_view_main);
        swipeToRefreshLayout = getView().findViewById(R.id.swipetorefreshlayout);
        nestedScrollView = getView().findViewById(R.id.nested_scroll_view);
        tv_empty = getView().findViewById(R.id.tv_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        DividerItemDecoration decoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Caches up to 150 off-screen item views.
        mRecyclerView.setItemViewCacheSize(150);
        mViewPager = getView().findViewById(R.id.view_pager);
        mTabLayout_indicator = getView().findViewById(R.id.indicator);
        // The adapter is created once here and only updated by responses, so the guard's
        // getItemCount check is valid from the start.
        adapter = new AdapterMainFragment(mContext, tag, mainActivity);
        mRecyclerView.setAdapter(adapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals content height minus viewport height;
                // isLoading keeps a second request from starting while one is in flight.
                if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight() && !isLoading) {
                    page++;
                    getnewsofleague(leagueID, page);
                }
            }
        });
        swipeToRefreshLayout.setOnRefreshListener(direction -> {
            // -1 forces a reload starting from the first page
            page = -1;
            getnewsofleague(leagueID, page);
            // getnewsofleague returns once the request is subscribed, so page is back to 1 before
            // any response and the next scroll asks for page 2.
            page = 1;
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(tag);
        getContext().registerReceiver(myReceiver, intentFilter);
        // A page marked visible before its view was created loads now.
        if (getUserVisibleHint())
            getnewsofleague(leagueID, 1);
    }

    @Override
    public void onDestroyView() {
        mContext.unregisterReceiver(myReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible sends the current data copy to the search callback; before the
            // first response this is an empty list.
            if (searchData != null)
                searchData.sendDataToSearch(data);

            // Becoming visible requests the first page; with items already shown, the guard makes
            // this do nothing. Before the view exists there is no adapter; onViewCreated requests
            // then.
            if (adapter != null)
                getnewsofleague(leagueID, 1);

        }
    }

    private void getnewsofleague(int leagueId, int pageNumber) {
        // Worked cases: league 7 with an empty adapter and page 1 passes; league 7 with items and
        // page 1 is skipped; page 3 passes for any league; page -1 passes and is sent as page 1.
        if ((leagueId != -1 && adapter.getItemCount() == 0) || pageNumber > 1 || pageNumber == -1) {
            if (pageNumber == -1)
                pageNumber = 1;
            // The request body is a map of the stored user id, the league and the page.
            int user_id = new PrefUtils().getID(getContext());
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", user_id);
            map.put("league_id", leagueId);
            map.put("page", pageNumber);

            Log.d("-------", "getnewsofleague: " + pageNumber);
            isLoading = true;
            RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
            // An effectively final copy for the callback, since pageNumber may have been rewritten
            // from -1 to 1 above.
            int finalPage = pageNumber;
            mCompositeDisposable.add(retrofitServices.getnewsofleague(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<NewsOfLeaguebackend>() {
                        @Override
                        public void accept(NewsOfLeaguebackend newsOfLeaguebackend) throws Exception {
                            // isLoading is cleared first, so even a response with null data lets
                            // scrolling request again.
                            isLoading = false;
                            if (newsOfLeaguebackend.getResult().getData() != null) {
                                // Page 1 replaces both the adapter contents and data. Later pages
                                // are appended to both; data is a copy, as the adapter keeps the
                                // list it is given.
                                if (finalPage == 1) {
                                    adapter.updateAll(newsOfLeaguebackend.getResult().getData());
                                    data = new ArrayList<>(newsOfLeaguebackend.getResult().getData());
                                } else {
                                    adapter.addAll(newsOfLeaguebackend.getResult().getData());
                                    data.addAll(newsOfLeaguebackend.getResult().getData());
                                }
                                // The image pager is hidden on every response that has data; this
                                // fragment never fills it.
                                mViewPager.setVisibility(View.GONE);
                                swipeToRefreshLayout.setRefreshing(false);
                                if (searchData != null)
                                    searchData.sendDataToSearch(data);

                                // The empty layout follows the adapter's count after the update,
                                // so an empty first page shows it and an empty later page keeps
                                // the list.
                                if (adapter.getItemCount() == 0) {
                                    tv_empty.setVisibility(View.VISIBLE);
                                } else {
                                    tv_empty.setVisibility(View.GONE);
                                }
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            isLoading = false;
                            // The empty layout appears only when nothing is listed, so a failed
                            // later page leaves the existing items visible.
                            if (adapter.getItemCount() == 0)
                                tv_empty.setVisibility(View.VISIBLE);
                            swipeToRefreshLayout.setRefreshing(false);

                        }
                    }));
        }
    }

    /**
     * Applies counts from broadcasts on this tab's action: a non-negative int pos selects the
     * adapter item, and missing like, dislike or follow extras count as 0.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("pos")) {
                int pos = intent.getIntExtra("pos", -1);
                if (pos < 0) return;
                int like = intent.getIntExtra("like", 0);
                int dislike = intent.getIntExtra("dislike", 0);
                int follow = intent.getIntExtra("follow", 0);
                adapter.udpateLikesAt(pos, like, dislike, follow);
            }
        }
    }


}

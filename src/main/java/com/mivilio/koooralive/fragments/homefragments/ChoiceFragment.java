/*
 * Shows a feed that starts with pinned items from the backend and continues with pages of latest
 * news, with an image pager above the list. loadPinned replaces newsList with the pinned items and
 * then calls loadChoice, which appends one page of news and, when a page holds more than five
 * results, splits off the last five for the pager. Scrolling the NestedScrollView to its exact
 * bottom advances page and calls loadChoice again, guarded by isLoading, and a pull restarts the
 * chain from loadPinned. newsList is shared by both loads, the recycler adapter and the search
 * callback, and a broadcast receiver patches like, dislike and follow counts through the adapter.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterChoiceFragment;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.mivilio.koooralive.api.LastNewsbackend;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.fragments.ImageFragment;
import com.google.android.material.tabs.TabLayout;
import com.santalu.autoviewpager.AutoViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private Context mContext;

    /**
     * Holds both kinds of network subscription; onDestroy disposes it, so responses that arrive
     * after that never reach the views.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private int currentPosition = 0;

    private static List<NewsOfLeaguebackend.Datum> data = new ArrayList<>();
    private int leagueID = -1;
    /**
     * Starts empty; loadPinned assigns the pinned result list itself to this field, and loadChoice
     * then appends into that same list object.
     */
    private List<ChoiceModelbackend.Result> newsList;
    private SwipyRefreshLayout swipeToRefreshLayout;
    private AdapterChoiceFragment adapter;
    private MyReceiver myReceiver;
    private AutoViewPager mViewPager;
    private TabLayout mTabLayout_indicator;
    private NestedScrollView nestedScrollView;
    /**
     * Action string the receiver is registered for; it is also handed to every
     * AdapterChoiceFragment built here.
     */
    private String tag = "com.arabaps.kooraalive.choice";
    private LinearLayout tv_empty;
    private UpdateSearchData searchData;
    /**
     * page is the last requested page number and is overwritten with the server's current page
     * after each successful response; isLoading blocks scroll requests while one is in flight.
     */
    int page = 1;
    boolean isLoading = false;
    private LoginCacllBack mainActivity;

    public ChoiceFragment(int currentPosition, int leagueID, UpdateSearchData searchData, LoginCacllBack mainActivity) {
        newsList = new ArrayList<>();
        this.currentPosition = currentPosition;
        this.leagueID = leagueID;
        this.mainActivity = mainActivity;
        this.searchData = searchData;
    }

    /**
     * Leaves leagueID at -1 and searchData and mainActivity null; every use of searchData is
     * guarded by a null check.
     */
    public ChoiceFragment() {
        newsList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext= getContext();
        myReceiver = new MyReceiver();
        mRecyclerView = getView().findViewById(R.id.recycler_view_main);
        swipeToRefreshLayout = getView().findViewById(R.id.swipetorefreshlayout);
        tv_empty = getView().findViewById(R.id.tv_empty);
        // Keeps up to 50 off-screen item views cached, and the one-column vertical staggered grid
        // lays items out as a single vertical list.
        mRecyclerView.setItemViewCacheSize(50);
        nestedScrollView = getView().findViewById(R.id.nested_scroll_view);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1 ,StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mViewPager = getView().findViewById(R.id.view_pager);
        mTabLayout_indicator = getView().findViewById(R.id.indicator);
        // A pull-to-refresh starts the same chain as the first load: pinned items first, then the
        // latest news from the first page.
        swipeToRefreshLayout.setOnRefreshListener(direction -> {
            page = 1;
            loadPinned();
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is detected by exact equality with the largest possible scrollY,
                // content height minus viewport height; for example, 3000 px of content in a 1200
                // px view triggers only at scrollY 1800.
                if (scrollY == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {

                    if (!isLoading) {
                        // page is advanced before the call, so loadChoice asks for the next page.
                        page++;
                        loadChoice();
                    }

                }

            }
        });
        // The first load runs as soon as the view exists, whether or not the page is visible.
        loadPinned();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(tag);
        // The receiver listens only for this fragment's own action string. It is unregistered in
        // onDestroyView through mContext.
        getContext().registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // mContext was captured in onViewCreated, so the receiver is unregistered from the same
        // context it was registered with.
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
        // Each time the page becomes visible, the whole current newsList, pinned items included,
        // goes to the search callback.
        if (searchData != null && isVisibleToUser) {
            searchData.sendDataToSearch(newsList, true);

        }
    }



    /**
     * isLoading is set before the page check. Once page passes 5, isLoading stays true and
     * scrolling to the bottom no longer requests anything, until a pull loads the first page.
     */
    private void loadChoice() {
        isLoading = true;
        if (page > 5) return;
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        // The request runs on an io thread and results are delivered on the main thread, which
        // lets both callbacks touch views directly.
        mCompositeDisposable.add(retrofitServices.getLatestNews(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LastNewsbackend>() {
                    @Override
                    public void accept(LastNewsbackend newsbackend) throws Exception {


                        Log.d("---", "accept: " + newsbackend.getMsg());
                        // Later scroll requests count up from the page number the server reports,
                        // not from the local value.
                        page = newsbackend.getPagination().getCurrentPage();
                        if (newsbackend.getResult() != null) {
                            // An empty page shows the empty view only when nothing is listed yet;
                            // with items already listed it falls through, hides the pager and
                            // rebuilds the adapter over the unchanged list.
                            if (newsbackend.getResult().size() == 0) {
                                if (newsList == null || newsList.size() == 0) {
                                    tv_empty.setVisibility(View.VISIBLE);
                                    swipeToRefreshLayout.setRefreshing(false);
                                    isLoading = false;
                                    return;
                                }

                            }
                            tv_empty.setVisibility(View.GONE);
                            // For example, 12 results put indices 7 to 11 in the pager and append
                            // indices 0 to 6 to newsList; with 5 or fewer, all results go to the
                            // list and the pager is hidden.
                            if (newsbackend.getResult().size() > 5) {

                                // the last five results go to the image pager, the rest to the list
                                mViewPager.setAdapter(new ImagePagerAdapter(getChildFragmentManager(), newsbackend.getResult().subList(newsbackend.getResult().size() - 5, newsbackend.getResult().size())));
                                mTabLayout_indicator.setupWithViewPager(mViewPager);
                                mViewPager.setVisibility(View.VISIBLE);
                                mViewPager.requestLayout();
                                newsList.addAll(newsbackend.getResult().subList(0, newsbackend.getResult().size() - 5));
                                // A new adapter is built over the whole accumulated newsList after
                                // every page, rather than the old one being notified.
                                adapter = new AdapterChoiceFragment(mContext, newsList, tag, mainActivity);
                                mRecyclerView.setAdapter(adapter);
                            } else {
                                mViewPager.setVisibility(View.GONE);
                                newsList.addAll(newsbackend.getResult());
                                adapter = new AdapterChoiceFragment(mContext, newsList, tag, mainActivity);
                                mRecyclerView.setAdapter(adapter);
                            }
                            swipeToRefreshLayout.setRefreshing(false);
                            // The search callback gets only this page's raw results, including any
                            // items moved to the pager, not the accumulated list.
                            if (searchData != null)
                                searchData.sendDataToSearch(newsbackend.getResult(), true);
                        }
                        isLoading = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the empty view is shown even if items are already listed, and
                        // isLoading is cleared so a later scroll can try again.
                        swipeToRefreshLayout.setRefreshing(false);
                        tv_empty.setVisibility(View.VISIBLE);
                        Log.d("---", "accept: load choice " + throwable.getMessage());
                        isLoading = false;
                    }
                }));
    }

    void loadPinned() {
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        mCompositeDisposable.add(retrofitServices.getfixed()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ChoiceModelbackend>() {
                    @Override
                    public void accept(ChoiceModelbackend modelbackend) throws Exception {
                        // A successful pinned load makes the pinned items the start of newsList
                        // and drops whatever was listed before, which is how a pull clears old
                        // pages.
                        if (modelbackend.getResult() != null) {
                            newsList = modelbackend.getResult();
                            loadChoice();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the news load still runs and appends to the existing
                        // newsList.
                        swipeToRefreshLayout.setRefreshing(false);
                        Log.d("---", "accept: load pinned " + throwable.toString());
                        loadChoice();
                    }
                }));
    }

    /**
     * Feeds the image pager one ImageFragment per item; getCount treats a null list as zero pages.
     */
    public static class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private List<ChoiceModelbackend.Result> items;

        public ImagePagerAdapter(FragmentManager childFragmentManager, List<ChoiceModelbackend.Result> items) {
            super(childFragmentManager);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new ImageFragment(items.get(position));
        }
    }

    /**
     * Handles broadcasts on tag: a non-negative int extra pos selects the adapter item, and
     * missing like, dislike or follow extras count as 0; intents without pos, or with a negative
     * one, are ignored.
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

/*
 * Shows a club's news as a paged list backed by one AdapterNews created with the view.
 * getnewsofclub posts the stored user id, the club id and a page number to the backend; page 1
 * replaces the adapter's items and later pages append to them. A scroll listener requests the next
 * page when the end of the list comes into view, guarded by the isLoading flag. A broadcast
 * receiver registered for the view's lifetime patches the like, dislike and follow values of a
 * single row. Refresh and update restart at page 1.
 */
package com.mivilio.koooralive.fragments.mainfragment;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterNews;
import com.mivilio.koooralive.api.NewsOfClubbackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class FragmentNews extends Fragment {
    /**
     * Club id sent as club_id; update replaces it.
     */
    int id;
    private Context mContext;
    private SwipyRefreshLayout swipetorefreshlayout;
    private LinearLayout linearLayout;
    private RecyclerView mRecyclerView;
    private static final String TAG = "FragmentNews__";
    /**
     * True while a page request is in flight; the scroll listener starts no new page until the
     * success or error callback clears it.
     */
    private boolean isLoading= false;
    /**
     * Last page requested. It is reset to 1 on view creation, refresh and update, and only the
     * scroll listener raises it.
     */
    private int page = 1;
    AdapterNews newsAdapter;
    private LoginCacllBack mainActivity;
    private MyReceiver myReceiver;
    private final CompositeDisposable disposable = new CompositeDisposable();

    public FragmentNews() {
    }

    public FragmentNews(int id, LoginCacllBack mainActivity) {
        this.id = id;
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        mRecyclerView = getView().findViewById(R.id.recyclerview);
        myReceiver = new MyReceiver();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                layoutManager.getOrientation());
        linearLayout = getView().findViewById(R.id.tv_empty);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        swipetorefreshlayout = getView().findViewById(R.id.swipetorefreshlayout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(150);
        // The action string given to the adapter is the same one the receiver is registered for
        // below.
        newsAdapter = new AdapterNews(getContext(),"com.mivilio.koooralive.action_update1" ,null, mainActivity);
        mRecyclerView.setAdapter(newsAdapter);
        page = 1;
        // The first page loads as soon as the view exists.
        getnewsofclub(id , page);

        swipetorefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                page = 1;
                getnewsofclub(id , page);
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    // The end is reached when the first visible position plus the visible child
                    // count covers the item count. With 10 rows visible from position 40 of 50
                    // items, 40 + 10 >= 50, so the next page is requested.
                    if ((visibleItemCount + firstVisibleItems)
                            >= totalItemCount) {
                        // A first visible position above 0 means the list has been scrolled, so a
                        // short first page that fits on screen does not keep requesting more
                        // pages.
                        if (firstVisibleItems > 0 && totalItemCount >= recyclerView.getChildCount()) {
                            page++;
                            getnewsofclub(id, page);
                        }
                    }

                }
            }
        });


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivilio.koooralive.action_update1");
        // Registered on every view creation, and unregistered in onDestroyView through mContext.
        getContext().registerReceiver(myReceiver, intentFilter);
    }


    @Override
    public void onDestroyView() {
        mContext.unregisterReceiver(myReceiver);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    /**
     * Returns early before the view exists. The page parameter shadows the field, so the success
     * callback chooses between replace and append from the page this call asked for, not from a
     * later value of the field.
     */
    private void getnewsofclub(int id, int page) {
        if(swipetorefreshlayout == null)
            return ;

        isLoading = true ;

        Log.d(TAG, "getnewsofclub: " + id + " " + page);

        swipetorefreshlayout.setRefreshing(true);

        PrefUtils prefUtils = new PrefUtils();
        int user_id = prefUtils.getID(getContext());

        HashMap<String, Object> data = new HashMap<>();
        // The stored user id travels with the club id and page in the request body.
        data.put("user_id", user_id);
        data.put("club_id", id);
        data.put("page", page);

        swipetorefreshlayout.setRefreshing(true);
        RetrofitServices apiService = RetrofitClient.getBackEnd().create(RetrofitServices.class);

        disposable.add(apiService.getnewsofclub(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NewsOfClubbackend>() {
                    @Override
                    public void accept(NewsOfClubbackend news) throws Exception {

                        isLoading = false;

                        // A null body or result leaves the current items untouched, and the empty
                        // view then depends only on what the adapter already holds.
                        if (news != null && news.getResult() != null) {
                            if (page == 1)
                                newsAdapter.Update(news.getResult().getData());
                            else
                                newsAdapter.addAll(news.getResult().getData());
                        }

                        // Visibility follows the adapter's total count, so an appended empty page
                        // keeps the existing rows on show.
                        if (newsAdapter.getItemCount() > 0)
                            linearLayout.setVisibility(View.GONE);
                        else
                            linearLayout.setVisibility(View.VISIBLE);

                        swipetorefreshlayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        swipetorefreshlayout.setRefreshing(false);
                        // After a failure the empty view is shown even when earlier pages are
                        // still listed.
                        linearLayout.setVisibility(View.VISIBLE);
                        isLoading = false;

                    }
                }));

    }


    /**
     * Applies like, dislike and follow values received by broadcast to the row at position pos.
     */
    public class MyReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("pos")) {

                // A missing or negative position is ignored, and each of the three flags defaults
                // to 0 when absent.
                int pos = intent.getIntExtra("pos", -1);
                if (pos < 0)
                    return;
                int is_liked = intent.getIntExtra("like",  0);
                int is_dislike = intent.getIntExtra("dislike",  0);
                int is_followed = intent.getIntExtra("follow",  0);

                newsAdapter.udpateLikesAt(pos, is_liked, is_dislike, is_followed);

            }

        }
    }

    /**
     * Switches to another club and reloads from page 1, so the result replaces the current list.
     */
    public void update(int id) {
        this.id = id;
        page = 1;
        getnewsofclub(id , page);

    }
}

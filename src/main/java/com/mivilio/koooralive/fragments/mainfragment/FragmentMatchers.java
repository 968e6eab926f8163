/*
 * Shows a team's fixture list in a RecyclerView. The team row is read from the local database by
 * id when the view is inflated. Its third API URL is split into a base URL and a path for a
 * one-off Retrofit client, and the response fills a fresh AdapterMatches. Pull-to-refresh and
 * update repeat the same load. Every request subscription goes into one CompositeDisposable that
 * is disposed when the fragment is destroyed.
 */
package com.mivilio.koooralive.fragments.mainfragment;

import android.content.Context;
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
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterMatches;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.LeaguesMatchesModel;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentMatchers extends Fragment {

    private static final String TAG = "FragmentMatchers__";
    private String id = "";
    private SwipyRefreshLayout swipetorefreshlayout;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Row id used for the database lookup; it stays 0 when the no-argument constructor is used.
     */
    private int selectedID ;
    private LinearLayout linearLayout;
    /**
     * Team row that supplies the fixtures URL; while it is null no load is started from any entry
     * point.
     */
    SelectedTeams favTeams;
    private final CompositeDisposable disposable = new CompositeDisposable();

    public FragmentMatchers() {
    }

    public FragmentMatchers(int selectedID){
        this.selectedID = selectedID;
    }

    /**
     * Reads the team row before the layout exists so that onViewCreated can start the first load
     * right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        favTeams = DBClient.getInstance(getContext()).getAppDatabase().Dao().getSelectedTeamById(selectedID);

        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mContext = getContext();
        swipetorefreshlayout = getView().findViewById(R.id.swipetorefreshlayout);
        mRecyclerView = getView().findViewById(R.id.recyclerview);
        linearLayout = getView().findViewById(R.id.tv_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);


        if(favTeams != null)
            loadMatchesNews(favTeams);


        swipetorefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(favTeams != null)
                    loadMatchesNews(favTeams);
            }
        });

    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    /**
     * Returns early when the team has no third URL or the view has not been created yet, for
     * example when update runs before onViewCreated.
     */
    private void loadMatchesNews(SelectedTeams teams) {

        if(teams.getApi3() == null || swipetorefreshlayout == null)
            return ;

        int indexOfstart = teams.getApi3().indexOf(".com");
        String baseURl = teams.getApi3().substring(0, indexOfstart + 5);
        String subUrl = teams.getApi3().substring(indexOfstart + 5 ,teams.getApi3().length());

        swipetorefreshlayout.setRefreshing(true);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // A new lenient Gson and Retrofit client are built on every call because the base URL
        // comes from the team row.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        RetrofitServices objApi = retrofit.create(RetrofitServices.class);

        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can update views directly.
        disposable.add(objApi.getTeamMatches(Constants.getMyKey(mContext), subUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LeaguesMatchesModel>() {
                    @Override
                    public void accept(LeaguesMatchesModel response) throws Exception {
                        if (response != null && response.getApi() != null && response.getApi().getFixtures() != null ) {
                            // Each success installs a new adapter holding only the returned
                            // fixtures, so a refresh replaces the list rather than appending.
                            mRecyclerView.setAdapter(new AdapterMatches(getContext(), response.getApi().getFixtures()));
                        } else {
                            Log.e(TAG, "accept: something null");

                        }

                        // Every successful response stops the spinner and hides the empty view,
                        // including the branch that only logs.
                        swipetorefreshlayout.setRefreshing(false);
                        linearLayout.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    // On failure the empty view is shown; any adapter set by an earlier success
                    // stays attached.
                    @Override
                    public void accept(Throwable e) throws Exception {

                        swipetorefreshlayout.setRefreshing(false);
                        linearLayout.setVisibility(View.VISIBLE);

                        Log.e(TAG, "accept: " + e.getLocalizedMessage());
                    }
                }));

    }

    /**
     * Re-reads the row for the given id without storing that id in selectedID, then reloads if a
     * row was found.
     */
    public void update(int selectedID) {

        favTeams = DBClient.getInstance(getContext()).getAppDatabase().Dao().getSelectedTeamById(selectedID);
        if(favTeams != null)
            loadMatchesNews(favTeams);

    }
}

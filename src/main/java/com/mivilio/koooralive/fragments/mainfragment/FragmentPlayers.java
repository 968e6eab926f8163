/*
 * Shows a team's coaches and players in two two-column grids. The team row is read from the local
 * database by id. Its first API URL feeds the coaches request and, once that succeeds, its second
 * URL feeds the players request. The two requests therefore run one after the other, and the
 * spinner stops at the end of the chain or on either error. Each URL is split at ".com" into a
 * Retrofit base and a path, with a new lenient client per request. Refresh and update rerun the
 * whole chain, and all subscriptions are disposed with the fragment.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterCoaches;
import com.mivilio.koooralive.adapter.AdapterPlayers;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.Playersbackend;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.api.Teamsbackend;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentPlayers extends Fragment {

    private Context mContext;
    private SwipyRefreshLayout swipetorefreshlayout;
    private RecyclerView mRecyclerViewCoach, mRecyclerViewPlayers;
    private static final String TAG = "FragmentPlayers___";
    private LinearLayout emptyView;
    /**
     * Row id for the database lookup; it stays 0 with the no-argument constructor.
     */
    int selecedID;
    /**
     * Row holding both URLs; while it is null neither request starts.
     */
    SelectedTeams favTeams;
    private final CompositeDisposable disposable = new CompositeDisposable();


    public FragmentPlayers() {
    }

    // constructor
    public FragmentPlayers(int id) {
        this.selecedID = id;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read before inflation so that onViewCreated can start loading at once.
        favTeams = DBClient.getInstance(getContext()).getAppDatabase().Dao().getSelectedTeamById(selecedID);

        return inflater.inflate(R.layout.fragment_recyclerview_coaches, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();

        emptyView = getView().findViewById(R.id.tv_empty);
        swipetorefreshlayout = getView().findViewById(R.id.swipetorefreshlayout);

        //coach recyclerview
        mRecyclerViewCoach = getView().findViewById(R.id.recyclerview_coach);
        mRecyclerViewCoach.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerViewCoach.setHasFixedSize(true);



        mRecyclerViewPlayers = getView().findViewById(R.id.recyclerview_players);
        mRecyclerViewPlayers.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerViewPlayers.setHasFixedSize(true);



        // Refresh restarts at the coaches request, which in turn reloads the players.
        swipetorefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(favTeams != null)
                    getTrainners(favTeams);
            }
        });

        if(favTeams != null)
            getTrainners(favTeams);
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }


    /**
     * Returns early without a first URL or before the view exists, and the spinner is only started
     * past this check.
     */
    private void getTrainners(SelectedTeams selectedTeams) {

        if(selectedTeams.getApi1() == null || swipetorefreshlayout == null)
            return ;

        int indexOfstart = selectedTeams.getApi1().indexOf(".com");
        String baseURl = selectedTeams.getApi1().substring(0, indexOfstart + 5);
        String subUrl = selectedTeams.getApi1().substring(indexOfstart + 5 ,selectedTeams.getApi1().length());


        swipetorefreshlayout.setRefreshing(true);

        Log.e(TAG, "getTrainners: " + selectedTeams.getApi1() + "\n" + indexOfstart + "\n" + baseURl + "\n" + subUrl);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        RetrofitServices objApi = retrofit.create(RetrofitServices.class);

        // The request runs on the io scheduler and both callbacks run on the main thread.
        disposable.add(objApi.getTeams(Constants.getMyKey(mContext), subUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Teamsbackend>() {
                    @Override
                    public void accept(Teamsbackend teamsbackend) throws Exception {

                        // The empty view is hidden as soon as the coaches request succeeds, before
                        // the players result is known.
                        emptyView.setVisibility(View.GONE);

                        if (teamsbackend != null && teamsbackend.getApi() != null && teamsbackend.getApi().getCoachs() != null) {

                            // Each success sets a new coaches adapter; a missing coach list leaves
                            // the previous grid in place.
                            mRecyclerViewCoach.setAdapter(new AdapterCoaches(getContext(), teamsbackend.getApi().getCoachs()));

                        }
                        // Players are requested once the coaches request succeeds, with or without
                        // a coach list; getPlayers stops the spinner.
                        getPlayers(selectedTeams);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Log.e(TAG, "accept: " + e.getLocalizedMessage());
                        // After a coaches failure the players request is never made, so the
                        // spinner is stopped here.
                        swipetorefreshlayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }));

    }


    private void getPlayers(SelectedTeams selectedTeams) {

        // With no players URL, the spinner started in getTrainners stops here.
        if(selectedTeams.getApi2() == null) {
            swipetorefreshlayout.setRefreshing(false);
            return;
        }

        // Same ".com" split as in getTrainners, applied to the second URL.
        int indexOfstart = selectedTeams.getApi2().indexOf(".com");
        String baseURl = selectedTeams.getApi2().substring(0, indexOfstart + 5);
        String subUrl = selectedTeams.getApi2().substring(indexOfstart + 5 ,selectedTeams.getApi2().length());

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        RetrofitServices objApi = retrofit.create(RetrofitServices.class);

        // Sends the same key as the coaches call, with the path taken from the second URL.
        disposable.add(objApi.getPlayers(Constants.getMyKey(mContext), subUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Playersbackend>() {
                    @Override
                    public void accept(Playersbackend playersbackend) throws Exception {
                        if (playersbackend != null && playersbackend.getApi() != null && playersbackend.getApi().getPlayers() != null) {

                            // A new players adapter replaces the old one; a missing list keeps the
                            // previous grid.
                            mRecyclerViewPlayers.setAdapter(new AdapterPlayers(getContext(), playersbackend.getApi().getPlayers()));

                        }

                        // Ends the chain's spinner whether or not a player list arrived.
                        swipetorefreshlayout.setRefreshing(false);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Log.e(TAG, "accept: " + e.getLocalizedMessage());
                        // A players failure stops the spinner but leaves the empty view hidden,
                        // because the coaches step already succeeded.
                        swipetorefreshlayout.setRefreshing(false);
                    }
                }));

    }


    /**
     * Re-reads the row for the given id without storing it in selecedID, then reruns the
     * coaches-then-players chain if a row was found.
     */
    public void update(int selectedID) {
        favTeams = DBClient.getInstance(getContext()).getAppDatabase().Dao().getSelectedTeamById(selectedID);
        if(favTeams != null)
            getTrainners(favTeams);
    }
}

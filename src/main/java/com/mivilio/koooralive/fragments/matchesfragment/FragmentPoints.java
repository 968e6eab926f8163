/*
 * Shows the standings for one competition tab, fetched from the football API with the tab's ID.
 * The ID is read in the constructor. The list is loaded in onResume and again on a swipe to
 * refresh. loadTeamsDetails skips the request whenever a list adapter is already attached. Two
 * competition IDs get a grouped adapter and every other ID gets the plain one.
 */
package com.mivilio.koooralive.fragments.matchesfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterMatchesPoinsts;
import com.mivilio.koooralive.adapter.AdapterMatchesPoinstsGroups;
import com.mivilio.koooralive.adapter.MatchTabAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.TeamsDetailsModel;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPoints extends Fragment {

    private RecyclerView mRecyclerView;
    private Context mContext;
    private SwipyRefreshLayout swipetorefreshlayout;
    private LinearLayout linearLayout;

    /**
     * Stays empty with the no-argument constructor, and an empty ID never triggers a load.
     */
    private String currentID = "";
    private static final String TAG = "FragmentPoints__";

    public FragmentPoints() {
    }

    private int position = 0;

    public FragmentPoints(int position) {
        this.position = position;
        Log.d(TAG, "FragmentPoints: ");
        // MatchTabAdapter.tabsModelArrayList must already hold an entry at this position when the
        // fragment is built.
        currentID = MatchTabAdapter.tabsModelArrayList.get(position).getID();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_fragment_points, container, false);
        // The list is looked up here, so it is already set by the time onViewCreated and onResume
        // use it.
        mRecyclerView = view.findViewById(R.id.recyclerview);
        Log.d(TAG, "onCreateView: ");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        Log.d(TAG, "onViewCreated: ");
        swipetorefreshlayout = getView().findViewById(R.id.swipetorefreshlayout);
        linearLayout = getView().findViewById(R.id.tv_empty);



        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The divider follows the layout manager's vertical orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        swipetorefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The adapter is removed before loading, as loadTeamsDetails returns early when an
                // adapter exists.
                if (currentID != null && !currentID.isEmpty()) {
                    mRecyclerView.setAdapter(null);
                    loadTeamsDetails();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this page keeps the list already shown, because loadTeamsDetails returns
        // early while an adapter is set.
        if (currentID != null && !currentID.isEmpty()) {
            loadTeamsDetails();
        }
    }

    private void loadTeamsDetails() {

        // Before onCreateView there is no list to fill.
        if(mRecyclerView == null) {

            return;
        }
        // Any adapter already set, even one with no rows, ends the call here.
        if (mRecyclerView.getAdapter() != null &&  mRecyclerView.getChildCount() >= 0) {

            return;
        }
        // The spinner is turned on before the request and off again in both callbacks.
        swipetorefreshlayout.setRefreshing(true);
        RetrofitServices retrofitServices = RetrofitClient.getApiFootball().create(RetrofitServices.class);
        // The tab's ID goes out as given, for example "530".
        Call<TeamsDetailsModel> teamsDetailsModelCall = retrofitServices.getTeamsDetails(Constants.getMyKey(mContext), currentID);
        teamsDetailsModelCall.enqueue(new Callback<TeamsDetailsModel>() {
            @Override
            public void onResponse(Call<TeamsDetailsModel> call, Response<TeamsDetailsModel> response) {
                // Only status 200 replaces the list; any other status shows the empty view.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // These two competitions get the grouped standings adapter
                    if (currentID.equals("530") || currentID.equals("514")) {

                        mRecyclerView.setAdapter(new AdapterMatchesPoinstsGroups(mContext, response.body().getApi().getStandings()));

                    } else {


                        // Every other ID, for example "512", takes the plain standings adapter.
                        mRecyclerView.setAdapter(new AdapterMatchesPoinsts(mContext, response.body().getApi().getStandings()));

                    }
                }
                swipetorefreshlayout.setRefreshing(false);
                // After a refresh the adapter was removed, so a non-200 answer leaves the list
                // empty with the empty view shown. The next onResume then tries again because no
                // adapter is set. For example, a 500 after a refresh gives an empty list and a
                // retry on resume.
                linearLayout.setVisibility(response.code() == HttpURLConnection.HTTP_OK ? View.GONE : View.VISIBLE);
                Log.d(TAG, "onResponse: " + response.code());
            }

            @Override
            public void onFailure(Call<TeamsDetailsModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                swipetorefreshlayout.setRefreshing(false);
                // A failed call likewise leaves no adapter after a refresh, so the next resume
                // retries.
                linearLayout.setVisibility(View.VISIBLE);

            }
        });
    }
}

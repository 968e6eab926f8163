/*
 * Shows the top scorers of one competition. A load starts either from the visible hint or from
 * pull-to-refresh, and both paths go through loadScores. loadScores issues a Retrofit call and
 * installs an AdapterMatchesScorers with the result. Because the hint can come before the view
 * exists, onViewCreated replays it once the views are found.
 */
package com.mivilio.koooralive.fragments.matchesfragment;

import android.content.Context;
import android.os.Bundle;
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
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterMatchesScorers;
import com.mivilio.koooralive.adapter.MatchTabAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.ScorersModel;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScorersFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Defaults to an empty string, so an instance made with the no-argument constructor never
     * loads.
     */
    private String currentID = "";
    private LinearLayout linearLayout;
    private Context mContext;
    private SwipyRefreshLayout swipetorefreshlayout;

    /**
     * Takes the ID from the static tab list, which must hold an entry at this position.
     */
    public ScorersFragment(int position) {
        currentID = MatchTabAdapter.tabsModelArrayList.get(position).getID();
    }

    public ScorersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scorers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored for the API key and for building adapters.
        mContext = getContext();
        mRecyclerView = getView().findViewById(R.id.recyclerview);
        linearLayout = getView().findViewById(R.id.tv_empty);
        swipetorefreshlayout = getView().findViewById(R.id.swipetorefreshlayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        swipetorefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Installs an adapter with no data before calling loadScores. This is how a
                // refresh clears the current rows ahead of the new request.
                if (currentID != null && !currentID.isEmpty()) {
                    mRecyclerView.setAdapter(new AdapterMatchesScorers(null,mContext));
                    loadScores();
                }
            }
        });
        // A hint that came before the view is acted on now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // the hint can arrive before the view has been created
            if (currentID != null && !currentID.isEmpty() && mRecyclerView != null) {
                // Loads only when the list is empty, meaning there are no child views and either
                // no adapter or one with zero items. This keeps repeated hints from refetching.
                if (mRecyclerView.getChildCount() == 0 && (mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() == 0)) {
                    loadScores();
                }
            }
        }
    }

    private void loadScores() {
        // Stopped first so the spinner also ends when the guards below return early.
        swipetorefreshlayout.setRefreshing(false);
        if (mRecyclerView == null) {
            return;
        }

        // Skips the request if rows are already shown.
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getChildCount() > 0) {
            return;
        }
        RetrofitServices retrofitServices = RetrofitClient.getApiFootball().create(RetrofitServices.class);
        final Call<ScorersModel> responseCall = retrofitServices.getscores(Constants.getMyKey(mContext), currentID);
        responseCall.enqueue(new Callback<ScorersModel>() {
            @Override
            public void onResponse(Call<ScorersModel> call, Response<ScorersModel> response) {
                // HTTP 200 installs the scorers and hides the empty view. Any other code shows the
                // empty view.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    mRecyclerView.setAdapter(new AdapterMatchesScorers(response.body().getApi().getTopscorers(),mContext));
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Both callbacks end the refresh spinner, whatever the outcome.
                swipetorefreshlayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ScorersModel> call, Throwable t) {
                swipetorefreshlayout.setRefreshing(false);
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}

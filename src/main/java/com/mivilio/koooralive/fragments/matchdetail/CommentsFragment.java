/*
 * Loads statistics for a single fixture from the football API once its view exists and shows them
 * as a list, falling back to an empty view when the request fails.
 */
package com.mivilio.koooralive.fragments.matchdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.StatisticsAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.MatchStatisticsModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows statistics for one fixture. fixtureId is taken only through the constructor, so the
 * no-argument constructor leaves it at 0.
 */
public class CommentsFragment extends Fragment {

    private Context context;
    private RecyclerView recyclerview;
    private LinearLayout linearLayout;
    int fixtureId;

    public CommentsFragment() {

    }

    public CommentsFragment(int fixtureId) {
        this.fixtureId = fixtureId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for Constants.getMyKey, which the request needs.
        context = getContext();
        recyclerview = getView().findViewById(R.id.recyclerview);
        // The list may resize itself as its content changes.
        recyclerview.setHasFixedSize(false);
        linearLayout = getView().findViewById(R.id.tv_empty);
        // A new request is sent every time the view is created.
        getstatistics();
    }


    /**
     * Requests statistics for fixtureId and fills the list. The empty view is hidden on any
     * response, even an unsuccessful one, and is shown only when the request itself fails.
     */
    private void getstatistics() {

        RetrofitServices retrofitServices = RetrofitClient.getApiFootball().create(RetrofitServices.class);
        // The fixture ID is sent as text, so the default of 0 from the no-argument constructor
        // goes out as "0".
        Call<MatchStatisticsModel> matchStatisticsModelCall = retrofitServices.getMatchStatics( Constants.getMyKey(context), String.valueOf(fixtureId));
        // Retrofit runs the call off the main thread and delivers both callbacks back on it, so
        // the views can be touched there.
        matchStatisticsModelCall.enqueue(new Callback<MatchStatisticsModel>() {
            @Override
            public void onResponse(Call<MatchStatisticsModel> call, Response<MatchStatisticsModel> response) {

                if (response.isSuccessful()) {

                    // A successful body replaces any earlier adapter with the statistics list it
                    // carries.
                    recyclerview.setAdapter(new StatisticsAdapter(response.body().getApi().getStatistics()));
                }
                linearLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<MatchStatisticsModel> call, Throwable t) {
                // On failure the list's adapter is left as it was.
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}

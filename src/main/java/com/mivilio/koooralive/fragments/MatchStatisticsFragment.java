/*
 * Lists a match's events in a RecyclerView and shows an empty-state layout when there are none.
 * The events and rightTeamID are set by the two-argument constructor and passed unchanged to
 * AdapterMatchStatistics in onViewCreated.
 */
package com.mivilio.koooralive.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterMatchStatistics;
import com.mivilio.koooralive.api.StatisticsEventModel;

import java.util.List;

public class MatchStatisticsFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private LinearLayout linearLayout;
    List<StatisticsEventModel.Event> events;
    String rightTeamID;

    /**
     * With this constructor events stays null, so the empty-state layout is shown.
     */
    public MatchStatisticsFragment() {
    }

    public MatchStatisticsFragment(List<StatisticsEventModel.Event> events, String rightTeamID) {
        this.events = events;
        this.rightTeamID = rightTeamID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = getView().findViewById(R.id.recyclerview);
        mContext = getContext();
        linearLayout = getView().findViewById(R.id.tv_empty);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mlayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The adapter is attached even when events is null or empty, and the check below decides
        // only whether the empty-state layout appears.
        mRecyclerView.setAdapter(new AdapterMatchStatistics(mContext, events, rightTeamID));

        // tv_empty is a LinearLayout here. It is VISIBLE for null or zero events and GONE
        // otherwise, so it takes no space when events exist.
        if (events == null || events.size() == 0)
            linearLayout.setVisibility(View.VISIBLE);
        else
            linearLayout.setVisibility(View.GONE);


    }
}

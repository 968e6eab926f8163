/*
 * Fills a match-details pane with one fixture's league, round, venue, date and kick-off time,
 * taken from the StatisticsEventModel.Fixture given to the constructor. League names are
 * translated through the local database, except names containing Premier League, which get one of
 * two fixed labels depending on the country. onViewCreated reads the fixture directly, so the
 * fragment works only when built with the fixture constructor.
 */
package com.mivilio.koooralive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.StatisticsEventModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SuspenseFragment extends Fragment {

    private TextView mTextView_league, mTextView_round, mTextView_venue, mTextView_date, mTextView_time, mTextView_referee;
    private SimpleDateFormat fmtTime, fmt;
    /**
     * Set only by the one-argument constructor.
     */
    StatisticsEventModel.Fixture fixture;
    private UserDao userDao;

    public SuspenseFragment() {

    }

    public SuspenseFragment(StatisticsEventModel.Fixture fixture) {
        this.fixture = fixture;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_suspense, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userDao = DBClient.getInstance(getContext()).getAppDatabase().Dao();
        fmt = new SimpleDateFormat("yyyy-MM-dd");
        fmtTime = new SimpleDateFormat("HH:MM");
        mTextView_league = getView().findViewById(R.id.tv1_desc);

        // For names containing Premier League, a country containing England picks the first fixed
        // label and any other country picks the second. All other names go through
        // translateLeague, which is queried twice on a hit, and the raw name is kept when it
        // returns null.
        if (fixture.getLeague().getName().contains("Premier League")) {
            if (fixture.getLeague().getCountry().contains("England"))
                mTextView_league.setText("الدوري الانجليزي");
            else
                mTextView_league.setText("الدوري المصري");
        } else {
            mTextView_league.setText(userDao.translateLeague(fixture.getLeague().getName()) != null ?
                    userDao.translateLeague(fixture.getLeague().getName()) : fixture.getLeague().getName());
        }
        mTextView_round = getView().findViewById(R.id.tv2_desc);
        mTextView_round.setText(fixture.getRound());
        mTextView_venue = getView().findViewById(R.id.tv3_desc);
        mTextView_venue.setText(fixture.getVenue());
        mTextView_date = getView().findViewById(R.id.tv4_desc);
        try {
            // Parses and re-formats with the same yyyy-MM-dd pattern; parse stops after the day,
            // so any time part is dropped. If parsing fails, the layout's text stays.
            mTextView_date.setText(fmt.format(fmt.parse(fixture.getEventDate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTextView_time = getView().findViewById(R.id.tv5_desc);
        try {
            // Takes the five characters after the first T, which is the hours and minutes of an
            // ISO-style timestamp. With no T, indexOf gives -1, so the first five characters are
            // shown. If the string is too short, the exception's message is shown instead.
            mTextView_time.setText(fixture.getEventDate().substring(fixture.getEventDate().indexOf("T") + 1, fixture.getEventDate().indexOf("T") + 6));
        } catch (Exception e) {
            e.printStackTrace();
            mTextView_time.setText(e.getLocalizedMessage());
        }
        mTextView_referee = getView().findViewById(R.id.tv6_desc);
        // The referee is not read from the fixture; a fixed dash placeholder is always shown.
        mTextView_referee.setText("---");
    }
}

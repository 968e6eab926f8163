/*
 * Shows the two team lineups of one match, with starters in one list and substitutes in another,
 * plus two header buttons that switch which pair of frames is visible. onViewCreated sets up both
 * lists and labels the buttons with names from UserDao when a translation exists. It then selects
 * the right button and starts FetchData. FetchData downloads the fixture by match ID on a
 * background thread and copies each team's starters, substitutes, coach and formation into one
 * Lineups object. onPostExecute hands that object and rightTeamID to both adapters, so the lists
 * have no adapters until the request finishes, whether it succeeds or fails.
 */
package com.mivilio.koooralive.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterLineups;
import com.mivilio.koooralive.adapter.AdapterLineups2;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.StatisticsEventModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineupsFragment extends Fragment {
    private static final String TAG = "LineupsFragment";
    private RecyclerView startersList;
    private RecyclerView substitutesList;
    private Context mContext;
    UserDao userDao;

    TextView right, left;
    FrameLayout fleft1, fleft2, fRight1, fRight2;
    /**
     * The team names are the keys looked up in the lineups JSON object, matchID forms the request
     * path, and rightTeamID is passed unchanged to both adapters.
     */
    String rightTeam, leftTeam, matchID, rightTeamID;

    public LineupsFragment(String rightTeam, String leftTeam, String matchID, String rightTeamID) {
        this.rightTeamID = rightTeamID;
        this.rightTeam = rightTeam;
        this.leftTeam = leftTeam;
        this.matchID = matchID;
    }

    /**
     * All four strings stay null with this constructor, and string concatenation then makes the
     * request path end in the text null.
     */
    public LineupsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The DAO is fetched here because onViewCreated needs it for the button labels.
        userDao = DBClient.getInstance(getContext()).getAppDatabase().Dao();
        return inflater.inflate(R.layout.fragment_match_lineups, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startersList = getView().findViewById(R.id.recyclerview);
        mContext = getContext();
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(mContext);
        startersList.setLayoutManager(mlayoutManager);
        startersList.setHasFixedSize(true);

        right = getView().findViewById(R.id.rightBtn);
        left = getView().findViewById(R.id.lefttBtn);
        fleft1 = getView().findViewById(R.id.frameleft1);
        fleft2 = getView().findViewById(R.id.frameleft2);
        fRight1 = getView().findViewById(R.id.frameright1);
        fRight2 = getView().findViewById(R.id.frameright2);

        // Each label uses translateTeam's result when it is non-null and the raw name otherwise.
        // The right button carries leftTeam's name and the left button carries rightTeam's.
        right.setText(userDao.translateTeam(leftTeam) == null ? leftTeam : (userDao.translateTeam(leftTeam)));

        left.setText(userDao.translateTeam(rightTeam) == null ? rightTeam : (userDao.translateTeam(rightTeam)));

        // The right button shows the left frames, hides the right frames and dims the left button
        // to half opacity, and the left button does the reverse. Frames become INVISIBLE rather
        // than GONE, so they keep their space in the layout.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fRight1.setVisibility(View.INVISIBLE);
                fRight2.setVisibility(View.INVISIBLE);
                fleft1.setVisibility(View.VISIBLE);
                fleft2.setVisibility(View.VISIBLE);
                left.setAlpha(.5f);
                right.setAlpha(1f);
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fRight1.setVisibility(View.VISIBLE);
                fRight2.setVisibility(View.VISIBLE);
                fleft1.setVisibility(View.INVISIBLE);
                fleft2.setVisibility(View.INVISIBLE);
                left.setAlpha(1f);
                right.setAlpha(.5f);
            }
        });

        // Runs the right button's handler once, so the screen starts with the left frames shown
        // and the left button dimmed.
        right.performClick();

        substitutesList = getView().findViewById(R.id.recyclerview1);
        LinearLayoutManager mlayoutManager1 = new LinearLayoutManager(mContext);
        substitutesList.setLayoutManager(mlayoutManager1);
        substitutesList.setHasFixedSize(true);

        // The task reads mContext, matchID, rightTeamID and both RecyclerViews from the fragment,
        // so it must start only after they are assigned above.
        new FetchData(rightTeam, leftTeam).execute();
    }

    /**
     * Each instance is run once. Its lineupsList starts empty, doInBackground fills it, and
     * onPostExecute reads it on the main thread after doInBackground returns.
     */
    class FetchData extends AsyncTask<Void, Void, Void> {
        String rightTeam, leftTeam;

        public FetchData(String rightTeam, String leftTeam) {
            this.rightTeam = rightTeam;
            this.leftTeam = leftTeam;
        }

        StatisticsEventModel.Lineups lineupsList = new StatisticsEventModel.Lineups();

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                // The URL is the Retrofit client's base URL plus fixtures/id/ and the match ID,
                // and the key header comes from Constants for this context.
                URL url = new URL(RetrofitClient.getApiFootball().baseUrl() + "fixtures/id/" + matchID);
                connection = (HttpURLConnection) url.openConnection();
                connection.addRequestProperty("X-RapidAPI-Key", Constants.getMyKey(mContext));
                connection.connect();

                Log.d(TAG, "doInBackground: " + connection.getResponseCode() + connection.getResponseMessage());

                // For an error status getInputStream throws an IOException, which the catch block
                // prints, so lineupsList stays empty.
                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                JSONObject root = new JSONObject(buffer.toString());

                // Only the first fixture is read. The opt calls return null for a missing api,
                // fixtures, lineups or team entry, and the next dereference then throws a
                // NullPointerException that the catch below handles.
                JSONArray array = root.optJSONObject("api").optJSONArray("fixtures");
                JSONObject fixture = array.optJSONObject(0);
                JSONObject lineups = fixture.optJSONObject("lineups");
                // The lineups object is keyed by team name; the leftTeam entry is stored as
                // the home lineup and the rightTeam entry as the away lineup.
                JSONObject homeTeamJson = lineups.optJSONObject(leftTeam);
                JSONObject awayTeamJson = lineups.optJSONObject(rightTeam);


                //Home team
                JSONArray startXi_array_home = homeTeamJson.optJSONArray("startXI");
                JSONArray substitutes_array_home = homeTeamJson.optJSONArray("substitutes");
                StatisticsEventModel.HomeLineup homeLineup = new StatisticsEventModel.HomeLineup();
                List<StatisticsEventModel.StartXI> homeStartXIList = new ArrayList<>();
                // optInt gives 0 and optString an empty string for a missing player field, so a
                // player without a number is stored with number 0.
                for (int i = 0; i < startXi_array_home.length(); i++) {
                    JSONObject playerJson = startXi_array_home.optJSONObject(i);
                    StatisticsEventModel.StartXI startXI = new StatisticsEventModel.StartXI();
                    startXI.setPlayer(playerJson.optString("player"));
                    startXI.setNumber(playerJson.optInt("number"));
                    startXI.setPos(playerJson.optString("pos"));
                    homeStartXIList.add(startXI);
                }
                List<StatisticsEventModel.Substitute> homeSubstituteList = new ArrayList<>();
                for (int i = 0; i < substitutes_array_home.length(); i++) {
                    JSONObject playerJson = substitutes_array_home.optJSONObject(i);
                    StatisticsEventModel.Substitute substitute = new StatisticsEventModel.Substitute();
                    substitute.setPlayer(playerJson.optString("player"));
                    substitute.setNumber(playerJson.optInt("number"));
                    substitute.setPos(playerJson.optString("pos"));
                    homeSubstituteList.add(substitute);
                }

                homeLineup.setStartXI(homeStartXIList);
                homeLineup.setCoach(homeTeamJson.optString("coach"));
                homeLineup.setFormation(homeTeamJson.optString("formation"));
                homeLineup.setSubstitutes(homeSubstituteList);
                Log.d(TAG, "doInBackground: " + homeLineup.getSubstitutes().size());
                Log.d(TAG, "doInBackground: " + homeLineup.getStartXI().size());

                // The home lineup is stored before the away team is parsed, so a failure in the
                // away block leaves the home team set and the away team unset.
                lineupsList.setHomeTeam(homeLineup);


                //Away team
                JSONArray startXi_array_away = awayTeamJson.optJSONArray("startXI");
                JSONArray substitutes_array_away = awayTeamJson.optJSONArray("substitutes");
                StatisticsEventModel.AwayLineup awayLineup = new StatisticsEventModel.AwayLineup();
                List<StatisticsEventModel.AwayStartXI> awayStartXIList = new ArrayList<>();
                for (int i = 0; i < startXi_array_away.length(); i++) {
                    JSONObject playerJson = startXi_array_away.optJSONObject(i);
                    StatisticsEventModel.AwayStartXI startXI = new StatisticsEventModel.AwayStartXI();
                    startXI.setPlayer(playerJson.optString("player"));
                    startXI.setNumber(playerJson.optInt("number"));
                    startXI.setPos(playerJson.optString("pos"));
                    awayStartXIList.add(startXI);
                }
                List<StatisticsEventModel.AwaySubstitute> awaySubstituteList = new ArrayList<>();
                for (int i = 0; i < substitutes_array_away.length(); i++) {
                    JSONObject playerJson = substitutes_array_away.optJSONObject(i);
                    StatisticsEventModel.AwaySubstitute substitute = new StatisticsEventModel.AwaySubstitute();
                    substitute.setPlayer(playerJson.optString("player"));
                    substitute.setNumber(playerJson.optInt("number"));
                    substitute.setPos(playerJson.optString("pos"));
                    awaySubstituteList.add(substitute);
                }


                awayLineup.setStartXI(awayStartXIList);
                awayLineup.setCoach(awayTeamJson.optString("coach"));
                awayLineup.setFormation(awayTeamJson.optString("formation"));
                awayLineup.setSubstitutes(awaySubstituteList);

                lineupsList.setAwayTeam(awayLineup);

            } catch (Exception error) {
                error.printStackTrace();

            } finally {
                // Runs on success and failure.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both adapters get the same Lineups object and rightTeamID. After a failure that
            // object may lack one or both lineups.
            startersList.setAdapter(new AdapterLineups(mContext, lineupsList, rightTeamID));
            substitutesList.setAdapter(new AdapterLineups2(mContext, lineupsList, rightTeamID));

        }
    }
}

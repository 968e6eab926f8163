/*
 * Lets the user choose which teams to follow. It starts from the selection saved in the database,
 * fetches the leagues from the backend with Retrofit and RxJava, lists them vertically, and loads
 * the first league's clubs into a three-column staggered grid. Adapters call back through
 * LeagueClickedListener: clickedID loads another league's clubs, while addTeam and RemoveTeam edit
 * teamsArrayList, which is shown in a horizontal strip. The next button overwrites the saved
 * selection with that list. It then either opens MainActivity on first use or finishes the
 * activity with a result in update mode.
 */
package com.mivilio.koooralive.activity.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.LeagueClickedListener;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.adapter.AdapterFollows;
import com.mivilio.koooralive.adapter.AdapterLeagues;
import com.mivilio.koooralive.adapter.AdapterSections;
import com.mivilio.koooralive.api.ClubOfLeaguebackend;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.Leaguebackend;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceholderFragment2 extends Fragment implements LeagueClickedListener {
    private static final String TAG = "PlaceholderFragment2___";
    private RecyclerView recyclerViewLeague;
    private RecyclerView recyclerViewTeams;
    private RecyclerView recyclerViewFollows;
    private TextView tv_next;
    /**
     * Replaced by the backend's league list when the response arrives.
     */
    private List<LeaguebackendDatum> leagues = new ArrayList<>();
    private RetrofitServices retrofitServices;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Handle to the latest clubs request, kept so that picking another league can drop the
     * previous one.
     */
    private Disposable teamsRequest;
    private UserDao userDao;
    /**
     * The current selection. It is passed to AdapterFollows and AdapterSections, and addTeam and
     * RemoveTeam edit it and then refresh the follows strip.
     */
    private ArrayList<SelectedTeams> teamsArrayList = new ArrayList<>();
    /**
     * false means the first-use flow and true means editing the existing follows; this decides
     * what the next button does.
     */
    private boolean updateCurrent = false;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment, so
     * updateCurrent is then read back from the arguments.
     */
    public PlaceholderFragment2() {

    }

    /**
     * The flag is also stored in the arguments so that it survives recreation through the
     * no-argument constructor.
     */
    public PlaceholderFragment2(boolean updateCurrent) {
        this.updateCurrent = updateCurrent;
        Bundle arguments = new Bundle();
        arguments.putBoolean("updateCurrent", updateCurrent);
        setArguments(arguments);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle counts as false, that is, the first-use flow.
        updateCurrent = getArguments() != null && getArguments().getBoolean("updateCurrent");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fav_team_recycler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        userDao = DBClient.getInstance(getContext()).
                getAppDatabase()
                .Dao();
        // Replaces the empty initial list, so in update mode the strip and grid start from the
        // follows already saved.
        teamsArrayList = (ArrayList<SelectedTeams>) userDao.getSelectedTeam();
        // use a linear layout manager
        recyclerViewLeague = getView().findViewById(R.id.league);
        recyclerViewLeague.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewLeague.setHasFixedSize(true);

        tv_next = getView().findViewById(R.id.tv_next);

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete then insert, so the saved set becomes exactly teamsArrayList.
                userDao.deleteAllSelectedTeams();
                userDao.insertSelectedTeams(teamsArrayList);
                // First use: mark first use as done, open the main screen, and finish this
                // activity.
                if (!updateCurrent) {
                    Constants.updateFirstUse(getContext());

                    startActivity(new Intent(getContext(), MainActivity.class));
                    getActivity().finish();
                } else {
                    // Update mode: the activity's own intent is returned with result=true and
                    // RESULT_OK.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("result", true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    //close activity
                    getActivity().finish();
                }
            }
        });
        // The button is enabled only when at least one team is already selected; otherwise it
        // keeps its layout state until addTeam enables it.
        if (teamsArrayList != null && teamsArrayList.size() > 0) {
            tv_next.setEnabled(true);
            tv_next.setAlpha(1);
        }
        recyclerViewFollows = getView().findViewById(R.id.recyclerview_follows);
        // use a linear layout manager
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFollows.setLayoutManager(recyclerViewLayoutManager);
        recyclerViewFollows.setHasFixedSize(true);

        recyclerViewFollows.setAdapter(new AdapterFollows(teamsArrayList));


        recyclerViewTeams = getView().findViewById(R.id.recyclerViewTeams);
        StaggeredGridLayoutManager stag = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerViewTeams.setLayoutManager(stag);
        recyclerViewTeams.setHasFixedSize(true);
///api
        retrofitServices = RetrofitClient.getBackEnd().
                create(RetrofitServices.class);
        mCompositeDisposable = new CompositeDisposable();
        // subscribeOn(io) runs the network call off the main thread, and observeOn(main) delivers
        // the result where the adapters can be set.
        mCompositeDisposable.add(retrofitServices.getleagues().

                observeOn(AndroidSchedulers.mainThread())
                .

                        subscribeOn(Schedulers.io())
                .

                        subscribe(new Consumer<Leaguebackend>() {
                            @Override
                            public void accept(Leaguebackend leaguebackend) throws Exception {

                                // When data arrives, the leagues are shown and the clubs of the
                                // first league are requested at once.
                                if (leaguebackend.getResult().getData() != null) {

                                    leagues = leaguebackend.getResult().getData();
                                    recyclerViewLeague.setAdapter(new AdapterLeagues(getContext(), leagues, PlaceholderFragment2.this));
                                    getTeamsOfleague(leagues.get(0).getId());


                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures are only logged, so the league list simply stays empty.
                                Log.e(TAG, "accept: error ", throwable.getCause());
                            }
                        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing cancels pending requests so their callbacks cannot touch the destroyed views.
        // A fresh CompositeDisposable is created in onViewCreated, because a disposed one accepts
        // no more work.
        mCompositeDisposable.dispose();
    }

    /**
     * Before the request, an AdapterSections with a null club list is set, so the grid stops
     * showing the previous league while this one loads.
     */
    private void getTeamsOfleague(int leagueId) {
        recyclerViewTeams.setAdapter(new AdapterSections(getContext(), null, teamsArrayList, PlaceholderFragment2.this));

        HashMap<String, Object> params = new HashMap<>();
        params.put("league_id", leagueId);
        // remove() also disposes the earlier request. With rapid clicks on leagues 3 and then 7,
        // only league 7's response reaches the grid.
        if (teamsRequest != null) {
            mCompositeDisposable.remove(teamsRequest);
        }
        mCompositeDisposable.add(teamsRequest = retrofitServices.getclubsofleague(params).observeOn(AndroidSchedulers.mainThread())
                .

                        subscribeOn(Schedulers.io())
                .

                        subscribe(new Consumer<ClubOfLeaguebackend>() {
                            @Override
                            public void accept(ClubOfLeaguebackend clubs) throws Exception {

                                // A null or empty result shows a short toast saying the league is
                                // unavailable, and the grid keeps the adapter set before the
                                // request.
                                if (clubs != null && clubs.getResult() != null && clubs.getResult().size() > 0) {

                                    recyclerViewTeams.setAdapter(new AdapterSections(getContext(), clubs.getResult(), teamsArrayList, PlaceholderFragment2.this));
                                } else {
                                    Toast.makeText(getContext(), "هذا الدوري غير متاح في الوقت الحالي", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(TAG, "accept: error ", throwable.getCause());
                            }
                        }));

    }

    @Override
    public void clickedID(int id) {
        getTeamsOfleague(id);
    }

    @Override
    public void addTeam(String teamName, String image, int teamId, String coachesUrl, String squadUrl, String fixturesUrl) {

        // The team is appended with no duplicate check, and the next button is enabled because the
        // list is now non-empty.
        teamsArrayList.add(new SelectedTeams(teamName, teamId, image, coachesUrl, squadUrl, fixturesUrl));
        recyclerViewFollows.getAdapter().notifyDataSetChanged();
        tv_next.setAlpha(1);
        tv_next.setEnabled(true);


    }

    @Override
    public void RemoveTeam(String teamName, String image, int teamId) {
        // Only the first entry whose section ID matches is removed; teamName and image are not
        // used for matching. With IDs [5, 9], removing 9 leaves [5] and the button stays enabled;
        // removing 5 then empties the list, which dims the button to 0.3 and disables it.
        for (int i = 0; i < teamsArrayList.size(); i++) {
            if (teamsArrayList.get(i).getSectionID() == teamId) {
                teamsArrayList.remove(i);
                break;
            }
        }
        recyclerViewFollows.getAdapter()
                .notifyDataSetChanged();
        if (teamsArrayList.size() == 0) {
            tv_next.setAlpha(.3f);
            tv_next.setEnabled(false);
        }
    }
}

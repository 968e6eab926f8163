/*
 * Shows one day's fixtures, gathered from a fixed chain of league requests. Picking a day (next,
 * previous or today) or tapping the refresh button clears sortedList and calls loadScoreLive with
 * "524", which starts a new chain number. Each successful reply hands its fixtures to a SortList
 * task and requests the next id in the chain. SortList appends on the main thread. When the last
 * id replies, or a reply is not 200, it shows the merged list or the empty view. Replies and tasks
 * stamped with an older chain number are ignored, so only the latest day or refresh fills the
 * list.
 */
package com.mivilio.koooralive.fragments.videofragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdaptervideoFragment1;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.LiveScoreModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoContent1Fragment extends Fragment {
    Calendar calendar;
    TextView tvNext, tv_today;
    TextView tvPrev;
    TextView textViewDate;
    private ListView listView;
    private Context mContext;
    private static final String TAG = "VideoContent1Fragment__";
    private ProgressBar progressBar;
    FloatingActionButton floatingActionButton;
    LinearLayout tv_empty ;
    /**
     * Shared accumulator that SortList fills across one chain; it is cleared at each chain start
     * and given to the adapter when the chain finishes.
     */
    List<LiveScoreModel.Fixture> sortedList = new ArrayList<>();
    // Counts the chains started; the replies and sorts of an earlier chain are dropped.
    private int chain;
    /**
     * Null when the fragment is built with the no-argument constructor, which is why every click
     * handler checks it before calling updateClicks.
     */
    private LoginCacllBack loginCacllBack;

    public VideoContent1Fragment() {
    }
    public VideoContent1Fragment(LoginCacllBack loginCacllBack) {
     this.loginCacllBack=loginCacllBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vidio_content1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = getView().findViewById(R.id.recyclerview);
        mContext = getContext();
        // The shown day starts as the device's current date; the next and previous buttons change
        // this instance in place.
        calendar = Calendar.getInstance();

        tv_empty = getView().findViewById(R.id.tv_empty);
        tvNext = getView().findViewById(R.id.tv_next);
        tv_today = getView().findViewById(R.id.tv_today);
        tvPrev = getView().findViewById(R.id.tv_prev);
        textViewDate = getView().findViewById(R.id.tv_date);
        floatingActionButton = getView().findViewById(R.id.refresh);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginCacllBack!=null){
                    loginCacllBack.updateClicks();
                }
                // The list is cleared before the chain restarts so a refresh does not duplicate
                // fixtures already shown; a chain still in flight is dropped.
                sortedList.clear();
                listView.setAdapter(new AdaptervideoFragment1(mContext, null,loginCacllBack));
                // Spins the button to show loading; the finishing SortList or onFailure sets the
                // rotation back to 0 at once.
                floatingActionButton.animate().rotation(10000f).setDuration(8000);
                loadScoreLive("524");
            }
        });
        progressBar = getView().findViewById(R.id.progress_bar);
        // Starts the first chain for today; it must run after progressBar is found, because
        // SetDate makes it visible.
        SetDate(calendar);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginCacllBack!=null){
                    loginCacllBack.updateClicks();
                }
                // Calendar.add rolls over month and year, so the last day of a month plus one
                // gives day 1 of the next month.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                SetDate(calendar);
            }
        });
        tvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginCacllBack!=null){
                    loginCacllBack.updateClicks();
                }
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                SetDate(calendar);
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginCacllBack!=null){
                    loginCacllBack.updateClicks();
                }
                // A fresh instance resets to the current date rather than adjusting the one
                // already held.
                calendar = Calendar.getInstance();
                SetDate(calendar);
            }
        });

    }


    /**
     * Shows the date and restarts loading for it; the date text is the value sent with each
     * request, so it must be set before loadScoreLive reads it.
     */
    private void SetDate(Calendar calendar) {
        // Calendar months are zero-based, hence the +1; parts are not zero-padded, so month index
        // 2 and day 5 end in "-3-5".
        textViewDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        sortedList.clear();
        progressBar.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        loadScoreLive("524");
        // The request above is only enqueued and Retrofit delivers replies on the main thread, so
        // this empty adapter is in place before any reply can replace it.
        listView.setAdapter(new AdaptervideoFragment1(mContext, null,loginCacllBack));
    }

    // Loads one league after another; the last league in the chain finishes the list.
    private void loadScoreLive(final String id) {
        // Only the chain's first id opens a new chain; the follow-up ids keep the current number.
        if (id.equals("524")) {
            chain++;
        }
        // Captured per request so the callback can tell whether a newer chain started while this
        // one was in flight.
        final int thisChain = chain;
        RetrofitClient.getApiFootball()
                .create(RetrofitServices.class)
                .getLiveScores(Constants.getMyKey(mContext), id, textViewDate.getText().toString())
                .enqueue(new Callback<LiveScoreModel>() {
                    @Override
                    public void onResponse(Call<LiveScoreModel> call, Response<LiveScoreModel> response) {
                        // A stale reply is dropped without requesting its next id, which ends the
                        // old chain.
                        if (thisChain != chain) {
                            return;
                        }
                        // A non-200 reply ends the chain with the fixtures collected so far.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (id.equals("524")) {
                                // Each branch hands this reply's fixtures to SortList and requests
                                // the next id; the order is 524, 972, 891, 530, 775, 901, 525,
                                // 514, 754, 936, ten requests in all.
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("972");
                            } else if (id.equals("972")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("891");
                            } else if (id.equals("891")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("530");
                            } else if (id.equals("530")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("775");
                            } else if (id.contains("775")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("901");
                            } else if (id.contains("901")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("525");

                            } else if (id.contains("525")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("514");
                            } else if (id.contains("514")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("754");
                            } else if (id.contains("754")) {
                                new SortList(false, response.body().getApi().getFixtures()).execute();
                                loadScoreLive("936");
                            }else {
                                // Reached for "936", the last id, so its task also shows the
                                // merged list.
                                new SortList(true, response.body().getApi().getFixtures()).execute();
                            }
                        } else {
                            // The null is replaced by an empty list in doInBackground, so this
                            // task only finishes the chain.
                            new SortList(true, null).execute();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveScoreModel> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        if (thisChain != chain) {
                            return;
                        }
                        // A failed request ends the chain without a finishing SortList, so
                        // fixtures already appended are not put on screen; the empty view is shown
                        // instead.
                        progressBar.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                        floatingActionButton.animate().rotation(0f).setDuration(0);
                    }
                });
    }


    /**
     * Appends one league's fixtures to the shared sortedList on the main thread, unless a newer
     * chain has started. When finish is set, it then shows the merged list.
     */
    class SortList extends AsyncTask<Void, Void, Void> {
        boolean finish = false;
        List<LiveScoreModel.Fixture> fixtures;
        /**
         * Set when the task is built, inside the reply callback, so it carries that reply's chain
         * number.
         */
        int sortChain = chain;

        public SortList(boolean finish, List<LiveScoreModel.Fixture> fixtures) {

            this.fixtures = fixtures;
            this.finish = finish;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This is the only background work: a non-200 reply passes null, and it is replaced
            // here so that addAll below never receives null.
            if (fixtures == null) {
                fixtures = new ArrayList<>();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Checked again on the main thread, because a new chain may start between the reply
            // and this step.
            if (sortChain != chain) {
                return;
            }
            // AsyncTask.execute runs tasks one at a time in submission order, so a chain's appends
            // land in request order and the finishing task comes last.
            sortedList.addAll(fixtures);
            if (finish) {
                floatingActionButton.animate().rotation(0f).setDuration(0);
                progressBar.setVisibility(View.GONE);
                if (sortedList.size() > 0) {
                    // Both branches pass sortedList; they differ only in whether the empty view is
                    // shown.
                    listView.setAdapter(new AdaptervideoFragment1(mContext, sortedList,loginCacllBack));
                    tv_empty.setVisibility(View.GONE);
                } else {
                    listView.setAdapter(new AdaptervideoFragment1(mContext, sortedList,loginCacllBack));
                    tv_empty.setVisibility(View.VISIBLE);

                }
            }
        }

    }
}

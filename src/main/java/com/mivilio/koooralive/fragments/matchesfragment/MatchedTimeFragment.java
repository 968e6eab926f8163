/*
 * Shows a competition's fixtures one round at a time. When the fragment becomes visible and no
 * rounds are loaded yet, loadRounds fetches the round identifiers through RxJava, builds one
 * numbered title per round for a picker, and calls loadGoals for the first round. loadGoals
 * fetches that round's fixtures with a Retrofit enqueue and replaces the RecyclerView adapter. The
 * picker, the previous button and the next button all move the shared selectedPosition index and
 * call loadGoals. While visible, the fragment is registered with MainActivity as the back-press
 * handler, so that a back press can close an open picker.
 */
package com.mivilio.koooralive.fragments.matchesfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.BackPressedInterface;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.adapter.AdapterMatchesTime;
import com.mivilio.koooralive.adapter.MatchTabAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.GoalsModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.RoundsModel;
import com.bigkoo.pickerview.MyOptionsPickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchedTimeFragment extends Fragment implements BackPressedInterface {
    private static final String TAG = "MatchedTimeFragment__";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private MyOptionsPickerView singlePicker;
    /**
     * Competition identifier taken from the tab list. It stays null with the no-argument
     * constructor, and setUserVisibleHint then never starts a load.
     */
    private String currentID;
    /**
     * Round identifiers from the server. seasonsTitle is a parallel list, so the same index gives
     * a round and its label. An empty seasons list is what allows the first load.
     */
    private ArrayList<String> seasons = new ArrayList<>();
    private ArrayList<String> seasonsTitle = new ArrayList<>();
    private LinearLayout linearLayout;
    private CompositeDisposable mCompositeDisposable;
    private Context mContext;
    /**
     * Index of the round on screen, used in both lists and kept in step with the picker wheel.
     */
    private int selectedPosition = 0;
    private TextView mTextView_tour, textViewNext, textViewPrev;

    /**
     * Reads the ID from the static MatchTabAdapter list, so that list must already be filled and
     * position must be in range.
     */
    public MatchedTimeFragment(int position) {
        this.currentID = MatchTabAdapter.tabsModelArrayList.get(position).getID();
    }

    public MatchedTimeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because loadRounds and loadGoals need a Context to get the API key.
        mContext = getContext();
        return inflater.inflate(R.layout.fragment_matched_time, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = getView().findViewById(R.id.recyclerview);
        mTextView_tour = getView().findViewById(R.id.tv_tour);
        textViewPrev = getView().findViewById(R.id.tv_prev);
        textViewNext = getView().findViewById(R.id.tv_next);
        linearLayout = getView().findViewById(R.id.tv_empty);


        layoutManager = new LinearLayoutManager(mContext);
        singlePicker = new MyOptionsPickerView<>(getContext());
        // options1 is the chosen row, which is also the index into seasons.
        singlePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                loadGoals(seasons.get(options1), options1);
                selectedPosition = options1;
            }
        });
        mTextView_tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only after loadRounds has filled the titles.
                if (seasonsTitle != null && seasonsTitle.size() > 0) {
                    singlePicker.show();
                }
            }
        });
        textViewPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first round. Example: at index 0 a tap does nothing, and at index 2
                // it loads index 1.
                if (selectedPosition > 0) {
                    selectedPosition--;
                    loadGoals(seasons.get(selectedPosition), selectedPosition);
                    // Moves the picker wheel to the round just loaded.
                    singlePicker.setSelectOptions(selectedPosition);
                }
            }
        });
        textViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last round. With 3 rounds, index 2 is the limit. With no rounds,
                // size minus one is -1, so nothing happens.
                if (selectedPosition < seasons.size() - 1) {
                    selectedPosition++;
                    loadGoals(seasons.get(selectedPosition), selectedPosition);
                    singlePicker.setSelectOptions(selectedPosition);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MainActivity.setBackPressedInterface(this);
        } else {
            MainActivity.setBackPressedInterface(null);
        }
        // If the hint arrives before the view exists, loadRounds returns early and seasons stays
        // empty, so a later visible hint tries again.
        if (isVisibleToUser && currentID != null && currentID.length() > 0 && seasons.size() == 0) {
            loadRounds();
        }
    }

    private void loadRounds() {
        if (mRecyclerView == null) {
            return;
        }

        // Skips the request when rows are already on screen.
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getChildCount() > 0) {
            return;
        }
        RetrofitServices retrofitServices = RetrofitClient.getApiFootball().create(RetrofitServices.class);
        mCompositeDisposable = new CompositeDisposable();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views are touched.
        mCompositeDisposable.add(retrofitServices.getRound(Constants.getMyKey(mContext), currentID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<RoundsModel>() {
                    @Override
                    public void accept(final RoundsModel roundsmodel) throws Exception {
                        // Only a non-empty fixtures list changes state. Any other result leaves
                        // the screen as it was, without showing the empty view.
                        if (roundsmodel != null && roundsmodel.getApi() != null && roundsmodel.getApi().getFixtures() != null && roundsmodel.getApi().getFixtures().size() > 0) {
                            // Replaces the round list, so picker indices now map straight to these
                            // identifiers.
                            seasons = (ArrayList<String>) roundsmodel.getApi().getFixtures();
                            seasonsTitle.clear();
                            for (int i = 0; i < seasons.size(); i++) {
                                // Each label is a fixed prefix plus a 1-based number: index 0 gets
                                // 1, index 4 gets 5.
                                seasonsTitle.add("الاسبوع " + (i + 1));
                            }
                            singlePicker.setPicker(seasonsTitle);
                            singlePicker.setTitle("تحديد الاسبوع");
                            singlePicker.setCyclic(false);
                            // Resets the wheel and the index to the first round before loading it,
                            // so the title set in loadGoals matches.
                            singlePicker.setSelectOptions(0);
                            selectedPosition = 0;

                            //load first round
                            loadGoals(roundsmodel.getApi().getFixtures().get(0), selectedPosition);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error, the empty-state layout is shown and the message is
                        // logged.
                        linearLayout.setVisibility(View.VISIBLE);
                        Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                }));
    }

    /**
     * Fetches the fixtures of currentRound for currentID. position is used only to set the round
     * title once the response arrives.
     */
    private void loadGoals(String currentRound, final int position) {
        RetrofitServices retrofitServices = RetrofitClient.getApiFootball().create(RetrofitServices.class);
        retrofitServices.getGoals(Constants.getMyKey(mContext), "application/json", "Accept",
                "Accept-Encoding", currentID, currentRound).enqueue(new Callback<GoalsModel>() {
            @Override
            public void onResponse(Call<GoalsModel> call, Response<GoalsModel> response) {
                // A new adapter replaces the old one only on HTTP 200 with a body. Any other code,
                // or a network failure, shows the empty view and keeps the previous rows.
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    mRecyclerView.setAdapter(new AdapterMatchesTime(getContext(), response.body().getApi().getFixtures()));
                    // The title changes only on success, so it always names the round whose
                    // fixtures are shown.
                    mTextView_tour.setText(seasonsTitle.get(position));
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GoalsModel> call, Throwable t) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean backPressed() {
        // Returns false after dismissing an open picker and true when no picker was open. The
        // caller acts on this value.
        if (singlePicker.isShowing()) {
            singlePicker.dismiss();
            return false;
        } else
            return true;
    }
}

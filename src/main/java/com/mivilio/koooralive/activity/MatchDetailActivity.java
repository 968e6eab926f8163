/*
 * Shows one match's detail screen from a single API request made with the match id taken from the
 * launching intent. When the request returns, the callback fills a header: the away team goes in
 * the "team1" name, logo and score slots and the home team in the "team2" slots. Names and logos
 * come from a local translation table when it has a row for the team, and from the API data
 * otherwise. The same callback then attaches a four-page pager adapter whose pages are built from
 * the first fixture in the response. The header and pager are therefore filled only after a
 * successful response, and stay empty on any failure.
 */
package com.mivilio.koooralive.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.StatisticsEventModel;
import com.mivilio.koooralive.api.TrTmResult;
import com.mivilio.koooralive.fragments.LineupsFragment;
import com.mivilio.koooralive.fragments.MatchStatisticsFragment;
import com.mivilio.koooralive.fragments.SuspenseFragment;
import com.mivilio.koooralive.fragments.matchdetail.CommentsFragment;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.gms.common.internal.Asserts;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchDetailActivity extends AppCompatActivity {

    String matchID = "";
    private ImageView imageView_team1, imageView_close, imageView_team2;
    private TabLayout mTabLayout;
    private TextView mTextView_type, mTextView_team1, mTextView_team2, mTextView_info, tv_team1_res, tv_team2_res;
    private RtlViewPager viewPager;
    private SimpleDateFormat fmt;
    private static final String TAG = "MatchDetailActivity__";
    public static final String MATCH_ID = "match id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No page is restored from a saved state: the pages are built anew from the fixture request.
        super.onCreate(null);
        // Font setting 0 picks the small theme and 2 the large one; any other value keeps the
        // default theme. This runs before setContentView so that the inflated layout uses the
        // chosen theme.
        if (Constants.getFont(this) == 0) {
            this.setTheme(R.style.AppThemeSmall);
        } else if (Constants.getFont(this) == 2) {
            this.setTheme(R.style.AppThemeLarge);
        }
        setContentView(R.layout.activity_match_detail);

        imageView_team1 = findViewById(R.id.iv_team1);
        imageView_team2 = findViewById(R.id.iv_team2);
        mTabLayout = findViewById(R.id.tablayout);
        mTextView_type = findViewById(R.id.tv_match_type);
        mTextView_team1 = findViewById(R.id.tv_team1);
        mTextView_team2 = findViewById(R.id.tv_team2);
        viewPager = findViewById(R.id.detail_container);
        tv_team1_res = findViewById(R.id.tv_team1_res);
        tv_team2_res = findViewById(R.id.tv_team2_res);

        fmt = new SimpleDateFormat("yyyy-MM-dd");

        mTextView_info = findViewById(R.id.tv_match_info);

        imageView_close = findViewById(R.id.iv_close);
        // This is null when the intent carries no extra under MATCH_ID. The value is sent as-is in
        // the request and passed to the lineups page.
        matchID = getIntent().getStringExtra(MATCH_ID);

        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The request is asynchronous, so the pager has no adapter and the header is blank until
        // the callback runs.
        loadHead2Head();

        // With four pages, a limit of 4 keeps each page's fragment alive once it has been created,
        // so switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(4);


    }


    @SuppressLint("SetTextI18n")
    private void loadHead2Head() {

        // This DAO is captured by the callback below; its getTeam returns null when no row matches
        // an API team name.
        UserDao myTranslation = DBClient.getInstance(getApplication()).getAppDatabase().Dao();
        String timeZone = TimeZone.getDefault().getID();
        Call<StatisticsEventModel> call = RetrofitClient.getApiFootball().create(RetrofitServices.class).
                getMatchStatisticsEevents(Constants.getMyKey(getApplicationContext()), matchID, timeZone);
        call.enqueue(new Callback<StatisticsEventModel>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<StatisticsEventModel> call, final Response<StatisticsEventModel> response) {
                // Only status 200 is handled; any other status is dropped without a message.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Only the first fixture is read. A null body, a null api object or an empty
                    // fixture list leaves the whole screen unfilled.
                    if (response.body() != null && response.body().getApi() != null
                            && response.body().getApi().getFixtures().size() > 0) {


                        // With a translation row, the name comes from getArName and the logo from
                        // the stored image name. Without a row, both come from the API team
                        // object.
                        TrTmResult awayTeam = myTranslation.getTeam(response.body().getApi().getFixtures().get(0).getAwayTeam().getTeamName());
                        if (awayTeam == null) {
                            setText(mTextView_team1 , response.body().getApi().getFixtures().get(0).getAwayTeam().getTeamName());
                            try {
                                Picasso.get().load(response.body().getApi().getFixtures().get(0).getAwayTeam().getLogo()).
                                        fit().
                                        into(imageView_team1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            setText(mTextView_team1 ,awayTeam.getArName());
                            try {
                                // checkState throws IllegalStateException when the stored image
                                // name has 5 characters or fewer, and the catch then loads the API
                                // logo instead. For example, "x.png" (5) falls back, while
                                // "ab.png" (6) is used. A null image name also ends up in the
                                // catch.
                                Asserts.checkState(awayTeam.getImage().length() > 5);
                                Picasso.get().load("http://media.example/public/" + awayTeam.getImage()).fit().into(imageView_team1);
                            } catch (Exception e) {
                                Picasso.get().load(response.body().getApi().getFixtures().get(0).getAwayTeam().getLogo()).
                                        fit().
                                        into(imageView_team1);
                            }
                        }

                        TrTmResult homeTeam = myTranslation.getTeam(response.body().getApi().getFixtures().get(0).getHomeTeam().getTeamName());
                        if (homeTeam == null) {
                            setText(mTextView_team2 , response.body().getApi().getFixtures().get(0).getHomeTeam().getTeamName());
                            try {
                                Picasso.get().load(response.body().getApi().getFixtures().get(0).getHomeTeam().getLogo()).fit().into(imageView_team2);
                            } catch (Exception e) {
                            }
                        } else {
                            setText(mTextView_team2 ,homeTeam.getArName());
                            try {
                                Asserts.checkState(homeTeam.getImage().length() > 5);
                                Picasso.get().load("http://media.example/public/" + homeTeam.getImage()).
                                        fit().
                                        into(imageView_team2);
                            } catch (Exception e) {
                                Picasso.get().load(response.body().getApi().getFixtures().get(0).getHomeTeam().getLogo()).into(imageView_team2);
                            }
                        }


                        // Scores follow the same slots as the names: home goals sit beside team2
                        // and away goals beside team1.
                        setText(tv_team2_res  , response.body().getApi().getFixtures().get(0).getGoalsHomeTeam());
                        setText(tv_team1_res , response.body().getApi().getFixtures().get(0).getGoalsAwayTeam());


                        // Linking the tabs before setAdapter still works because TabLayout listens
                        // for adapter changes on the pager and builds its tabs once the adapter
                        // below is set.
                        mTabLayout.setupWithViewPager(viewPager);
                        // FragmentPagerAdapter calls getItem only when the fragment for a position
                        // is not already in the fragment manager. Each call reads fixture 0 again
                        // from the captured response.
                        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                if (position == 0) {
                                    return new SuspenseFragment(response.body().getApi().getFixtures().get(0));
                                } else if (position == 1) {
                                    // The lineups page receives the away name, the home name, the
                                    // match id and the away team id. Appending "" turns the
                                    // numeric id into a String.
                                    return new LineupsFragment(response.body().getApi().getFixtures().get(0).getAwayTeam().getTeamName(),
                                            response.body().getApi().getFixtures().get(0).getHomeTeam().getTeamName(),
                                            matchID,
                                            response.body().getApi().getFixtures().get(0).getAwayTeam().getTeamId() + "");
                                } else if (position == 2) {
                                    return new MatchStatisticsFragment(response.body().getApi().getFixtures().get(0).getEvents(),
                                            response.body().getApi().getFixtures().get(0).getAwayTeam().getTeamId() + ""
                                    );
                                }
                                else {
                                    // Any position past 2 gets the comments page, keyed by the
                                    // fixture id as an int. With getCount returning 4, that is
                                    // only position 3.
                                    return new CommentsFragment(response.body().getApi().getFixtures().get(0).getFixtureId().intValue());
                                }

                            }

                            @Override
                            public int getCount() {
                                // This must stay equal to the number of cases handled in getItem
                                // and getPageTitle.
                                return 4;
                            }

                            @Nullable
                            @Override
                            public CharSequence getPageTitle(int position) {
                                // Titles are chosen by position, and the final branch serves
                                // position 0.
                                if (position == 3) {
                                    return "التفاصيل";
                                } else if (position == 2) {
                                    return "التشكيل";
                                } else if (position == 1) {
                                    return "احداث المباره";
                                } else {
                                    return "الاحصائيات";
                                }

                            }
                        });

                    }
                }
            }

            // Transport errors are swallowed: there is no retry and no message, and the header and
            // pager stay empty.
            @Override
            public void onFailure(Call<StatisticsEventModel> call, Throwable t) {

            }
        });
    }


    /**
     * Writes "--" for null or for any text containing "null" (for example "null" for a missing
     * score); otherwise writes the text unchanged.
     */
    private void setText(TextView mTextView_var, String res) {
        if (res==null|| res.contains("null")) {
            mTextView_var.setText("--");
        }
        else {
            if (res != null) {
                mTextView_var.setText(res);
            }
        }
    }
}

/*
 * A ListView adapter that shows live-score fixtures in reverse list order. Same-league fixtures
 * are grouped under one league header, and a tap opens MatchDetailActivity for that fixture. For
 * each row, team names and logos come from the local translation database when it has an entry.
 * Otherwise they come from the API fixture, and a logo is also taken from the API when the stored
 * image name is unusable. Header grouping compares each fixture with the next one in the list,
 * which is the row drawn directly above it.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.MatchDetailActivity;
import com.mivilio.koooralive.api.LiveScoreModel;
import com.mivilio.koooralive.api.TrTmResult;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdaptervideoFragment1 extends BaseAdapter {
    private static final String TAG = "AdaptervideoFragment1";
    private Context mContext;
    List<LiveScoreModel.Fixture> fixtures;
    SimpleDateFormat fmt;
    LoginCacllBack loginCacllBack;
    String time = "";
    private final UserDao translation;

    public AdaptervideoFragment1(Context context, List<LiveScoreModel.Fixture> fixtures, LoginCacllBack loginCacllBack) {
        this.mContext = context;
        this.loginCacllBack = loginCacllBack;
        fmt = new SimpleDateFormat("yyyy-MM-dd");
        this.fixtures = fixtures;
        this.translation = DBClient.getInstance(context).getAppDatabase().Dao();
    }


    @Override
    public int getCount() {
        if (fixtures == null) {
            return 0;
        }
        return this.fixtures.size();
    }

    /**
     * No item object is exposed, and row IDs are just positions, so callers must work with
     * positions.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Matches are shown in reverse order
        final int i = fixtures.size() - 1 - position;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is filled in again. Every field set below has to be set on each
        // call, or the previous row's value stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_watch_fragment, parent, false);
        }
        TextView tv_date_of_group = convertView.findViewById(R.id.tv_date_of_group);

        ImageView img_team1 = convertView.findViewById(R.id.iv_team1);
        ImageView img_team2 = convertView.findViewById(R.id.iv_team2);

        TextView tv_team1 = convertView.findViewById(R.id.tv_team1);
        TextView tv_team2 = convertView.findViewById(R.id.tv_team2);

        TextView tv_match_type = convertView.findViewById(R.id.tv_match_type);
        TextView tv_match_info = convertView.findViewById(R.id.tv_match_info);
        TextView tv_time = convertView.findViewById(R.id.tv_time);

        // When the mapped index falls outside the list, the row is returned without being filled
        // in.
        if (i < 0 || i > fixtures.size()) {
            return convertView;
        }
        TrTmResult teamHome = translation.getTeam(fixtures.get(i).getHomeTeam().getTeamName());
        TrTmResult teamAway = translation.getTeam(fixtures.get(i).getAwayTeam().getTeamName());
        // A team with no translation row shows its API name and API logo.
        if (teamHome == null) {
            tv_team1.setText(fixtures.get(i).getHomeTeam().getTeamName());
            try {
                Picasso.get().load(fixtures.get(i).getHomeTeam().getLogo()).resize(80, 80).into(img_team1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_team1.setText(teamHome.getArName());
            try {
                // A stored image name of 5 characters or fewer, or a null one, throws here. The
                // catch then loads the API logo instead of the media host image.
                Asserts.checkState(teamHome.getImage().length() > 5);
                Picasso.get().load("http://media-host.example/public/" + teamHome.getImage()).resize(80, 80).into(img_team1);
            } catch (Exception exception) {
                Picasso.get().load(fixtures.get(i).getHomeTeam().getLogo()).resize(80, 80).into(img_team1);
            }

        }
        if (teamAway == null) {
            tv_team2.setText(fixtures.get(i).getAwayTeam().getTeamName());
            try {
                Picasso.get().load(fixtures.get(i).getAwayTeam().getLogo()).resize(80, 80).into(img_team2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_team2.setText(teamAway.getArName());
            try {
                Asserts.checkState(teamAway.getImage().length() > 5);
                Picasso.get().load("http://media-host.example/public/" + teamAway.getImage()).resize(80, 80).into(img_team2);
            } catch (Exception exception) {
                Picasso.get().load(fixtures.get(i).getAwayTeam().getLogo()).resize(80, 80).into(img_team2);
            }
        }

        try {
            // The header is hidden when the fixture shown above, at i + 1, is in the same league.
            // It is shown for the top row (i is the last index) or when the league changes. For
            // example, with 5 fixtures, position 0 shows i = 4 with a header. Position 1 shows i =
            // 3, and its header is hidden if fixtures 3 and 4 share a league name.
            if (i != fixtures.size() - 1 && fixtures.get(i + 1).getLeague().getName().equals(fixtures.get(i).getLeague().getName())) {
                tv_date_of_group.setVisibility(View.GONE);
            } else {
                // League names containing "Premier League" are told apart by country. England gets
                // one fixed label and any other country gets a second fixed label. All other
                // leagues use the translated name when the DAO has one, and the API name
                // otherwise.
                if (fixtures.get(i).getLeague().getName().contains("Premier League")) {
                    if (fixtures.get(i).getLeague().getCountry().contains("England")) {
                        tv_date_of_group.setText("الدوري الانجليزي");
                    } else {
                        tv_date_of_group.setText("الدوري المصري");
                    }
                } else {             tv_date_of_group.setText(translation.translateLeague(fixtures.get(i).getLeague().getName()) != null ? translation.translateLeague(fixtures.get(i).getLeague().getName()) : fixtures.get(i).getLeague().getName());
                }


                tv_date_of_group.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv = convertView.findViewById(R.id.iv_video);
        // The icon shows whether the fixture is being played now.
        if (fixtures.get(i).isMatchNow()) {
            iv.setImageResource(R.drawable.streaming);
        } else {
            iv.setImageResource(R.drawable.live_no_video);
        }

        tv_match_type.setText(fixtures.get(i).getStatus());

        // The handler captures this call's index i. It counts the click when a callback is set,
        // then passes the fixture ID as a string extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginCacllBack != null) {
                    loginCacllBack.updateClicks();
                }
                Intent intent = new Intent(mContext, MatchDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(MatchDetailActivity.MATCH_ID, "" + fixtures.get(i).getFixtureId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}

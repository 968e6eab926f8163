/*
 * Binds fixtures from the goals API model to match rows with two team badges and names, the score
 * and the date. For each side, onBindViewHolder looks up a stored team record by the fixture's
 * team name. A record supplies its getArName text and a server image when the image name is long
 * enough; otherwise the fixture's own name and logo URL are used. Picasso loads all badges at
 * 80x80 without a placeholder. The date is cut down to year-month-day through one shared
 * SimpleDateFormat held by the adapter.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.GoalsModel;
import com.mivilio.koooralive.api.TrTmResult;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterMatchesTime extends RecyclerView.Adapter<AdapterMatchesTime.ViewHolder> {
    /**
     * DAO from the DBClient singleton's database, queried for both teams on every bind.
     */
    private final UserDao translation;

    /**
     * Pattern used both to parse the event date and to re-format it, so any time part after the
     * date is dropped.
     */
    private SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    private List<GoalsModel.Fixture> fixtures;
    public AdapterMatchesTime(Context context, List<GoalsModel.Fixture> list) {
        this.translation = DBClient.getInstance(context).getAppDatabase().Dao();
        this.fixtures = list;

    }

    @NonNull
    @Override
    public AdapterMatchesTime.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matches_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMatchesTime.ViewHolder holder, int position) {
        // Looked up by the exact team name from the fixture; null means no stored record for that
        // team.
        TrTmResult homeTeam = translation.getTeam(fixtures.get(position).getHomeTeam().getTeamName());
        TrTmResult awayTeam = translation.getTeam(fixtures.get(position).getAwayTeam().getTeamName());
        if (homeTeam == null) {
            holder.tv_team1.setText(fixtures.get(position).getHomeTeam().getTeamName());
            try {
                Picasso.get().load(fixtures.get(position).getHomeTeam().getLogo()).resize(80, 80).into(holder.civ_team1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            holder.tv_team1.setText(homeTeam.getArName());
            try {
                // A null image name or one of five characters or fewer throws, and the catch loads
                // the fixture's logo URL instead.
                Asserts.checkState(homeTeam.getImage().length() > 5);
                Picasso.get().load("http://images.example/public/" + homeTeam.getImage()).resize(80, 80).into(holder.civ_team1);
            } catch (Exception ex) {
                Picasso.get().load(fixtures.get(position).getHomeTeam().getLogo()).resize(80, 80).into(holder.civ_team1);
            }
        }

        if (awayTeam == null) {
            holder.tv_team2.setText(fixtures.get(position).getAwayTeam().getTeamName());
            try {
                Picasso.get().load(fixtures.get(position).getAwayTeam().getLogo()).resize(80, 80).into(holder.civ_team2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            holder.tv_team2.setText(awayTeam.getArName());
            try {
                Asserts.checkState(awayTeam.getImage().length() > 5);
                Picasso.get().load("http://images.example/public/" + awayTeam.getImage()).resize(80, 80).into(holder.civ_team2);
            } catch (Exception ex) {
                Picasso.get().load(fixtures.get(position).getAwayTeam().getLogo()).resize(80, 80).into(holder.civ_team2);
            }
        }

        // Home goals first, then away, separated by " - "; for example 2 and 1 show as 2 - 1.
        holder.tv_score.setText(fixtures.get(position).getGoalsHomeTeam() + " - " + fixtures.get(position).getGoalsAwayTeam());
          try {
            // parse reads only the leading yyyy-MM-dd, and format writes back those ten
            // characters; a ParseException leaves the view's previous date text in place.
            holder.tv_date.setText(fmt.format(fmt.parse(fixtures.get(position).getEventDate())));
              } catch (ParseException e) {
             e.printStackTrace();
         }
    }

    @Override
    public int getItemCount() {
        // A null fixture list counts as zero rows.
        return fixtures == null ? 0 : fixtures.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView civ_team1;
        ImageView civ_team2;
        TextView tv_date;
        TextView tv_score;
        TextView tv_team1;
        TextView tv_team2;

        /**
         * Each child view is looked up once per inflated item_matches_fragment row and reused
         * across binds.
         */
        public ViewHolder(View view) {
            super(view);
            this.civ_team1 = view.findViewById(R.id.iv_team1);
            this.civ_team2 = view.findViewById(R.id.iv_team2);
            this.tv_date = view.findViewById(R.id.tv_date);
            this.tv_score = view.findViewById(R.id.tv_score);
            this.tv_team1 = view.findViewById(R.id.tv_team1);
            this.tv_team2 = view.findViewById(R.id.tv_team2);
        }
    }
}

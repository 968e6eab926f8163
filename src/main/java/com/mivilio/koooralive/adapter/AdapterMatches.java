/*
 * Binds a list of league fixtures to match rows, each showing both teams with badges, the date,
 * the score and a league title. For each row, onBindViewHolder looks up a stored team record in
 * the local database by the team name from the fixture. When a record is found, the row uses its
 * getArName text and its server image; when none is found, it uses the fixture's own name and logo
 * URL. Picasso loads each badge asynchronously, resized to 80x80. ViewHolder looks up the row's
 * child views once, so binding only sets text and images.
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
import com.mivilio.koooralive.api.LeaguesMatchesModel;
import com.mivilio.koooralive.api.TrTmResult;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterMatches extends RecyclerView.Adapter<AdapterMatches.ViewHolder> {

    private Context context;
    /**
     * DAO from the DBClient singleton's database, queried on every bind for team records and
     * league translations.
     */
    private UserDao userDao;
    /**
     * Held by reference, not copied, so the caller's later changes to this list show up on the
     * next bind; null is treated as empty by getItemCount.
     */
    private List<LeaguesMatchesModel.Fixture> fixtures;

    /**
     * One pattern serves both to parse the incoming event date and to format it back, which keeps
     * only the year-month-day part.
     */
    private final SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd");


    public AdapterMatches(Context context, List<LeaguesMatchesModel.Fixture> models) {
        this.context = context;
        userDao = DBClient.getInstance(context).getAppDatabase().Dao();
        this.fixtures = models;
    }

    @NonNull
    @Override
    public AdapterMatches.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_matches, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterMatches.ViewHolder holder, int position) {
        // The key is the team name exactly as the fixture spells it; a null result means no stored
        // record, and the fixture's own data is used instead.
        TrTmResult teamHome = userDao.getTeam(fixtures.get(position).getHomeTeam().getTeamName());
        TrTmResult teamaway = userDao.getTeam(fixtures.get(position).getAwayTeam().getTeamName());


        if (teamHome == null) {
            holder.tv_team1.setText((fixtures.get(position).getHomeTeam().getTeamName()));
            try {
                Picasso.get().load(fixtures.get(position).getHomeTeam().getLogo())
                        .resize(80, 80)
                        .placeholder(R.drawable.broke)
                        .into(holder.imageView_team1);
            } catch (Exception ex) {
                ex.printStackTrace();
                holder.imageView_team1.setBackgroundResource(R.drawable.broke);
            }
        } else {
            holder.tv_team1.setText((teamHome.getArName()));
            try {
                // checkState throws IllegalStateException when the stored image name has five
                // characters or fewer, and a null name throws NullPointerException; either one
                // sends control to the catch below, which loads the fixture logo instead.
                Asserts.checkState(teamHome.getImage().length() > 5);
                // The stored image value is appended to a fixed base path, so the record must hold
                // only the file part of the path.
                Picasso.get().load("http://images.example/public/" + teamHome.getImage())
                        .resize(80, 80)
                        .placeholder(R.drawable.broke)
                        .into(holder.imageView_team1);
            } catch (Exception ex) {
                // This load sets no placeholder, unlike the primary loads, so nothing shows in the
                // view until the logo arrives.
                Picasso.get().load(fixtures.get(position).getHomeTeam().getLogo())
                        .resize(80, 80)
                        .into(holder.imageView_team1);
            }
        }

        if (teamaway == null) {
            holder.tv_team2.setText((fixtures.get(position).getAwayTeam().getTeamName()));
            try {
                Picasso.get().
                        load(fixtures.get(position).getAwayTeam().getLogo())
                        .resize(80, 80)
                        .placeholder(R.drawable.broke)
                        .into(holder.imageView_team2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            holder.tv_team2.setText((teamaway.getArName()));
            try {
                Asserts.checkState(teamaway.getImage().length() > 5);
                Picasso.get().load("http://images.example/public/" + teamaway.getImage())
                        .resize(80, 80)
                        .placeholder(R.drawable.broke)
                        .into(holder.imageView_team2);
            } catch (Exception ex) {
                Picasso.get().load(fixtures.get(position).getAwayTeam().getLogo())
                        .resize(80, 80)
                        .into(holder.imageView_team2);
            }
        }


        try {
           // parse reads only the leading yyyy-MM-dd and ignores any trailing time text, and
           // format writes back just those ten characters; input that doesn't start with that
           // pattern throws and leaves the view's old text.
           holder.tv_date.setText(fmt.format(fmt.parse(fixtures.get(position).getEventDate())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_score.setText(
                fixtures.get(position).getGoalsAwayTeam()
                        + "-"
                        + fixtures.get(position).getGoalsHomeTeam());

        // translateLeague is queried twice, once to test for null and once for the value; when no
        // translation exists, the raw league name from the API is shown.
        holder.tv_title.setText(userDao.translateLeague(fixtures.get(position).getLeague().getName()) != null ? userDao.translateLeague(fixtures.get(position).getLeague().getName()) : fixtures.get(position).getLeague().getName());



    }

    @Override
    public int getItemCount() {
        return fixtures == null ? 0 : fixtures.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are cached per inflated row; RecyclerView reuses holders, so every bind must
         * set each field again.
         */
        TextView tv_date, tv_team1, tv_team2, tv_title, tv_score;
        ImageView imageView_team1, imageView_team2;

        /**
         * The ids must exist in item_matches, or findViewById returns null and the first bind that
         * uses that view fails.
         */
        public ViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_team1 = view.findViewById(R.id.tv_team1);
            tv_team2 = view.findViewById(R.id.tv_team2);
            tv_title = view.findViewById(R.id.tv_title);
            tv_score = view.findViewById(R.id.tv_score);
            imageView_team1 = view.findViewById(R.id.iv_team1);
            imageView_team2 = view.findViewById(R.id.iv_team2);
        }
    }
}

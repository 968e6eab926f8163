/*
 * Shows a league standings table as rows with rank, team, badge, points, matches played, a
 * lose/draw/win summary and goals. Only the first inner list of the nested standings list is read,
 * both for the row count and for binding. Each bind looks up a stored team record by name to
 * choose between the translated name with its server image and the API name with its logo. Row
 * numbers come from the adapter position, so the list is expected to be in table order already.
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
import com.mivilio.koooralive.api.TeamsDetailsModel;
import com.mivilio.koooralive.api.TrTmResult;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterMatchesPoinsts extends RecyclerView.Adapter<AdapterMatchesPoinsts.ViewHolder> {
    private Context mContext;
    /**
     * Outer list holds groups of standings; this adapter uses only index 0, so any other groups
     * are never shown.
     */
    private List<List<TeamsDetailsModel.Standing>> data;
    /**
     * DAO used for team lookups by name during binding.
     */
    private final UserDao translation;

    public AdapterMatchesPoinsts(Context context, List<List<TeamsDetailsModel.Standing>> list) {
        this.mContext = context;
        this.data = list;
        this.translation = DBClient.getInstance(context).getAppDatabase().Dao();
    }

    @NonNull
    @Override
    public AdapterMatchesPoinsts.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matched_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMatchesPoinsts.ViewHolder holder, int position) {
        // A null record means the team has no stored translation, so the API name and logo are
        // used below.
        TrTmResult model = translation.getTeam(data.get(0).get(position).getTeamName());
        if (model == null) {
            holder.textView_team.setText(data.get(0).get(position).getTeamName());
            try {
                Picasso.get().load(data.get(0).get(position).getLogo()).resize(80, 80).placeholder(R.drawable.broke).into(holder.circleImageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.textView_team.setText(model.getArName());
            try {
                // Image names of five characters or fewer, or a null name, throw here and fall
                // through to the API logo with the broke placeholder.
                Asserts.checkState(model.getImage().length() > 5);
                Picasso.get().load("http://images.example/public/" + model.getImage()).resize(80, 80).into(holder.circleImageView);
            } catch (Exception ex) {
                Picasso.get().load(data.get(0).get(position).getLogo()).resize(80, 80).placeholder(R.drawable.broke).into(holder.circleImageView);
            }
        }


        // Rank is position plus one, so row 0 shows 1; it is not read from the standing itself.
        holder.tv_counter.setText(Integer.toString(position + 1));
        holder.textView_points.setText(data.get(0).get(position).getPoints());
        holder.textView_number_of_matches.setText(data.get(0).get(position).getAll().getMatchsPlayed());
        // Summary order is lose/draw/win, for example 2 losses, 3 draws, 5 wins shows as 2/3/5.
        holder.textView_mathces_info.setText((data.get(0).get(position).getAll().getLose() + "/" + data.get(0).get(position).getAll().getDraw() + "/" + data.get(0).get(position).getAll().getWin()));
        // Goals against come first, then goals for.
        holder.textView_matches_info2.setText(data.get(0).get(position).getAll().getGoalsAgainst() + "/" + data.get(0).get(position).getAll().getGoalsFor());
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty outer list, which also keeps the later data.get(0) call
        // from running on an empty list.
        if (data == null || data.size() == 0)
            return 0;
        else
            return data.get(0).size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_counter;
        ImageView circleImageView;
        TextView textView_team;
        TextView textView_points;
        TextView textView_matches_info2;
        TextView textView_mathces_info;
        TextView textView_number_of_matches;

        public ViewHolder(View view) {
            super(view);
            // Looks up the row's child views once in item_matched_time.
            this.tv_counter = view.findViewById(R.id.tv_numner);
            this.circleImageView = view.findViewById(R.id.civ_icon);
            this.textView_team = view.findViewById(R.id.tv_team);
            this.textView_points = view.findViewById(R.id.tv_points);
            this.textView_matches_info2 = view.findViewById(R.id.tv_matches_info2);
            this.textView_mathces_info = view.findViewById(R.id.tv_match_info);
            this.textView_number_of_matches = view.findViewById(R.id.tv_number_of_watches);
        }
    }
}

/*
 * Flattens several standings groups into one continuous list of rows, adding a group label above
 * the first row of each group. getItemCount sums the sizes of all groups, and each bind maps the
 * flat adapter position to a group index and a row within that group using getLevel and
 * getsizeLevel. Team names and badges come from the local translation table when a record exists,
 * and otherwise from the API data. The rank counter runs on across groups rather than restarting
 * in each one.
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

public class AdapterMatchesPoinstsGroups extends RecyclerView.Adapter<AdapterMatchesPoinstsGroups.ViewHolder> {
    private Context mContext;
    /**
     * Outer list is the groups in display order; each inner list is one group's standings rows.
     */
    private List<List<TeamsDetailsModel.Standing>> data;
    private final UserDao translation;

    public AdapterMatchesPoinstsGroups(Context context, List<List<TeamsDetailsModel.Standing>> list) {
        this.mContext = context;
        this.data = list;
        this.translation = DBClient.getInstance(context).getAppDatabase().Dao();
    }

    @NonNull
    @Override
    public AdapterMatchesPoinstsGroups.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matched_time_group, parent, false));
    }

    // Number of rows in all groups before the given group.
    private int getsizeLevel(int position) {
        // With group sizes 3, 5 and 2, calling this for group 2 adds 3 + 5 and returns 8, the flat
        // index of that group's first row.
        int size = 0;
        for (int i = 0; i < position; i++) {
            size = size + data.get(i).size();
        }
        return size;
    }

    // Index of the group that contains the given flat row position.
    private int getLevel(int position) {
        // Running total of group sizes; the first group whose total passes the position wins. With
        // sizes 3 and 5, position 4 gives totals 3 (not passed) then 8 (passed), so group 1. An
        // empty group adds zero and is never chosen. If no group contains the position, level
        // stays 0.
        int size = 0;
        int level = 0;
        for (int i = 0; i < data.size(); i++) {
            size = size + data.get(i).size();
            if (position < size) {
                level = i;
                break;
            }

        }
        return level;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMatchesPoinstsGroups.ViewHolder holder, int position) {
        int level = getLevel(position);
        // Keeps the flat position for the rank counter before position is reused as the index
        // within the group.
        int adapterPosition = position;
        // Turns the flat position into a row index within the group; for sizes 3 and 5, flat 4
        // becomes 4 - 3 = 1 in group 1.
        position = position - getsizeLevel(level);


        TrTmResult model = translation.getTeam(data.get(level).get(position).getTeamName());


        // Only a group's first row shows the group label; all other rows set GONE, so a recycled
        // holder that showed a label earlier does not keep it.
        if (position == 0) {
            holder.textViewGroup.setText(data.get(level).get(position).getGroup());
            holder.textViewGroup.setVisibility(View.VISIBLE);

        } else {
            holder.textViewGroup.setVisibility(View.GONE);
        }


        if (model == null) {
            holder.textView_team.setText(data.get(level).get(position).getTeamName());
            try {
                Picasso.get().load(data.get(level).get(position).getLogo()).resize(80, 80).placeholder(R.drawable.broke).into(holder.circleImageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.textView_team.setText(model.getArName());
            try {
                // A null image name or one of five characters or fewer throws here, so the catch
                // loads the API logo instead.
                Asserts.checkState(model.getImage().length() > 5);
                Picasso.get().load("http://images.example/public/" + model.getImage()).resize(80, 80).into(holder.circleImageView);
            } catch (Exception ex) {
                Picasso.get().load(data.get(level).get(position).getLogo()).resize(80, 80).placeholder(R.drawable.broke).into(holder.circleImageView);
            }
        }


        // Uses the flat position, so with sizes 3 and 5 the second group's first row shows 4, not
        // 1.
        holder.tv_counter.setText(Integer.toString(adapterPosition + 1));
        holder.textView_points.setText(data.get(level).get(position).getPoints());
        holder.textView_number_of_matches.setText(data.get(level).get(position).getAll().getMatchsPlayed());
        holder.textView_mathces_info.setText((data.get(level).get(position).getAll().getLose() + "/" + data.get(level).get(position).getAll().getDraw() + "/" + data.get(level).get(position).getAll().getWin()));
        holder.textView_matches_info2.setText(data.get(level).get(position).getAll().getGoalsAgainst() + "/" + data.get(level).get(position).getAll().getGoalsFor());
    }


    @Override
    public int getItemCount() {
        int size = 0;
        // Zero for a null or empty outer list; otherwise the total of every group's size, matching
        // what getLevel can map.
        if (data == null || data.size() == 0)
            return 0;
        else {
            for (int i = 0; i < data.size(); i++) {
                size = size + data.get(i).size();
            }
            return size;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewGroup;
        TextView tv_counter;
        ImageView circleImageView;
        TextView textView_team;
        TextView textView_points;
        TextView textView_matches_info2;
        TextView textView_mathces_info;
        TextView textView_number_of_matches;

        public ViewHolder(View view) {
            super(view);
            // Group label view; its visibility is set on every bind because it is shown only for a
            // group's first row.
            this.textViewGroup = view.findViewById(R.id.group);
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

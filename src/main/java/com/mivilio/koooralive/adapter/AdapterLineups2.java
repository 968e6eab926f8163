/*
 * Shows the two teams' substitutes side by side, using the same row layout and holder as
 * AdapterLineups but without name translation. The row count is the longer of the two lists, so
 * the shorter side's extra rows fall into the catch blocks and are left blank.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.StatisticsEventModel;

import java.util.List;

/**
 * The holder type is AdapterLineups.ViewHolder, so the view ids and field names must stay in step
 * with that class.
 */
public class AdapterLineups2 extends RecyclerView.Adapter<AdapterLineups.ViewHolder> {
    Context context;
    StatisticsEventModel.Lineups lineups;
    String rightTeamID;

    public AdapterLineups2(Context context, StatisticsEventModel.Lineups lineups, String rightTeamID) {
        this.context = context;
        this.lineups = lineups;
        this.rightTeamID = rightTeamID;
    }

    @Override

    public AdapterLineups.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new AdapterLineups.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_lineups, parent, false));

    }

    @Override
    public void onBindViewHolder(AdapterLineups.ViewHolder holder, int position) {
        try {
            // Raw player names are shown here and the database is not consulted. Each catch clears
            // the view so a recycled holder keeps no old text.
            holder.tv_team1.setText(lineups.getHomeTeam().getSubstitutes().get(position).getPlayer());
        }catch (Exception e){
            holder.tv_team1.setText("");
        }
        try {
            holder.tv_team1_des.setText(lineups.getHomeTeam().getSubstitutes().get(position).getPos());
        }catch (Exception e){
            holder.tv_team1_des.setText("");
        }

        // When this team has fewer substitutes than the other, get throws past its end and the
        // catch blanks these views.
        try {
            holder.tv_team2.setText(lineups.getAwayTeam().getSubstitutes().get(position).getPlayer());
        }catch (Exception e){
            holder.tv_team2.setText("");
        }

        try {
            holder.tv_team1_number.setText(lineups.getHomeTeam().getSubstitutes().get(position).getNumber());
        }catch (Exception e){
            holder.tv_team1_number.setText("");
        }
        try {
            holder.tv_team2_des.setText(lineups.getAwayTeam().getSubstitutes().get(position).getPos());
        }catch (Exception e){
            holder.tv_team2_des.setText("");
        }
        try {
            holder.tv_team2_number.setText(lineups.getAwayTeam().getSubstitutes().get(position).getNumber());
        }catch (Exception e){
            holder.tv_team2_number.setText("");
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Both teams and both substitute lists must be non-null, otherwise the list shows no rows
        // at all, even when one side has data.
        if (lineups == null||lineups.getHomeTeam()== null ||lineups.getAwayTeam()== null ||
                lineups.getHomeTeam().getSubstitutes()== null  ||  lineups.getAwayTeam().getSubstitutes()== null )
            return 0;

        List<StatisticsEventModel.Substitute> homeSubstitutes = lineups.getHomeTeam().getSubstitutes();
        List<StatisticsEventModel.AwaySubstitute> awaySubstitutes = lineups.getAwayTeam().getSubstitutes();
        // For example, 7 home and 5 away substitutes give 7 rows, and rows 5 and 6 show only the
        // home side.
        return homeSubstitutes.size()>awaySubstitutes.size()?homeSubstitutes.size():awaySubstitutes.size();
    }


}

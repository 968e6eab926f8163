/*
 * Fills rows of item_match_lineups with the two starting elevens side by side. Row i shows the
 * i-th home and the i-th away starter's name, position and number. Names go through the DAO's
 * translatePlayer, and the raw name is used when it returns null. Each view is set inside its own
 * try block, so a null model, a missing entry or a failing lookup blanks only that one view and
 * the rest of the row still binds.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.StatisticsEventModel;

public class AdapterLineups extends RecyclerView.Adapter<AdapterLineups.ViewHolder> {
    Context context;
    StatisticsEventModel.Lineups lineups;
    /**
     * Obtained once in the constructor from DBClient.getInstance(context). It is used for a name
     * lookup for each side on every bind.
     */
    UserDao data;
    String rightTeamID;
    public AdapterLineups(Context context, StatisticsEventModel.Lineups lineups, String rightTeamID) {
        this.context = context;
        this.lineups = lineups;
        data = DBClient
                .getInstance(context).getAppDatabase().Dao();
        this.rightTeamID = rightTeamID;
    }

    @Override

    public AdapterLineups.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_lineups, parent, false));

    }

    @Override
    public void onBindViewHolder(AdapterLineups.ViewHolder holder, int position) {
        try {
            // A null result means no translation is stored, so the raw player string is shown in
            // its place.
            String name = data.translatePlayer( lineups.getHomeTeam().getStartXI().get(position).getPlayer());
            if (name!=null)
                holder.tv_team1.setText(name);
            else
                holder.tv_team1.setText(lineups.getHomeTeam().getStartXI().get(position).getPlayer());
        }catch (Exception e){
            // Setting an empty string rather than leaving the view alone matters because holders
            // are recycled. Without it, a failed bind would keep a previous row's name.
            holder.tv_team1.setText("");
        }
        try {
            holder.tv_team1_des.setText(lineups.getHomeTeam().getStartXI().get(position).getPos());
        }catch (Exception e){
            holder.tv_team1_des.setText("");
        }

        // The second team may have fewer entries than the first; an index past its end throws here
        // and blanks these views.
        try {
            String name = data.translatePlayer( lineups.getAwayTeam().getStartXI().get(position).getPlayer());
            if (name!=null)
                holder.tv_team2.setText(name);
            else
                holder.tv_team2.setText(lineups.getAwayTeam().getStartXI().get(position).getPlayer());
        }catch (Exception e){
            holder.tv_team2.setText("");
        }

        try {
            holder.tv_team2_des.setText(lineups.getAwayTeam().getStartXI().get(position).getPos());
        }catch (Exception e){
            holder.tv_team2_des.setText("");
        }

        try {
            // Number and position are read from the same indexed entry as the name, so all three
            // views for a side fail or succeed together when the index is out of range.
            holder.tv_team1_number.setText(lineups.getHomeTeam().getStartXI().get(position).getNumber());
        }catch (Exception e){
            holder.tv_team1_number.setText("");
        }
        try {
            holder.tv_team2_number.setText(lineups.getAwayTeam().getStartXI().get(position).getNumber());
        }catch (Exception e){
            holder.tv_team2_number.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This only delegates to the default, so every row uses the single layout created in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows only getHomeTeam's starting list, so extra entries in
        // getAwayTeam's list are never shown.
        if (lineups == null||lineups.getHomeTeam()== null ||lineups.getHomeTeam().getStartXI()== null )
            return 0;
        return lineups.getHomeTeam().getStartXI().size();
    }


    /**
     * AdapterLineups2 reuses this holder as well, so renaming these fields or the view ids affects
     * both adapters. The _des fields are bound to the *_pos views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_team1;  TextView tv_team1_number;TextView tv_team1_des;
        TextView tv_team2;TextView tv_team2_number;TextView tv_team2_des;
        public ViewHolder(View view) {
            super(view);
            tv_team1 = view.findViewById(R.id.tv_team1);
            tv_team1_number = view.findViewById(R.id.tv_team1_number);
            tv_team1_des = view.findViewById(R.id.tv_team1_pos);
            tv_team2 = view.findViewById(R.id.tv_team2);
            tv_team2_number = view.findViewById(R.id.tv_team2_number);
            tv_team2_des = view.findViewById(R.id.tv_team2_pos);
        }
    }
}

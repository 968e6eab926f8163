/*
 * Shows the teams of a league as a grid of name, logo and check mark, and lets the user pick or
 * drop teams. The selectedTeams list only sets the check mark when a row is bound. A tap flips the
 * mark straight away and reports the change to the LeagueClickedListener, which owns the saved
 * selection. getItemViewType gives each position its own type, so a holder built for one row is
 * never rebound to another.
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

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.LeagueClickedListener;
import com.mivilio.koooralive.api.ClubOfLeaguebackend;
import com.mivilio.koooralive.api.SelectedTeams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterSections extends RecyclerView.Adapter<AdapterSections.ViewHolder> {
    /**
     * Entries are matched to teams by section ID in isAdded. This list is only read here.
     */
    private ArrayList<SelectedTeams> selectedTeams;
    private List<ClubOfLeaguebackend.Result> teamsArrayList;
    private Context context;
    private LeagueClickedListener listener;


    public AdapterSections(Context context, List<ClubOfLeaguebackend.Result> teamsArrayList, ArrayList<SelectedTeams> selectedTeams, LeagueClickedListener leagueClickedListener) {
        this.context = context;
        this.listener = leagueClickedListener;
        this.selectedTeams = selectedTeams;
        this.teamsArrayList = teamsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teams, parent, false);
        return new AdapterSections.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int listPosition) {
        holder.textViewTitle.setText(teamsArrayList.get(listPosition).getArName());
        try {
            // Exceptions thrown while the load starts are swallowed, and the icon keeps its
            // previous content.
            Picasso.get().load("http://media-host.example/public/" + teamsArrayList.get(listPosition).getImage()).fit().into(holder.imageViewIcon);
        } catch (Exception exception) {
        }
        if (isAdded(teamsArrayList.get(listPosition).getId())) {
            holder.iv_select.setVisibility(View.VISIBLE);

        } else {
            holder.iv_select.setVisibility(View.INVISIBLE);

        }
        // The click handler is set again on every bind and captures that bind's listPosition. With
        // one view type per position, that index stays tied to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the check mark's visibility, not selectedTeams, which is not
                // updated here. The next bind shows the saved state only if the listener updates
                // that list.
                if (holder.iv_select.getVisibility() == View.INVISIBLE) {
                    holder.iv_select.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        // Selecting sends the name, image, ID and all three API values. Removing
                        // sends only the name, image and ID.
                        listener.addTeam(teamsArrayList.get(listPosition).getArName(), teamsArrayList.get(listPosition).getImage(), teamsArrayList.get(listPosition).getId(), teamsArrayList.get(listPosition).getApi1(),teamsArrayList.get(listPosition).getApi2(),teamsArrayList.get(listPosition).getApi3());
                    }
                } else {
                    holder.iv_select.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.RemoveTeam(teamsArrayList.get(listPosition).getArName(), teamsArrayList.get(listPosition).getImage(), teamsArrayList.get(listPosition).getId());
                    }
                }
            }
        });
    }

    /**
     * This is a linear scan for an entry whose section ID equals the team ID. A null or empty list
     * means no team is shown as selected.
     */
    private boolean isAdded(int sectionId) {
        boolean team = false;
        if (selectedTeams != null) {
            for (int i = 0; i < selectedTeams.size(); i++) {
                if (selectedTeams.get(i).getSectionID()==sectionId) {
                    team = true;
                    break;
                }
            }
        }
        return team;
    }

    @Override
    public int getItemCount() {
        if (teamsArrayList == null) {
            return 0;
        }
        return teamsArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_select;
        TextView textViewTitle;
        ImageView imageViewIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_select = itemView.findViewById(R.id.iv_select);
            this.imageViewIcon = itemView.findViewById(R.id.iv_icon);
            this.textViewTitle = itemView.findViewById(R.id.tv_title);

        }
    }

    /**
     * Returning the position as the view type puts each row in its own recycling pool. Every row
     * gets its own onCreateViewHolder call and never reuses another row's holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}

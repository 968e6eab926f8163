/*
 * Shows the user's selected teams as a row of icons, read from the local database once when the
 * adapter is built. Only the selected position is drawn fully opaque. Tapping an icon passes the
 * team's section id and position to the listener. The click does not change selectedPosition, so
 * moving the highlight is left to setSelectedPosition followed by a rebind.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.fragments.mainfragment.TeamSelectorListene;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavTeamsAdapter extends RecyclerView.Adapter<FavTeamsAdapter.ViewHolder> {

    private UserDao userDao ;
    private List<SelectedTeams> list ;
    /**
     * Starts at 0, so the first team is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0 ;
    private TeamSelectorListene  listene ;

    public FavTeamsAdapter(Context context,TeamSelectorListene listene) {
        // The DAO query runs once, on the calling thread, inside the constructor; the list is not
        // reloaded afterwards.
        userDao = DBClient.getInstance(context).getAppDatabase().Dao();
        list = userDao.getSelectedTeam();
        this.listene=listene;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public FavTeamsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new FavTeamsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FavTeamsAdapter.ViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.itemView.setAlpha(1);
        } else {
            holder.itemView.setAlpha(.3f);
        }
        // checkState throws for a path of 5 characters or fewer, and a null path throws as well.
        // Either way the catch cancels any pending load on this recycled view and shows the
        // broken-image drawable. A 12-character path passes and is appended to the backend's
        // public base path.
        try {
            // skip missing or too short image paths
            Asserts.checkState(list.get(position).getIamge().length()> 5);
            Picasso.get()
                    .load("http://sports-backend.example/public/"+list.get(position).getIamge())
                    .into(holder.fav_icon);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.fav_icon);
            holder.fav_icon.setImageResource(R.drawable.broke);
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fav_icon  ;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fav_icon = itemView.findViewById(R.id.fav_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if(listene!=null){
                        listene.selectedTeam(list.get(getAdapterPosition()).getSectionID(), getAdapterPosition());
                    }
                }
            });
            // Rows start dimmed, and onBindViewHolder then sets the real alpha for each position.
            itemView.setAlpha(.3f);

        }
    }
}

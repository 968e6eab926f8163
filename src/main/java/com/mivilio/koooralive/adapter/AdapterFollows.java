/*
 * Shows the icon of each followed team, loaded with Picasso from the server's public path and
 * fitted to the view; rows have no click handling.
 */
package com.mivilio.koooralive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.SelectedTeams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterFollows extends RecyclerView.Adapter<AdapterFollows.ViewHolder> {

    private ArrayList<SelectedTeams> teamsArrayList;

    public AdapterFollows(ArrayList<SelectedTeams> teamsArrayList) {

        this.teamsArrayList = teamsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (teamsArrayList == null) return 0;
        return teamsArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // fit() waits until the view is measured before loading, and the broke drawable shows
            // meanwhile. If building the request throws, broke is set as the background instead.
            Picasso.get().load("http://sports-app.example/public/" + teamsArrayList.get(position).getIamge()).placeholder(R.drawable.broke).fit().into(holder.imageViewIcon);
        }catch (Exception e){
            holder.imageViewIcon.setBackgroundResource(R.drawable.broke);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageViewIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}

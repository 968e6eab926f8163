/*
 * Binds a top-scorers list to rows with rank, player name, team, goal total and photo. For each
 * row it looks up a stored player record by the API player name. A record with a usable image name
 * supplies a server photo and its getArName text, while a missing record falls back to a default
 * photo from the app assets and the API name. The team name goes through the same DAO's
 * translateTeam lookup and falls back to the raw name. Rank is the adapter position plus one.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.mivilio.koooralive.api.ScorersModel;
import com.mivilio.koooralive.api.TrPlResults;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterMatchesScorers extends RecyclerView.Adapter<AdapterMatchesScorers.ViewHolder> {
    /**
     * Top scorers in display order; a null list is treated as empty by getItemCount.
     */
    List<ScorersModel.Topscorer> topscorers;
    Context mContext;

    /**
     * One DAO handles both the player lookups and the team name translations.
     */
    private final UserDao translationPlayer;


    public AdapterMatchesScorers(List<ScorersModel.Topscorer> list, Context context) {
        this.topscorers = list;
        this.mContext = context;

        translationPlayer = DBClient.getInstance(mContext).getAppDatabase().Dao();


    }

    @NonNull
    @Override
    public AdapterMatchesScorers.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scores, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMatchesScorers.ViewHolder holder, int position) {

        // May return null; the image check below then throws NullPointerException, and the catch
        // supplies the default photo.
        TrPlResults model = translationPlayer.getPlayer(topscorers.get(position).getPlayerName());
        try {
            // Records with a null image name or one of five characters or fewer also get the
            // default asset photo rather than a network load.
            Asserts.checkState(model.getImage().length() > 5);
            Picasso.get().load("http://images.example/public/" + model.getImage())
                    .into(holder.imageView_pic);
        } catch (Exception e) {
            try {
                // The default image is decoded from the app assets on every fallback bind, and the
                // stream is closed once read.
                InputStream ims = mContext.getAssets().open("player/defplayer.png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                holder.imageView_pic.setImageDrawable(d);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }


        holder.textView_number.setText(String.valueOf(position + 1));
        // The name comes from the same record as the photo, so a row without a record shows the
        // API name with the default photo.
        holder.textView_name.setText(model != null ? model.getArName() : topscorers.get(position).getPlayerName());
        // translateTeam is called twice, once for the null test and once for the value; a null
        // result shows the API team name.
        holder.textView_team.setText(translationPlayer.translateTeam(topscorers.get(position).getTeamName()) != null ? translationPlayer.translateTeam(topscorers.get(position).getTeamName()) : topscorers.get(position).getTeamName());
        holder.textView_scores.setText(topscorers.get(position).getGoals().getTotal());
    }

    @Override
    public int getItemCount() {
        return topscorers == null ? 0 : topscorers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_name;
        TextView textView_number;
        TextView textView_scores;
        TextView textView_team;
        ImageView imageView_pic;
        public ViewHolder(View view) {
            super(view);
            this.textView_name = view.findViewById(R.id.tv_player_name);
            this.textView_number = view.findViewById(R.id.tv_player_number);
            this.textView_scores = view.findViewById(R.id.tv_scores);
            this.textView_team = view.findViewById(R.id.tv_player_team);
            this.imageView_pic = view.findViewById(R.id.iv_player);
        }
    }
}

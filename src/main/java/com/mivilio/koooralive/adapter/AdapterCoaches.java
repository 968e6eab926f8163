/*
 * Lists coaches in the player-row layout, translating names through the UserDao obtained from
 * DBClient. The team name goes in the number field and the coach name in the name field, and each
 * falls back to the raw API name when the DAO returns null. The photo comes from a player record
 * looked up by the coach's name, and a bundled asset image replaces it when no usable image is
 * found.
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
import com.mivilio.koooralive.api.Teamsbackend;
import com.mivilio.koooralive.api.TrPlResults;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterCoaches extends RecyclerView.Adapter<AdapterCoaches.ViewHolder> {

    private List<Teamsbackend.Coach> coachs;
    /**
     * Queried synchronously on every bind: once for the team translation, once for the player
     * lookup and once for the coach-name translation.
     */
    private final UserDao translationPlayer;
    private Context mContext;


    public AdapterCoaches(Context mContext, List<Teamsbackend.Coach> coachs) {
        this.coachs = coachs;
        this.translationPlayer = DBClient.getInstance(mContext).getAppDatabase().Dao();
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_players, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // translateTeam returning null means no translation exists, and the untranslated team name
        // is shown instead.
        holder.number.setText(translationPlayer.translateTeam(coachs.get(position).getTeam().getName()) != null ? translationPlayer.translateTeam(coachs.get(position).getTeam().getName()) : coachs.get(position).getTeam().getName());
        // The coach's photo comes from the player record matched by the coach's name. A missing
        // record or image makes the next lines throw, which leads to the asset fallback.
        TrPlResults player = translationPlayer.getPlayer(coachs.get(position).getName());
        try {

            // An image name of five characters or fewer counts as missing: checkState throws and
            // control goes to the fallback, just as with a null player or image.
            Asserts.checkState(player.getImage().length() > 5);
            Picasso
                    .get()
                    .load("http://sports-app.example/public/" + player.getImage())
                    .into(holder.circleImageView);
        } catch (Exception e) {

            // fall back to the bundled default player image
            try {

                // The stream is closed once the Drawable is built. A failure to open or read it
                // only prints the stack trace and leaves the image view as it was.
                InputStream ims = mContext.getAssets().open("player/defplayer.png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                holder.circleImageView.setImageDrawable(d);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }


        // Same lookup-then-fallback as the team name, using the player translation table for the
        // coach's name.
        holder.name.setText(translationPlayer.translatePlayer(coachs.get(position).getName()) != null ? translationPlayer.translatePlayer(coachs.get(position).getName()) : coachs.get(position).getName());


    }

    @Override
    public int getItemCount() {
        if (coachs == null) return 0;
        return coachs.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView circleImageView;
        TextView name, number;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            circleImageView = itemView.findViewById(R.id.iv_player);
            name = itemView.findViewById(R.id.tv_player_name);
            number = itemView.findViewById(R.id.tv_player_number);


        }
    }
}

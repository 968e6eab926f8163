/*
 * Lists a team's players with a photo, a name and a position field. Each bind looks up the player
 * by name in the local translation database through UserDao. That lookup supplies the photo file
 * name and the translated display name, and falls back to the bundled default picture and the raw
 * name.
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
import com.mivilio.koooralive.api.Playersbackend;
import com.mivilio.koooralive.api.TrPlResults;
import com.google.android.gms.common.internal.Asserts;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterPlayers extends RecyclerView.Adapter<AdapterPlayers.ViewHolder> {

    private List<Playersbackend.Player> players;
    private Context mContext;
    /**
     * This is the DAO from the DBClient singleton. It serves both the image lookup (getPlayer) and
     * the name lookup (translatePlayer).
     */
    private final UserDao translationPlayer;

    public AdapterPlayers(Context context, List<Playersbackend.Player> players) {
        this.translationPlayer = DBClient.getInstance(context).getAppDatabase().Dao();
        this.mContext = context;
        this.players = players;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_players, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The query runs on the calling thread on every bind. It may return null for an
        // untranslated player, and the try block below handles that case.
        TrPlResults player = translationPlayer.getPlayer(players.get(position).getPlayerName());
        try {
            // A missing translation row, a null image, or an image name of 5 characters or fewer
            // all throw here. Each of these falls through to the bundled default picture, in place
            // of any photo the row was still loading.
            Asserts.checkState(player.getImage().length() > 5);
            // A translated image name is appended to the media host path.
            Picasso.get().load("http://media-host.example/public/" + player.getImage()).into(holder.circleImageView);

        } catch (Exception exception) {
            // Cancelling first stops an earlier Picasso request for this recycled view from
            // finishing later and replacing the default picture.
            Picasso.get().cancelRequest(holder.circleImageView);
            try {
                InputStream ims = mContext.getAssets().open("player/defplayer.png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                // set image to ImageView
                holder.circleImageView.setImageDrawable(d);
            } catch (IOException ex) {
                // If the asset cannot be read, the image view keeps whatever it showed before.
                ex.printStackTrace();
            }
        }
        // The translated name is used when the DAO returns one, and the player name from the API
        // otherwise. translatePlayer is queried twice whenever a translation exists.
        holder.name.setText(translationPlayer.translatePlayer(players.get(position).getPlayerName()) != null ? translationPlayer.translatePlayer(players.get(position).getPlayerName()) : players.get(position).getPlayerName());
        holder.number.setText(players.get(position).getPosition());

    }

    @Override
    public int getItemCount() {
        if (players == null) {
            return 0;
        }
        return players.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView circleImageView;
        TextView number;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.circleImageView = itemView.findViewById(R.id.iv_player);
            this.name = itemView.findViewById(R.id.tv_player_name);
            this.number = itemView.findViewById(R.id.tv_player_number);

        }
    }
}

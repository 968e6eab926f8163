/*
 * Lists match videos as a title and thumbnail. A tap opens WebViewTextActivity with the two sides,
 * the competition, the date and the embed of the first video. The position is read when the click
 * happens, not at bind time, so a tap goes to the item that sits at that row then.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.WebViewTextActivity;
import com.mivilio.koooralive.api.VideoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdaptervideoFragment2 extends RecyclerView.Adapter<AdaptervideoFragment2.ViewHolder> {
    Context mContext;
    List<VideoModel> videos;
    LoginCacllBack loginCacllBack;

    public AdaptervideoFragment2(Context context, List<VideoModel> videoResults, LoginCacllBack loginCacllBack) {
        this.videos = videoResults;
        this.loginCacllBack = loginCacllBack;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vedio_fragment, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_title.setText(videos.get(position).getTitle());
        // The thumbnail URL comes straight from the model, with no fallback image.
        Picasso.get().load(videos.get(position).getThumbnail()).into(holder.iv_thumb);
    }

    @Override
    public int getItemCount() {
        // videos must not be null here, unlike the other adapters, which return 0 for a null list.
        return videos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb, iv_menu;
        TextView tv_title;
        TextView tv_number_of_watches;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_menu = itemView.findViewById(R.id.iv_menu);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_thumb = itemView.findViewById(R.id.thumb);
            tv_number_of_watches = itemView.findViewById(R.id.tv_number_of_watches);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows being removed or not yet laid out report NO_POSITION, and taps on them
                    // are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (loginCacllBack != null) {
                        loginCacllBack.updateClicks();
                    }
                    Intent intent = new Intent(mContext, WebViewTextActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The side and competition objects must be non-null, because their names are
                    // read with no check.
                    intent.putExtra(WebViewTextActivity.SIDE1, videos.get(getAdapterPosition()).getSide1().getName());
                    intent.putExtra(WebViewTextActivity.SIDE2, videos.get(getAdapterPosition()).getSide2().getName());
                    intent.putExtra(WebViewTextActivity.COMPTITION, videos.get(getAdapterPosition()).getCompetition().getName());
                    intent.putExtra(WebViewTextActivity.DATE, videos.get(getAdapterPosition()).getDate());
                    // The embed is sent only when the item has at least one video. Otherwise the
                    // TEXT extra is left off.
                    if (videos.get(getAdapterPosition()).getVideos().size() > 0)
                        intent.putExtra(WebViewTextActivity.TEXT, videos.get(getAdapterPosition()).getVideos().get(0).getEmbed());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}

/*
 * Feeds a RecyclerView with news items from a list of ChoiceModelbackend.Result and inserts a
 * native ad row after every ten news rows. getItemCount, getItemViewType and onBindViewHolder
 * share one mapping between adapter positions and data indexes, and the click handler repeats it
 * to find the tapped item. News rows show a title, feed name, description and image, and a tap
 * opens WebViewActivity with the item and reports the click to the LoginCacllBack. Ad rows request
 * their own native ad when their holder is created and are left alone on bind.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterChoiceFragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ChoiceModelbackend.Result> data;
    private LoginCacllBack mainActivity;
    private String tag;
    /**
     * These are the view-type codes returned by getItemViewType; onCreateViewHolder builds a news
     * holder only for NEWS_ITEM and an ad holder for any other value.
     */
    private final int AD_ITEM = 1;
    private final int NEWS_ITEM = 2;

    public AdapterChoiceFragment(Context mContext, List<ChoiceModelbackend.Result> data, String tag, LoginCacllBack mainActivity) {
        this.mContext = mContext;
        this.tag = tag;
        this.data = data;
        this.mainActivity = mainActivity;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == NEWS_ITEM
                ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_fragment2, parent, false))
                : new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // every 11th row is an ad
        if ((position + 1) % 11 == 0) {
            return AD_ITEM;
        }
        return NEWS_ITEM;
    }

    /**
     * Takes a data index, not an adapter position, and ignores indexes at or past the end of data.
     * It sets interest on the item's Rss and the like and dislike counts, then calls addView on
     * the item. It rebinds every row because the row showing this index is shifted by the ads
     * before it.
     */
    public void udpateLikesAt(int position, int likes, int dislike, int interest) {

        if (data.size() <= position) return;
        ChoiceModelbackend.Rss rss = data.get(position).getRss();
        rss.setIsInterest(interest);
        data.get(position).setRss(rss);
        data.get(position).setDislike(dislike);
        data.get(position).setLikes(likes);
        data.get(position).addView();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // skip the ad rows before this position
            int pos = position - (position + 1) / 11;

            // Example: position 12 gives 12 - 13 / 11 = 11, because the ad at position 10 comes
            // before it, while position 9 gives 9 - 0 = 9.
            Log.d("AG", "onBindViewHolder: " + position + "" + " " + pos);

            ViewHolder viewHolder = (ViewHolder) holder;
            // Titles longer than 60 characters are cut to their first 59; a title of exactly 60
            // characters is shown whole.
            viewHolder.tv_title_main.setText(data.get(pos).getNewTitle().length() > 60 ? data.get(pos).getNewTitle().substring(0, 59) : data.get(pos).getNewTitle());
            viewHolder.tv_rss.setText(data.get(pos).getRss().getName());
            // If building the request throws IllegalArgumentException, the stack trace is printed
            // and the broke drawable is set as the view's background instead.
            try {
                Picasso.get()
                        .load(data.get(pos).getNewImage())
                        .resize(250, 250)
                        .placeholder(R.drawable.broke)
                        .into(viewHolder.imageView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                viewHolder.imageView.setBackgroundResource(R.drawable.broke);
            }
            viewHolder.tv_source.setText(data.get(pos).getRss().getDescription());
            // A getFixed value of 1 shows the top marker. INVISIBLE rather than GONE keeps the
            // marker's space, so the row lays out the same either way.
            if (data.get(pos).getFixed() == 1) {
                viewHolder.imageView_top.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView_top.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 + (-1) / 10 = 0 rows, since Java integer division truncates toward
        // zero. Eleven items give 12 rows, with the ad at position 10.
        if (data == null) return 0;
        // An ad row follows every tenth data item unless it is the last, e.g. 23 items give 23 + 2 =
        // 25 rows. The last ad row falls on position 21, which getItemViewType marks as AD_ITEM.
        return data.size() + (data.size() - 1) / 10;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_rss, tv_source, tv_title_main;
        ImageView imageView_comment, imageView_top;
        RoundedImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title_main = itemView.findViewById(R.id.tv_title_main);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_rss = itemView.findViewById(R.id.tv_rss);
            imageView = itemView.findViewById(R.id.iv_main);
            imageView_comment = itemView.findViewById(R.id.iv_comment);
            imageView_top = itemView.findViewById(R.id.iv_top);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps while the row has no adapter position, as can happen just after
                    // the data changed and before the next layout.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Uses the same position-to-index conversion as onBindViewHolder. The whole
                    // Result goes in the URL extra, with its data index under "position" and this
                    // adapter's tag.
                    intent.putExtra(WebViewActivity.URL, data.get(getAdapterPosition() - (getAdapterPosition() + 1) / 11));
                    intent.putExtra("position", getAdapterPosition() - (getAdapterPosition() + 1) / 11);
                    intent.putExtra("tag", tag);
                    mContext.startActivity(intent);
                    // The callback is optional; the click is counted only when one was supplied.
                    if (mainActivity != null) {
                        mainActivity.updateClicks();
                    }
                }
            });
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            // Runs once for each ad holder the RecyclerView creates, not on each bind, so an ad is
            // requested once per holder and a recycled holder keeps the ad it already shows.
            MobileAds.initialize(mContext, mContext.getResources().getString(R.string.ad_mob_app_id));
            AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.ad_mob_native_id));
            // The listener fires asynchronously when an ad arrives and places it, with default
            // styles, into this row's my_template view.
            AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();

                            TemplateView template = itemView.findViewById(R.id.my_template);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);

                        }
                    })
                    .build();
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adLoader.loadAd(adRequest.build());
        }
    }
}

/*
 * Shows a feed of news items with a native ad row after every ten news rows, and opens a tapped
 * item in WebViewActivity. The row layout rests on one rule, used by three methods.
 * getItemViewType puts an ad at every row whose position plus one is a multiple of 11.
 * onBindViewHolder and the click handler undo that by subtracting (position + 1) / 11 to find the
 * list index, and getItemCount adds one row per full ten items. Any change to the ad spacing must
 * change all three together. Update and addAll swap or extend the list and redraw everything;
 * udpateLikesAt edits one item in place.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.NewsOfClubbackend;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows alternate between two holder types. ViewHolder binds one news item, and AdViewHolder loads
 * its own ad as soon as it is built.
 */
public class AdapterNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<NewsOfClubbackend.Datum> result;
    private LoginCacllBack mainActivity;
    /**
     * These view type codes come from getItemViewType. onCreateViewHolder uses NEWS_ITEM to pick
     * the news layout and sends every other value to the ad layout.
     */
    private final int AD_ITEM = 1;
    private final int NEWS_ITEM = 2;
    /**
     * The tag is passed through unchanged as the "tag" extra of every WebViewActivity intent
     * started here.
     */
    private String tag = "";
    private Context context;

    public AdapterNews(Context context, String tag, List<NewsOfClubbackend.Datum> result, LoginCacllBack mainActivity) {
        this.result = result;
        this.mainActivity = mainActivity;
        this.tag = tag;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NEWS_ITEM) {
            return new AdapterNews.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));

        } else {
            return new AdapterNews.AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false));

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView title;
        TextView comment;
        TextView source;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_sport_news);
            this.title = itemView.findViewById(R.id.tv_sport_news_title);
            this.comment = itemView.findViewById(R.id.tv_comment);
            this.source = itemView.findViewById(R.id.tv_source);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context
                    // is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Skip the ad rows that precede this position
                    int index = getAdapterPosition() - (getAdapterPosition() + 1) / 11;
                    // The news item itself goes under the URL key only when the computed index is
                    // inside the list. The position and tag extras are sent either way.
                    if (index < result.size())
                        intent.putExtra(WebViewActivity.URL, result.get(index));
                    intent.putExtra("position", index);
                    intent.putExtra("tag", tag);
                    context.startActivity(intent);
                    // mainActivity may be null, and then taps are not counted.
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
            // Ad loading runs once, when the holder is built, and never on bind. A recycled ad row
            // therefore keeps the ad it loaded first. Each new ad holder initializes MobileAds and
            // sends one native ad request.
            MobileAds.initialize(context, context.getResources().getString(R.string.ad_mob_app_id));
            AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.ad_mob_native_id))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();

                            // The template is found in the load callback through the captured
                            // itemView, so the ad is filled in only once the request comes back.
                            TemplateView template = itemView.findViewById(R.id.my_template);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // This maps a row position to a list index by taking away the ad rows above it. For
            // example, position 9 gives 9 - 10/11 = 9, and position 12 gives 12 - 13/11 = 11,
            // because one ad sits at row 10.
            int index = position - (position + 1) / 11;
            Log.d("AG", "onBindViewHolder: " + position + " " + index);
            ViewHolder viewHolder = (ViewHolder) holder;
            // A title longer than 30 characters is cut to its first 29. A title of 30 characters
            // or fewer is shown as it is.
            viewHolder.title.setText(result.get(index).getNewTitle().length() > 30 ? result.get(index).getNewTitle().substring(0, 29) : result.get(index).getNewTitle());
            viewHolder.comment.setText(result.get(index).getRss().getName());
            // The placeholder covers the image while it loads. If Picasso throws at once, for
            // example on a bad URL, the view gets the same drawable as its background.
            try {
                Picasso.get().load(result.get(index).getNewImage()).resize(250, 250).placeholder(R.drawable.broke).into(viewHolder.imageView);
            } catch (Exception e) {
                viewHolder.imageView.setBackgroundResource(R.drawable.broke);
            }
            viewHolder.source.setText(result.get(index).getRss().getDescription());

        }

    }


    @Override
    public int getItemCount() {
        if (result == null) {
            return 0;
        }
        // An ad row is added after every tenth item unless it is the last. Example: 22 items give
        // 24 rows, with ads at rows 10 and 21.
        int addSize = (result.size() - 1) / 10;
        return result.size() + addSize;
    }

    /**
     * This replaces the held list reference, which may be null, and redraws every row including
     * the ad rows.
     */
    public void Update(List<NewsOfClubbackend.Datum> results) {
        result = results;
        notifyDataSetChanged();
    }

    /**
     * The new items are appended to the list object the adapter already holds, which is the one
     * passed to the constructor or to Update. Whoever passed that list sees the new items too.
     */
    public void addAll(List<NewsOfClubbackend.Datum> results) {
        if (result == null) {
            result = new ArrayList<>();
        }
        result.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * index is a position in result, not an adapter row, so callers must not pass a row number
     * that counts ads. An index past the end is ignored. Otherwise the item's interest flag, likes
     * and dislikes are replaced, and its view count is bumped through addView.
     */
    public void udpateLikesAt(int index, int likes, int dislike, int interest) {
        if (result.size() <= index) {
            return;
        }
        NewsOfLeaguebackend.Rss rss = result.get(index).getRss();
        rss.setIsInterest(interest);
        result.get(index).setRss(rss);
        result.get(index).setDislike(dislike);
        result.get(index).setLikes(likes);
        result.get(index).addView();
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Every eleventh row is an ad
        if ((position+1) % 11 == 0) {
            return AD_ITEM;
        } else {
            return NEWS_ITEM;
        }

    }

}

/*
 * Shows a news list with native ad rows mixed in: every adapter position p where (p + 1) % 11 == 0
 * is an ad, and every other position maps back to a list index by subtracting (p + 1) / 11.
 * updateAll replaces the data, addAll appends to it, and udpateLikesAt changes one item's
 * counters; each of these refreshes the whole list. Tapping a news row opens WebViewActivity with
 * the item, its list index and the tag, then reports the click to the optional callback. Ad rows
 * request their own native ad when the holder is created and bind nothing afterwards.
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

public class AdapterMainFragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterMainFragment";
    private Context mContext;
    /**
     * These two view type values are what getItemViewType returns and what onCreateViewHolder
     * compares against.
     */
    private final int AD_ITEM = 1;
    private final int NEWS_ITEM = 2;
    /**
     * This stays null until updateAll or addAll is called, and getItemCount reports 0 rows while
     * it is null.
     */
    private List<NewsOfLeaguebackend.Datum> objectList = null;
    private String tag;
    private LoginCacllBack mainActivity;

    public AdapterMainFragment(Context context, String tag, LoginCacllBack mainActivity) {
        this.mContext = context;
        this.tag = tag;
        this.mainActivity = mainActivity;
    }

    /**
     * The caller's list is kept by reference, so later changes the caller makes to it show up here
     * after the next refresh.
     */
    public void updateAll(List<NewsOfLeaguebackend.Datum> list) {

        this.objectList = list;
        this.notifyDataSetChanged();

    }

    /**
     * Here position is an index into objectList, not an adapter position that includes ad rows. An
     * index at or past the end is ignored without any error.
     */
    public void udpateLikesAt(final int position, int likes, int dislike, int interest) {
        if (objectList.size() <= position) {
            return;
        }
        final NewsOfLeaguebackend.Rss rss = objectList.get(position).getRss();
        rss.setIsInterest(interest);
        objectList.get(position).setRss(rss);
        objectList.get(position).setDislike(dislike);
        objectList.get(position).setLikes(likes);
        objectList.get(position).addView();
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so addAll also works before updateAll has been called.
     */
    public void addAll(List<NewsOfLeaguebackend.Datum> list) {
        if (objectList == null)
            objectList = new ArrayList<>();
        this.objectList.addAll(list);

        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        Log.d(TAG, "getItemId: ");
        return position;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // NEWS_ITEM gets the news layout, and every other view type gets the ad layout.
        return viewType == NEWS_ITEM ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_fragment, parent, false)) : new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: ");
        if (holder instanceof ViewHolder) {
            // skip the ad rows that precede this position
            int newsPosition = position - (position + 1) / 11;

            Log.d("AG", "onBindViewHolder: " + position + " " + newsPosition);

            ViewHolder newsHolder = (ViewHolder) holder;
            // For example, adapter position 12 gives 12 - 13 / 11 = 11 and position 9 gives 9. Ad
            // positions such as 10 and 21 never reach this branch.
            NewsOfLeaguebackend.Datum news = objectList.get(newsPosition);
            String title;
            // Titles longer than 30 characters are cut to their first 29 characters, so a
            // 40-character title shows 29. A 30-character title is kept whole.
            if (news.getNewTitle().length() > 30)
                title = news.getNewTitle().substring(0, 29);
            else
                title = news.getNewTitle();
            newsHolder.tv_title_main.setText(title);
            newsHolder.tv_rss.setText(news.getRss().getName());
            try {
                // The image is resized to 250x250 before display. An IllegalArgumentException from
                // Picasso is printed and the row still binds its text.
                Picasso.get().load(news.getNewImage()).resize(250, 250).into(newsHolder.imageView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            newsHolder.tv_source.setText(news.getRss().getDescription());
            // The top marker is hidden on every news row.
            newsHolder.imageView_top.setVisibility(View.GONE);
        } else {
            // Ad rows have nothing to bind because their ad is requested when the holder is built.
            Log.d("AG", "onBindViewHolder: " + position);

        }
    }


    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: ");
        if (objectList == null) {
            return 0;
        }
        // An ad row after every tenth item unless it is the last: 22 items give 22 + 2 = 24 rows,
        // with ads at positions 10 and 21.
        return objectList.size() + (objectList.size() - 1) / 10;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(TAG, "getItemViewType: ");
        // every 11th row is an ad
        if ((position + 1) % 11 == 0) {
            // This must agree with the (position + 1) / 11 subtraction in onBindViewHolder and in
            // the click listener, or rows would map to the wrong item.
            return AD_ITEM;
        } else {
            return NEWS_ITEM;

        }

    }

    /**
     * This is an inner, non-static class so that the click listener can read objectList, mContext
     * and tag from the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_rss;
        TextView tv_title_main;
        TextView tv_source;
        RoundedImageView imageView;
        ImageView imageView_comment;
        ImageView imageView_top;


        public ViewHolder(View view) {
            super(view);
            tv_rss = view.findViewById(R.id.tv_rss);
            tv_title_main = view.findViewById(R.id.tv_title_main);
            tv_source = view.findViewById(R.id.tv_source);
            imageView = view.findViewById(R.id.iv_main);
            imageView_comment = view.findViewById(R.id.iv_comment);
            imageView_top = view.findViewById(R.id.iv_top);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned when the row is no longer backed by the adapter, for
                    // example after a data change that has not yet been laid out.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // This flag is needed to start an activity from a Context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The Datum object itself is passed as the extra under WebViewActivity.URL, so
                    // it must be Serializable or Parcelable. The index uses the same ad-skipping
                    // mapping as binding.
                    intent.putExtra(WebViewActivity.URL, objectList.get(getAdapterPosition() - (getAdapterPosition() + 1) / 11));
                    intent.putExtra("position", getAdapterPosition() - (getAdapterPosition() + 1) / 11);
                    intent.putExtra("tag", tag);
                    mContext.startActivity(intent);
                    if (mainActivity != null)
                        mainActivity.updateClicks();

                }
            });

        }
    }

    /**
     * Each newly created ad holder initialises MobileAds and starts its own ad request. A recycled
     * ad holder keeps the ad it first loaded, because binding does not reload it.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(final View itemView) {
            super(itemView);

            MobileAds.initialize(mContext, mContext.getResources().getString(R.string.ad_mob_app_id));
            AdLoader adLoader = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.ad_mob_native_id))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();
                            // This runs later, when the ad arrives, and looks up the template in
                            // the itemView captured when the holder was built.
                            TemplateView template = itemView.findViewById(R.id.my_template);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);

                        }
                    }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }
}

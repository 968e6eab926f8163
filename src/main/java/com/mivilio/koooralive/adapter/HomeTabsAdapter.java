/*
 * Shows the home tab strip: two fixed tabs followed by the leagues passed in, each with the name
 * from getArName and an icon. Positions 0 and 1 take their icons from bundled assets, and every
 * later position loads its image over the network with Picasso. A tap first reports a click to the
 * LoginCacllBack, then records the selected position and passes the tab's integer id and position
 * to SelectedItem. The list is static, so all instances share it.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeTabsAdapter extends RecyclerView.Adapter<HomeTabsAdapter.ViewHolder> {

    private Context mContext;
    public static List<LeaguebackendDatum> tabsModelArrayList;
    private int SelectedItemPostion = 0;
    private SelectedItem selectedItem;
    LoginCacllBack mainActivity ;

    public HomeTabsAdapter(SelectedItem selectedItem, List<LeaguebackendDatum> tabsModelArrayList, Context mContext,LoginCacllBack mainActivity) {
        this.mContext = mContext;
        this.mainActivity=mainActivity;
        this.selectedItem = selectedItem;
        // Although written through this, the assignment sets the static field, so the newest
        // instance's list replaces the old one for every instance.
        this.tabsModelArrayList = tabsModelArrayList;
        // two fixed tabs placed before the leagues
        tabsModelArrayList.add(0,new LeaguebackendDatum(-1,"مسابقة","مسابقة","","",""));
        // Both inserts go to index 0, so the one added second ends up first: the id -2 tab lands
        // at position 0, the id -1 tab at position 1, and a league that was at 0 moves to 2. The
        // caller's list is changed in place, so building two adapters from one list adds four
        // fixed tabs.
        tabsModelArrayList.add(0,new LeaguebackendDatum(-2,"اخترنالك","اختارنالك","","",""));
    }

    public void setSelectedItemPostion(int selectedItemPostion) {
        SelectedItemPostion = selectedItemPostion;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == SelectedItemPostion) {
            holder.layout.setAlpha(1f);
        } else {
            holder.layout.setAlpha(.3f);
        }
        holder.name.setText(tabsModelArrayList.get(position).getArName());
        // Position 0 is the id -2 tab, which uses the bundled home icon; this rule assumes the
        // fixed tabs are still at 0 and 1.
        if (position == 0) {
            InputStream inputStream = null;
            try {
                inputStream = mContext.getAssets().open("league/home.png");
                // load image as Drawable
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                // set image to ImageView
                holder.icon.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else if (position == 1) {
            InputStream inputStream = null;
            try {
                // Position 1 is the id -1 tab, which uses the bundled coins icon.
                inputStream = mContext.getAssets().open("league/coins.png");
                // load image as Drawable
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                // set image to ImageView
                holder.icon.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {


            try {
                // The placeholder shows the broken-image drawable until the download completes,
                // and fit scales the image to the icon's measured size.
                Picasso.get()
                        .load("http://sports-backend.example/public/"+tabsModelArrayList.get(position).getImage())
                        .placeholder(R.drawable.broke)
                        .fit()
                        .into(holder.icon);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
                // If building the request throws IllegalArgumentException, the broken-image
                // drawable is set as the whole row's background, and the icon is left as it was.
                holder.itemView.setBackgroundResource(R.drawable.broke);
            }


        }
    }

    @Override
    public int getItemCount() {
        return tabsModelArrayList==null?0:tabsModelArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll);
            icon = itemView.findViewById(R.id.tab_icon);
            name = itemView.findViewById(R.id.tab_title);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if(mainActivity!=null){
                        // The click is counted before the selection is reported, on every tab tap,
                        // including a tap on the tab that is already selected.
                        mainActivity.updateClicks();
                    }
                    SelectedItemPostion = getAdapterPosition();
                    if (selectedItem != null) {
                        selectedItem.selectedItem(tabsModelArrayList.get(getAdapterPosition()).getId(), getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface SelectedItem {
        /**
         * Receives the tab's integer id (-2 or -1 for the fixed tabs) and its position.
         */
        void selectedItem(int id, int position);
    }
}

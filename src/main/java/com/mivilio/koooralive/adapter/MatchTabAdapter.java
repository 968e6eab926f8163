/*
 * Shows match-section tabs as icon-and-title rows whose icons are files under the league asset
 * folder. Every tab except the selected one is dimmed to 30% alpha. A tap reports a click to
 * LoginCacllBack, stores the tapped position as selected, and passes the tab's string id and
 * position to SelectedItem. The tab list sits in a static field, so every instance reads the list
 * of the adapter constructed last.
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
import com.mivilio.koooralive.fragments.matchesfragment.TabsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MatchTabAdapter extends RecyclerView.Adapter<MatchTabAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Shared through the class, and separate from the static list that HomeTabAdapter keeps for
     * the same model type.
     */
    public static ArrayList<TabsModel> tabsModelArrayList;
    private int SelectedItemPostion = 0;
    private SelectedItem selectedItem;
    /**
     * Optional; when it is null, the click update is skipped and the tap is still reported to
     * SelectedItem.
     */
    LoginCacllBack loginCacllBack ;

    public MatchTabAdapter(SelectedItem selectedItem, ArrayList<TabsModel> tabsModelArrayList, Context mContext, LoginCacllBack loginCacllBack) {
        this.mContext = mContext;
        this.loginCacllBack = loginCacllBack;
        this.selectedItem = selectedItem;
        MatchTabAdapter.tabsModelArrayList = tabsModelArrayList;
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
        // Alpha is set on every bind because holders are reused; a holder last used for the
        // selected tab would otherwise stay opaque on another tab.
        if (position == SelectedItemPostion) {
            holder.layout.setAlpha(1f);
        } else {
            holder.layout.setAlpha(.3f);
        }
        holder.name.setText(tabsModelArrayList.get(position).getTitle());
        InputStream inputStream = null;
        try
        {
            // The image name is a file under the league/ asset folder; a missing file is logged
            // and shows the broken-image drawable.
            inputStream = mContext.getAssets().open("league/" + tabsModelArrayList.get(position).getImage());
            // load image as Drawable
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            // set image to ImageView
            holder.icon.setImageDrawable(drawable);
        }catch(IOException e) {
            e.printStackTrace();
            holder.icon.setImageResource(R.drawable.broke);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so a null list passed to the constructor fails here on the first
        // layout.
        return tabsModelArrayList.size();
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
                    // NO_POSITION comes back when the row was removed or the data changed before
                    // layout; returning avoids reading index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if(loginCacllBack!=null){
                        loginCacllBack.updateClicks();
                    }
                    // The new position is stored without a notify call, so alpha changes appear
                    // only when rows are rebound. setSelectedItemPostion sets the same field
                    // without a tap.
                    SelectedItemPostion = getAdapterPosition();
                    if (selectedItem != null) {
                        selectedItem.selectedItem(tabsModelArrayList.get(getAdapterPosition()).getID(), getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Tap callback, given the tab's id string from getID and the tapped position.
     */
    public interface SelectedItem {
        void selectedItem(String id, int position);
    }
}

/*
 * Shows league tabs as icon-and-title rows, each icon decoded from a file under the app's league
 * asset folder. The selected tab is fully opaque and the rest are drawn at 30% alpha. A tap
 * records the new selected position and reports the tab's string id and position to the
 * SelectedItem listener. The tab list sits in a static field, so every instance of this adapter
 * reads the list of the one built last.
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

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.fragments.matchesfragment.TabsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Static, so each constructor call replaces this list for all instances, and other classes can
     * read it through the class name.
     */
    public static ArrayList<TabsModel> tabsModelArrayList;
    /**
     * Index of the highlighted tab; it starts at 0, and both the tap handler and
     * setSelectedItemPostion change it.
     */
    private int SelectedItemPostion = 0;
    private SelectedItem selectedItem;

    public HomeTabAdapter(SelectedItem selectedItem, ArrayList<TabsModel> tabs, Context mContext) {
        this.mContext = mContext;
        this.selectedItem = selectedItem;
        tabsModelArrayList = tabs;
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
        holder.name.setText(tabsModelArrayList.get(position).getTitle());
        InputStream inputStream = null;
        try {
            // A missing asset throws IOException and the icon shows the broken-image drawable.
            inputStream = mContext.getAssets().open("league/" + tabsModelArrayList.get(position).getImage());
            // load image as Drawable
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            // set image to ImageView
            holder.icon.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
            holder.icon.setImageResource(R.drawable.broke);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so a list must be passed in before the RecyclerView asks
        // for a count.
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
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // The stored position changes at once, but no notify call is made, so row
                    // alpha only changes when rows are next bound.
                    SelectedItemPostion = getAdapterPosition();
                    if (selectedItem != null) {
                        selectedItem.selectedItem(tabsModelArrayList.get(getAdapterPosition()).getID(), getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Tap callback, given the tab's id string and its adapter position.
     */
    public interface SelectedItem {
        void selectedItem(String id, int position);
    }
}

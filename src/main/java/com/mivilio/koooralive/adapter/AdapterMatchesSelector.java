/*
 * Lists season entries as rows with one title line each, taking the text from getTitle. The list
 * is held by reference and must not be null, since getItemCount reads its size directly.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.SeasonsModel;

import java.util.ArrayList;

public class AdapterMatchesSelector extends RecyclerView.Adapter<AdapterMatchesSelector.ViewHolder> {
    ArrayList<SeasonsModel> data;

    /**
     * Only the list is kept; the context argument is not stored.
     */
    public AdapterMatchesSelector(Context context, ArrayList<SeasonsModel> arrayList) {
        this.data = arrayList;
    }

    @NonNull
    @Override
    public AdapterMatchesSelector.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMatchesSelector.ViewHolder holder, int position) {
        // Sets only the title text; the row's layout view looked up in the holder is not touched
        // here.
        holder.tv_match.setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check, so a null list throws on the first
        // layout pass.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_match;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            tv_match = view.findViewById(R.id.tv_title);
            // Cached reference to the row container in item_match.
            linearLayout = view.findViewById(R.id.ll);

        }
    }
}

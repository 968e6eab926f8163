/*
 * Backs a list of leagues that can be reordered by dragging and shortened by dismissing, showing
 * each entry's Arabic name. Drag and dismiss events arrive through the OrderCategoryActivity touch
 * helper interface and change the list given to the constructor in place. That list is kept by
 * reference, so getListLeagues returns it in its current order after any moves or removals.
 */
package com.mivilio.koooralive.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.OrderCategoryActivity;
import com.mivilio.koooralive.api.LeaguebackendDatum;

import java.util.Collections;
import java.util.List;

public class StatisticsGridViewAdapter extends RecyclerView.Adapter<StatisticsGridViewAdapter.ViewHolder>
        implements OrderCategoryActivity.ItemTouchHelperAdapter {

    private List<LeaguebackendDatum> listLeagues;

    public StatisticsGridViewAdapter(List<LeaguebackendDatum> leagues) {
        this.listLeagues = leagues;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categoreis, parent, false);
        return new StatisticsGridViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.textView_title.setText(listLeagues.get(position).getArName());
        Log.d("OrderCategoryActivity", "onBindViewHolder: item at " + position + " " + listLeagues.get(position).getArName());

    }

    public List<LeaguebackendDatum> getListLeagues() {
        return listLeagues;
    }


    @Override
    public int getItemCount() {
        return listLeagues == null ? 0 : listLeagues.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Moves the dragged item one slot at a time with adjacent swaps, so the others shift by
        // one: moving from 1 to 3 swaps 1 with 2, then 2 with 3, leaving the item at 3 and the
        // former items 2 and 3 at 1 and 2. Equal positions make no swaps.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(listLeagues, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(listLeagues, i, i - 1);
            }
        }
        // Sent after the swaps, so the list already matches the order the RecyclerView animates
        // to.
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removal shifts later items down by one, which is what notifyItemRemoved reports to the
        // view.
        listLeagues.remove(position);
        notifyItemRemoved(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_title;

        ViewHolder(View itemView) {
            super(itemView);
            textView_title = itemView.findViewById(R.id.tv_title);


        }
    }
}

/*
 * Shows match events as a timeline framed by a start header row and an end footer row, so the list
 * has events.size() + 2 rows. Position 0 uses the start layout, the last position uses the end
 * layout, and every other position maps to an event index in reverse. Each event is drawn on the
 * right or the left depending on whether its team id matches rightTeamID, with an icon chosen from
 * the event type and a player name translated through the DAO when a translation exists.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.StatisticsEventModel;

import java.util.List;

public class AdapterMatchStatistics extends RecyclerView.Adapter<AdapterMatchStatistics.ViewHolder> {
    /**
     * These values are negative so they cannot clash with the default view type of 0 that
     * super.getItemViewType returns for event rows.
     */
    private final int START =-2;
    private final int END = -1;
    Context context;
    List<StatisticsEventModel.Event> events;
    private final UserDao data;
    String rightTeamID;

    public AdapterMatchStatistics(Context context, List<StatisticsEventModel.Event> events, String rightTeamID) {
        this.context = context;
        this.events = events;
        data = DBClient
                .getInstance(context).getAppDatabase().Dao();
        this.rightTeamID = rightTeamID;
    }


    @Override

    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type decides the layout, and all three layouts share one holder class.
        if (viewType==START){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_statistics_start, parent, false));

        }else  if (viewType==END){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_statistics_end, parent, false));

        }else
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_match_statistics, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        // events are shown newest first
        position = events.size()-position;
        // With 3 events, positions 1, 2 and 3 map to indexes 2, 1 and 0. The header (position 0
        // maps to 3) and the footer (position 4 maps to -1) fall outside the range and return here
        // without binding.
        if (position<0|| position >=events.size())return;
        // An event goes on the right when its team id text equals rightTeamID, otherwise on the
        // left.
        if (events.get(position).getTeamId().toString().equals(rightTeamID)){/*right*/
            String name = data.translatePlayer( events.get(position).getPlayer());
            if (name!=null)
                holder.textView_right_name.setText(name);
            else
                holder.textView_right_name.setText(events.get(position).getPlayer());
            holder.textView_right_desc.setText(events.get(position).getType());
            // Only yellow cards get a card icon, and other cards none; goals and substitutions are
            // matched by substring of the type.
            if (events.get(position).getType().contains("Card") && events.get(position).getDetail().contains("Yellow")){
                // On the right side the icon sits before the name, and on the left side it sits
                // after it, so the two columns mirror each other.
                holder.textView_right_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellowcard, 0, 0,0);
            }else if (events.get(position).getType().contains("Goal")){
                holder.textView_right_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.football_icon, 0, 0,0);
            }else if (events.get(position).getType().contains("subst")){
                holder.textView_right_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shuffle, 0, 0,0);
            }else {
                // The drawable is cleared explicitly so a recycled row does not keep an earlier
                // event's icon.
                holder.textView_right_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
            }
            // Both sides' visibility is set on every bind because a recycled holder may still show
            // the opposite side from its previous event.
            holder.textView_right_name.setVisibility(View.VISIBLE);
            holder.textView_right_desc.setVisibility(View.VISIBLE);
            holder.textView_left_name.setVisibility(View.GONE);
            holder.textView_left_desc.setVisibility(View.GONE);
        }else {
            String name = data.translatePlayer( events.get(position).getPlayer());
            if (name!=null)
                holder.textView_left_name.setText(name);
            else
                holder.textView_left_name.setText(events.get(position).getPlayer());
            holder.textView_left_desc.setText(events.get(position).getType());
            if (events.get(position).getType().contains("Card") && events.get(position).getDetail().contains("Yellow")){
                holder.textView_left_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.yellowcard, 0);
            }else if (events.get(position).getType().contains("Goal")){
                holder.textView_left_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.football_icon, 0);
            }else if (events.get(position).getType().contains("subst")){
                holder.textView_left_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.shuffle, 0);
            }else {
                holder.textView_left_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
            }
            holder.textView_left_name.setVisibility(View.VISIBLE);
            holder.textView_left_desc.setVisibility(View.VISIBLE);
            holder.textView_right_name.setVisibility(View.GONE);
            holder.textView_right_desc.setVisibility(View.GONE);
        }
            // The elapsed value goes into the centre column for both sides.
            holder.textView_id.setText(events.get(position).getElapsed());

    }

    @Override
    public int getItemViewType(int position) {
       // The last row is at events.size() + 1 because of the leading header row.
       if (position==0)
           return START;
       else  if (position==events.size()+1)
           return END;
        else
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header and footer.
        if (events == null)
            return 0;
        return events.size()+2;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_id;
        TextView textView_right_name;
        TextView textView_left_name;
        TextView textView_right_desc;
        TextView textView_left_desc;



        public ViewHolder(View view) {
            super(view);
            textView_id = view.findViewById(R.id.tv_id);
            textView_right_name = view.findViewById(R.id.tv_right);
            textView_left_name = view.findViewById(R.id.tv_left);
            textView_right_desc = view.findViewById(R.id.tv_right_desc);
            textView_left_desc = view.findViewById(R.id.tv_left_desc);

        }
    }
}

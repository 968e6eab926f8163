/*
 * Shows league names as selectable tabs, with one row highlighted in white and the rest in light
 * grey. Tapping a different row reports that league's id to LeagueClickedListener. The highlight
 * then moves to that row by rebinding all rows.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.LeagueClickedListener;
import com.mivilio.koooralive.api.LeaguebackendDatum;

import java.util.List;

public class AdapterLeagues extends RecyclerView.Adapter<AdapterLeagues.ViewHolder> {

    private List<LeaguebackendDatum> leagues;
    private Context context;
    private LeagueClickedListener listener;
    /**
     * Index of the highlighted row. It starts at 0, so the first league is highlighted before any
     * tap.
     */
    private int selectedPosition = 0;

    public AdapterLeagues(Context context, List<LeaguebackendDatum> leagues, LeagueClickedListener listener) {
        this.context = context;
        this.listener = listener;
        this.leagues = leagues;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leagues, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textViewTitle.setText(leagues.get(position).getArName());
        if (position == selectedPosition) {
            holder.frameLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.frameLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }

    }

    @Override
    public int getItemCount() {
        if (leagues == null) return 0;
        return leagues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder built for one row is only reused for
        // that same position; onCreateViewHolder ignores the type.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout frameLayout;
        private TextView textViewTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            frameLayout = itemView.findViewById(R.id.frame_leauge);
            textViewTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Tapping the highlighted row does nothing. With no listener the highlight
                    // also stays put, because the selection changes only after the id is reported.
                    if (selectedPosition != getAdapterPosition()) {
                        if (listener != null) {
                            listener.clickedID(leagues.get(getAdapterPosition()).getId());
                            selectedPosition = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    }

                }
            });
        }
    }
}

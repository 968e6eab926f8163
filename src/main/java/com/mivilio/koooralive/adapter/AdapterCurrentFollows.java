/*
 * Shows the teams the user follows, below a leading row that invites following more. Row 0 calls
 * UpdateTeamsListener.gotoFragmentTwo. Every other row shows selectedTeam[position - 1] and has a
 * minus button that deletes that team through UserDao and from the list. At least one followed
 * team must remain, so removing the last one is refused with a toast.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.UpdateTeamsListener;
import com.mivilio.koooralive.api.SelectedTeams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCurrentFollows extends RecyclerView.Adapter<AdapterCurrentFollows.ViewHolder> {

    /**
     * The caller's list, changed in place when the minus button removes a team.
     */
    private ArrayList<SelectedTeams> selectedTeam;
    private Context context;
    private UpdateTeamsListener listener;
    private UserDao userDao;

    public AdapterCurrentFollows(Context context, ArrayList<SelectedTeams> selectedTeam, UpdateTeamsListener listener) {
        this.selectedTeam = selectedTeam;
        this.context = context;
        this.listener = listener;
        userDao = DBClient.getInstance(context).getAppDatabase().Dao();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_follow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the follow-more row, while an empty list
        // gives just that row.
        if (selectedTeam == null) return 0;
        // first row is the "follow more" entry
        return selectedTeam.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Data index for team rows: 3 teams give 4 rows, and row 2 shows selectedTeam[1].
        int index = position - 1;
        if (position == 0) {
            // Cancels any image load still pending on this recycled view, so a team image cannot
            // arrive later and replace the follow-more icon.
            Picasso.get().cancelRequest(holder.imageViewIcon);
            holder.imageViewIcon.setImageResource(R.drawable.ic_follow_more);
            holder.minus.setVisibility(View.GONE);
            holder.textView.setText("متابعة المزيد");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.gotoFragmentTwo();
                }
            });

        } else {
            holder.minus.setVisibility(View.VISIBLE);
            // Clears the follow-more click listener that this recycled holder may still carry from
            // row 0.
            holder.itemView.setOnClickListener(null);
            // Any exception while starting the load is ignored, leaving the icon as it was.
            try {
                Picasso.get().load("http://sports-app.example/public/" + selectedTeam.get(index).getIamge()).fit().into(holder.imageViewIcon);
            } catch (Exception ignored) {

            }
            holder.textView.setText(selectedTeam.get(index).getSectionName());
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check is on list size, so with one team left the toast shows and nothing
                    // is deleted.
                    if (selectedTeam.size() > 1) {
                        // Deletes from the database before removing from the list.
                        // notifyDataSetChanged then rebinds every row, which refreshes the index
                        // each minus listener captured.
                        userDao.deleteSelectedTeam(selectedTeam.get(index));
                        selectedTeam.remove(index);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "يجب متابعة فريق علي الاقل", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageViewIcon, minus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageViewIcon = itemView.findViewById(R.id.iv_icon);
            minus = itemView.findViewById(R.id.iv_minus);
            textView = itemView.findViewById(R.id.tv_title);
        }
    }
}

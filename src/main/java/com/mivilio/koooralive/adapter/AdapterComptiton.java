/*
 * Shows a read-only list of MyExpectedModel.Result entries. Each row gives the competition's title
 * with both clubs' Arabic names, its date and status, and the entry's own result. Rows have no
 * click handling.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.MyExpectedModel;

import java.util.List;

public class AdapterComptiton extends RecyclerView.Adapter<AdapterComptiton.ViewHolder> {
    private List<MyExpectedModel.Result> comptitionModel;
    private Context mContext;

    public AdapterComptiton(Context mContext, List<MyExpectedModel.Result> comptitionModel) {
        this.comptitionModel = comptitionModel;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public AdapterComptiton.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comptition, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterComptiton.ViewHolder holder, int position) {
        // Joins the competition title and the two clubs' Arabic names with single spaces; getClub1
        // and getClub2 must be non-null for binding to succeed.
        holder.title.setText(comptitionModel.get(position).getCompetition().getTitle() + " " + comptitionModel.get(position).getCompetition().getClub1().getArName() + " " + comptitionModel.get(position).getCompetition().getClub2().getArName());
        // The date string is shown exactly as received, unlike AdapterComptitons, which reparses
        // and reformats it.
        holder.tv_date.setText(comptitionModel.get(position).getCompetition().getDate());
        // img is a TextView in this holder, so it displays the status text.
        holder.img.setText(comptitionModel.get(position).getCompetition().getStatus());
        // The entry's result is shown after a fixed Arabic label.
        holder.tv_result.setText("النتيجة : " + comptitionModel.get(position).getResult());

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        if (comptitionModel == null) return 0;
        return comptitionModel.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, tv_date, img, tv_result;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_result = itemView.findViewById(R.id.tv_result);
            title = itemView.findViewById(R.id.tv_desc);
            tv_date = itemView.findViewById(R.id.tv_date);
            img = itemView.findViewById(R.id.img);
        }
    }
}

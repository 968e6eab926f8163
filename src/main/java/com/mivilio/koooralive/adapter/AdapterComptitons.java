/*
 * Lists competitions from ComptitionModel.Result. Each row shows a normalised date, a cup icon
 * chosen by status, a title with both clubs' Arabic names and the status text. Tapping a row opens
 * ComptitionActivity with the tapped Result as an extra. One SimpleDateFormat is shared by all
 * binds of this adapter.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.ComptitionActivity;
import com.mivilio.koooralive.api.ComptitionModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AdapterComptitons extends RecyclerView.Adapter<AdapterComptitons.ViewHolder> {
    private List<ComptitionModel.Result> comptitionModel;
    private Context mContext;

    /**
     * Uses the yyyy-MM-dd pattern with the device locale, both to parse the incoming date and to
     * format it back.
     */
    SimpleDateFormat fmt;

    public AdapterComptitons(Context mContext, List<ComptitionModel.Result> comptitionModel) {
        this.comptitionModel = comptitionModel;
        this.mContext = mContext;
        fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @NonNull
    @Override
    public AdapterComptitons.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comptitions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterComptitons.ViewHolder holder, int position) {
        try {
            // If the date is unparsable or null, the exception is logged and the date left blank.
            holder.tv_date.setText(fmt.format(fmt.parse(comptitionModel.get(position).getDate())));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_date.setText("");
        }

        // getStatus must be non-null here. An exact match with the fixed Arabic value, ignoring
        // case, shows the cup drawable, and any other status shows cup_alpha.
        if (comptitionModel.get(position).getStatus().equalsIgnoreCase("متاح")) {
            holder.iv_cup.setImageResource(R.drawable.cup);
        } else {
            holder.iv_cup.setImageResource(R.drawable.cup_alpha);
        }
        // The title joins the competition title and both clubs' Arabic names with spaces, and the
        // clubs must be non-null.
        holder.title.setText(comptitionModel.get(position).getTitle() + " " + comptitionModel.get(position).getClub1().getArName() + " " + comptitionModel.get(position).getClub2().getArName());
        holder.img.setText(comptitionModel.get(position).getStatus());

    }

    @Override
    public int getItemCount() {
        if (comptitionModel == null) return 0;
        return comptitionModel.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, tv_date, img;
        private ImageView iv_cup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_cup = itemView.findViewById(R.id.iv_cup);
            title = itemView.findViewById(R.id.tv_desc);
            tv_date = itemView.findViewById(R.id.tv_date);
            img = itemView.findViewById(R.id.img);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps that arrive while the row has no adapter position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(mContext, ComptitionActivity.class);
                    // NEW_TASK lets startActivity work when mContext is not an Activity context;
                    // the tapped Result is passed whole under EXTRA_COMPETITION.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(ComptitionActivity.EXTRA_COMPETITION, comptitionModel.get(getAdapterPosition()));
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Binds a list of comment results into rows built from the item_comment layout, each showing the
 * comment text, the commenter's first name and a round avatar loaded with Picasso. The list is
 * kept by reference as passed in, so rows show whatever that list holds when they are bound, and a
 * null list gives zero rows.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.Commentsbackend;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private Context applicationContext ;
    private List<Commentsbackend.Result>  result;

    public CommentsAdapter(Context applicationContext,  List<Commentsbackend.Result>  result) {
        this.applicationContext = applicationContext;
        this.result =result;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        {

            holder.comment.setText(result.get(position).getComment());
            // Only exceptions thrown while Picasso builds or starts the request reach this catch,
            // which shows the defplayer drawable and logs the error; the download itself runs
            // later, off this call.
            try {
                Picasso.get().load(result.get(position).getUser().getImage())
                        .fit().into(holder.circleImageView);
                Log.d("-------", "onBindViewHolder: "+result.get(position).getUser().getImage());


            } catch (Exception e) {
                e.printStackTrace();
                holder.circleImageView.setImageResource(R.drawable.defplayer);
                Log.d("-------", "onBindViewHolder: "+e.toString());

            }
            // The name is set after the image block, so it is set whether the avatar loaded or
            // fell back to the default drawable.
            holder.name.setText(result.get(position).getUser().getFirstName());

        }
    }

    @Override
    public int getItemCount() {
        return result==null?0:result.size();
    }

    /**
     * Looks up the avatar, name and comment views once per inflated row, so binding a recycled row
     * doesn't search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView circleImageView ;
        TextView name , comment ;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            comment = itemView.findViewById(R.id.tv_comment);
        }
    }
}

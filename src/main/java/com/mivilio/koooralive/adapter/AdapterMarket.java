/*
 * Lists market items from the list given at construction, and each row shows the title, the price
 * and a product image loaded with Picasso from the backend's public path.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.api.MarketModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterMarket extends RecyclerView.Adapter<AdapterMarket.ViewHolder> {
    List<MarketModel.Datum> result;
    Context applicationContext;

    public AdapterMarket(List<MarketModel.Datum> result, Context applicationContext) {
        this.result = result;
        this.applicationContext = applicationContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(result.get(position).getTitle());
        try {
            // The URL is the fixed base path followed by the item's image field. The broke
            // drawable is shown while the image loads, and fit() scales the image to the view's
            // size.
            Picasso.get().load("http://backend.example/public/"+result.get(position).getImage()).placeholder(R.drawable.broke).fit().into(holder.imageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // When Picasso rejects the request, the broke drawable is set as the background
            // instead.
            holder.imageView.setBackgroundResource(R.drawable.broke);

        }
        // Adding "" makes a String, so a numeric price is shown as text and is not passed to
        // setText(int), which would read it as a string resource id.
        holder.tv_price.setText(result.get(position).getPrice() + "");

    }

    @Override
    public int getItemCount() {
        if (result == null) {
            return 0;
        } else
            return result.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_price;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
            imageView = view.findViewById(R.id.iv_product);
        }
    }
}

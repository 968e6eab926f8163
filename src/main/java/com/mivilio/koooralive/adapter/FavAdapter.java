/*
 * Lists a user's favourite news items, each row showing a shortened title, a resized image, and
 * the feed's description and name. Tapping a row opens WebViewActivity with the row's news object
 * as an extra. Tapping the heart sends a favourite request to the backend with the stored user id
 * and the news id. When the reply's status is false, the item is removed from the shared list and
 * its row animates out; otherwise the heart is set to the filled icon. The reply's message is
 * shown as a toast in both cases.
 */
package com.mivilio.koooralive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.FavMessagebackend;
import com.mivilio.koooralive.api.FavNewsbackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    /**
     * Held by reference, and the heart handler removes entries from this same list, so the
     * caller's list shrinks along with the adapter.
     */
    List<FavNewsbackend.Result> result ;
    private Context context ;
    private static final String TAG = "FavAdapter___";
    public FavAdapter(Context context,  List<FavNewsbackend.Result> result) {
        this.result = result;
        this.context = context ;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_fav,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        FavNewsbackend.New  news =  result.get(position).getNew() ;
        // Titles longer than 30 characters are cut to their first 29. A 40-character title shows
        // characters 0 to 28, while a title of exactly 30 is kept whole.
        holder.title.setText(news.getNewTitle().length()>30? news.getNewTitle().substring(0,29):news.getNewTitle());


        // On an image load exception the view shows the broken-image drawable, not whatever
        // image a recycled holder last had.
        try {
            Picasso.get()
                    .load(news.getNewImage())
                    .resize(250,250).into(holder.imageView);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.broke);
        }
        holder.comment.setText(news.getRss().getDescription());
        holder.source.setText(news.getRss().getName());

    }

    @Override
    public int getItemCount() {
        return result==null?0:result.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView imageView ;
        TextView  title ,comment ,source   ;
        ImageView  fav  ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_sport_news);
            fav = itemView.findViewById(R.id.iv_fav);
            title = itemView.findViewById(R.id.tv_sport_news_title);
            comment = itemView.findViewById(R.id.tv_comment);
            source = itemView.findViewById(R.id.tv_source);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // data changed before layout; returning here avoids indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag, and the adapter only holds a plain Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(WebViewActivity.FAV,result.get(getAdapterPosition()).getNew());
                    context.startActivity(intent);
                }
            });
            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    unFav(result.get(getAdapterPosition()).getNewId(),
                            fav);
                }
                // Each row's heart listener has its own container, which holds the subscription of
                // every request sent from that row.
                private CompositeDisposable compositeDisposable =
                        new CompositeDisposable();
                private void unFav(Integer newId, final ImageView fav) {
                    // A stored id of -1 is treated as not logged in: a toast is shown and no
                    // request is sent.
                    int userId = new PrefUtils().getID(context);


                    if (userId == -1) {
                        Toast.makeText(context, "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The body carries user_id and new_id. The reply's status is read as the
                    // item's new state: false means it is no longer a favourite.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("user_id", userId);
                    map.put("new_id", newId);
                    RetrofitServices api = RetrofitClient.getBackEnd().create(RetrofitServices.class);
                    // The item itself is captured, not its position, because rows can move or be
                    // removed before the reply arrives.
                    final FavNewsbackend.Result item = result.get(getAdapterPosition());
                    // The request runs on an io thread and the reply is handled on the main
                    // thread, where views and the list may be changed.
                    compositeDisposable.add(api.favourite(map)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<FavMessagebackend>() {
                                @Override
                                public void accept(FavMessagebackend messagebackend) throws Exception {
                                    if (!messagebackend.isStatus()) {
                                        fav.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
                                        // The tapped item is removed from wherever it is in the
                                        // list by the time the reply arrives, if it is still there.
                                        int position = result.indexOf(item);
                                        // indexOf compares with the Result's equals. A result of
                                        // -1 means the item is no longer in the list, so nothing
                                        // is removed or notified.
                                        if (position != -1) {
                                            result.remove(position);
                                            // notifyItemRemoved, rather than a full refresh, lets
                                            // the list animate just this row and shift the later
                                            // rows up by one.
                                            notifyItemRemoved(position);
                                        }
                                    }
                                    else {
                                        fav.setBackgroundResource(R.drawable.ic_favorite_accent_24dp);

                                    }
                                    Toast.makeText(context, "" + messagebackend.getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }));
                }

            });
        }
    }
}

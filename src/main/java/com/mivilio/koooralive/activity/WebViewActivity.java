/*
 * Shows one news item passed in through the launching Intent and lets the user comment, react,
 * save it and follow its source through backend calls. onCreate takes the item from either the URL
 * extra, trying three model types by cast in turn, or the FAV extra. It fills the header views,
 * renders the description into a WebView through buildHtml, then loads comments and reports a
 * view. The fields id and Rssid set during onCreate are the keys every later request sends. Like,
 * dislike, follow and saved state live in views and fields and are broadcast back when the screen
 * closes.
 */
package com.mivilio.koooralive.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.CommentsAdapter;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.mivilio.koooralive.api.Commentsbackend;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.FavMessagebackend;
import com.mivilio.koooralive.api.FavNewsbackend;
import com.mivilio.koooralive.api.NewsOfClubbackend;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = "WebViewActivity";
    /**
     * At most one of the four item fields (clubNews, leagueNews, favNews, choiceNews) is non-null
     * after onCreate, and the share and link handlers check them in the order club, league, fav,
     * choice.
     */
    private NewsOfClubbackend.Datum clubNews = null;
    private NewsOfLeaguebackend.Datum leagueNews = null;
    /**
     * Extra keys: FAV carries a FavNewsbackend.New, and URL carries one of three other
     * Serializable item models.
     */
    public static final String FAV="fav";
    public static String SHOWPROGRESS = "SHOWPROGRESS";
    public static String URL = "URl";
    private ImageView imageView_share;
    private ImageView imageView_close;
    private TextView ivLike, ivDislike;
    private TextView topic_title, topic_date, topic_source, tv_follow, tv_numberviews;
    private EditText edt_comment;
    private RecyclerView recyclerview_comments;
    private ImageView topic_image;
    /**
     * id stays -1 when no item was read from the Intent; addView checks for this. position is the
     * caller's index and is echoed back as "pos" when the screen closes.
     */
    int id = -1,position=-1;
    /**
     * Source id of the shown item, sent by follow(); it stays 0 if no item was loaded.
     */
    private int Rssid=0;
    /**
     * 1 or 0 mirror of the follow state, written only by updateFollow and broadcast as "follow".
     */
    int isFollow=0 ;
    private ImageView iv_fav;
    private FavNewsbackend.New favNews;
    private ChoiceModelbackend.Result choiceNews;
 /**
  * True after opening from the FAV extra or after a favourite call answers with status true;
  * broadcast as "fav".
  */
 boolean isfav;
    /**
     * Sends a favourite toggle for the current item and lets the server's answer set the icon:
     * status true shows the saved drawable, false shows the unsaved one. PrefUtils returns -1 for
     * a user who is not logged in, so that case only shows a toast. On a network error the icon
     * and isfav stay as they were.
     */
    private void unFav(ImageView fav) {
        int userId = new PrefUtils().getID(getApplicationContext());
        if (userId == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("new_id", id);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the lambda can touch views.
        compositeDisposable.add(retrofitServices.favourite(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messagebackend -> {
                    if (messagebackend.isStatus()){
                        isfav=true;
                        fav.setBackgroundResource(R.drawable.details_tabbar_saved);
                    }else {
                        fav.setBackgroundResource(R.drawable.details_tabbar_save);
                        isfav=false;
                    }
                    Toast.makeText(getApplicationContext(), messagebackend.getMessage() + "", Toast.LENGTH_SHORT).show();
                }, throwable -> {
                }));
    }

    /**
     * Reports one view of the current item to the backend and only logs the reply or the error.
     * onCreate calls it once, after id has been set.
     */
    private void addView() {
        Log.d(TAG, "addView: " + id);
        // No item was matched in the Intent, so there is no id to report.
        if (id == -1) return;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("new_id", id);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(retrofitServices.addView(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messagebackend -> {
                    Log.d(TAG, "accept: " + messagebackend + "");
                }, throwable -> Log.d(TAG, "accept: " + throwable.getMessage() + "")));
    }

    /**
     * Posts the comment text for the current item. Only a status true reply refreshes the list and
     * clears the field, so on failure or error the typed text stays for another try.
     */
    private void addComment(String comment) {
        int userId = new PrefUtils().getID(getApplicationContext());
        if (userId == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("new_id", id);
        hashMap.put("comment", comment);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(retrofitServices.addcomment(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messagebackend -> {
                    if (messagebackend.isStatus()) {
                        updateComments();
                        edt_comment.setText("");
                    }
                }, throwable -> {
                }));
    }

    /**
     * Fetches all comments for id and replaces the adapter with a new CommentsAdapter each time
     * rather than changing the existing one. onCreate calls it whatever branch ran, so it also
     * runs with id -1.
     */
    private void updateComments() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("new_id", id);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(retrofitServices.getcomments(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(commentsbackend -> recyclerview_comments.setAdapter(new CommentsAdapter(getApplicationContext(), commentsbackend.getResult())), throwable -> {
                }));
    }

    /**
     * Walks the text one character at a time and replaces every '.' with a spaced dot followed by
     * two <br> tags, so each sentence ends its own line in the WebView. For example "A.B" becomes
     * "A", then the padded dot and "<br><br>", then "B". The newlines count only as whitespace in
     * HTML; the visible break comes from the <br> tags. text must not be null, because
     * text.length() is called on it.
     */
    private String buildHtml(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String current = String.valueOf(text.charAt(i));
            Log.d("Search", "current : " + current);
            if (current.equals(".")) {
                Log.d("Search", "found: " + current);
                current = "   \n\n\n\n .      <br><br>";
            }
            result.append(current);
        }
        return result.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Font setting 0 picks the small theme and 2 the large one; any other value keeps the
        // default theme. setTheme must run before setContentView for the styles to apply.
        if (Constants.getFont(this) == 0)
            setTheme(R.style.AppThemeSmall);
        else if (Constants.getFont(this) == 2)
            setTheme(R.style.AppThemeLarge);

        setContentView(R.layout.activity_web_view);
        WebView topic_desc = findViewById(R.id.topic_desc);
        WebSettings webSettings = topic_desc.getSettings();
        webSettings.setJavaScriptEnabled(true);

        topic_desc.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        topic_desc.getSettings().setDefaultFontSize(18);
        tv_follow = findViewById(R.id.tv_follow);
        topic_title = findViewById(R.id.topic_title);
        topic_date = findViewById(R.id.topic_date);
        edt_comment = findViewById(R.id.edt_comment);
        tv_numberviews = findViewById(R.id.tv_numberviews);
        ivLike = findViewById(R.id.iv_like);
        // Index of the item in the caller's list, returned unchanged in the close broadcast.
        position=getIntent().getIntExtra("position",-1);

        ivDislike = findViewById(R.id.iv_dislike);

        // Initialises the ads SDK and requests a banner for the layout's AdView.
        MobileAds.initialize(this);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        recyclerview_comments = findViewById(R.id.recyclerview_comments);
        recyclerview_comments.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerview_comments.setHasFixedSize(true);
        recyclerview_comments.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        iv_fav = findViewById(R.id.iv_fav);
        // Any editor action on the field, such as the keyboard's send key, posts the current text,
        // even when it is empty. Returning false lets the default action handling go on.
        edt_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                addComment(edt_comment.getText().toString());
                return false;
            }
        });
        topic_source = findViewById(R.id.topic_source);
        topic_image = findViewById(R.id.topic_image);
        imageView_share = findViewById(R.id.iv_share);

        // Shares the link of the loaded item as both subject and text. If no item field is set,
        // the chooser opens with no text.
        imageView_share.setOnClickListener(view -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");

            if (clubNews != null) {
                share.putExtra(Intent.EXTRA_SUBJECT, clubNews.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, clubNews.getNewLink());
            } else if (leagueNews != null) {//now news of  leage
                share.putExtra(Intent.EXTRA_SUBJECT, leagueNews.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, leagueNews.getNewLink());
            }else if (favNews!=null){
                share.putExtra(Intent.EXTRA_SUBJECT, favNews.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, favNews.getNewLink());
            } else if (choiceNews != null) {
                share.putExtra(Intent.EXTRA_SUBJECT, choiceNews.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, choiceNews.getNewLink());
            }

            startActivity(Intent.createChooser(share, "Share Topic"));
        });

        imageView_close = findViewById(R.id.iv_close);
        // Closing goes through onBackPressed so the result broadcast is still sent.
        imageView_close.setOnClickListener(view -> onBackPressed());
        // The URL extra can hold any of three model types. The cast of getSerializableExtra throws
        // ClassCastException when the type differs, so the nested catches try club, then league,
        // then choice news. A null extra casts without error and leaves every field null.
        if (getIntent().hasExtra(URL)) {
            try {
                this.clubNews = (NewsOfClubbackend.Datum) getIntent().getSerializableExtra(URL);
                if (clubNews != null) {
                    topic_title.setText(clubNews.getNewTitle());
                    topic_source.setText(clubNews.getSiteTitle());
                    topic_date.setText(clubNews.getNewDate());
                    tv_numberviews.setText(clubNews.getViews() + "");
                    ivLike.setText(clubNews.getLikes() + "");
                    ivDislike.setText(clubNews.getDislike() + "");
                    // Keeps the source id for follow() before updateFollow shows the current
                    // state; isInterest 1 means already followed.
                    Rssid=clubNews.getRss().getId();
                    updateFollow(clubNews.getRss().getIsInterest() == 1);
                    // Wraps the processed description in a right-to-left HTML page; the empty base
                    // URL gives relative links no origin.
                    topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(clubNews.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                    Log.d(TAG, "onCreate: " + clubNews.getNewDescription() + "");
                    try {
                        // An image load failure is swallowed; the broke drawable shows while
                        // loading, and fit() scales the image to the view's size.
                        Picasso.get().load(clubNews.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                    } catch (Exception ignored) {
                    }
                    iv_fav.setOnClickListener(view -> unFav(iv_fav));

                    // id is assigned after the views are filled and is the key for addView,
                    // comments, likes and favourites.
                    id = clubNews.getId();
                }
            } catch (ClassCastException notClubNews) {
                try {
                    this.leagueNews = (NewsOfLeaguebackend.Datum) getIntent().getSerializableExtra(URL);

                    if (leagueNews != null) {
                        topic_title.setText(leagueNews.getNewTitle());
                        // League items show the source's description where club items show the
                        // site title.
                        topic_source.setText(leagueNews.getRss().getDescription());
                        topic_date.setText(leagueNews.getNewDate());
                        tv_numberviews.setText(leagueNews.getViews() + "");
                        ivLike.setText(leagueNews.getLikes() + "");
                        ivDislike.setText(leagueNews.getDislike() + "");
                        Rssid=leagueNews.getRss().getId();
                        updateFollow(leagueNews.getRss().getIsInterest() == 1);
                        Log.d(TAG, "onCreate: " + leagueNews.getNewDescription() + "");
                        topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(leagueNews.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                        try {
                            Picasso.get().load(leagueNews.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                        } catch (Exception ignored) {
                        }
                        iv_fav.setOnClickListener(view -> unFav(iv_fav));
                        id = leagueNews.getId();
                    }
                } catch (ClassCastException notLeagueNews) {
                    // The extra was not league news either, so the trace is printed and choice
                    // news is tried next.
                    notLeagueNews.printStackTrace();
                                  try {
                    this.choiceNews = (ChoiceModelbackend.Result) getIntent().getSerializableExtra(URL);

                    if (choiceNews != null) {
                        topic_title.setText(choiceNews.getNewTitle());
                        topic_source.setText(choiceNews.getRss().getDescription());
                      ivLike.setText(choiceNews.getLikes() + "");
                        ivDislike.setText(choiceNews.getDislike() + "");
                        topic_date.setText(choiceNews.getNewDate());
                        Rssid=choiceNews.getRss().getId();
                        tv_numberviews.setText(choiceNews.getViews() + "");
                        updateFollow(choiceNews.getRss().getIsInterest() == 1);
                        Log.d(TAG, "onCreate: " + choiceNews.getNewDescription() + "");
                        topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(choiceNews.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                        try {
                            Picasso.get().load(choiceNews.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                        } catch (Exception ignored) {
                        }
                        iv_fav.setOnClickListener(view -> unFav(iv_fav));
                        id = choiceNews.getId();
                    }
                } catch (ClassCastException notChoiceNews) {
                    // None of the three types matched; the views keep their layout values and id
                    // stays -1.
                    notChoiceNews.printStackTrace();
                }

                }
            }
        } else if (getIntent().hasExtra(FAV)) {
            // A FAV item is already saved, so the saved icon is shown and isfav starts true.
            this.favNews= (FavNewsbackend.New) getIntent().getSerializableExtra(FAV);
            if (favNews!=null){
                topic_title.setText(favNews.getNewTitle());
                topic_source.setText(favNews.getSiteTitle());
                topic_date.setText(favNews.getNewDate());
                ivLike.setText(favNews.getLikes()+"");
                ivDislike.setText(favNews.getDislike()+"");
                Rssid=favNews.getRss().getId();
                tv_numberviews.setText(favNews.getViews()+"");
                updateFollow(favNews.getRss().getIsInterest() == 1);
                Log.d(TAG, "onCreate: " + this.favNews.getNewDescription() + "");
                topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(this.favNews.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                iv_fav.setBackgroundResource(R.drawable.details_tabbar_saved);
                isfav = true;
                try {
                    Picasso.get().load(this.favNews.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                } catch (Exception ignored) {
                }
                iv_fav.setOnClickListener(view -> unFav(iv_fav));
                id = favNews.getId();
            }
        }
        // Runs after either branch, using whatever id was set above.
        updateComments();
        addView();
        tv_follow.setOnClickListener(v -> {
            follow();
        });
    }

    /**
     * Sends a follow toggle for the item's source (Rssid) and sets the follow icon from the
     * server's status in the reply. It needs a logged-in user, and an error is only logged, so the
     * icon keeps its old state.
     */
    private void follow() {
        int userId = new PrefUtils().getID(getApplicationContext());
        if (userId == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("rssresource_id", Rssid);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(retrofitServices.interest(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messagebackend -> {
                    updateFollow(messagebackend.isStatus());
                }, throwable -> Log.d(TAG, "accept: "+throwable.getMessage() + "")));
    }

    /**
     * Stores the state as 1 or 0 for the close broadcast and swaps the right-hand drawable of
     * tv_follow: correct when followed, plus when not.
     */
    private void updateFollow(boolean isFollowB) {
        isFollow = isFollowB ? 1 : 0;
        if (isFollowB) {
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.correct, 0);
        } else {
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
        }
    }

    private void getComments(int id) {
    }

    /**
     * Opens PrivacyActivity with the title and link of the loaded item, checked in the same order
     * as the share handler. With no item set, the activity starts without these extras.
     */
    public void openLink(View view) {
        Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);

        if (clubNews!=null){
            intent.putExtra("title", clubNews.getNewTitle());
            intent.putExtra("url", clubNews.getNewLink());
        }else if (leagueNews!=null){
                intent.putExtra("title", leagueNews.getNewTitle());
                intent.putExtra("url", Uri.parse(leagueNews.getNewLink()));
        }else if (favNews!=null){
            intent.putExtra("title", favNews.getNewTitle());
            intent.putExtra("url", favNews.getNewLink());
        }else if (choiceNews!=null){
            intent.putExtra("title", choiceNews.getNewTitle());
            intent.putExtra("url", choiceNews.getNewLink());
        }


        startActivity(intent);
    }

    /**
     * Alpha 1.0 marks the active reaction, so pressing dislike again while it is active does
     * nothing.
     */
    public void dislike(View view) {
        if (ivDislike.getAlpha() != 1.0f)
            addLike("dislike");
    }

    /**
     * Same guard for like: only acts when like is not already the active reaction.
     */
    public void like(View view) {
        if (ivLike.getAlpha() != 1.0f)
            addLike("like");
    }

    /**
     * Changes the counts on screen before the request is sent and ignores the reply and any error.
     * Example: with likes 5, dislikes 3 and dislike active, a like gives likes 6 and dislikes 2.
     * If the count text is not a number, the parse throws and the counts stay the same, but the
     * alphas have already switched and the request is still sent.
     */
    private void addLike(String status) {
        int userId = new PrefUtils().getID(getApplicationContext());
        if (userId == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        // The previous state must be read before the alphas are changed below, or the old reaction
        // could not be taken back.
        boolean likedBefore = ivLike.getAlpha() == 1.0f, dislikedBefore = ivDislike.getAlpha() == 1.0f;
        if (status.equalsIgnoreCase("like")) {
            ivLike.setAlpha(1.0f);
            ivDislike.setAlpha(0.5f);
            try {
                int likes = Integer.parseInt(ivLike.getText().toString());
                int dislikes = Integer.parseInt(ivDislike.getText().toString());
                likes++;
                // Only a dislike that this screen marked as active is taken back, and the count
                // never goes below zero.
                if (dislikedBefore && dislikes > 0) dislikes--;
                ivLike.setText(likes + "");
                ivDislike.setText(dislikes + "");
            } catch (Exception ignored) {
            }
        } else {
            ivLike.setAlpha(0.5f);
            ivDislike.setAlpha(1.0f);
            try {
                int likes = Integer.parseInt(ivLike.getText().toString());
                int dislikes = Integer.parseInt(ivDislike.getText().toString());
                // Mirror of the like case: an active like is removed, with the count floored at
                // zero.
                if (likedBefore && likes > 0) likes--;
                dislikes++;
                ivLike.setText(likes + "");
                ivDislike.setText(dislikes + "");
            } catch (Exception ignored) {
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userId);
        hashMap.put("new_id", id);
        hashMap.put("status", status);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(retrofitServices.like(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messagebackend -> {

                }, throwable -> {
                }));
    }

    /**
     * Broadcasts the item's final state with the action taken from the "tag" extra, so the sender
     * can update the entry at pos. The like and dislike counts are parsed from the views and so
     * include any changes made by addLike. The activity finishes after sending.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setAction(getIntent().getStringExtra("tag"));
        intent.putExtra("pos", position);
        intent.putExtra("like", Integer.parseInt(ivLike.getText().toString()));
        intent.putExtra("dislike", Integer.parseInt(ivDislike.getText().toString()));
        intent.putExtra("follow", isFollow);
        intent.putExtra("fav", isfav);
        sendBroadcast(intent);
        finish();
    }
}

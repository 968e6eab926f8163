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
    private NewsOfClubbackend.Datum datum = null;
    private NewsOfLeaguebackend.Datum datum2 = null;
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
    int id = -1,position=-1;
    private int Rssid=0;
    int isFollow=0 ;
    private ImageView iv_fav;
    private FavNewsbackend.New news;
    private ChoiceModelbackend.Result datum3;
 boolean isfav;
    private void unFav(ImageView fav) {
        int id = new PrefUtils().getID(getApplicationContext());
        if (id == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", id);
        hashMap.put("new_id", WebViewActivity.this.id);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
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

    private void addView() {
        Log.d(TAG, "addView: " + id);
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

    private void addComment(String comment) {
        int id = new PrefUtils().getID(getApplicationContext());
        if (id == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", id);
        hashMap.put("new_id", WebViewActivity.this.id);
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
        position=getIntent().getIntExtra("position",-1);

        ivDislike = findViewById(R.id.iv_dislike);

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

        imageView_share.setOnClickListener(view -> {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");

            if (datum != null) {
                share.putExtra(Intent.EXTRA_SUBJECT, datum.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, datum.getNewLink());
            } else if (datum2 != null) {//now news of  leage
                share.putExtra(Intent.EXTRA_SUBJECT, datum2.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, datum2.getNewLink());
            }else if (news!=null){
                share.putExtra(Intent.EXTRA_SUBJECT, news.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, news.getNewLink());
            } else if (datum3 != null) {
                share.putExtra(Intent.EXTRA_SUBJECT, datum3.getNewLink());
                share.putExtra(Intent.EXTRA_TEXT, datum3.getNewLink());
            }

            startActivity(Intent.createChooser(share, "Share Topic"));
        });

        imageView_close = findViewById(R.id.iv_close);
        imageView_close.setOnClickListener(view -> onBackPressed());
        if (getIntent().hasExtra(URL)) {
            try {
                this.datum = (NewsOfClubbackend.Datum) getIntent().getSerializableExtra(URL);
                if (datum != null) {
                    topic_title.setText(datum.getNewTitle());
                    topic_source.setText(datum.getSiteTitle());
                    topic_date.setText(datum.getNewDate());
                    tv_numberviews.setText(datum.getViews() + "");
                    ivLike.setText(datum.getLikes() + "");
                    ivDislike.setText(datum.getDislike() + "");
                    Rssid=datum.getRss().getId();
                    updateFollow(datum.getRss().getIsInterest()==1?true:false);
                    topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(datum.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                    Log.d(TAG, "onCreate: " + datum.getNewDescription() + "");
                    try {
                        Picasso.get().load(datum.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                    } catch (Exception ignored) {
                    }
                    iv_fav.setOnClickListener(view -> unFav(iv_fav));

                    id = datum.getId();
                }
            } catch (ClassCastException ce) {
                try {
                    this.datum2 = (NewsOfLeaguebackend.Datum) getIntent().getSerializableExtra(URL);

                    if (datum2 != null) {
                        topic_title.setText(datum2.getNewTitle());
                        topic_source.setText(datum2.getRss().getDescription());
                        topic_date.setText(datum2.getNewDate());
                        tv_numberviews.setText(datum2.getViews() + "");
                        ivLike.setText(datum2.getLikes() + "");
                        ivDislike.setText(datum2.getDislike() + "");
                        Rssid=datum2.getRss().getId();
                        updateFollow(datum2.getRss().getIsInterest()==1?true:false);
                        Log.d(TAG, "onCreate: " + datum2.getNewDescription() + "");
                        topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(datum2.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                        try {
                            Picasso.get().load(datum2.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                        } catch (Exception ignored) {
                        }
                        iv_fav.setOnClickListener(view -> unFav(iv_fav));
                        id = datum2.getId();
                    }
                } catch (ClassCastException ced) {
                    ced.printStackTrace();
                                  try {
                    this.datum3 = (ChoiceModelbackend.Result) getIntent().getSerializableExtra(URL);

                    if (datum3 != null) {
                        topic_title.setText(datum3.getNewTitle());
                        topic_source.setText(datum3.getRss().getDescription());
                      ivLike.setText(datum3.getLikes() + "");
                        ivDislike.setText(datum3.getDislike() + "");
                        topic_date.setText(datum3.getNewDate());
                        Rssid=datum3.getRss().getId();
                        tv_numberviews.setText(datum3.getViews() + "");
                        updateFollow(datum3.getRss().getIsInterest()==1?true:false);
                        Log.d(TAG, "onCreate: " + datum3.getNewDescription() + "");
                        topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(datum3.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                        try {
                            Picasso.get().load(datum3.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                        } catch (Exception ignored) {
                        }
                        iv_fav.setOnClickListener(view -> unFav(iv_fav));
                        id = datum3.getId();
                    }
                } catch (ClassCastException ced3) {
                    ced3.printStackTrace();
                }

                }
            }
        } else if (getIntent().hasExtra(FAV)) {
            this.news= (FavNewsbackend.New) getIntent().getSerializableExtra(FAV);
            if (news!=null){
                topic_title.setText(news.getNewTitle());
                topic_source.setText(news.getSiteTitle());
                topic_date.setText(news.getNewDate());
                ivLike.setText(news.getLikes()+"");
                ivDislike.setText(news.getDislike()+"");
                Rssid=news.getRss().getId();
                tv_numberviews.setText(news.getViews()+"");
                updateFollow(news.getRss().getIsInterest()==1?true:false);
                Log.d(TAG, "onCreate: " + this.news.getNewDescription() + "");
                topic_desc.loadDataWithBaseURL("", "<html dir=\"rtl\" lang=\"\"><body>" + buildHtml(this.news.getNewDescription()) + "</body></html>", "text/html", "UTF-8", "");
                iv_fav.setBackgroundResource(R.drawable.details_tabbar_saved);
                isfav = true;
                try {
                    Picasso.get().load(this.news.getNewImage()).placeholder(R.drawable.broke).fit().into(topic_image);
                } catch (Exception ignored) {
                }
                iv_fav.setOnClickListener(view -> unFav(iv_fav));
                id = news.getId();
            }
        }
        updateComments();
        addView();
        tv_follow.setOnClickListener(v -> {
            follow();
        });
    }

    private void follow() {
        int id = new PrefUtils().getID(getApplicationContext());
        if (id == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", id);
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

    public void openLink(View view) {
        Intent intent = new Intent(getApplicationContext(), PrivacyActivity.class);

        if (datum!=null){
            intent.putExtra("title", datum.getNewTitle());
            intent.putExtra("url", datum.getNewLink());
        }else if (datum2!=null){
                intent.putExtra("title", datum2.getNewTitle());
                intent.putExtra("url", Uri.parse(datum2.getNewLink()));
        }else if (news!=null){
            intent.putExtra("title", news.getNewTitle());
            intent.putExtra("url", news.getNewLink());
        }else if (datum3!=null){
            intent.putExtra("title", datum3.getNewTitle());
            intent.putExtra("url", datum3.getNewLink());
        }


        startActivity(intent);
    }

    public void dislike(View view) {
        if (ivDislike.getAlpha() != 1.0f)
            addLike("dislike");
    }

    public void like(View view) {
        if (ivLike.getAlpha() != 1.0f)
            addLike("like");
    }

    private void addLike(String stringExtra) {
        int id = new PrefUtils().getID(getApplicationContext());
        if (id == -1) {
            Toast.makeText(getApplicationContext(), "يجب عليك تسجيل الدخول اولا", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean likedBefore = ivLike.getAlpha() == 1.0f, dislikedBefore = ivDislike.getAlpha() == 1.0f;
        if (stringExtra.equalsIgnoreCase("like")) {
            ivLike.setAlpha(1.0f);
            ivDislike.setAlpha(0.5f);
            try {
                int likes = Integer.parseInt(ivLike.getText().toString());
                int dislikes = Integer.parseInt(ivDislike.getText().toString());
                likes++;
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
                if (likedBefore && likes > 0) likes--;
                dislikes++;
                ivLike.setText(likes + "");
                ivDislike.setText(dislikes + "");
            } catch (Exception ignored) {
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", id);
        hashMap.put("new_id", WebViewActivity.this.id);
        hashMap.put("status", stringExtra);
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(retrofitServices.like(hashMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(messagebackend -> {

                }, throwable -> {
                }));
    }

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

package com.mivilio.koooralive.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit clients of the three services. Base URLs come from the system properties
 * koooralive.backend.url, koooralive.football.url and koooralive.videos.url; one client is kept
 * per base URL.
 */
public class RetrofitClient {

    /**
     * A plain HashMap, guarded only by the synchronized get(). Don't touch it from anywhere else
     * without holding that lock.
     */
    private static final Map<String, Retrofit> clients = new HashMap<>();

    /**
     * The app's own backend (news, leagues, clubs, login, favourites, comments, ...).
     */
    public static Retrofit getBackEnd() {
        // The property is read on every call. Changing it later builds a new client for the new
        // URL, and the old client stays cached.
        return get(System.getProperty("koooralive.backend.url", "http://sports-backend.example/api/"));
    }

    /**
     * The football data API (api-football v2); calls send the X-RapidAPI-Key header.
     */
    public static Retrofit getApiFootball() {
        return get(System.getProperty("koooralive.football.url", "https://server1.api-football.com/"));
    }

    /**
     * The highlight video feed.
     */
    public static Retrofit getScorebat() {
        return get(System.getProperty("koooralive.videos.url", "https://www.scorebat.com/"));
    }

    /**
     * Cached by exact string, so "a/" and "a" make two clients. Retrofit also requires the base
     * URL to end in "/", or baseUrl() throws.
     */
    private static synchronized Retrofit get(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            // Lenient, so slightly malformed JSON is parsed instead of failing the call.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // enqueue() callbacks on the main thread, as Retrofit does on a device; under a
                    // plain JVM (Robolectric) it would call back on OkHttp's thread.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}

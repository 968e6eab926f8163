/*
 * Keeps the user's name, email, image, token, points and id in the private app_settings
 * SharedPreferences, plus a random id that is created once and reused.
 */
package com.mivilio.koooralive;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class PrefUtils {

    /**
     * This is cached on the first initialize call and shared by all instances, so contexts passed
     * in later are not used.
     */
    private static SharedPreferences sharedPreferences;

    public static SharedPreferences initialize(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * When a key is unset the getters fall back to defaults: the string getters return "---",
     * getToken returns null, getID returns -1, and getPoints returns "0".
     */
    public String getName(Context context) {
        return initialize(context).getString("name", "---");
    }
    public int getID(Context context) {
        return initialize(context).getInt("id",-1);
    }
    public String getEmail(Context context) {
        return initialize(context).getString("email", "---");
    }
    public String getImage(Context context) {
        return initialize(context).getString("image", "---");
    }
    public String getToken(Context context) {
        return initialize(context).getString("token", null);
    }

    public String getPoints(Context context) {
        return  initialize(context).getInt("points",0)+"";
    }

    public void AddName(Context context, String name) {
        // apply writes to disk in the background but updates memory at once, so a getter called
        // right after already sees the new value.
        initialize(context).edit().putString("name", name).apply();

    }
    public void AddEmail(Context context, String email) {
        initialize(context).edit().putString("email", email).apply();

    }
    public void AddImage(Context context, String image_url) {
        initialize(context).edit().putString("image", image_url).apply();
    }

    public void AddToken(Context context, String token) {

        initialize(context).edit().putString("token", token).apply();
    }

    public void AddPoints(Context context, int points) {
        initialize(context).edit().putInt("points", points).apply();
    }

    public void AddID(Context context, int id) {
        initialize(context).edit().putInt("id", id).apply();
    }

    public int getRandomID(Context context) {
        int randomID = initialize(context).getInt("randomID", 0);
        // A stored 0 means the id is unset. The new value is nextInt() plus 1000000, which wraps
        // on overflow and may be negative, and it is read back after apply. If the sum is 0, a new
        // id is made on the next call.
        if(randomID==0){
           Random r = new Random();
           initialize(context).edit().putInt("randomID", r.nextInt()+1000000).apply();
            randomID = initialize(context).getInt("randomID", 0);
        }
        return randomID;
    }
}

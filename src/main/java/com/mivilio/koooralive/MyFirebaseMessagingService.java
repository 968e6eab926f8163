/*
 * Handles incoming Firebase Cloud Messaging data messages of two kinds. A message whose
 * developed_by value matches a fixed pattern clears the app cache through Constants.deleteCache. A
 * message carrying a JSON news item under the key new is parsed into a NewsOfClubbackend.Datum
 * with a nested NewsOfLeaguebackend.Rss and posted as a notification that opens MainActivity with
 * the Datum attached. Parse and display errors are caught, so a bad message posts nothing rather
 * than crashing the service.
 */
package com.mivilio.koooralive;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.NewsOfClubbackend;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every incoming message is logged here, including ones that are later ignored.
        Log.d(TAG, "onMessageReceived: "+remoteMessage.getData().toString());
        // Messages with an empty data map fall through and do nothing.
        if (!remoteMessage.getData().isEmpty()) {
            //Check if has new data
            if(remoteMessage.getData().containsKey("developed_by") && remoteMessage.getData().get("developed_by").matches("janeandjohn") ){
                //delete all cache files in app
                Constants.deleteCache(getApplicationContext());

            }else if(remoteMessage.getData().containsKey("new")){
                // A missing or malformed new value throws inside this try and is dropped silently,
                // so no notification is posted.
                try {
                    String body = remoteMessage.getData().get("new");
                    JSONObject object = new JSONObject(body);
                    sendNews(object);
                }catch (Exception e){

                }
            }

        }


    }

    @Override
    public void onNewToken(String token) {
    }

    /**
     * Missing optional fields become 0 or an empty string through optInt and optString. A missing
     * views number or rss object makes getInt or getJSONObject throw, and the outer catch then
     * logs the error and posts nothing.
     */
    private void sendNews(JSONObject object) {
        try {
            NewsOfClubbackend.Datum datum = new NewsOfClubbackend.Datum();
            datum.setId(object.optInt("id"));
            datum.setLikes(object.optInt("likes"));
            datum.setDislike(object.optInt("dislikes"));
            datum.setClubId(object.optInt("club_id"));
            datum.setSiteLink(object.optString("site_link"));
            datum.setNewImage(object.optString("new_image"));
            datum.setNewTitle(object.optString("new_title"));
            datum.setNewLink(object.optString("new_link"));
            datum.setLinkId(object.optInt("link_id"));
            datum.setNewDescription(object.optString("new_description"));
            datum.setNewDate(object.optString("new_date"));
            datum.setSiteTitle(object.optString("site_title"));
            datum.setLeagueId(object.optInt("league_id"));
            datum.setViews(object.getInt("views"));
            JSONObject rssJson = object.getJSONObject("rss");
            NewsOfLeaguebackend.Rss rss = new NewsOfLeaguebackend.Rss();
            rss.setIsInterest(rssJson.optInt("is_interest"));
            rss.setImage(rssJson.optString("image"));
            rss.setUpdatedAt(rssJson.optString("updated_at"));
            rss.setClubId(rssJson.optInt("club_id"));
            rss.setName(rssJson.optString("name"));
            rss.setLink(rssJson.optString("link"));
            rss.setDescription(rssJson.optString("description"));
            rss.setCreatedAt(rssJson.optString("created_at"));
            rss.setId(rssJson.optInt("id"));
            rss.setLeagueId(rssJson.optInt("league_id"));
            datum.setRss(rss);
            String channelId = getString(R.string.default_notification_channel_id);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // It is the parsed Datum itself, not a URL string, that travels to MainActivity under
            // the WebViewActivity.URL key.
            intent.putExtra(WebViewActivity.URL, datum);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The news id as request code gives each news item its own PendingIntent slot.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, datum.getId() /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A title of 50 or more characters is cut to its first 49, with no ellipsis. A
            // description of 150 or more characters keeps its first 150 plus three dots, so a
            // 200-character description shows 150 characters and "...", while a 149-character one
            // is shown whole.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(datum.getNewTitle().length()<50?datum.getNewTitle():datum.getNewTitle().substring(0,49))
                            .setContentText(datum.getNewDescription().length()<150?datum.getNewDescription():datum.getNewDescription().substring(0,150)+"...")
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later the channel must exist before notify. Creating it again
                // with the same id does not change an importance that is already set.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }

            // The image is fetched synchronously inside this callback. Any failure, including an
            // empty image string, which is not a valid URL, is caught so the notification is still
            // posted.
            try {
                URL url = new URL(datum.getNewImage());
                InputStream in = url.openConnection().getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bmp);
                notificationBuilder.setStyle(bigPictureStyle);
            }catch (Exception e){
                e.printStackTrace();
                // An empty big-picture style is set even on failure, so the notification is posted
                // either way, just without a picture.
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                notificationBuilder.setStyle(bigPictureStyle);
                System.out.println(e);
            }
            // A random notification id makes each news item a separate notification instead of
            // replacing the previous one.
            notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
        }catch (Exception e){
                Log.d(TAG, "sendNews: "+e.getMessage());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // Uses the notification payload's title and body. The fixed request code 0 and
        // notification id 0 mean each call replaces the notification posted by the previous one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.football_icon)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This uses default importance for the same channel id that sendNews creates with high
            // importance. Whichever call creates the channel first fixes its importance.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


}

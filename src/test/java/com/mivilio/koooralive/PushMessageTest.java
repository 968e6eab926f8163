/*
 * Feeds data messages straight into MyFirebaseMessagingService.onMessageReceived. It checks the
 * notifications recorded by Robolectric's NotificationManager shadow, the intents they carry, and
 * which files remain in the cache folder. Each test calls AppHost.boot first. The news payloads
 * are real items from the backend's club news list, serialised with Gson, so each notification can
 * be compared with the server's own data.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.NewsOfClubbackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** MyFirebaseMessagingService with the data messages a push would bring. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Sets up a new service instance for each push. The message carries one data entry, and its
     * key ("new" or "developed_by" in these tests) selects how the service handles it.
     */
    private static void push(String key, String value) {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData(key, value).build());
    }

    private static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        // Lists every notification posted so far in the current test.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A "new" payload (a news item of the server) shows a notification; its intent opens
     * MainActivity, which opens that news item in WebViewActivity.
     */
    @Test
    public void newsPushOpensTheNewsItem() {
        AppHost.boot();
        HashMap<String, Object> club = new HashMap<>();
        club.put("club_id", 33);
        // Takes the first item of the news list the backend returns for club_id 33.
        NewsOfClubbackend.Datum item = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .getnewsofclub(club).blockingFirst().getResult().getData().get(0);
        push("new", new Gson().toJson(item));

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // The title only needs to be a prefix of the news title longer than 20 characters, so the
        // notification may show a shortened title.
        assertTrue(title, title.length() > 20 && item.getNewTitle().startsWith(title));
        // getSavedIntent returns the intent wrapped by the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Starting MainActivity with that intent is enough for it to start WebViewActivity for the
        // pushed item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        WebViewActivity news = AppHost.follow(main, WebViewActivity.class);
        assertEquals(item.getNewTitle(), ((TextView) news.findViewById(R.id.topic_title)).getText().toString());
        // The news screen shows the item's view count as plain text.
        assertEquals(String.valueOf(item.getViews()), ((TextView) news.findViewById(R.id.tv_numberviews)).getText().toString());
    }

    /** Two news pushes before any tap: each notification opens its own news item. */
    @Test
    public void eachNewsNotificationOpensItsOwnItem() {
        AppHost.boot();
        HashMap<String, Object> club = new HashMap<>();
        club.put("club_id", 33);
        List<NewsOfClubbackend.Datum> items = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .getnewsofclub(club).blockingFirst().getResult().getData();
        push("new", new Gson().toJson(items.get(0)));
        // Two pushes arrive before any tap. If the second replaced the first notification's intent
        // extras, the set below would hold only one id.
        push("new", new Gson().toJson(items.get(1)));

        HashSet<Integer> opened = new HashSet<>();
        for (Notification notification : notifications()) {
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            // The news item is read from the WebViewActivity.URL extra, and comparing sets ignores
            // the order in which notifications were posted.
            opened.add(((NewsOfClubbackend.Datum) open.getSerializableExtra(WebViewActivity.URL)).getId());
        }
        assertEquals(new HashSet<>(Arrays.asList(items.get(0).getId(), items.get(1).getId())), opened);
    }

    /** A "developed_by" payload clears the cache folder. */
    @Test
    public void developedByPushClearsTheCache() throws IOException {
        AppHost.boot();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        new File(cache, "picasso-cache").mkdirs();
        Files.write(new File(cache, "picasso-cache/image").toPath(), new byte[]{1});
        push("developed_by", "janeandjohn");
        // An empty listing means the whole cache folder's contents are gone, including the
        // picasso-cache folder itself.
        assertArrayEquals(new File[0], cache.listFiles());
    }

    /** A "new" payload that is not a news item's JSON shows nothing. */
    @Test
    public void malformedNewsPushShowsNothing() {
        AppHost.boot();
        // The JSON is cut off partway, so it cannot parse. The service must post no notification
        // and the push must not throw.
        push("new", "{\"id\": 3, \"new_title\": ");
        assertTrue(notifications().isEmpty());
    }
}

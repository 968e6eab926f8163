package com.mivilio.koooralive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.activity.LauncherActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.api.ClubOfLeaguebackend;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import stubserver.ReplacementServer;

/**
 * Does the host's part that Robolectric leaves out: the replacement server with the base URL
 * settings pointed at it, the network that takes the app's image requests to that server, and the
 * content providers a device starts before the app's code runs.
 */
public final class AppHost {

    /**
     * There is one server for the whole JVM; only the first call to server() starts it.
     */
    private static ReplacementServer server;

    private AppHost() {
    }

    public static ReplacementServer server() {
        if (server == null) {
            try {
                server = ReplacementServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // All three base URLs point at the one server, so it must answer backend, football and
            // video paths alike. The properties are set only when the server is created.
            System.setProperty("koooralive.backend.url", server.url());
            System.setProperty("koooralive.football.url", server.url());
            System.setProperty("koooralive.videos.url", server.url());
            System.setProperty("koooralive.football.key", "local-test-key");
        }
        return server;
    }

    /** The server, the settings and the providers: call first in each test. */
    public static void boot() {
        // Repeat calls reuse the running server and the properties already set.
        server();
        // Each test is a new process on a device: clear what the app keeps in static fields.
        clearStatic(PrefUtils.class, "sharedPreferences");
        clearStatic(DBClient.class, "instance");
        // An installed app is signed; Robolectric's package has no signature.
        Context context = RuntimeEnvironment.getApplication();
        // The signature bytes are fixed, so every run sees the same signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Image hosts can't be reached here: every image request goes to the server, path kept.
        clearStatic(Picasso.class, "singleton");
        HttpUrl to = HttpUrl.get(server.url());
        // Only the scheme, host and port are rewritten; path and query stay. For example, an https
        // image request for /logos/7.png is sent over http to the server's host and port, still
        // asking for /logos/7.png.
        OkHttpClient images = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(to.host()).port(to.port()).build()).build())).build();
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new OkHttp3Downloader(images)).build());
        // FirebaseApp instances live in static state that is not cleared here, so the provider
        // only runs while no app exists.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class);
        }
    }

    /**
     * Any reflection failure, such as a field renamed in the app, becomes an
     * IllegalStateException, so the tests fail at once.
     */
    static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * After first use, with the given clubs of the league followed as the team picker stores them:
     * starts the launcher, follows it through SplashActivity into MainActivity and waits until the
     * splash frame is gone.
     */
    public static MainActivity startMain(int leagueId, int... clubIds) {
        boot();
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, Object> map = new HashMap<>();
        map.put("league_id", leagueId);
        // blockingFirst waits on this thread for the server's answer, so the club list is complete
        // before anything is inserted.
        List<ClubOfLeaguebackend.Result> clubs = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .getclubsofleague(map).blockingFirst().getResult();
        // Clubs are inserted in the order of clubIds. An id missing from the answer is skipped
        // without error, and an empty clubIds follows no club.
        for (int clubId : clubIds) {
            for (ClubOfLeaguebackend.Result club : clubs) {
                if (club.getId() == clubId) {
                    DBClient.getInstance(context).getAppDatabase().Dao().insertSelectedTeam(new SelectedTeams(club.getArName(),
                            club.getId(), club.getImage(), club.getApi1(), club.getApi2(), club.getApi3()));
                }
            }
        }
        // First use is marked after the clubs are stored and before the launcher starts.
        Constants.updateFirstUse(context);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SplashActivity splash = follow(launcher, SplashActivity.class);
        MainActivity main = follow(splash, MainActivity.class);
        View frame = main.findViewById(R.id.frame_splash);
        // This waits at most 300 steps of 100 ms, which is 30 s of looper time.
        if (!idleUntil(() -> frame.getVisibility() == View.GONE)) {
            throw new AssertionError("the splash frame stays");
        }
        return main;
    }

    /**
     * Runs the main looper in steps of 100 ms of its clock until the condition holds, for at most
     * 300 steps; between steps the requests on other threads get real time to finish.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 300 steps × 100 ms gives 30 s of looper time. Real time is at least 300 × 20 ms = 6 s,
        // plus the work itself.
        for (int i = 0; i < 300; i++) {
            // This advances the main looper's clock and runs whatever falls due, so postDelayed
            // work fires without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The looper clock does not move other threads, so the sleep gives their requests
                // real time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the method gives up, returning false just
                // like a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Starts the activity that the given one started last, or returns null. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // activity gives the next intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // The check is by class name because the intent carries only the component.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + expected.getName());
        }
        // Building with the intent lets the new activity see the extras that were passed to it.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        // setup() runs create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    /** The first fragment of that type the manager holds, or null. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // getFragments() lists only the fragments added to this manager, not their child
        // fragments.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * A new holder of the adapter's row type at the first position, bound to each position in
     * turn as a list binds a recycled holder; returns the holder's view.
     */
    public static <VH extends RecyclerView.ViewHolder> View row(RecyclerView.Adapter<VH> adapter, int... positions) {
        // The parent is a bare FrameLayout, not a RecyclerView. The row type comes from the first
        // position only, so every position passed should share it. Passing no positions throws
        // ArrayIndexOutOfBoundsException.
        VH holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            // One holder is bound in turn, so what is left from an earlier position shows. For
            // example, row(adapter, 0, 3) returns row 3 bound on top of row 0.
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** n news items of the given model as the backend sends them, titled "خبر 1" to "خبر n". */
    public static <T> List<T> news(Class<T> type, int n) {
        List<T> items = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Gson ignores JSON keys the model lacks and leaves the model's other fields null or
            // at their defaults. n = 0 gives an empty list.
            items.add(new Gson().fromJson("{\"new_title\": \"خبر " + i + "\", \"rss\": {\"name\": \"مصدر\"}}", type));
        }
        return items;
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown() is false if this view or any ancestor is not VISIBLE, and also for a view not
        // attached under a window, so a hidden branch is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // An empty TextView adds no line. Buttons count too, since Button extends TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth first in index order, so the text comes out in layout
            // order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}

/*
 * Drives MainActivity under Robolectric. Each test starts it through AppHost.startMain,
 * Robolectric.buildActivity or the launch helper, then polls with AppHost.idleUntil until the
 * asynchronous work it depends on shows. Within a test, later starts share the state left by
 * earlier ones: the Room tables, the flag read by Constants.mustLoadTrans, the Picasso singleton
 * and the backend URL system property, so the order of steps matters. launch follows a chain of
 * activity starts, and pendingImage reads Picasso's private map of pending loads by reflection.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.activity.LauncherActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.fragments.ProfileFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeFragment;
import com.mivilio.koooralive.fragments.mainfragment.MainFragment;
import com.mivilio.koooralive.fragments.matchesfragment.FragmentMatchesDetails;
import com.mivilio.koooralive.fragments.videofragments.VideoFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/** MainActivity: the splash frame, the five bottom tabs, the centre tab image and the name tables. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The splash frame goes away and each bottom tab, picked in the bar, shows its own screen. */
    @Test
    public void eachBottomTabShowsItsOwnScreen() {
        // startMain returns with the splash frame already gone and the main tab selected; the loop
        // below starts from that state.
        MainActivity main = AppHost.startMain(524, 33, 40);
        assertEquals(View.GONE, main.findViewById(R.id.frame_splash).getVisibility());
        BottomNavigationView bar = main.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_main, bar.getSelectedItemId());

        // tabs and screens are parallel arrays: tabs[i] must show screens[i]. The main tab comes
        // last, so the loop also checks the return to the screen the activity started on.
        int[] tabs = {R.id.navigation_home, R.id.navigation_video, R.id.navigation_matches,
                R.id.navigation_login, R.id.navigation_main};
        Class<?>[] screens = {HomeFragment.class, VideoFragment.class, FragmentMatchesDetails.class,
                ProfileFragment.class, MainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // The click goes through the bar's item view, so selection is driven by the bar itself
            // rather than by setting the id directly.
            bar.findViewById(tabs[i]).performClick();
            // The condition is always true: the call is made only for its idling, so that work
            // queued by the click can run before the checks below.
            AppHost.idleUntil(() -> true);
            assertEquals(tabs[i], bar.getSelectedItemId());
            // Screens of the other tabs must not count, so only fragments that report isVisible
            // are collected, in manager order.
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown.add(fragment.getClass());
                }
            }
            // Comparing with a one-element list fails both when the wrong screen shows and when a
            // second screen is visible at the same time.
            assertEquals(List.of(screens[i]), shown);
        }
    }

    /** Recreated (after a rotation or from a saved state), the activity holds each screen once. */
    @Test
    public void recreatedActivityHoldsEachScreenOnce() {
        MainActivity first = AppHost.startMain(524, 33);
        // A second MainActivity built from the first one's intent; setup takes it through create,
        // start, resume and visible, and this controller is the one recreated below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        // The wait comes first, so the pages have been filled once before recreate saves and
        // restores the state.
        AppHost.idleUntil(() -> controller.get().findViewById(R.id.frame_splash).getVisibility() == View.GONE);
        controller.recreate();
        // controller.get() now returns the new instance, so this frame belongs to the recreated
        // activity and the lambda below watches it.
        View frame = controller.get().findViewById(R.id.frame_splash);
        assertTrue(AppHost.idleUntil(() -> frame.getVisibility() == View.GONE));
        // Five is one fragment per bottom tab; had the recreated activity added a fresh set beside
        // the ones restored from the saved state, the count would be ten.
        assertEquals(5, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** The centre tab's image slot asks Picasso for the first followed club's image. */
    @Test
    public void centreTabLoadsTheFirstFollowedClubsImage() {
        // The expected image path below ends in 40, the second number given to startMain here.
        AppHost.startMain(524, 40, 49);
        // The next start, with Picasso's downloads held back so that the slot's request stays pending.
        AppHost.boot();
        // Picasso.setSingletonInstance throws when a singleton already exists, so the private
        // static field is cleared first.
        AppHost.clearStatic(Picasso.class, "singleton");
        // A single daemon thread, so that the thread blocked forever below does not keep the test
        // JVM alive.
        ExecutorService held = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        // The first task waits on a semaphore with no permits and is never released, so the one
        // thread stays busy and every download Picasso queues behind it stays pending.
        held.execute(() -> new Semaphore(0).acquireUninterruptibly());
        // pendingImage reads the map of Picasso.get(), so this instance must be in place before
        // launch for the slot's request to land in it.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).executor(held).build());
        MainActivity main = launch();
        ImageView slot = main.findViewById(R.id.imgView);
        // Polls until Picasso holds an action for the slot; the entry stays because its download
        // never runs.
        assertTrue(AppHost.idleUntil(() -> pendingImage(slot) != null));
        // Only the path is compared, so the scheme and host of the image URL do not matter here.
        assertEquals("/public/img/clubs/40.png", pendingImage(slot).getPath());
    }

    /**
     * The first start loads the player, club and league name tables into Room; the next start
     * does not fetch them again.
     */
    @Test
    public void firstStartLoadsTheNameTablesOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.startMain(524, 33);
        // mustLoadTrans turns false once the first-start download is done; Room is read only after
        // that.
        assertTrue(AppHost.idleUntil(() -> !Constants.mustLoadTrans(context)));
        UserDao dao = DBClient.getInstance(context).getAppDatabase().Dao();
        // Each entry is looked up by its English key or id and compared with its Arabic name, so
        // both columns of the tables are exercised.
        assertEquals("دافيد دي خيا", dao.getPlayer("David de Gea").getArName());
        assertEquals("الأهلي", dao.getTeam("Al Ahly").getArName());
        assertEquals("الدوري المصري", dao.getLeagueById(972).getArName());

        // With the three tables emptied, any refetch on the next start would show up as rows
        // coming back.
        dao.deleteAllPlayers();
        dao.deleteAllTeams();
        dao.deleteAllleagues();
        AppHost.startMain(524, 33);
        UserDao again = DBClient.getInstance(context).getAppDatabase().Dao();
        // idleUntil returns false when its condition never held, so this passes only if neither
        // league 972 nor player 1 is stored again.
        assertFalse(AppHost.idleUntil(() -> again.getLeagueById(972) != null || again.getPlayerById(1) != null));
    }

    /** With the server down the chain stores nothing and stays due; the next start loads the tables. */
    @Test
    public void nameTablesLoadOnTheNextStartAfterTheServerWasDown() {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.boot();
        Constants.updateFirstUse(context);
        // The previous value is restored in the finally block; System.setProperty rejects null, so
        // the property must already be set when this runs.
        String backend = System.getProperty("koooralive.backend.url");
        // The backend now points at the loopback address on port 9 instead of the test server, and
        // the test expects the chain's requests to fail there.
        System.setProperty("koooralive.backend.url", "http://127.0.0.1:9/");
        try {
            startFromLauncher();
            // Clears logs from earlier starts, so only this start's failure can satisfy the wait
            // below.
            ShadowLog.clear();
            assertTrue(AppHost.idleUntil(() -> ShadowLog.getLogsForTag("MainActivity__").stream()
                    .anyMatch(log -> log.msg.startsWith("accept: ") && log.msg.contains("127.0.0.1"))));
        } finally {
            // Restored before the checks, so the start below and any later test use the original
            // backend.
            System.setProperty("koooralive.backend.url", backend);
        }
        UserDao dao = DBClient.getInstance(context).getAppDatabase().Dao();
        // The failed chain left the load due and stored nothing, so player 1 is absent.
        assertTrue(Constants.mustLoadTrans(context));
        assertNull(dao.getPlayerById(1));

        startFromLauncher();
        // With the backend restored, this start clears the due flag and league 524 gets its
        // English name.
        assertTrue(AppHost.idleUntil(() -> !Constants.mustLoadTrans(context)));
        assertEquals("Premier League", dao.getLeagueById(524).getEnName());
    }

    /** A later start of the app: launcher, SplashActivity, MainActivity (just created). */
    private static MainActivity startFromLauncher() {
        AppHost.boot();
        return launch();
    }

    /** Starts the launcher and follows it through SplashActivity to MainActivity. */
    private static MainActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Each AppHost.follow gets the previous activity and the class expected next: the launcher
        // to SplashActivity, then SplashActivity to MainActivity.
        return AppHost.follow(AppHost.follow(launcher, SplashActivity.class), MainActivity.class);
    }

    /** The image Picasso is loading into the view, or null. */
    private static Uri pendingImage(ImageView view) {
        try {
            // targetToAction is Picasso's private map from a target, here the ImageView, to the
            // action loading into it; no entry means nothing is pending for that view.
            Field actions = Picasso.class.getDeclaredField("targetToAction");
            actions.setAccessible(true);
            Object action = ((Map<?, ?>) actions.get(Picasso.get())).get(view);
            if (action == null) {
                return null;
            }
            // Action is package-private in Picasso, so it is looked up by name; its request field
            // holds the Request whose uri is returned.
            Field request = Class.forName("com.squareup.picasso.Action").getDeclaredField("request");
            request.setAccessible(true);
            return ((Request) request.get(action)).uri;
        } catch (ReflectiveOperationException e) {
            // A reflective failure means Picasso's internals do not match these names; it is
            // rethrown unchecked so the test fails at once.
            throw new IllegalStateException(e);
        }
    }
}

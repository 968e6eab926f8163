package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.adapter.AdapterNews;
import com.mivilio.koooralive.adapter.AdapterPlayers;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.LoginModel;
import com.mivilio.koooralive.api.NewsOfClubbackend;
import com.mivilio.koooralive.api.Playersbackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.api.TrPlResults;
import com.mivilio.koooralive.fragments.mainfragment.FragmentMatchers;
import com.mivilio.koooralive.fragments.mainfragment.FragmentNews;
import com.mivilio.koooralive.fragments.mainfragment.FragmentPlayers;
import com.mivilio.koooralive.fragments.mainfragment.MainFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "my team" tab (MainFragment) from the start with Manchester United (33) and Liverpool (40)
 * followed: the strip of followed clubs and the news, fixtures and players pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTeamTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The strip shows each followed club's image, two clubs in two colours; picking Liverpool in
     * it switches the news, fixtures and players pages to it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickingAClubInTheStripSwitchesAllThreePages() {
        MainFragment tab = myTeam(AppHost.startMain(524, 33, 40));
        waitForNameTables();
        RecyclerView strip = tab.getView().findViewById(R.id.rv_fav);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertTrue(AppHost.idleUntil(() -> icon(strip, 0) != null && icon(strip, 1) != null));
        // The centre pixel of each image must differ, which needs icons of at least 33 by 33
        // pixels.
        assertNotEquals(icon(strip, 0).getPixel(32, 32), icon(strip, 1).getPixel(32, 32));

        strip.getChildAt(1).performClick();

        RecyclerView fixtures = page(tab, FragmentMatchers.class).getView().findViewById(R.id.recyclerview);
        // The three pages load on their own, so their results are awaited together. At least two
        // fixture rows are required so that allMatch cannot pass on an empty or one-row list.
        assertTrue(AppHost.idleUntil(() -> text(tab, FragmentNews.class).contains("ليفربول يواصل")
                && rows(fixtures).size() > 1 && rows(fixtures).stream().allMatch(row -> row.contains("ليفربول"))
                && text(tab, FragmentPlayers.class).contains("Mohamed Salah")));
        assertFalse(text(tab, FragmentNews.class).contains("مانشستر يونايتد يواصل"));
        assertTrue(text(tab, FragmentPlayers.class).contains("J. Klopp"));
        assertFalse(text(tab, FragmentPlayers.class).contains("Marcus Rashford"));
        // The picked club is fully opaque and the other is dimmed to 0.3; the delta allows for
        // float rounding.
        assertEquals(1f, strip.getChildAt(1).getAlpha(), 0f);
        assertEquals(.3f, strip.getChildAt(0).getAlpha(), 0.001f);
    }

    /**
     * The news page shows the club's first page from the server; scrolling to its end loads the
     * next page, and a pull down at the top reloads the first page.
     */
    @Test
    // Half a phone's height (split screen): the list is shorter than one news row, so with the
    // server's two news a page the first row can scroll out of view, which the paging waits for.
    @Config(qualifiers = "w360dp-h270dp")
    public void newsPageLoadsTheNextPageOnScrollAndReloadsOnPull() {
        MainFragment tab = myTeam(AppHost.startMain(524, 33, 40));
        RecyclerView list = page(tab, FragmentNews.class).getView().findViewById(R.id.recyclerview);
        View pull = page(tab, FragmentNews.class).getView().findViewById(R.id.swipetorefreshlayout);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(text(tab, FragmentNews.class).contains("مانشستر يونايتد يواصل"));

        // Dragging up to the list's end asks for the next page; with two news a page, a count of 3
        // shows it was appended. The second pass brings that row into view, since only laid-out
        // rows carry text.
        scrollAll(pull, list, 1);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 3));
        scrollAll(pull, list, 1);
        assertTrue(text(tab, FragmentNews.class).contains("برونو فرنانديز يجدد"));

        // A pull only refreshes once the list cannot scroll further up, so the list is brought
        // back to its top first.
        scrollAll(pull, list, -1);
        pullDown(pull);
        // The reload replaces the list rather than adding to it: back to 2, not 5.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));
    }

    /**
     * A like and a follow of the source made in a news item reach the list through the broadcast
     * sent on back: opening the row again shows them without a reload.
     */
    @Test
    public void likeAndFollowInANewsItemShowInTheListOnReturn() {
        MainActivity main = AppHost.startMain(524, 33, 40);
        // A social id unique to each run makes a new user, so the item starts unliked and
        // unfollowed.
        signIn("h11-" + System.nanoTime());
        MainFragment tab = myTeam(main);
        RecyclerView list = page(tab, FragmentNews.class).getView().findViewById(R.id.recyclerview);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2));

        WebViewActivity item = open(main, list);
        TextView likes = item.findViewById(R.id.iv_like);
        TextView follow = item.findViewById(R.id.tv_follow);
        int before = Integer.parseInt(likes.getText().toString());
        // The plus icon means the source is not followed yet.
        assertEquals(R.drawable.plus, drawableRight(follow));
        likes.performClick();
        follow.performClick();
        assertTrue(AppHost.idleUntil(() -> drawableRight(follow) == R.drawable.correct));
        item.findViewById(R.id.iv_close).performClick();
        // Closing sends the broadcast that updates the list; the row is opened again only once the
        // item is finishing.
        AppHost.idleUntil(item::isFinishing);

        WebViewActivity again = open(main, list);
        // One like more than first shown, read from the list's data without a reload.
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.iv_like)).getText().toString());
        assertEquals(R.drawable.correct, drawableRight(again.findViewById(R.id.tv_follow)));
    }

    /**
     * The fixtures page shows the club's fixtures from its stored api3 URL, with the club names of
     * the name tables the first start loads.
     */
    @Test
    public void fixturesPageShowsTheClubsFixturesWithNamesFromTheNameTables() {
        MainFragment tab = myTeam(AppHost.startMain(524, 33, 40));
        RecyclerView list = page(tab, FragmentMatchers.class).getView().findViewById(R.id.recyclerview);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null));
        // A load that finishes before the name tables are stored shows English names. The wait,
        // the tab click and the pull below reload the page so its rows take the names from the
        // tables.
        waitForNameTables();
        showPage(tab, 1);
        View pull = page(tab, FragmentMatchers.class).getView().findViewById(R.id.swipetorefreshlayout);
        pullDown(pull);

        assertTrue(AppHost.idleUntil(() -> text(tab, FragmentMatchers.class).contains("ليفربول")));
        assertEquals(3, list.getAdapter().getItemCount());
        for (String row : rows(list)) {
            // The row's text is the failure message. Every row must show the club's name from the
            // tables, never the English one.
            assertTrue(row, row.contains("مانشستر يونايتد") && !row.contains("Manchester United"));
        }
    }

    /**
     * Picking a followed club whose stored api3 URL cannot be reached shows the empty view, not
     * the fixtures of the club shown before.
     */
    @Test
    public void fixturesPageShowsTheEmptyViewWhenTheRequestFails() throws IOException {
        MainFragment tab = myTeam(AppHost.startMain(524, 33, 40));
        // The first club's fixtures are shown before the pick, so the empty view has to replace
        // rows, not an unloaded page.
        assertTrue(AppHost.idleUntil(() -> text(tab, FragmentMatchers.class).contains("2-1")));
        int closedPort;
        // Port 0 asks for any free port. The socket closes when the block ends, so a request to
        // that port finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SelectedTeams liverpool = DBClient.getInstance(context).getAppDatabase().Dao().getSelectedTeamById(40);
        liverpool.setApi3("http://127.0.0.1:" + closedPort + "/football.com/fixtures/team/40");
        // Stored back so that the click on the strip reads the changed api3 URL.
        DBClient.getInstance(context).getAppDatabase().Dao().insertSelectedTeam(liverpool);

        ((RecyclerView) tab.getView().findViewById(R.id.rv_fav)).getChildAt(1).performClick();

        View empty = page(tab, FragmentMatchers.class).getView().findViewById(R.id.tv_empty);
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertTrue(text(tab, FragmentMatchers.class).contains("لا توجد بيانات حاليا"));
    }

    /** The players page shows the club's coach from its api1 URL and its players from api2. */
    @Test
    public void playersPageShowsTheCoachAndThePlayers() {
        MainFragment tab = myTeam(AppHost.startMain(524, 33, 40));
        View players = page(tab, FragmentPlayers.class).getView();
        RecyclerView coaches = players.findViewById(R.id.recyclerview_coach);
        RecyclerView squad = players.findViewById(R.id.recyclerview_players);
        assertTrue(AppHost.idleUntil(() -> squad.getAdapter() != null));
        waitForNameTables();
        showPage(tab, 2);
        View pull = players.findViewById(R.id.swipetorefreshlayout);
        pullDown(pull);

        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(players).contains("Anthony Martial")));
        // One coach and four players, as the server returns them.
        assertEquals(1, coaches.getAdapter().getItemCount());
        assertEquals(4, squad.getAdapter().getItemCount());
        assertTrue(AppHost.screenText(coaches).contains("O. Solskjær"));
        String shown = AppHost.screenText(squad);
        assertTrue(shown, shown.contains("David de Gea") && shown.contains("Goalkeeper") && shown.contains("Bruno Fernandes"));
    }

    /** With 21 news the club's news list ends on the 21st. */
    @Test
    public void newsListShowsTheLastOf21News() {
        AppHost.boot();
        // All 21 items are in one list, and the last shown must be the 21st.
        assertEquals("خبر 21", HomeTabTest.lastTitle(new AdapterNews(context, "", AppHost.news(NewsOfClubbackend.Datum.class, 21), null),
                R.id.tv_sport_news_title));
    }

    /**
     * A player row whose photo is still loading, bound again to a player without a photo, keeps
     * the default picture once the photo arrives.
     */
    @Test
    public void playerRowReboundToAPlayerWithoutPhotoKeepsTheDefault() {
        AppHost.boot();
        TrPlResults deGea = new Gson().fromJson("{\"id\": 1, \"en_name\": \"David de Gea\", \"image\": \"img/players/882.png\"}", TrPlResults.class);
        DBClient.getInstance(context).getAppDatabase().Dao().insertPlayers(Arrays.asList(deGea));
        AdapterPlayers adapter = new AdapterPlayers(context, Arrays.asList(new Gson().fromJson(
                "[{\"player_name\": \"David de Gea\"}, {\"player_name\": \"Lee Grant\"}]", Playersbackend.Player[].class)));
        // The row is bound at positions 0 and then 1: de Gea's photo starts loading, then Lee
        // Grant, who has no photo, takes the row.
        ImageView recycled = AppHost.row(adapter, 0, 1).findViewById(R.id.iv_player);
        Drawable byDefault = recycled.getDrawable();
        // Waiting for a second row's copy of de Gea's photo gives the recycled row's pending load
        // time to arrive.
        ImageView photo = AppHost.row(adapter, 0).findViewById(R.id.iv_player);
        assertTrue(AppHost.idleUntil(() -> photo.getDrawable() != null));
        // The recycled row must still hold the very drawable it had, not the late photo.
        assertSame(byDefault, recycled.getDrawable());
    }

    /**
     * An edit that leaves no club followed empties the pages; following Liverpool again shows its
     * news, not the pages built for the clubs before.
     */
    @Test
    public void pagesShowTheFollowedClubAfterNoneWasFollowed() {
        MainFragment tab = myTeam(AppHost.startMain(524, 33, 40));
        assertTrue(AppHost.idleUntil(() -> text(tab, FragmentNews.class).contains("مانشستر يونايتد يواصل")));
        UserDao dao = DBClient.getInstance(context).getAppDatabase().Dao();
        SelectedTeams liverpool = dao.getSelectedTeamById(40);
        Intent edited = new Intent().putExtra("result", true);
        // With every club removed, the edit result leaves the pages empty. The same request code
        // and "result" extra then report Liverpool as followed again.
        dao.deleteAllSelectedTeams();
        tab.onActivityResult(123, Activity.RESULT_OK, edited);
        dao.insertSelectedTeam(liverpool);
        tab.onActivityResult(123, Activity.RESULT_OK, edited);
        assertTrue(AppHost.idleUntil(() -> text(tab, FragmentNews.class).contains("ليفربول يواصل")));
    }

    /** The bitmap that the strip's item shows, or null while it shows none. */
    private static Bitmap icon(RecyclerView strip, int position) {
        Drawable shown = ((ImageView) strip.getChildAt(position).findViewById(R.id.fav_icon)).getDrawable();
        // Any drawable that is not a BitmapDrawable counts as no image yet.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    private static MainFragment myTeam(MainActivity main) {
        return AppHost.fragment(main.getSupportFragmentManager(), MainFragment.class);
    }

    private static <T extends Fragment> T page(MainFragment tab, Class<T> type) {
        return AppHost.fragment(tab.getChildFragmentManager(), type);
    }

    private static String text(MainFragment tab, Class<? extends Fragment> type) {
        return AppHost.screenText(page(tab, type).getView());
    }

    /** The text of each row the list has laid out. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only rows laid out on screen are children, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppHost.screenText(list.getChildAt(i)));
        }
        return rows;
    }

    /** Clicks the page's tab. */
    private static void showPage(MainFragment tab, int index) {
        TabLayout tabs = tab.getView().findViewById(R.id.tablayout);
        tabs.getTabAt(index).view.performClick();
        // The wait lets the pager settle on the clicked page.
        AppHost.idleUntil(() -> tabs.getSelectedTabPosition() == index);
    }

    /** The first start downloads the name tables into Room after the pages have started loading. */
    private void waitForNameTables() {
        // mustLoadTrans turns false once the name tables are stored.
        assertTrue(AppHost.idleUntil(() -> !Constants.mustLoadTrans(context)));
    }

    /** A finger drag along the middle of the view, from one height to another. */
    static void drag(View view, float fromY, float toY) {
        // Ten moves 20 ms apart, then the lift at 220 ms. A drag from 54 to 354 moves 30 px a
        // step.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, toY, 0));
        // The condition is already true, so this call is used only for the idling it does.
        AppHost.idleUntil(() -> true);
    }

    /**
     * A finger drag down from near the top of the layout, long enough to refresh. The layout tells its
     * listener when its spinner's animation ends, which a drawn frame reports to the spinner's view;
     * Robolectric draws no frames, so that report is made here.
     */
    static void pullDown(View view) {
        // Starts a tenth of the way down and drags 300 px; a 540 px layout gives 54 to 354.
        drag(view, view.getHeight() * .1f, view.getHeight() * .1f + 300);
        try {
            // View.onAnimationEnd is protected, so it is reached by reflection. Calling it on the
            // spinner's view stands in for the drawn frame that ends its animation, and that lets
            // the layout report the refresh to its listener.
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            animationEnd.invoke(((SwipyRefreshLayout) view).getCircleView());
        } catch (ReflectiveOperationException e) {
            // A missing method fails the test rather than leaving the refresh unreported.
            throw new AssertionError(e);
        }
        AppHost.idleUntil(() -> true);
    }

    /** Drags a finger over the list, up (1) or down (-1), until the list cannot scroll further that way. */
    private static void scrollAll(View pull, RecyclerView list, int direction) {
        // At most ten drags, so a list that keeps allowing scrolling cannot loop forever.
        for (int i = 0; i < 10 && list.canScrollVertically(direction); i++) {
            float top = pull.getHeight() * .1f;
            float bottom = pull.getHeight() * .9f;
            // Scrolling toward the end (1) drags from 90% to 10% of the height; scrolling back
            // drags the other way.
            drag(pull, direction > 0 ? bottom : top, direction > 0 ? top : bottom);
        }
    }

    /** Logs a new user in on the backend and stores it as the profile login does. */
    private void signIn(String socialId) {
        Map<String, String> form = new HashMap<>();
        form.put("social_id", socialId);
        form.put("type", "facebook");
        form.put("name", "h11");
        LoginModel.Result user = RetrofitClient.getBackEnd().create(RetrofitServices.class).login(form)
                .blockingFirst().getResult().get(0);
        PrefUtils prefs = new PrefUtils();
        prefs.AddToken(context, user.getApiToken());
        prefs.AddPoints(context, user.getPoints());
        prefs.AddName(context, "h11");
        prefs.AddID(context, user.getId());
    }

    /** Clicks the first news row and starts the news item it opens. */
    private static WebViewActivity open(MainActivity main, RecyclerView list) {
        // The row must be laid out, or no holder is found for position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity item = AppHost.follow(main, WebViewActivity.class);
        AppHost.idleUntil(() -> true);
        return item;
    }

    private static int drawableRight(TextView view) {
        // Index 2 of the compound drawables is the right one; the check compares the resource it
        // was made from.
        return shadowOf(view.getCompoundDrawables()[2]).getCreatedFromResId();
    }
}

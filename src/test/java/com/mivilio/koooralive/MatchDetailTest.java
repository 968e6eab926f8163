/*
 * Checks MatchDetailActivity both when it is reached from a fixture row in the video tab and when
 * it is started directly with a MATCH_ID extra, as open does. After each start the tests poll with
 * AppHost.idleUntil until the fixture arrives, which shows as four tabs. They then read the header
 * views and the pager's pages, finding the current page through MatchesTabTest.shown. Two tests
 * bind adapters directly to rows built from Gson-parsed JSON, to check that a rebound row drops
 * state left by its earlier item.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.MatchDetailActivity;
import com.mivilio.koooralive.adapter.AdapterMatchStatistics;
import com.mivilio.koooralive.adapter.StatisticsAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.MatchStatisticsModel;
import com.mivilio.koooralive.api.StatisticsEventModel;
import com.mivilio.koooralive.fragments.LineupsFragment;
import com.mivilio.koooralive.fragments.MatchStatisticsFragment;
import com.mivilio.koooralive.fragments.SuspenseFragment;
import com.mivilio.koooralive.fragments.matchdetail.CommentsFragment;
import com.mivilio.koooralive.fragments.videofragments.VideoContent1Fragment;
import com.mivilio.koooralive.fragments.videofragments.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Match details (MatchDetailActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

    /**
     * Compared as a whole list, so the count, the text and the order of the four tabs are all
     * checked.
     */
    private static final List<String> TABS = List.of("التفاصيل", "التشكيل", "احداث المباره", "الاحصائيات");

    /**
     * The job: opened from yesterday's fixture in the video tab (Al Ahly 3-0 Ismaily), the header
     * shows both clubs and the score; once the fixture arrives the four tabs appear, page 0 (match
     * info) at the right; each tab shows its page: lineups of both sides with the switch between
     * them, the events, the statistics.
     */
    @Test
    public void headerAndFourTabs() {
        // Waits for the first-start download of the name tables before any screen that shows names
        // is opened.
        MainActivity main = AppHost.startMain(524, 33);
        AppHost.idleUntil(() -> !Constants.mustLoadTrans(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.navigation_video).performClick();
        VideoFragment video = AppHost.fragment(main.getSupportFragmentManager(), VideoFragment.class);
        // The day list lives in VideoContent1Fragment, a child of VideoFragment, so it is found
        // through the child fragment manager.
        View day = AppHost.fragment(video.getChildFragmentManager(), VideoContent1Fragment.class).getView();
        ListView list = day.findViewById(R.id.recyclerview);
        View progress = day.findViewById(R.id.progress_bar);
        // Both conditions are needed: the progress bar hidden and at least one row, so that later
        // clicks have a loaded list.
        AppHost.idleUntil(() -> progress.getVisibility() == View.GONE && list.getChildCount() > 0);
        // tv_prev moves to the previous day, and the same wait is repeated for that day's list.
        day.findViewById(R.id.tv_prev).performClick();
        AppHost.idleUntil(() -> progress.getVisibility() == View.GONE && list.getChildCount() > 0);
        // Clicking the first row starts MatchDetailActivity, which follow picks up from main.
        list.getChildAt(0).performClick();
        MatchDetailActivity details = AppHost.follow(main, MatchDetailActivity.class);

        TabLayout tabs = details.findViewById(R.id.tablayout);
        // The tab count reaches four only once the fixture has arrived, so this wait also covers
        // the header below.
        assertTrue(AppHost.idleUntil(() -> tabs.getTabCount() == 4));
        // tv_team1 holds the side with 0 goals and tv_team2 the side with 3, so the order of the
        // header is checked along with the names.
        assertEquals("الإسماعيلي", text(details, R.id.tv_team1));
        assertEquals("الأهلي", text(details, R.id.tv_team2));
        assertEquals("0", text(details, R.id.tv_team1_res));
        assertEquals("3", text(details, R.id.tv_team2_res));
        assertEquals(TABS, tabTitles(tabs));

        // Page 0 (match info) is selected and sits at the right of page 1 in RTL.
        ViewPager pager = details.findViewById(R.id.detail_container);
        // Waits until a SuspenseFragment is the pager's current page and has a view before it is
        // read.
        AppHost.idleUntil(() -> shown(details, SuspenseFragment.class) != null);
        assertEquals(0, tabs.getSelectedTabPosition());
        View info = shown(details, SuspenseFragment.class).getView();
        // The pager lays out right to left, so page 0 sits to the right of page 1 and its left
        // edge must be greater; unlike shown, fragment looks LineupsFragment up without waiting
        // for it to be current.
        assertEquals(View.LAYOUT_DIRECTION_RTL, pager.getLayoutDirection());
        View lineupsPage = fragment(details, LineupsFragment.class).getView();
        assertTrue(info.getLeft() > lineupsPage.getLeft());
        assertEquals("الدوري المصري", ((TextView) info.findViewById(R.id.tv1_desc)).getText().toString());
        assertEquals("Regular Season - 3", ((TextView) info.findViewById(R.id.tv2_desc)).getText().toString());
        assertEquals("Cairo International Stadium", ((TextView) info.findViewById(R.id.tv3_desc)).getText().toString());

        // Lineups: both sides, from LineupsFragment's own request, and the switch.
        tabs.getTabAt(1).view.performClick();
        // After the tab click, shown waits until LineupsFragment is the current page.
        View lineups = shown(details, LineupsFragment.class).getView();
        RecyclerView starting = lineups.findViewById(R.id.recyclerview);
        // Three starting rows are expected; each row pairs one player of each side in tv_team1 and
        // tv_team2.
        AppHost.idleUntil(() -> starting.getChildCount() == 3);
        TextView right = lineups.findViewById(R.id.rightBtn);
        TextView left = lineups.findViewById(R.id.lefttBtn);
        assertEquals("Al Ahly", right.getText().toString());
        assertEquals("Ismaily SC", left.getText().toString());
        assertEquals("Mohamed El Shenawy", ((TextView) starting.getChildAt(0).findViewById(R.id.tv_team1)).getText().toString());
        assertEquals("Mohamed Sobhy", ((TextView) starting.getChildAt(0).findViewById(R.id.tv_team2)).getText().toString());
        // recyclerview1 is checked through its adapter's count, not through laid-out children.
        assertEquals(1, ((RecyclerView) lineups.findViewById(R.id.recyclerview1)).getAdapter().getItemCount());
        // The left button shows frameright1, hides frameleft1 while keeping its space (INVISIBLE)
        // and dims the right button to half alpha.
        left.performClick();
        assertEquals(View.VISIBLE, lineups.findViewById(R.id.frameright1).getVisibility());
        assertEquals(View.INVISIBLE, lineups.findViewById(R.id.frameleft1).getVisibility());
        assertEquals(1f, left.getAlpha(), 0f);
        assertEquals(0.5f, right.getAlpha(), 0f);
        // The right button reverses the swap.
        right.performClick();
        assertEquals(View.VISIBLE, lineups.findViewById(R.id.frameleft1).getVisibility());
        assertEquals(View.INVISIBLE, lineups.findViewById(R.id.frameright1).getVisibility());

        // Events.
        tabs.getTabAt(2).view.performClick();
        // The tab at index 2 holds a MatchStatisticsFragment and the tab at index 3 a
        // CommentsFragment; the checks go by the classes the pager actually holds.
        View events = shown(details, MatchStatisticsFragment.class).getView();
        RecyclerView timeline = events.findViewById(R.id.recyclerview);
        AppHost.idleUntil(() -> timeline.getChildCount() > 0);
        assertEquals(6 + 2, timeline.getAdapter().getItemCount()); // six events between start and end rows
        // tv_empty stays gone because the list has events.
        assertEquals(View.GONE, events.findViewById(R.id.tv_empty).getVisibility());

        // Statistics.
        tabs.getTabAt(3).view.performClick();
        View statistics = shown(details, CommentsFragment.class).getView();
        RecyclerView figures = statistics.findViewById(R.id.recyclerview);
        AppHost.idleUntil(() -> figures.getChildCount() > 0);
        // Fifteen statistics rows; the first row's title and its two values, 4 and 7, are checked.
        assertEquals(15, figures.getAdapter().getItemCount());
        View shotsOnGoal = figures.getChildAt(0);
        assertEquals("تسديدات علي المرمي", ((TextView) shotsOnGoal.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("4", ((TextView) shotsOnGoal.findViewById(R.id.tv_team1)).getText().toString());
        assertEquals("7", ((TextView) shotsOnGoal.findViewById(R.id.tv_team2)).getText().toString());
    }

    /**
     * A fixture that has not started (Manchester United - Arsenal, today): no score ("--"), the
     * events page shows its empty view and the statistics page (the server has none) its own.
     */
    @Test
    public void fixtureNotStarted() {
        // open starts the activity directly with the fixture id, without the main screen.
        MatchDetailActivity details = open("600005");
        TabLayout tabs = details.findViewById(R.id.tablayout);
        assertTrue(AppHost.idleUntil(() -> tabs.getTabCount() == 4));
        // "--" appears once a fixture without a score has arrived, unlike the "-" seen in
        // unknownFixtureShowsNoTabs, where no fixture ever arrives.
        assertEquals("--", text(details, R.id.tv_team1_res));
        assertEquals("--", text(details, R.id.tv_team2_res));
        tabs.getTabAt(2).view.performClick();
        AppHost.idleUntil(() -> shown(details, MatchStatisticsFragment.class) != null);
        assertEquals(View.VISIBLE, shown(details, MatchStatisticsFragment.class).getView().findViewById(R.id.tv_empty).getVisibility());
        tabs.getTabAt(3).view.performClick();
        View statistics = shown(details, CommentsFragment.class).getView();
        // The statistics empty view is polled for rather than read once.
        assertTrue(AppHost.idleUntil(() -> statistics.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    /** Recreated (after a rotation or from a saved state), the pages show the fixture again. */
    @Test
    public void recreatedDetailsShowTheFixtureAgain() {
        AppHost.boot();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra(MatchDetailActivity.MATCH_ID, "600001");
        // Built through a controller, rather than open, so the same instance can be recreated
        // below.
        ActivityController<MatchDetailActivity> controller = Robolectric.buildActivity(MatchDetailActivity.class, intent).setup();
        // Recreating only after the four tabs appear means the pages were filled once before the
        // state is saved.
        AppHost.idleUntil(() -> ((TabLayout) controller.get().findViewById(R.id.tablayout)).getTabCount() == 4);
        controller.recreate();
        MatchDetailActivity details = controller.get();
        TabLayout tabs = details.findViewById(R.id.tablayout);
        assertTrue(AppHost.idleUntil(() -> tabs.getTabCount() == 4));
        // The info page's venue is read as soon as the page is current, with no wait for the text
        // itself.
        assertEquals("Old Trafford", ((TextView) shown(details, SuspenseFragment.class).getView().findViewById(R.id.tv3_desc)).getText().toString());
        tabs.getTabAt(1).view.performClick();
        RecyclerView starting = shown(details, LineupsFragment.class).getView().findViewById(R.id.recyclerview);
        assertTrue(AppHost.idleUntil(() -> starting.getChildCount() > 0));
        tabs.getTabAt(2).view.performClick();
        // Seven events of this fixture plus the start and end rows.
        assertEquals(7 + 2, ((RecyclerView) shown(details, MatchStatisticsFragment.class).getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        tabs.getTabAt(3).view.performClick();
        RecyclerView figures = shown(details, CommentsFragment.class).getView().findViewById(R.id.recyclerview);
        assertTrue(AppHost.idleUntil(() -> figures.getChildCount() > 0));
    }

    /** A fixture id the server does not know: the header keeps its placeholders and no tab appears. */
    @Test
    public void unknownFixtureShowsNoTabs() {
        MatchDetailActivity details = open("999999");
        // A one-element array because the lambda can only capture an effectively final variable;
        // the condition turns true on its 20th evaluation, giving a fixed number of idle rounds,
        // since there is no signal that nothing more will arrive.
        int[] steps = {0};
        AppHost.idleUntil(() -> ++steps[0] == 20);
        // No tabs and no pager adapter: nothing was built for the unknown id.
        assertEquals(0, ((TabLayout) details.findViewById(R.id.tablayout)).getTabCount());
        assertNull(((ViewPager) details.findViewById(R.id.detail_container)).getAdapter());
        // "-" is the text from before any fixture arrived, distinct from the "--" of a fixture
        // without a score.
        assertEquals("-", text(details, R.id.tv_team1_res));
    }

    /** An event row that showed a yellow card, bound again to a red card, shows no yellow card. */
    @Test
    public void eventRowReboundToARedCardDropsTheYellowCard() {
        AppHost.boot();
        // Two card events of the same player and team, parsed with Gson: a red card at index 0 and
        // a yellow card at index 1.
        List<StatisticsEventModel.Event> events = Arrays.asList(new Gson().fromJson("[{\"elapsed\": \"80\", \"team_id\": 1, \"player\": \"A\", "
                + "\"type\": \"Card\", \"detail\": \"Red Card\"}, {\"elapsed\": \"20\", \"team_id\": 1, \"player\": \"A\", "
                + "\"type\": \"Card\", \"detail\": \"Yellow Card\"}]", StatisticsEventModel.Event[].class));
        AdapterMatchStatistics adapter = new AdapterMatchStatistics(RuntimeEnvironment.getApplication(), events, "2");
        // AppHost.row is given positions 1 and 2 of this adapter to build the row checked below.
        View row = AppHost.row(adapter, 1, 2);
        // getCompoundDrawables returns left, top, right and bottom, so four nulls mean tv_left has
        // no card icon on any side.
        assertArrayEquals(new Drawable[4], ((TextView) row.findViewById(R.id.tv_left)).getCompoundDrawables());
    }

    /** A statistics row hidden for a missing value, bound again to a row with both values, shows them. */
    @Test
    public void statisticsRowReboundFromAMissingValueShows() {
        // The first statistic has only a home value and the second has both; the row below is
        // built from positions 0 and 1.
        StatisticsAdapter adapter = new StatisticsAdapter(new Gson().fromJson("{\"Shots on Goal\": {\"home\": \"4\"}, "
                + "\"Shots off Goal\": {\"home\": \"3\", \"away\": \"2\"}}", MatchStatisticsModel.Statistics.class));
        View row = AppHost.row(adapter, 0, 1);
        // Both checks are needed: a row hidden by a height of 0 could still report VISIBLE, and a
        // row set GONE could keep its height.
        assertEquals(View.VISIBLE, row.getVisibility());
        assertNotEquals(0, row.getLayoutParams().height);
    }

    /** Starts the activity with the intent a fixture row builds. */
    private static MatchDetailActivity open(String fixtureId) {
        AppHost.boot();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class);
        intent.putExtra(MatchDetailActivity.MATCH_ID, fixtureId);
        return Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get();
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /**
     * Waits for the current page of that type, then looks it up once more; if the wait ran out,
     * the result is null.
     */
    private static <T extends Fragment> T shown(MatchDetailActivity details, Class<T> type) {
        AppHost.idleUntil(() -> MatchesTabTest.shown(details.getSupportFragmentManager(), type) != null);
        return MatchesTabTest.shown(details.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(MatchDetailActivity details, Class<T> type) {
        // Unlike shown, it does not wait and does not require the fragment to be the current page.
        return AppHost.fragment(details.getSupportFragmentManager(), type);
    }

    private static String text(MatchDetailActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}

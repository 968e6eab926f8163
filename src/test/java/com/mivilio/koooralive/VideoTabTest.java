/*
 * Drives the video tab through MainActivity's real start, using AppHost to find fragments and to
 * run the main looper until a condition holds, then reads back views and started intents. Each day
 * click starts a load, and waitForDay treats the day as done once the progress bar is gone and
 * either the empty view shows or the list has rows. rows and text turn each visible row into
 * "competition | team1 - team2" strings, so a whole day compares in one assertEquals.
 * refusedReplyEndsTheDay empties the football key system property and puts "local-test-key" back
 * in finally, even when an assertion fails.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.MatchDetailActivity;
import com.mivilio.koooralive.activity.WebViewTextActivity;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.fragments.videofragments.VideoContent1Fragment;
import com.mivilio.koooralive.fragments.videofragments.VideoContent2Fragment;
import com.mivilio.koooralive.fragments.videofragments.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The video tab (VideoFragment) from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    /**
     * The job: the day's fixtures of the listed competitions, the next and the previous day, a row
     * opens the match details; the highlights page lists the server's videos and a row opens
     * WebViewTextActivity with the video and both club names from the name tables.
     */
    @Test
    public void daysFixturesAndHighlights() {
        MainActivity main = openVideoTab();
        VideoFragment video = AppHost.fragment(main.getSupportFragmentManager(), VideoFragment.class);
        View day = AppHost.fragment(video.getChildFragmentManager(), VideoContent1Fragment.class).getView();
        TextView date = day.findViewById(R.id.tv_date);
        ListView list = day.findViewById(R.id.recyclerview);

        LocalDate today = LocalDate.now();
        waitForDay(day);
        // shown gives the same unpadded form the page displays, so this checks that the page opens
        // on today.
        assertEquals(shown(today), date.getText().toString());
        assertEquals(List.of("الدوري الانجليزي | مانشستر يونايتد - آرسنال"), rows(list));

        day.findViewById(R.id.tv_next).performClick();
        waitForDay(day);
        assertEquals(shown(today.plusDays(1)), date.getText().toString());
        assertEquals(List.of("الدوري الانجليزي | ليفربول - تشيلسي"), rows(list));

        // tv_today first brings the page back to today, so tv_prev lands on yesterday rather than
        // on today. Waiting after each click lets the next click start from a settled page.
        day.findViewById(R.id.tv_today).performClick();
        waitForDay(day);
        day.findViewById(R.id.tv_prev).performClick();
        waitForDay(day);
        assertEquals(shown(today.minusDays(1)), date.getText().toString());
        assertEquals(List.of("الدوري المصري | الأهلي - الإسماعيلي"), rows(list));

        // The first row of yesterday's list must open MatchDetailActivity with that fixture's id
        // as a string extra.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("700005", details.getStringExtra(MatchDetailActivity.MATCH_ID));

        // The highlights page.
        TabLayout pages = video.getView().findViewById(R.id.tablayout);
        assertEquals("الفيديوهات", pages.getTabAt(1).getText().toString());
        // Clicking the tab's own view selects the page the way a touch does, instead of calling
        // select() on the tab.
        pages.getTabAt(1).view.performClick();
        View highlights = AppHost.fragment(video.getChildFragmentManager(), VideoContent2Fragment.class).getView();
        RecyclerView videos = highlights.findViewById(R.id.recyclerview);
        AppHost.idleUntil(() -> videos.getChildCount() == 3);
        assertEquals("Manchester United - Chelsea", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        videos.getChildAt(0).performClick();
        WebViewTextActivity player = AppHost.follow(main, WebViewTextActivity.class);
        assertEquals("Manchester United", ((TextView) player.findViewById(R.id.tv_team1)).getText().toString());
        assertEquals("Chelsea", ((TextView) player.findViewById(R.id.tv_team2)).getText().toString());
        // The competition line ends with LocalDate.toString, which pads the month and day with
        // zeros (for example 03-05), unlike shown.
        assertEquals("ENGLAND: Premier League\n" + today.minusDays(7),
                ((TextView) player.findViewById(R.id.tv_comp)).getText().toString());
        WebView web = player.findViewById(R.id.webview);
        // Only the embed path is checked inside the HTML given to loadDataWithBaseURL, not the
        // whole page.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("videos.example.org/embed/8f3a1c/"));
    }

    /** A day without fixtures in any listed competition ends the chain with the empty view. */
    @Test
    public void dayWithoutFixturesShowsEmptyView() {
        View day = dayPage(openVideoTab());
        waitForDay(day);
        // Three clicks forward from today, each waited out, so the page settles on the third day,
        // the one the test expects to be empty.
        for (int i = 0; i < 3; i++) {
            day.findViewById(R.id.tv_next).performClick();
            waitForDay(day);
        }
        assertEquals(shown(LocalDate.now().plusDays(3)), ((TextView) day.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.tv_empty).getVisibility());
        // getCount asks the adapter, so it also covers rows that are not laid out on screen.
        assertEquals(0, ((ListView) day.findViewById(R.id.recyclerview)).getCount());
    }

    /** A refresh, then a day forward and back, before the day has loaded: the day's fixtures, once. */
    @Test
    public void changesWhileLoadingShowOnlyTheShownDay() {
        View day = dayPage(openVideoTab());
        waitForDay(day);
        // The three clicks come without waits, so their loads overlap and the page ends back on
        // today.
        day.findViewById(R.id.refresh).performClick();
        day.findViewById(R.id.tv_next).performClick();
        day.findViewById(R.id.tv_today).performClick();
        // The counter makes the condition true only on its 30th call, so the looper runs that many
        // rounds and late replies can arrive before waitForDay. A row from tomorrow, or today's
        // row twice, would then fail the list comparison.
        int[] steps = {0};
        AppHost.idleUntil(() -> ++steps[0] == 30);
        waitForDay(day);
        assertEquals(List.of("الدوري الانجليزي | مانشستر يونايتد - آرسنال"), rows(day.findViewById(R.id.recyclerview)));
    }

    /** A reply other than 200 (the football API refuses a request without a key) ends the day with its empty view. */
    @Test
    public void refusedReplyEndsTheDay() {
        View day = dayPage(openVideoTab());
        waitForDay(day);
        // An empty key makes the football API refuse the request.
        System.setProperty("koooralive.football.key", "");
        try {
            day.findViewById(R.id.tv_next).performClick();
            // Only the progress bar is awaited, because waitForDay would also pass on rows, and
            // the refused day must show the empty view instead.
            assertTrue(AppHost.idleUntil(() -> day.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, day.findViewById(R.id.tv_empty).getVisibility());
        } finally {
            System.setProperty("koooralive.football.key", "local-test-key");
        }
    }

    /** The day page of the video tab. */
    private static View dayPage(MainActivity main) {
        VideoFragment video = AppHost.fragment(main.getSupportFragmentManager(), VideoFragment.class);
        return AppHost.fragment(video.getChildFragmentManager(), VideoContent1Fragment.class).getView();
    }

    private static MainActivity openVideoTab() {
        MainActivity main = AppHost.startMain(524, 33);
        AppHost.idleUntil(() -> !Constants.mustLoadTrans(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.navigation_video).performClick();
        AppHost.idleUntil(() -> AppHost.fragment(main.getSupportFragmentManager(), VideoFragment.class).isVisible());
        return main;
    }

    /** Waits until the chain of competitions for the shown day has finished. */
    private static void waitForDay(View day) {
        // idleUntil's result is asserted, so a day that never settles fails the test here and not
        // at a later comparison.
        assertTrue(AppHost.idleUntil(() -> day.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && (day.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE
                || ((ListView) day.findViewById(R.id.recyclerview)).getChildCount() > 0)));
    }

    /** The date as the day page shows it and sends it: year-month-day without leading zeros. */
    private static String shown(LocalDate date) {
        // Month and day go in as ints, so a month of 3 gives "3", not "03".
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, so a day with more rows than fit
        // would be cut short here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_date_of_group) + " | " + text(row, R.id.tv_team1) + " - " + text(row, R.id.tv_team2));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

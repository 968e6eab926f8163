/*
 * Opens the matches tab from a fresh start of MainActivity and walks through
 * FragmentMatchesDetails: a RecyclerView strip of competitions kept in step with a ViewPager, and
 * a competition's MatchContentFragment, whose three section tabs hold the round-by-round fixtures,
 * the standings and the top scorers. Each step polls with AppHost.idleUntil and then finds the
 * section on screen through shown, which picks the current page by the user-visible hint.
 * Standings and scorers are also fetched straight from the server through RetrofitClient, so the
 * screen is compared with the same data. Small helpers read text out of laid-out rows and search a
 * dialog's views depth-first.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.TeamsDetailsModel;
import com.mivilio.koooralive.fragments.matchesfragment.FragmentMatchesDetails;
import com.mivilio.koooralive.fragments.matchesfragment.FragmentPoints;
import com.mivilio.koooralive.fragments.matchesfragment.MatchContentFragment;
import com.mivilio.koooralive.fragments.matchesfragment.MatchedTimeFragment;
import com.mivilio.koooralive.fragments.matchesfragment.ScorersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The matches tab (FragmentMatchesDetails) from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTabTest {

    /**
     * Indices shared by the strip and the pager.
     */
    private static final int PREMIER_LEAGUE = 2;   // 524 in the tab strip
    private static final int EGYPTIAN_LEAGUE = 5;  // 972

    /**
     * The job: strip and pager move together both ways; for the English league the fixtures go
     * round by round with next/previous and the round picker (Back closes an open picker before it
     * leaves the app), the standings are the server's table counted from its fixtures, and the top
     * scorers list the goal scorers.
     */
    @Test
    public void competitionRoundsStandingsAndScorers() throws IOException {
        MainActivity main = openMatchesTab();
        FragmentMatchesDetails matches = AppHost.fragment(main.getSupportFragmentManager(), FragmentMatchesDetails.class);
        RecyclerView strip = matches.getView().findViewById(R.id.tablayout1);
        ViewPager pager = matches.getView().findViewById(R.id.viewpager);
        // The strip must have more than PREMIER_LEAGUE children laid out, so the holder at
        // position 2 exists before it is clicked.
        assertTrue(AppHost.idleUntil(() -> strip.getChildCount() > PREMIER_LEAGUE));
        assertEquals(16, strip.getAdapter().getItemCount());

        // Strip to pager, then pager (a swipe) to strip.
        tab(strip, PREMIER_LEAGUE).performClick();
        // A tap on strip position 2 must move the pager to page 2.
        AppHost.idleUntil(() -> pager.getCurrentItem() == PREMIER_LEAGUE);
        assertEquals(PREMIER_LEAGUE, pager.getCurrentItem());
        assertEquals("الدوري الانجليزي", ((TextView) tab(strip, PREMIER_LEAGUE).findViewById(R.id.tab_title)).getText().toString());
        // The other direction: setting the pager's page must update the strip, where the selected
        // tab has alpha 1 and the others 0.3.
        pager.setCurrentItem(EGYPTIAN_LEAGUE);
        // tab returns null while its holder is not bound, hence the null check before the alpha is
        // read.
        AppHost.idleUntil(() -> tab(strip, EGYPTIAN_LEAGUE) != null && tab(strip, EGYPTIAN_LEAGUE).getAlpha() == 1f);
        assertEquals(1f, tab(strip, EGYPTIAN_LEAGUE).getAlpha(), 0f);
        assertEquals(0.3f, tab(strip, PREMIER_LEAGUE).getAlpha(), 0.001f);
        // Back to the English league for the rest of the test.
        tab(strip, PREMIER_LEAGUE).performClick();
        AppHost.idleUntil(() -> pager.getCurrentItem() == PREMIER_LEAGUE);

        // shown picks the competition page that is current, not a neighbour page the pager also
        // keeps.
        MatchContentFragment league = shown(matches.getChildFragmentManager(), MatchContentFragment.class);
        TabLayout sections = league.getView().findViewById(R.id.tablayout);
        assertEquals(3, sections.getTabCount());

        // Fixtures, round by round.
        MatchedTimeFragment rounds = openSection(league, "جدول المباريات", MatchedTimeFragment.class);
        View roundsView = rounds.getView();
        TextView title = roundsView.findViewById(R.id.tv_tour);
        RecyclerView fixtures = roundsView.findViewById(R.id.recyclerview);
        // waitForText waits for the round title and at least one row; round 1 has two fixtures,
        // each read as home side, score and away side.
        waitForText(title, "الاسبوع 1", fixtures);
        assertEquals(List.of("مانشستر يونايتد 1 - 2 ليفربول", "تشيلسي 2 - 2 آرسنال"), fixtureRows(fixtures));
        assertEquals(View.GONE, roundsView.findViewById(R.id.tv_empty).getVisibility());
        // Previous on round 1 is read back without a wait and leaves the title unchanged, so round
        // 1 is the lower bound.
        roundsView.findViewById(R.id.tv_prev).performClick();
        assertEquals("الاسبوع 1", title.getText().toString());
        // Next loads round 2 with its own fixtures; previous then returns to round 1.
        roundsView.findViewById(R.id.tv_next).performClick();
        waitForText(title, "الاسبوع 2", fixtures);
        assertEquals(List.of("مانشستر يونايتد 3 - 1 تشيلسي", "ليفربول 1 - 0 آرسنال"), fixtureRows(fixtures));
        roundsView.findViewById(R.id.tv_prev).performClick();
        waitForText(title, "الاسبوع 1", fixtures);

        // The round picker: pick week 3.
        title.performClick();
        // The title click opens a dialog, and ShadowDialog.getLatestDialog returns the one shown
        // last.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // Three displayed values, one per round.
        assertEquals(3, wheel.getDisplayedValues().length);
        // The test expects value 2 to select round 3, the third of the three entries.
        wheel.setValue(2);
        // find returns the first Button in a depth-first walk of the dialog; clicking it must
        // confirm and close the picker.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(picker.isShowing());
        waitForText(title, "الاسبوع 3", fixtures);
        // Round 3 has two fixtures, counted from the adapter.
        assertEquals(2, fixtures.getAdapter().getItemCount());

        // Back closes an open picker first, and only then leaves the app.
        title.performClick();
        // The second title click shows the same Dialog object again, which is why picker, taken
        // earlier, can be checked here.
        assertTrue(picker.isShowing());
        main.onBackPressed();
        assertFalse(picker.isShowing());
        assertFalse(main.isFinishing());

        // Standings: the server's table, counted from its finished fixtures.
        FragmentPoints points = openSection(league, "نقاط", FragmentPoints.class);
        RecyclerView table = points.getView().findViewById(R.id.recyclerview);
        AppHost.idleUntil(() -> table.getChildCount() == 4);
        // The same standings fetched synchronously through Retrofit with the app's key for league
        // 524; get(0) is the first table in the response.
        List<TeamsDetailsModel.Standing> server = RetrofitClient.getApiFootball().create(RetrofitServices.class)
                .getTeamsDetails(Constants.getMyKey(main), "524").execute().body().getApi().getStandings().get(0);
        assertEquals(4, server.size());
        // Row i must show the points and matches played of standing i, in the server's order; the
        // wait above for four children makes every row available to findViewByPosition.
        for (int i = 0; i < server.size(); i++) {
            View row = table.getLayoutManager().findViewByPosition(i);
            assertEquals(server.get(i).getPoints(), text(row, R.id.tv_points));
            assertEquals(server.get(i).getAll().getMatchsPlayed(), text(row, R.id.tv_number_of_watches));
        }
        // Then the names and points of all four rows, from first to last.
        assertEquals(List.of("ليفربول", "مانشستر يونايتد", "آرسنال", "تشيلسي"), column(table, R.id.tv_team));
        assertEquals(List.of("6", "3", "1", "1"), column(table, R.id.tv_points));
        // A pull reloads the table.
        View pull = points.getView().findViewById(R.id.swipetorefreshlayout);
        // MyTeamTest.pullDown drives the pull-to-refresh gesture; the wait needs the adapter set
        // and four rows again.
        MyTeamTest.pullDown(pull);
        assertTrue(AppHost.idleUntil(() -> table.getAdapter() != null && table.getChildCount() == 4));

        // Top scorers.
        ScorersFragment scorers = openSection(league, "قائمه الهدافين", ScorersFragment.class);
        RecyclerView list = scorers.getView().findViewById(R.id.recyclerview);
        AppHost.idleUntil(() -> list.getChildCount() > 0);
        // The number of scorers the server returns is the expected row count.
        int scorerCount = RetrofitClient.getApiFootball().create(RetrofitServices.class)
                .getscores(Constants.getMyKey(main), "524").execute().body().getApi().getTopscorers().size();
        assertEquals(scorerCount, list.getAdapter().getItemCount());
        // The first scorer's name, club and goal count, 2.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("تيمو فيرنر", text(first, R.id.tv_player_name));
        assertEquals("Chelsea", text(first, R.id.tv_player_team));
        assertEquals("2", text(first, R.id.tv_scores));

        // With no picker open, Back now finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A competition the server has no data for (Champions League, first tab) shows its empty view. */
    @Test
    public void competitionWithoutDataShowsEmptyView() {
        MainActivity main = openMatchesTab();
        FragmentMatchesDetails matches = AppHost.fragment(main.getSupportFragmentManager(), FragmentMatchesDetails.class);
        ViewPager pager = matches.getView().findViewById(R.id.viewpager);
        // The pager starts on page 0, the competition without data.
        assertEquals(0, pager.getCurrentItem());
        MatchContentFragment league = shown(matches.getChildFragmentManager(), MatchContentFragment.class);
        MatchedTimeFragment rounds = openSection(league, "جدول المباريات", MatchedTimeFragment.class);
        View roundsView = rounds.getView();
        // A fixed 20 idle rounds, since the empty view has no later change to wait for.
        int[] steps = {0};
        AppHost.idleUntil(() -> ++steps[0] == 20);
        assertEquals(View.VISIBLE, roundsView.findViewById(R.id.tv_empty).getVisibility());
        // The round title keeps its prompt text when there is no round.
        assertEquals("اختر الجولة", ((TextView) roundsView.findViewById(R.id.tv_tour)).getText().toString());
        // No rounds: the picker does not open and Back leaves the app.
        roundsView.findViewById(R.id.tv_tour).performClick();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static MainActivity openMatchesTab() {
        MainActivity main = AppHost.startMain(524, 33);
        // First start: the name tables are downloaded into Room.
        AppHost.idleUntil(() -> !Constants.mustLoadTrans(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.navigation_matches).performClick();
        AppHost.idleUntil(() -> AppHost.fragment(main.getSupportFragmentManager(), FragmentMatchesDetails.class).isVisible());
        return main;
    }

    private static <T extends Fragment> T openSection(MatchContentFragment league, String title, Class<T> type) {
        TabLayout sections = league.getView().findViewById(R.id.tablayout);
        for (int i = 0; i < sections.getTabCount(); i++) {
            // Clicks every tab whose text equals title; contentEquals compares the String with the
            // CharSequence that getText returns.
            if (title.contentEquals(sections.getTabAt(i).getText())) {
                sections.getTabAt(i).view.performClick();
            }
        }
        // Then waits for a current page of the wanted type; if the wait runs out, the null check
        // below fails with the tab and class named.
        AppHost.idleUntil(() -> shown(league.getChildFragmentManager(), type) != null);
        T section = shown(league.getChildFragmentManager(), type);
        if (section == null) {
            throw new AssertionError("the tab " + title + " does not show " + type.getSimpleName());
        }
        return section;
    }

    private static void waitForText(TextView title, String expected, RecyclerView list) {
        // Waits for the title and at least one row; if the wait ran out, assertEquals then reports
        // the actual title.
        AppHost.idleUntil(() -> expected.contentEquals(title.getText()) && list.getChildCount() > 0);
        assertEquals(expected, title.getText().toString());
    }

    private static List<String> fixtureRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Every row must be laid out: findViewByPosition returns null for a position with no view,
        // and text would then throw.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            rows.add(text(row, R.id.tv_team1) + " " + text(row, R.id.tv_score) + " " + text(row, R.id.tv_team2));
        }
        return rows;
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            values.add(text(list.getLayoutManager().findViewByPosition(i), id));
        }
        return values;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View tab(RecyclerView strip, int position) {
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at that position, for example before layout.
        return holder == null ? null : holder.itemView;
    }

    /** The fragment of that type its pager shows now. */
    static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        // Pages beside the current one can also have views, so the user-visible hint is what picks
        // out the current page; the first match in manager order is returned.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order, checking the view itself before its children; the first
        // match wins, or null if none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

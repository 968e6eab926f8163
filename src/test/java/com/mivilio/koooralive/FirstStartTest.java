/*
 * Covers the app's first run. On a fresh host, LauncherActivity acts as a team picker: the test
 * picks the second league, follows its first two clubs and presses next. It then reads the Room
 * table to check the stored ids and confirms that MainActivity was started. Booting again with
 * those rows in place makes LauncherActivity finish at once and lead through SplashActivity to
 * MainActivity. A second test checks that next is enabled and fully opaque only while at least one
 * club is chosen.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.activity.LauncherActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.api.SelectedTeams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The first start: the team picker in LauncherActivity, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Fresh start: the picker shows the server's leagues, a league lists its clubs, following two
     * and pressing "next" stores them in Room and opens MainActivity; the next start goes through
     * SplashActivity to MainActivity.
     */
    @Test
    public void firstStartStoresTheChosenClubsAndTheNextStartGoesThroughSplash() {
        LauncherActivity launcher = openPicker();
        RecyclerView leagues = launcher.findViewById(R.id.league);
        RecyclerView clubs = launcher.findViewById(R.id.recyclerViewTeams);
        String leagueNames = AppHost.screenText(leagues);
        assertTrue(leagueNames, leagueNames.contains("الدوري الانجليزي") && leagueNames.contains("الدوري المصري"));

        leagues.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waiting for a club of the second league shows the club list was reloaded after the tap.
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(clubs).contains("الأهلي")));
        String clubNames = AppHost.screenText(clubs);
        // The first league's club must be gone, so the list is replaced rather than appended to.
        assertTrue(clubNames, clubNames.contains("الزمالك") && !clubNames.contains("مانشستر يونايتد"));
        assertEquals(4, clubs.getAdapter().getItemCount());
        clickClub(clubs, 0);
        clickClub(clubs, 1);
        launcher.findViewById(R.id.tv_next).performClick();

        Context context = RuntimeEnvironment.getApplication();
        List<Integer> stored = new ArrayList<>();
        for (SelectedTeams team : DBClient.getInstance(context).getAppDatabase().Dao().getSelectedTeam()) {
            stored.add(team.getSectionID());
        }
        // Ids are stored in the order the clubs were tapped, position 0 then position 1.
        assertEquals(List.of(1029, 1040), stored);
        assertTrue(launcher.isFinishing());
        assertNotNull(AppHost.follow(launcher, MainActivity.class));

        // The second start depends on the two clubs just stored surviving the reboot.
        AppHost.boot();
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(again.isFinishing());
        // follow is applied twice: first from the launcher to SplashActivity, then from the splash
        // to MainActivity.
        MainActivity main = AppHost.follow(AppHost.follow(again, SplashActivity.class), MainActivity.class);
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.rv_fav) != null));
        // The favourites strip shows one entry per stored club, here two.
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_fav)).getAdapter().getItemCount());
    }

    /**
     * With no club chosen "next" is dimmed and disabled; following a club enables it and
     * unfollowing the last chosen club disables it again.
     */
    @Test
    public void nextIsDisabledWhileNoClubIsChosen() {
        LauncherActivity launcher = openPicker();
        RecyclerView clubs = launcher.findViewById(R.id.recyclerViewTeams);
        RecyclerView chosen = launcher.findViewById(R.id.recyclerview_follows);
        TextView next = launcher.findViewById(R.id.tv_next);
        assertFalse(next.isEnabled());
        // 0.3 is the dimmed alpha; the 0.01 delta allows for float rounding.
        assertEquals(0.3f, next.getAlpha(), 0.01f);

        clickClub(clubs, 0);
        assertTrue(next.isEnabled());
        assertEquals(1f, next.getAlpha(), 0.01f);
        assertEquals(1, chosen.getAdapter().getItemCount());

        // Tapping the same club again unfollows it, which empties the chosen list and disables
        // next again.
        clickClub(clubs, 0);
        assertFalse(next.isEnabled());
        assertEquals(0.3f, next.getAlpha(), 0.01f);
        assertEquals(0, chosen.getAdapter().getItemCount());
    }

    /** A fresh start's picker, once the first league's clubs are shown. */
    private static LauncherActivity openPicker() {
        // Booting first gives each test a fresh host before the launcher is created.
        AppHost.boot();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        RecyclerView clubs = launcher.findViewById(R.id.recyclerViewTeams);
        // Waiting until the first league's clubs are listed shows the picker has fetched both
        // leagues and clubs before any tap.
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(clubs).contains("مانشستر يونايتد")));
        return launcher;
    }

    private static void clickClub(RecyclerView clubs, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible positions can be clicked.
        View row = clubs.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        // The condition is already true, so the call only lets queued work run, making the tap's
        // effects visible to the caller.
        AppHost.idleUntil(() -> true);
    }
}

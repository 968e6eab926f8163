/*
 * Checks that the Room database reached through DBClient keeps followed clubs and ordered leagues,
 * using records fetched from the replacement server. Each read goes through a fresh dao() call,
 * which boots the host again and reopens the database. A passing check therefore shows that the
 * row was written to the database file rather than held in memory.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.api.ClubOfLeaguebackend;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.SelectedTeams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's Room database opened through DBClient. */
@RunWith(RobolectricTestRunner.class)
public class DBClientTest {

    private static UserDao dao() {
        // boot() forgets the open database, as a new process would; the file stays.
        AppHost.boot();
        Context context = RuntimeEnvironment.getApplication();
        return DBClient.getInstance(context).getAppDatabase().Dao();
    }

    /** A followed club is kept in the database file until it is deleted. */
    @Test
    public void followedClubRoundTrip() {
        AppHost.boot();
        // Takes the first club of league 972 on the server; the assertions below expect its name,
        // id 1029 and image path.
        ClubOfLeaguebackend.Result club = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .getclubsofleague(new HashMap<>(Map.of("league_id", 972))).blockingFirst().getResult().get(0);
        dao().insertSelectedTeam(new SelectedTeams(club.getArName(), club.getId(), club.getImage(),
                club.getApi1(), club.getApi2(), club.getApi3()));

        ArrayList<SelectedTeams> followed = (ArrayList<SelectedTeams>) dao().getSelectedTeam();
        // Exactly one row is expected, so no followed club may be stored before this test runs.
        assertEquals(1, followed.size());
        SelectedTeams stored = followed.get(0);
        assertEquals("الأهلي", stored.getSectionName());
        assertEquals(1029, stored.getSectionID());
        assertEquals("img/clubs/1029.png", stored.getIamge());
        assertEquals(club.getApi3(), stored.getApi3());

        UserDao dao = dao();
        // The row to delete is looked up by id 1029 on the same DAO and passed whole to
        // deleteSelectedTeam.
        dao.deleteSelectedTeam(dao.getSelectedTeamById(1029));
        assertTrue(dao().getSelectedTeam().isEmpty());
        // Once the row is deleted, the lookup by id gives null rather than throwing.
        assertNull(dao().getSelectedTeamById(1029));
    }

    /** Leagues stored with the user's order (indexP) come back with it, and are all deleted. */
    @Test
    public void sortedLeaguesRoundTrip() {
        AppHost.boot();
        List<LeaguebackendDatum> leagues = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .getleagues().blockingFirst().getResult().getData();
        UserDao dao = dao();
        for (int i = 0; i < leagues.size(); i++) {
            // The user put the last league first.
            leagues.get(i).setIndexP(leagues.size() - i);
            dao.insertleagues(leagues.get(i));
        }

        List<LeaguebackendDatum> stored = dao().getleagues();
        assertEquals(2, stored.size());
        // Read back, the first row is league 524, still carrying indexP 2, and the second row
        // carries 1.
        assertEquals(524, stored.get(0).getId());
        assertEquals(2, stored.get(0).getIndexP());
        assertEquals("الدوري المصري", stored.get(1).getArName());
        assertEquals(1, stored.get(1).getIndexP());

        dao().deleteleagues();
        assertTrue(dao().getleagues().isEmpty());
    }
}

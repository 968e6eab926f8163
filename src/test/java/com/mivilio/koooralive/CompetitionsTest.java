/*
 * Checks the home tab's competitions page against the replacement server. It selects the second
 * strip tab and fetches the same competition list directly through Retrofit as the expected data.
 * It then compares each row's description, date, status text and cup image with that list. Finally
 * it taps the second row and checks that ComptitionActivity shows that competition's fields, with
 * the full date rather than the list's shortened one.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivilio.koooralive.activity.ComptitionActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.api.ComptitionModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.fragments.homefragments.ComptitionFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The competitions page of the home tab (ComptitionFragment) and ComptitionActivity. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {

    /**
     * Reads the text of the TextView with the given id inside a row or window; an id missing from
     * that view fails with a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The competitions tab lists the server's competitions with their status; a row opens that competition. */
    @Test
    public void competitionsListedWithStatusAndRowOpensIt() {
        MainActivity main = AppHost.startMain(524, 33);
        HomeFragment home = HomeTabTest.homeTab(main);
        RecyclerView tabs = home.getView().findViewById(R.id.tabs);
        // Tapping strip position 1 must move the pager to its second page, which the next
        // assertion confirms before the page's list is read.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getCurrentItem());

        List<ComptitionModel.Result> server = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .getcompetitions().blockingFirst().getResult();
        RecyclerView list = HomeTabTest.page(home, ComptitionFragment.class, 0).getView().findViewById(R.id.recyclerview_comptitions);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == server.size()));
        // Idling again after the count matches lets the rows be laid out.
        // findViewHolderForAdapterPosition returns null for a row without a view, so the loop
        // below needs every row on screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("competitions:\n" + AppHost.screenText(list));
        boolean open = false, closed = false;
        for (int i = 0; i < server.size(); i++) {
            ComptitionModel.Result c = server.get(i);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The description is the title and both clubs' Arabic names, joined by single spaces.
            assertEquals(c.getTitle() + " " + c.getClub1().getArName() + " " + c.getClub2().getArName(), text(row, R.id.tv_desc));
            // The list shows only the first ten characters of the server's date.
            assertEquals(c.getDate().substring(0, 10), text(row, R.id.tv_date));
            assertEquals(c.getStatus(), text(row, R.id.img));
            // Only this exact status counts as open; any other status counts as finished and
            // expects the faded cup drawable.
            boolean available = c.getStatus().equals("متاح");
            open |= available;
            closed |= !available;
            ImageView cup = row.findViewById(R.id.iv_cup);
            assertEquals(available ? R.drawable.cup : R.drawable.cup_alpha, shadowOf(cup.getDrawable()).getCreatedFromResId());
        }
        // The server data must hold at least one open and one finished competition, so that both
        // cup drawables are checked.
        assertTrue("both an open and a finished competition", open && closed);

        // Choosing index 1 needs at least two competitions on the server.
        ComptitionModel.Result chosen = server.get(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ComptitionActivity details = AppHost.follow(main, ComptitionActivity.class);
        assertNotNull(details);
        assertEquals(chosen.getTitle(), text(details.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(chosen.getClub1().getArName(), text(details.getWindow().getDecorView(), R.id.tv_club1));
        assertEquals(chosen.getClub2().getArName(), text(details.getWindow().getDecorView(), R.id.tv_club2));
        assertEquals(chosen.getDate(), text(details.getWindow().getDecorView(), R.id.tv_date));
        assertEquals(chosen.getStatus(), text(details.getWindow().getDecorView(), R.id.tv_status));
        System.out.println("competition:\n" + AppHost.screenText(details.getWindow().getDecorView()));
    }
}

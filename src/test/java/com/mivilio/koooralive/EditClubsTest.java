/*
 * Covers editing the followed clubs. The first test opens the my-team tab, taps Edit and checks
 * that a LauncherActivity request with code 123 and action Edit was started. It builds that picker
 * from the recorded intent, removes one club, follows another and hands the picker's result back
 * to MainActivity, whose page then shows the new club's news. The second test binds an
 * AdapterCurrentFollows row directly and checks its remove button and its lack of a click
 * listener.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.activity.LauncherActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.adapter.AdapterCurrentFollows;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.fragments.mainfragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Editing the followed clubs from the "my team" tab. */
@RunWith(RobolectricTestRunner.class)
public class EditClubsTest {

    /**
     * "Edit" opens the picker with the followed clubs; removing one and following another comes
     * back with request 123, and the strip and the pages show the new set.
     */
    @Test
    public void editReplacesAFollowedClub() {
        MainActivity main = AppHost.startMain(524, 33, 40);
        View myTeam = myTeam(main).getView();
        RecyclerView strip = myTeam.findViewById(R.id.rv_fav);
        // Waiting for the expected text also gives the strip time to fill before its count is
        // read.
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(myTeam).contains("مانشستر يونايتد يواصل")));
        assertEquals(2, strip.getAdapter().getItemCount());

        myTeam.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(123, edit.requestCode);
        assertEquals("Edit", edit.intent.getStringExtra("action"));
        // getNextStartedActivityForResult only records the launch, so the picker is built by hand
        // from the recorded intent to receive the same extras.
        LauncherActivity picker = Robolectric.buildActivity(LauncherActivity.class, edit.intent).setup().get();
        RecyclerView followed = picker.findViewById(R.id.recyclerview_follow);
        AppHost.idleUntil(() -> true);
        // screenText ends each row with a newline; position 0 is the follow-more entry, and the
        // followed clubs come after it in order.
        assertEquals("متابعة المزيد\nمانشستر يونايتد\nليفربول\n", AppHost.screenText(followed));

        // Position 1 is the first followed club, since position 0 holds the follow-more entry.
        followed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_minus).performClick();
        AppHost.idleUntil(() -> true);
        assertEquals("متابعة المزيد\nليفربول\n", AppHost.screenText(followed));
        followed.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda store the view it finds, because a lambda cannot
        // assign a local variable. The lookup is repeated because the club list may not exist yet.
        RecyclerView[] clubs = new RecyclerView[1];
        assertTrue(AppHost.idleUntil(() -> (clubs[0] = picker.findViewById(R.id.recyclerViewTeams)) != null
                && AppHost.screenText(clubs[0]).contains("تشيلسي")));
        clubs[0].findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.tv_next).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult delivers the picker's result to MainActivity for the original request
        // intent, as the system would after the picker finishes.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> AppHost.screenText(myTeam).contains("ليفربول يواصل")));
        String shown = AppHost.screenText(myTeam);
        assertFalse(shown, shown.contains("مانشستر يونايتد يواصل"));
        // One club removed and one club added leave the count at two.
        assertEquals(2, strip.getAdapter().getItemCount());
    }

    /** A holder that showed the "follow more" row, bound again to a followed club, has its remove button and no "follow more" tap. */
    @Test
    public void followMoreRowReboundToAClubShowsItsRemoveButton() {
        AppHost.boot();
        AdapterCurrentFollows adapter = new AdapterCurrentFollows(RuntimeEnvironment.getApplication(),
                new ArrayList<>(List.of(new SelectedTeams("ليفربول", 40, "img/clubs/40.png", "", "", ""))), null);
        View row = AppHost.row(adapter, 0, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_minus).getVisibility());
        // Rebinding must clear the tap listener that the follow-more row had set on the same
        // holder.
        assertFalse(row.hasOnClickListeners());
    }

    private static MainFragment myTeam(MainActivity main) {
        return AppHost.fragment(main.getSupportFragmentManager(), MainFragment.class);
    }
}

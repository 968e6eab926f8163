/*
 * Drives the league-reordering screen under Robolectric. Each test opens it from the home tab's
 * add-more button, then changes the grid by calling the ItemTouchHelper callback the activity
 * attached. It then checks what Room stores and, once the result is handed back to MainActivity,
 * what the home strip shows. openOrder must run first, because it sets the main, home and request
 * fields that deliver and the strip checks read. storedIds reads Room directly, so it shows the
 * saved order apart from what the grid's adapter holds.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.OrderCategoryActivity;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.fragments.homefragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reordering the home tab's leagues (OrderCategoryActivity, request 122). */
@RunWith(RobolectricTestRunner.class)
public class OrderCategoryTest {

    /**
     * Kept so deliver can push the result back into the same MainActivity that started the
     * request.
     */
    private MainActivity main;
    private HomeFragment home;
    /**
     * The recorded start-for-result. Its intent both builds the order activity and is passed back
     * with the result so the request can be matched.
     */
    private ShadowActivity.IntentForResult request;

    /** From the home tab, the add-more button starts OrderCategoryActivity for request 122. */
    private OrderCategoryActivity openOrder() {
        // Every test here opens the screen through this same start, so the grid always begins with
        // the same two leagues, stored as 524 then 972.
        main = AppHost.startMain(524, 33);
        home = HomeTabTest.homeTab(main);
        home.getView().findViewById(R.id.addmore).performClick();
        // This takes the recorded start off the queue, so the asserts below fail if the click
        // started nothing for a result.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(122, request.requestCode);
        assertEquals(OrderCategoryActivity.class.getName(), request.intent.getComponent().getClassName());
        // Building from the recorded intent gives the activity the extras MainActivity put in.
        // setup runs create, start and resume, and idling the main looper then lets posted work
        // run before the tiles are read.
        OrderCategoryActivity order = Robolectric.buildActivity(OrderCategoryActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return order;
    }

    /**
     * Reads the title of each bound view holder in adapter order. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, so this relies on every tile being on
     * screen, which holds for the two-league grid.
     */
    private static List<String> tiles(OrderCategoryActivity order) {
        RecyclerView grid = order.findViewById(R.id.recyclerview_categories);
        // Idling first lets a pending layout after an adapter change bind the new order before the
        // titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    /** The drag callback the activity attached to its grid. */
    private static ItemTouchHelper.Callback callback(RecyclerView grid) {
        try {
            // ItemTouchHelper keeps its callback in the private field mCallback and has no getter,
            // so reflection reads it. This relies on the helper being the grid's first item
            // decoration, which attachToRecyclerView adds.
            Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
            field.setAccessible(true);
            return (ItemTouchHelper.Callback) field.get(grid.getItemDecorationAt(0));
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static List<Integer> storedIds() {
        List<Integer> ids = new ArrayList<>();
        List<LeaguebackendDatum> leagues = DBClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().Dao().getleagues();
        // Sorting by getIndexP ascending gives the saved display order rather than the DAO's row
        // order. For example, if 972 holds the lower index, the result is [972, 524].
        leagues.sort((a, b) -> a.getIndexP() - b.getIndexP());
        for (LeaguebackendDatum league : leagues) {
            ids.add(league.getId());
        }
        return ids;
    }

    /** Hands the finished activity's result to MainActivity as the system does. */
    private void deliver(OrderCategoryActivity order) {
        // The activity must already be finishing, or it has not set its final result.
        assertTrue(order.isFinishing());
        // Passing the original request intent lets Robolectric match the pending request, so
        // MainActivity receives request code 122 with the order activity's code and data.
        shadowOf(main).receiveResult(request.intent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
    }

    /** Dragging a league to another place and tapping done stores the order; the home strip follows it. */
    @Test
    public void movedLeaguesAreSavedAndTheStripFollows() {
        OrderCategoryActivity order = openOrder();
        assertEquals(Arrays.asList("الدوري الانجليزي", "الدوري المصري"), tiles(order));
        RecyclerView grid = order.findViewById(R.id.recyclerview_categories);
        // Calling onMove from position 0 to 1 swaps the two tiles without simulating touch, as the
        // next assert shows.
        callback(grid).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList("الدوري المصري", "الدوري الانجليزي"), tiles(order));
        // Done writes the grid order to Room, so storedIds now lists 972 ahead of 524.
        order.findViewById(R.id.tv_done).performClick();
        assertEquals(Arrays.asList(972, 524), storedIds());

        deliver(order);
        assertEquals("انتظر للتحديث", ShadowToast.getTextOfLatestToast());
        // The first two strip entries are the same in both tests, and the league entries follow in
        // the stored order.
        List<String> expected = Arrays.asList("اخترنالك", "مسابقة", "الدوري المصري", "الدوري الانجليزي");
        // Polls until the strip matches, since rebuilding it may need more than one pass of the
        // looper.
        assertTrue(AppHost.idleUntil(() -> expected.equals(HomeTabTest.strip(home))));
    }

    /** A league removed from the grid is gone from Room and from the strip after done. */
    @Test
    public void removedLeagueLeavesTheStrip() {
        OrderCategoryActivity order = openOrder();
        RecyclerView grid = order.findViewById(R.id.recyclerview_categories);
        // Swiping position 0 toward START removes the first tile, leaving only league 972.
        callback(grid).onSwiped(grid.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals(Arrays.asList("الدوري المصري"), tiles(order));
        order.findViewById(R.id.tv_done).performClick();
        assertEquals(Arrays.asList(972), storedIds());

        deliver(order);
        List<String> expected = Arrays.asList("اخترنالك", "مسابقة", "الدوري المصري");
        assertTrue(AppHost.idleUntil(() -> expected.equals(HomeTabTest.strip(home))));
    }

    /** Closing without done keeps the stored order and sends no result. */
    @Test
    public void closingKeepsTheOrder() {
        OrderCategoryActivity order = openOrder();
        RecyclerView grid = order.findViewById(R.id.recyclerview_categories);
        callback(grid).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        // Close finishes with RESULT_CANCELED, so nothing is saved: Room keeps 524 then 972 even
        // though the grid was swapped.
        order.findViewById(R.id.iv_close).performClick();
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        assertEquals(Arrays.asList(524, 972), storedIds());
    }
}

/*
 * Lets the user reorder the leagues stored in the local database by long-press dragging tiles in a
 * two-column grid. The leagues are loaded and sorted by indexP, then handed to a
 * StatisticsGridViewAdapter. An ItemTouchHelper, driven by the inner callback, forwards drag moves
 * to that adapter through the ItemTouchHelperAdapter interface. Tapping done rewrites every league
 * row in the adapter's current order and returns RESULT_OK to the caller. The close button
 * finishes without saving.
 */
package com.mivilio.koooralive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.StatisticsGridViewAdapter;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.LeaguebackendDatum;

import java.util.Collections;
import java.util.List;

public class OrderCategoryActivity extends AppCompatActivity {
    ImageView mImageView_close;
    RecyclerView recyclerView;
    private static final String TAG = "OrderCategoryActivity";
    private TextView mTextView_done;
    private ItemTouchHelper touchHelper;
    private StatisticsGridViewAdapter rcAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constants.getFont(this) == 0) {
            this.setTheme(R.style.AppThemeSmall);
        } else if (Constants.getFont(this) == 2) {
            this.setTheme(R.style.AppThemeLarge);
        }
        setContentView(R.layout.activity_order_category);
        recyclerView = findViewById(R.id.recyclerview_categories);
        mImageView_close = findViewById(R.id.iv_close);
        mTextView_done = findViewById(R.id.tv_done);
        // Uses a grid of two columns, which is why the drag callback below allows sideways moves
        // as well as vertical ones.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        final UserDao userDao = DBClient.getInstance(getApplicationContext()).getAppDatabase().Dao();
        final List<LeaguebackendDatum> leaguebackendData = userDao.getleagues();
        // Sorts ascending by indexP, so stored indexes 3, 1, 2 are shown in the order 1, 2, 3.
        Collections.sort(leaguebackendData, (a, b) -> a.getIndexP() - b.getIndexP());

        mImageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mTextView_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting and then reinserting renumbers the rows: the league at position i gets
                // indexP i+1, so the third tile gets 3. rcAdapter is assigned at the end of
                // onCreate, before any tap can reach this handler.
                userDao.deleteleagues();
                for (int i = 0; i < rcAdapter.getListLeagues().size(); i++) {
                    LeaguebackendDatum league = rcAdapter.getListLeagues().get(i);
                    league.setIndexP(i + 1);
                    userDao.insertleagues(league);
                }
                // The launching intent is reused to carry "result" true back with RESULT_OK.
                // Closing through iv_close sets no result, so the caller receives RESULT_CANCELED.
                Intent resultIntent = getIntent();
                resultIntent.putExtra("result", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });


        // The adapter is passed as an ItemTouchHelperAdapter, so it implements that interface and
        // holds the list that done saves.
        rcAdapter = new StatisticsGridViewAdapter(leaguebackendData);
        StatisticsTouchHelperCallback callback = new StatisticsTouchHelperCallback(rcAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(rcAdapter);
    }

    /**
     * Translates ItemTouchHelper gestures into calls on the adapter's reorder interface.
     */
    public class StatisticsTouchHelperCallback extends ItemTouchHelper.Callback {

        ItemTouchHelperAdapter touchHelperAdapter;

        public StatisticsTouchHelperCallback(ItemTouchHelperAdapter touchHelperAdapter) {
            this.touchHelperAdapter = touchHelperAdapter;

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Allows dragging in all four directions because the tiles sit in a grid rather than
            // in a single column.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            touchHelperAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            // The adapter's onItemMove performs the reorder, and its return value is ignored.
            // Returning false means ItemTouchHelper does not call its onMoved hook.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            touchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }


        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is disabled, so the swipe flags above and onSwiped are not reached through
            // user gestures.
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts on a long press, without needing a separate drag handle.
            return true;
        }

    }


    /**
     * Implemented by the grid adapter: onItemMove moves an item between two adapter positions, and
     * onItemDismiss removes the item at one position.
     */
    public interface ItemTouchHelperAdapter {

        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

    }
}

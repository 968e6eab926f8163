/*
 * Small replacement for com.tellevan.swipetorefresh.SwipeToRefreshLayout (the "swipe to refresh"
 * library whose RefreshDirection enum is in src/main/java). No package registry serves that
 * library, so this class gives only what the app calls: setOnRefreshListener and setRefreshing.
 */
package com.tellevan.swipetorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child (a RecyclerView or a NestedScrollView). A pull down while the child is
 * at its top reports RefreshDirection.TOP, a pull up while it is at its bottom reports
 * RefreshDirection.BOTTOM. The pull shows a spinner until setRefreshing(false).
 */
public class SwipeToRefreshLayout extends FrameLayout {

    /**
     * Told which end of the list was pulled.
     */
    public interface OnRefreshListener {
        void onRefresh(RefreshDirection direction);
    }

    // How far a finger must travel, past the touch slop, before letting go starts a refresh.
    private static final int TRIGGER_DISTANCE_DP = 64;

    private final ProgressBar mSpinner;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mInitialY;
    // Set once a pull is recognised, null while the child keeps the gesture.
    private RefreshDirection mDragDirection;

    public SwipeToRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density);

        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(View.GONE);
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is added before the XML children; it must be drawn above them.
        bringChildToFront(mSpinner);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the spinner. Nothing is reported to the listener.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = null;
                break;
        }
        return mDragDirection != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the press; keep the gesture to watch for a pull.
                mInitialY = ev.getY();
                mDragDirection = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragDirection == null) {
                    startDragIfPulled(ev.getY());
                }
                RefreshDirection direction = mDragDirection;
                float distance = ev.getY() - mInitialY;
                mDragDirection = null;
                if ((direction == RefreshDirection.TOP && distance > mTriggerDistance)
                        || (direction == RefreshDirection.BOTTOM && -distance > mTriggerDistance)) {
                    startRefresh(direction);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = null;
                return true;
        }
        return true;
    }

    /**
     * Past the touch slop, a move down at the child's top or up at its bottom becomes a pull.
     */
    private void startDragIfPulled(float y) {
        if (mDragDirection != null) {
            return;
        }
        View target = getTarget();
        float dy = y - mInitialY;
        if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
            mDragDirection = RefreshDirection.TOP;
        } else if (dy < -mTouchSlop && !target.canScrollVertically(1)) {
            mDragDirection = RefreshDirection.BOTTOM;
        }
    }

    private void startRefresh(RefreshDirection direction) {
        // Without a listener nobody would ever call setRefreshing(false).
        if (mListener == null) {
            return;
        }
        LayoutParams params = (LayoutParams) mSpinner.getLayoutParams();
        params.gravity = (direction == RefreshDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP)
                | Gravity.CENTER_HORIZONTAL;
        mSpinner.setLayoutParams(params);
        setRefreshing(true);
        mListener.onRefresh(direction);
    }

    /**
     * The scrolling child: the first child that is not the spinner.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner) {
                return child;
            }
        }
        return null;
    }
}

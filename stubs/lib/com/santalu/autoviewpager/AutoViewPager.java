/*
 * Small replacement for com.santalu.autoviewpager.AutoViewPager (santalu's auto-viewpager
 * library), which no package registry serves. It keeps only what the app uses: a ViewPager that
 * turns its pages by itself.
 */
package com.santalu.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Moves to the next page every few seconds while attached to a window, and back to page 0 after
 * the last one. A touch holds the timer until the finger lifts.
 */
public class AutoViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // Wrapping round jumps straight back instead of sliding across every page.
                setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        startTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startTimer();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * (Re)starts the countdown to the next page; does nothing until the pager is on screen.
     */
    private void startTimer() {
        stopTimer();
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mNextPage, INTERVAL_MS);
        }
    }

    private void stopTimer() {
        mHandler.removeCallbacks(mNextPage);
    }
}

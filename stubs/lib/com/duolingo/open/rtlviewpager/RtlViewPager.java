/*
 * Small replacement for com.duolingo.open.rtlviewpager.RtlViewPager (Duolingo's rtl-viewpager
 * library), which no package registry serves. It keeps only what the app uses: a ViewPager that
 * puts page 0 at the right when the layout direction is right to left.
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * In RTL the adapter given to setAdapter is wrapped so its positions run backwards inside the
 * ViewPager. getAdapter, getCurrentItem, setCurrentItem and page-change listeners speak in the
 * adapter's own positions. Adapter-change listeners get the wrapped adapter: a
 * TabLayout set up before setAdapter takes its titles from it, last title first, while tab i still
 * opens page i (the app's page titles are written for that).
 */
public class RtlViewPager extends ViewPager {

    private PagerAdapter mOriginalAdapter;
    private final Map<OnPageChangeListener, OnPageChangeListener> mPageListeners = new HashMap<>();
    // True while ViewPager itself pages (arrow keys, accessibility), which passes inner positions.
    private boolean mInnerCall;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Turns an adapter position into a position inside the ViewPager, and back (the map is its own
     * inverse).
     */
    private int reverse(int position) {
        return isReversed() ? super.getAdapter().getCount() - 1 - position : position;
    }

    private boolean isReversed() {
        PagerAdapter inner = super.getAdapter();
        return inner instanceof ReversingAdapter && ((ReversingAdapter) inner).mReversed;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        PagerAdapter old = super.getAdapter();
        if (old instanceof ReversingAdapter) {
            ((ReversingAdapter) old).detach();
        }
        mOriginalAdapter = adapter;
        super.setAdapter(adapter == null ? null : new ReversingAdapter(adapter, isRtl()));
        if (isReversed() && super.getCurrentItem() == 0) {
            // Open on the adapter's first page, which in RTL is the last one inside the ViewPager.
            super.setCurrentItem(reverse(0), false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return mOriginalAdapter;
    }

    @Override
    public int getCurrentItem() {
        return reverse(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mInnerCall ? item : reverse(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mInnerCall ? item : reverse(item), smoothScroll);
    }

    @Override
    public boolean arrowScroll(int direction) {
        mInnerCall = true;
        try {
            return super.arrowScroll(direction);
        } finally {
            mInnerCall = false;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        mInnerCall = true;
        try {
            return super.performAccessibilityAction(action, arguments);
        } finally {
            mInnerCall = false;
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (super.getAdapter() != null && isReversed() != isRtl()) {
            // The direction was resolved after the adapter was set: rebuild, keeping the page.
            int current = getCurrentItem();
            setAdapter(mOriginalAdapter);
            super.setCurrentItem(reverse(current), false);
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset > 0f && isReversed()) {
                    // Between inner pages p and p+1 is between adapter pages reverse(p+1) and
                    // reverse(p), seen from the other side.
                    float offset = 1f - positionOffset;
                    listener.onPageScrolled(reverse(position + 1), offset, (int) (offset * getWidth()));
                } else {
                    listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(reverse(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        mPageListeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapper = mPageListeners.remove(listener);
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    /**
     * Passes every call to the app's adapter, with positions counted from the other end when
     * reversed.
     */
    private static class ReversingAdapter extends PagerAdapter {
        final PagerAdapter mAdapter;
        final boolean mReversed;
        // Adapter position of each page object, to answer getItemPosition after a count change.
        private final Map<Object, Integer> mPositions = new HashMap<>();
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        ReversingAdapter(PagerAdapter adapter, boolean reversed) {
            mAdapter = adapter;
            mReversed = reversed;
            adapter.registerDataSetObserver(mObserver);
        }

        void detach() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        private int map(int position) {
            return mReversed ? mAdapter.getCount() - 1 - position : position;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int original = map(position);
            Object object = mAdapter.instantiateItem(container, original);
            mPositions.put(object, original);
            return object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mPositions.remove(object);
            mAdapter.destroyItem(container, map(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mAdapter.setPrimaryItem(container, map(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = mAdapter.getItemPosition(object);
            if (position == POSITION_NONE || !mReversed) {
                return position;
            }
            if (position == POSITION_UNCHANGED) {
                Integer known = mPositions.get(object);
                if (known == null) {
                    return POSITION_UNCHANGED;
                }
                position = known;
            }
            mPositions.put(object, position);
            return map(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(map(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(map(position));
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}

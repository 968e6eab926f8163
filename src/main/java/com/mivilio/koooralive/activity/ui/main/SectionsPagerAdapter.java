package com.mivilio.koooralive.activity.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Page 0 lists the followed teams. Every other page is the picker in first-use mode, built
     * with the no-argument constructor.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if (position == 0)
            return new PlaceholderFragment1();
        else
            return new PlaceholderFragment2();


    }

    /**
     * Must stay in step with the branches in getItem.
     */
    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }
}

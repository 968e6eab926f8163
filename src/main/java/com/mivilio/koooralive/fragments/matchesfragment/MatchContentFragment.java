/*
 * Holds one competition tab's inner three-page pager and builds it only once the page is visible.
 * setUserVisibleHint attaches the adapter the first time it hears the page is visible after the
 * views exist, and position 0 forces this from onViewCreated. Each inner page is created with
 * fragmentPosition, the outer tab index. Every inner page change calls updateClicks on
 * loginCacllBack when one was given.
 */
package com.mivilio.koooralive.fragments.matchesfragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.google.android.material.tabs.TabLayout;

public class MatchContentFragment extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private static final String TAG = "MatchContentFragment";
    LoginCacllBack loginCacllBack;
    /**
     * Outer tab index handed to every inner page. The no-argument constructor leaves it at 0 and
     * loginCacllBack null.
     */
    int fragmentPosition;

    public MatchContentFragment(int fragmentPosition, LoginCacllBack loginCacllBack) {
        this.fragmentPosition = fragmentPosition;
        this.loginCacllBack = loginCacllBack;

    }

    public MatchContentFragment() {
        Log.d(TAG, "MatchContentFragment: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.fragment_match_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        mTabLayout = getView().findViewById(R.id.tablayout);
        mViewPager = getView().findViewById(R.id.viewpager);

        // No adapter exists yet; the tabs fill in later because TabLayout follows adapter changes
        // on a pager it was set up with.
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 3 keeps all three inner pages alive.
        mViewPager.setOffscreenPageLimit(3);
        // The first page is visible from the start, so load it right away
        if (fragmentPosition == 0) {
            setUserVisibleHint(true);
        }


    }

    /**
     * The outer pager calls this as pages become primary or stop being so. A true call that comes
     * before onViewCreated finds mViewPager null and builds nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser) {
            // The adapter check makes the build happen once, and later visible calls change
            // nothing.
            if (mViewPager != null && mViewPager.getAdapter() == null ) {
                // FragmentPagerAdapter asks getItem only for positions with no fragment already in
                // the child manager, so each child is made once per position.
                mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        if (position == 0) {
                            return new FragmentPoints(fragmentPosition);
                        }
                        else if (position == 1) {
                            return new ScorersFragment(fragmentPosition);
                        }
                       else {
                            // Position 2 and any higher position give MatchedTimeFragment.
                            return new MatchedTimeFragment(fragmentPosition);
                        }

                    }

                    @Override
                    public int getCount() {
                        return 3;
                    }

                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        if (position == 0) {

                            return "جدول المباريات";
                        } else if (position == 1) {

                            return "قائمه الهدافين";
                        } else {
                            return "نقاط";
                        }

                    }
                });
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each inner page selection calls updateClicks, skipped when no callback
                        // was given.
                        if(loginCacllBack != null)
                        loginCacllBack.updateClicks();

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

        }
    }
}

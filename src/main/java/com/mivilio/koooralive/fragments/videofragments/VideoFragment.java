/*
 * Hosts a ViewPager with two child fragments and links a TabLayout to it. Both pages receive the
 * LoginCacllBack given to the constructor. The pager is built in onViewCreated because the views
 * it looks up exist only after inflation.
 */
package com.mivilio.koooralive.fragments.videofragments;

import android.os.Bundle;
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

/**
 * Video tab: a two-page pager with the day's fixtures and the highlight videos.
 */
public class VideoFragment extends Fragment {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private LoginCacllBack loginCacllBack;

    /**
     * Android recreates fragments through this no-argument constructor, for example after a
     * configuration change; loginCacllBack is then null, and the pages are given null.
     */
    public VideoFragment() {

    }

    public VideoFragment(LoginCacllBack loginCacllBack) {
        this.loginCacllBack = loginCacllBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = getView().findViewById(R.id.viewpager);
        mTabLayout = getView().findViewById(R.id.tablayout);

        // The child fragment manager is used because the pages are nested in this fragment.
        // FragmentPagerAdapter keeps created pages in that manager and calls getItem only for a
        // position it has not created yet.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the videos page; with a count of 2, that is only
                // position 1.
                if (position == 0) {
                    return new VideoContent1Fragment(loginCacllBack);
                } else {
                    return new VideoContent2Fragment(loginCacllBack);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "المباريات";
                } else {
                    return "الفيديوهات";
                }
            }
        });
        // Runs after setAdapter so the tab layout can read the titles from the adapter; it creates
        // one tab per page, two here.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}

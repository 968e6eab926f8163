/*
 * Pairs a horizontal strip of competition tabs with a sixteen-page pager of MatchContentFragment
 * pages and keeps the two in step. A tapped tab comes back through selectedItem and moves the
 * pager. A swipe on the pager scrolls the strip and changes which tab is bright. Views and the
 * strip adapter are set up in onViewCreated. The pager adapter and its listener are attached in
 * onResume, and only the first time.
 */
package com.mivilio.koooralive.fragments.matchesfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.MatchTabAdapter;
import com.mivilio.koooralive.adapter.TabsData;

import java.util.ArrayList;

public class FragmentMatchesDetails extends Fragment implements MatchTabAdapter.SelectedItem{



    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private MatchTabAdapter mTabAdapter;
    private Context mContext;
    /**
     * Tab shown as selected before the last page change; it starts at 0 to match the pager's first
     * page.
     */
    private int lastItemPosition = 0;
    private LoginCacllBack loginCacllBack;
    private String currentID="";
    private static final String TAG = "FragmentMatchesDetails";

    public FragmentMatchesDetails() {
    }

    public FragmentMatchesDetails(LoginCacllBack loginCacllBack) {
        this.loginCacllBack = loginCacllBack;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.fragment_matches, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        mContext = getContext();

        mViewPager = getView().findViewById(R.id.viewpager);
        mRecyclerView = getView().findViewById(R.id.tablayout1);
        // The strip adapter gets this fragment as its SelectedItem listener, which selectedItem
        // below serves.
        mTabAdapter = new MatchTabAdapter(FragmentMatchesDetails.this, new TabsData().initalizeTabsModel(new ArrayList<>()), mContext,loginCacllBack);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Rows scrolled off screen go straight to the recycled pool and are bound again when they
        // return, rather than reused as they were.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setAdapter(mTabAdapter);
        // With 16 pages, a limit of 16 keeps every page alive once created.
        mViewPager.setOffscreenPageLimit(16);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before the view exists, and the adapter check keeps later
        // resumes from replacing the pages.
        if (mViewPager != null && mViewPager.getAdapter() == null) {

            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @NonNull
                @Override
                public Fragment getItem(int position) {

                    // Each page is a new MatchContentFragment given its own index, which its inner
                    // pages use as the tab position.
                    return new MatchContentFragment(position,loginCacllBack);
                }

                @Override
                public int getCount() {
                    // Page indexes double as tab indexes, since selectedItem passes a tab position
                    // straight to setCurrentItem.
                    return 16;
                }
            });


            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mRecyclerView.scrollToPosition(position);
                    mTabAdapter.setSelectedItemPostion(position);

                    // Highlight the selected tab and dim the previously selected one
                    if (mRecyclerView.findViewHolderForAdapterPosition(position) != null)
                        mRecyclerView.findViewHolderForAdapterPosition(position).itemView.setAlpha(1f);

                    // Rows not currently laid out return null here and are skipped. For example,
                    // swiping from page 2 to 3 makes tab 3 fully opaque, dims tab 2 to 0.3 and
                    // stores 3.
                    if (mRecyclerView.findViewHolderForAdapterPosition(lastItemPosition) != null)
                        mRecyclerView.findViewHolderForAdapterPosition(lastItemPosition).itemView.setAlpha(0.3f);

                    lastItemPosition = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.d(TAG, "onPageScrollStateChanged: " + state);
                }
            });
        }
    }

    @Override
    public void selectedItem(String id, int position) {
        currentID = id;
        // A smooth move to a different page fires onPageSelected, which updates the strip;
        // choosing the page already shown fires nothing.
        mViewPager.setCurrentItem(position,true);

    }

}

/*
 * Shows the user's favourite teams in a horizontal list above a three-page tabbed pager, and all
 * three pages follow one team's section ID. onViewCreated binds the views and an edit link that
 * opens LauncherActivity for request 123. A positive result comes back through onActivityResult
 * into setAdapterWithData. setAdapterWithData reads the stored selected teams. It either builds
 * the pager for the first team or, once a pager exists, hands that team to selectedTeam.
 * selectedTeam pushes a section ID into the three held page fragments and moves the list
 * highlight, so initialViewPager must have run before it is called.
 */
package com.mivilio.koooralive.fragments.mainfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.ActivityResultToFragment;
import com.mivilio.koooralive.activity.LauncherActivity;
import com.mivilio.koooralive.adapter.FavTeamsAdapter;
import com.mivilio.koooralive.api.SelectedTeams;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class MainFragment extends Fragment implements ActivityResultToFragment , TeamSelectorListene {


    /**
     * The three pages are kept here so selectedTeam can update them in place; they are null until
     * initialViewPager runs.
     */
    private FragmentNews fragmentNews;
    private FragmentMatchers fragmentMatch;
    private FragmentPlayers fragmentPlayer;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Context mContext;
    private TextView tv_edit;
    private UserDao userDao;
    private RecyclerView recyclerViewFav;
    /**
     * Passed on to FragmentNews; it stays null when the no-argument constructor is used.
     */
    private LoginCacllBack mainActivity;
    private FavTeamsAdapter favAdapter;

    private static final String TAG = "FragmentNews__";

    public MainFragment() {

    }


    public MainFragment(LoginCacllBack mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        mViewPager = getView().findViewById(R.id.viewpager);
        tv_edit = getView().findViewById(R.id.tv_edit);
        recyclerViewFav = getView().findViewById(R.id.rv_fav);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewFav.setLayoutManager(layoutManager);
        recyclerViewFav.setHasFixedSize(true);
        mTabLayout = getView().findViewById(R.id.tablayout);
        userDao = DBClient.getInstance(mContext).getAppDatabase().Dao();

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editTeamsIntent = new Intent(mContext, LauncherActivity.class);
                editTeamsIntent.putExtra("action", "Edit");
                // The request is started from the host activity, not this fragment, and 123 must
                // match the check in onActivityResult.
                getActivity().startActivityForResult(editTeamsIntent, 123);
            }
        });

        // From any position a limit of 3 covers all three pages, so none of the held fragments is
        // torn down while swiping.
        mViewPager.setOffscreenPageLimit(3);
        setAdapterWithData();
    }

    /**
     * Called from onViewCreated and again after a changed edit result. Each call attaches a fresh
     * FavTeamsAdapter with this fragment as its TeamSelectorListene.
     */
    void setAdapterWithData() {
        favAdapter = new FavTeamsAdapter(mContext, this);
        recyclerViewFav.setAdapter(favAdapter);


        List<SelectedTeams> selectedTeams = DBClient.getInstance(getContext()).getAppDatabase().Dao().getSelectedTeam();
        // Only the first stored team decides the pages: with teams stored for sections 5 and 9,
        // the pages load section 5.
        if (selectedTeams != null && selectedTeams.size() > 0) {
            if (mViewPager.getAdapter() == null) {
                initialViewPager(selectedTeams.get(0).getSectionID());
            } else {
                // Position 0 marks that first team as the highlighted row.
                selectedTeam(selectedTeams.get(0).getSectionID(), 0);
            }
        }else {
            // With no stored teams the pager is emptied, while the held page fragments stay in
            // their fields.
            mViewPager.setAdapter(null);
        }
    }

    /**
     * The three page fragments are created here and kept in fields. FragmentPagerAdapter hands out
     * these same instances, which lets selectedTeam update them in place. It would show pages of an
     * earlier pager in their place, found by their tags, so those are removed first.
     */
    void initialViewPager(int sectionId) {
        // A non-null fragmentNews stands for all three having been made together. The removal
        // commits at once so the new adapter cannot find the old tags.
        if (fragmentNews != null)
            getChildFragmentManager().beginTransaction().remove(fragmentNews).remove(fragmentMatch)
                    .remove(fragmentPlayer).commitNowAllowingStateLoss();
        fragmentNews = new FragmentNews(sectionId, mainActivity);
        fragmentMatch = new FragmentMatchers(sectionId);
        fragmentPlayer = new FragmentPlayers(sectionId);


        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {

                    return fragmentNews;
                } else if (position == 1) {

                    return fragmentMatch;
                } else {
                    return fragmentPlayer;
                }

            }

            @Override
            public int getCount() {
                // Must agree with getItem and getPageTitle, where any position other than 0 or 1
                // falls to the players page.
                return 3;
            }


            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {

                    return "اخبار";
                } else if (position == 1) {

                    return "جدول المباريات";
                } else {
                    return "اللاعبون";
                }


            }
        });
        // Tab labels come from getPageTitle above.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Cancelled results, other request codes and a missing intent are all ignored.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing flag reads as false, so nothing reloads.
            boolean changed = data.getBooleanExtra("result", false);
            if (changed) {
                Toast.makeText(mContext, "انتظر للتحديث", Toast.LENGTH_SHORT).show();
                setAdapterWithData();

            }

        }

    }


    /**
     * Pages are updated before the highlight moves. notifyDataSetChanged binds every row again, so
     * both the old and the new selected rows are redrawn.
     */
    @Override
    public void selectedTeam(int sectionID, int position) {
        fragmentNews.update(sectionID);
        fragmentMatch.update(sectionID);
        fragmentPlayer.update(sectionID);
        if(favAdapter != null) {
            favAdapter.setSelectedPosition(position);
            favAdapter.notifyDataSetChanged();
        }
}
}

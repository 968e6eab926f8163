/*
 * Runs the home screen: a horizontal RecyclerView of tab headers kept in step with a ViewPager of
 * pages, plus an autocomplete search box. When the fragment becomes visible, initialViewPager
 * builds headers and pages from leagues in the local database, sorted by their stored index. If
 * none are stored, it fetches them from the backend, saves each with its position as index, and
 * builds from the response. Both UpdateSearchData overloads turn a list of items into title
 * suggestions and open the chosen item in WebViewActivity. The add-more icon starts
 * OrderCategoryActivity with request code 122, and a true "result" extra forces a rebuild.
 */
package com.mivilio.koooralive.fragments.homefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.ActivityResultToFragment;
import com.mivilio.koooralive.activity.OrderCategoryActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.adapter.HomeTabsAdapter;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.mivilio.koooralive.api.Leaguebackend;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment implements HomeTabsAdapter.SelectedItem, ActivityResultToFragment, UpdateSearchData {

    private static final String TAG = "_____";
    private Context mContext;

    private static List<LeaguebackendDatum> leagues = new ArrayList<>();
    private ViewPager mViewPager;
    private HomeTabsAdapter mTabAdapter;
    /**
     * Page last reported by onPageSelected; its header is dimmed to 0.3 alpha when a different
     * page is selected.
     */
    private int lastItemPosition = 0;
    private RecyclerView mRecyclerView;
    private ImageView imageView_addmore;
    /**
     * Id passed with the last header selection through selectedItem.
     */
    private int selectID = -1;
    private AutoCompleteTextView autoCompleteTextView1;
    /**
     * Suggestion titles, cleared and refilled in place by both sendDataToSearch overloads and then
     * wrapped in a new ArrayAdapter each time.
     */
    private List<String> searchData = new ArrayList<>();
    private List<NewsOfLeaguebackend.Datum> leagueNews = new ArrayList<>();
    private List<ChoiceModelbackend.Result> choiceNews = new ArrayList<>();
    private ArrayAdapter searchAdapter;
    /**
     * Holds the league request subscription; onDestroy disposes it so a late response is not
     * delivered to a destroyed fragment.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set only by the one-argument constructor and null otherwise, which is why the news search
     * click checks it before calling updateClicks; it is also handed to the tab adapter and to
     * each page.
     */
    private LoginCacllBack mainActivity;


    public HomeFragment() {
        // Required empty public constructor
    }

    public HomeFragment(LoginCacllBack mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the adapters, toasts and intents created later in callbacks.
        mContext = getContext();
        mViewPager = getView().findViewById(R.id.viewpager);
        mRecyclerView = getView().findViewById(R.id.tabs);
        imageView_addmore = getView().findViewById(R.id.addmore);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);

        autoCompleteTextView1 = getView().findViewById(R.id.autoCompleteTextView1);

        imageView_addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the host activity, so the result goes to the activity;
                // onActivityResult below checks for this same code 122.
                getActivity().startActivityForResult(new Intent(getActivity(), OrderCategoryActivity.class), 122);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Cancels any league request still in flight.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every visibility change to true, but initialViewPager(false) only builds when
        // the pager has no child views, so returning to the screen does not rebuild it.
        if (isVisibleToUser) {
            initialViewPager(false);
        }

    }

    @Override
    public void selectedItem(int id, int pos) {
        selectID = id;
        // Smooth-scrolls to the tapped page; when the position changes, the pager's onPageSelected
        // then moves the header highlight.
        mViewPager.setCurrentItem(pos, true);
    }

    @Override
    public void sendDataToSearch(List<NewsOfLeaguebackend.Datum> news) {
        // A null list empties the suggestions by swapping in an adapter over the cleared list; the
        // earlier click listener stays attached but has nothing to match.
        if (news == null) {
            leagueNews.clear();
            searchData.clear();
            searchAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, searchData);
            autoCompleteTextView1.setAdapter(searchAdapter);
            return;
        }
        // Keeps the caller's list itself, not a copy.
        this.leagueNews = news;
        searchData.clear();
        for (int i = 0; i < news.size(); i++) {
            searchData.add(news.get(i).getNewTitle());
        }
        searchAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, searchData);
        autoCompleteTextView1.setAdapter(searchAdapter);

        // The pick is matched by title, so with duplicate titles the first matching item opens;
        // suggestions "A","B","A" with the third picked open item 0.
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mainActivity!=null){
                    mainActivity.updateClicks();
                }

                for (int i = 0; i < news.size(); i++) {
                    if (news.get(i).getNewTitle().equals(parent.getItemAtPosition(position))) {

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(WebViewActivity.URL, news.get(i));
                        // Clears the query before launching so the dropdown does not stay filled.
                        autoCompleteTextView1.setText("");
                        startActivity(intent);
                        break;
                    }
                }


            }
        });

    }


    /**
     * Same flow as the news overload but over choice results, and without the updateClicks call on
     * a pick.
     */
    @Override
    public void sendDataToSearch(List<ChoiceModelbackend.Result> data, boolean add) {

        if (data == null) {
            choiceNews.clear();
            searchData.clear();
            searchAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, searchData);
            autoCompleteTextView1.setAdapter(searchAdapter);
            return;
        }
        this.choiceNews = data;
        searchData.clear();
        for (int i = 0; i < data.size(); i++) {
            searchData.add(data.get(i).getNewTitle());
        }
        searchAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_dropdown_item_1line, searchData);
        autoCompleteTextView1.setAdapter(searchAdapter);

        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getNewTitle().equals(parent.getItemAtPosition(position))) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(WebViewActivity.URL, data.get(i));
                        autoCompleteTextView1.setText("");
                        startActivity(intent);
                        break;
                    }
                }


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 122 with RESULT_OK and a true "result" extra triggers the toast and a
        // forced rebuild; a missing extra reads as false.
        if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean res = data.getBooleanExtra("result", false);
                if (res) {
                    Toast.makeText(mContext, "انتظر للتحديث", Toast.LENGTH_SHORT).show();
                    initialViewPager(true);
                }
            }
        }
    }




    private void initialViewPager(boolean force) {

        // Builds when forced or when the pager has no pages yet: first visibility finds 0 children
        // and builds, later visibility with pages present skips, and an ordering result passes
        // force to rebuild from the database.
        if (force || mViewPager.getChildCount() <= 0) {
            // Set again on each build, replacing the previous listener.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }


                @Override
                public void onPageSelected(int position) {

                    // Brings the header into view and tells the adapter which header is selected.
                    mRecyclerView.scrollToPosition(position);
                    mTabAdapter.setSelectedItemPostion(position);

                    // Holders are null for headers not currently laid out, so each alpha change is
                    // guarded; moving from page 2 to page 5 sets header 5 to 1.0, header 2 to 0.3,
                    // and lastItemPosition to 5.
                    if (mRecyclerView.findViewHolderForAdapterPosition(position) != null) {
                        mRecyclerView.findViewHolderForAdapterPosition(position).itemView.setAlpha(1.0f);
                    }

                    if (mRecyclerView.findViewHolderForAdapterPosition(lastItemPosition) != null) {
                        mRecyclerView.findViewHolderForAdapterPosition(lastItemPosition).itemView.setAlpha(0.3f);
                    }

                    lastItemPosition = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            UserDao dao = DBClient.getInstance(getContext()).getAppDatabase().Dao();
            final List<LeaguebackendDatum> list = dao.getleagues();
            if (list != null && list.size() > 0) {
                // Ascending indexP restores the order saved when the leagues were first inserted
                // from the backend.
                Collections.sort(list, (a, b) -> a.getIndexP() - b.getIndexP());
                mTabAdapter = new HomeTabsAdapter(this, list, mContext, mainActivity);
                mViewPager.setAdapter(new MainFragmentAdapter(getChildFragmentManager(), list));
                // A limit equal to the page count keeps every page alive instead of recreating it
                // on swipe.
                mViewPager.setOffscreenPageLimit(list.size());
                mRecyclerView.setAdapter(mTabAdapter);
            } else {
                FragmentManager fragmentManager = getChildFragmentManager();
                RetrofitServices mRetrofitAPI = RetrofitClient.getBackEnd().create(RetrofitServices.class);
                // The request runs on an io thread and the result is delivered on the main thread,
                // where the pager and RecyclerView are touched.
                mCompositeDisposable.add(mRetrofitAPI.getleagues()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Leaguebackend>() {
                            @Override
                            public void accept(Leaguebackend leagues) throws Exception {
                                // Null data leaves the screen unbuilt; the error path below only
                                // logs.
                                if (leagues.getResult().getData() != null) {
                                    for (int i = 0; i < leagues.getResult().getData().size(); i++) {
                                        LeaguebackendDatum league = leagues.getResult().getData().get(i);
                                        // The response position becomes the stored index, so the
                                        // next database read sorts back to this same order.
                                        league.setIndexP(i);
                                        dao.insertleagues(league);
                                    }
                                    mTabAdapter = new HomeTabsAdapter(HomeFragment.this, leagues.getResult().getData(), mContext, mainActivity);
                                    mViewPager.setAdapter(new MainFragmentAdapter(getChildFragmentManager(), leagues.getResult().getData()));
                                    mViewPager.setOffscreenPageLimit(leagues.getResult().getData().size());
                                    mRecyclerView.setAdapter(mTabAdapter);
                                }


                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Logs only the cause of the failure; nothing is retried and no
                                // message is shown.
                                Log.e(TAG, "accept: error ", throwable.getCause());
                            }
                        }));
            }
        }
    }


    /**
     * One pager page per league entry; FragmentStatePagerAdapter builds each page fragment through
     * getItem.
     */
    class MainFragmentAdapter extends FragmentStatePagerAdapter {
        List<LeaguebackendDatum> list;

        MainFragmentAdapter(FragmentManager fm, List<LeaguebackendDatum> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Entries 0 and 1 still count toward getCount, but their league ids are never read.
            if (position == 0) {
                return new ChoiceFragment(0, -1, HomeFragment.this, mainActivity);
            } else if (position == 1) {
                return new ComptitionFragment();
            } else {
                // Pages 0 and 1 are fixed tabs, so a league page reads list.get(position)
                // directly.
                int id = list.size() > position ? list.get(position).getId() : -1;
                // With a 5-entry list, page 3 gets list.get(3).getId(); the -1 branch is reached
                // only for a position at or beyond the size, which getCount keeps the pager from
                // requesting.
                return new HomeContentFragment(position, id, HomeFragment.this, mainActivity);
            }
        }


    }

}

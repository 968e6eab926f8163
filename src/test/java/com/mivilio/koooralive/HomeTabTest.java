package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.adapter.AdapterChoiceFragment;
import com.mivilio.koooralive.adapter.AdapterMainFragment;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.fragments.homefragments.ChoiceFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeContentFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeFragment;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.santalu.autoviewpager.AutoViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.ReplacementServer;

/** The home tab (HomeFragment): league strip, the "choice" page, a league's page and the search box. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Uses the app's own Retrofit client, so the expected data comes from the same server the
     * screens use.
     */
    private static RetrofitServices api() {
        return RetrofitClient.getBackEnd().create(RetrofitServices.class);
    }

    /** Selects the home tab in the bottom bar and waits for its league strip. */
    static HomeFragment homeTab(MainActivity main) {
        main.findViewById(R.id.navigation_home).performClick();
        HomeFragment home = AppHost.fragment(main.getSupportFragmentManager(), HomeFragment.class);
        RecyclerView tabs = home.getView().findViewById(R.id.tabs);
        // The two fixed tabs are always there, so more than two rows means the leagues have
        // arrived.
        assertTrue("no league strip", AppHost.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() > 2));
        return home;
    }

    static List<String> strip(HomeFragment home) {
        RecyclerView tabs = home.getView().findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getItemCount(); i++) {
            // Needs a holder at every position. A tab without one gives null and a
            // NullPointerException.
            names.add(((TextView) tabs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tab_title)).getText().toString());
        }
        return names;
    }

    /**
     * The index counts only fragments of the given type, in the child manager's order. For
     * example, index 1 of HomeContentFragment is the second league's page.
     */
    static <T extends Fragment> T page(HomeFragment home, Class<T> type, int index) {
        int n = 0;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && n++ == index) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The titles the rows of a news list show. */
    static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads only the attached children, so rows out of layout are missing. Rows without a
        // title view, such as ads, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title_main);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Scrolls a page of the pager to the end of its list. */
    static void scrollToEnd(View page) {
        NestedScrollView scroll = page.findViewById(R.id.nested_scroll_view);
        // The child's height minus the viewport's height is the bottom scroll offset. Both views
        // must already be measured.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /**
     * First start: the two fixed tabs, then the server's leagues, which are stored in Room; one
     * page per tab, and the first tab wholly in view although the tabs overflow the strip.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leagueStripComesFromTheServer() {
        HomeFragment home = homeTab(AppHost.startMain(524, 33));
        assertEquals(Arrays.asList("اخترنالك", "مسابقة", "الدوري الانجليزي", "الدوري المصري"), strip(home));
        RecyclerView tabs = home.getView().findViewById(R.id.tabs);
        assertEquals(4, ((ViewPager) home.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        View first = tabs.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.getLeft() >= 0 && first.getRight() <= tabs.getWidth());
        // The strip runs right to left: the last tab overflows past the left edge while the first
        // stays whole.
        assertTrue(tabs.getChildAt(tabs.getChildCount() - 1).getLeft() < 0);
        // The leagues are stored in the server's order, 524 then 972.
        List<LeaguebackendDatum> stored = DBClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().Dao().getleagues();
        assertEquals(2, stored.size());
        assertEquals(524, stored.get(0).getId());
        assertEquals(972, stored.get(1).getId());
    }

    /** With leagues stored in Room, the strip shows them in their stored order, not the server's. */
    @Test
    public void leagueStripFollowsTheStoredOrder() {
        AppHost.boot();
        UserDao dao = DBClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().Dao();
        List<LeaguebackendDatum> leagues = api().getleagues().blockingFirst().getResult().getData();
        for (LeaguebackendDatum league : leagues) {
            // League 972 gets indexP 1 and 524 gets 2, so the strip must show 972's tab before
            // 524's.
            league.setIndexP(league.getId() == 972 ? 1 : 2);
            dao.insertleagues(league);
        }
        HomeFragment home = homeTab(AppHost.startMain(524, 33));
        assertEquals(Arrays.asList("اخترنالك", "مسابقة", "الدوري المصري", "الدوري الانجليزي"), strip(home));
    }

    /**
     * The "choice" page: pinned news then the first page of the latest news, the slider with the
     * page's last five that moves on by itself, and the next page when the list is scrolled to its end.
     */
    @Test
    public void choicePageListsLatestNewsPagedWithSlider() {
        HomeFragment home = homeTab(AppHost.startMain(524, 33));
        View choice = page(home, ChoiceFragment.class, 0).getView();
        RecyclerView list = choice.findViewById(R.id.recycler_view_main);
        List<ChoiceModelbackend.Result> pinned = api().getfixed().blockingFirst().getResult();
        List<ChoiceModelbackend.Result> page1 = api().getLatestNews(1).blockingFirst().getResult();
        List<ChoiceModelbackend.Result> page2 = api().getLatestNews(2).blockingFirst().getResult();
        // The pinned news plus the first page's five items.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pinned.size() + 5));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = rows(list);
        assertEquals(pinned.get(0).getNewTitle(), shown.get(0));
        assertEquals(page1.get(0).getNewTitle(), shown.get(pinned.size()));
        assertEquals(page1.get(4).getNewTitle(), shown.get(pinned.size() + 4));

        AutoViewPager slider = choice.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals(0, slider.getCurrentItem());
        // Each 3100 ms wait must move the slider by exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(2, slider.getCurrentItem());
        System.out.println("choice page:\n" + AppHost.screenText(choice));

        NestedScrollView scroll = choice.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // 13 news rows and one ad row after the tenth
        assertTrue("no second page", AppHost.idleUntil(() -> list.getAdapter().getItemCount() == pinned.size() + 10 + 1));
        shadowOf(Looper.getMainLooper()).idle();
        // rows() skips ads, so index pinned+9 is the tenth latest news, the fifth item of page 2.
        assertEquals(page2.get(4).getNewTitle(), rows(list).get(pinned.size() + 9));
    }

    /** A pull on the "choice" page after the next page has loaded reloads the first page. */
    @Test
    public void choicePagePullReloadsTheFirstPage() {
        HomeFragment home = homeTab(AppHost.startMain(524, 33));
        View choice = page(home, ChoiceFragment.class, 0).getView();
        RecyclerView list = choice.findViewById(R.id.recycler_view_main);
        int pinned = api().getfixed().blockingFirst().getResult().size();
        String first = api().getLatestNews(1).blockingFirst().getResult().get(0).getNewTitle();
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pinned + 5));
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(choice);
        // Only waits for more than the first page. Scrolling back to the top lets the pull start
        // from the top.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() > pinned + 5));
        choice.findViewById(R.id.nested_scroll_view).scrollTo(0, 0);
        View pull = choice.findViewById(R.id.swipetorefreshlayout);
        MyTeamTest.pullDown(pull);
        // The count falling back to pinned+5 shows the pull replaced the list rather than
        // appending to it.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == pinned + 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, rows(list).get(pinned));
    }

    /** With no news on the server the "choice" page shows its empty view, and a pull's spinner stops. */
    @Test
    public void choicePageWithoutNewsStopsThePullSpinner() throws IOException {
        // Copies the stub data with an empty news array and starts a second server on it.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("news", new JsonArray());
        Path file = Files.createTempFile("no-news", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        String backend = AppHost.server().url();
        System.setProperty("stubs.data", file.toString());
        System.setProperty("koooralive.backend.url", ReplacementServer.start(0).url());
        // The property and the file are removed right after start, so the server must have read
        // them by then.
        System.clearProperty("stubs.data");
        Files.delete(file);
        try {
            View choice = page(homeTab(AppHost.startMain(524, 33)), ChoiceFragment.class, 0).getView();
            assertTrue(AppHost.idleUntil(() -> choice.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
            SwipyRefreshLayout pull = choice.findViewById(R.id.swipetorefreshlayout);
            MyTeamTest.pullDown(pull);
            assertTrue(AppHost.idleUntil(() -> !pull.isRefreshing()));
        } finally {
            // Restores the shared server's URL for the later tests in this JVM.
            System.setProperty("koooralive.backend.url", backend);
        }
    }

    /** A league's tab opens its page with that league's news from the server. */
    @Test
    public void leaguePageListsItsNews() {
        HomeFragment home = homeTab(AppHost.startMain(524, 33));
        RecyclerView tabs = home.getView().findViewById(R.id.tabs);
        // Tab 3 is the second league, whose page is HomeContentFragment index 1 below.
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        HashMap<String, Object> query = new HashMap<>();
        query.put("league_id", 972);
        query.put("page", 1);
        List<NewsOfLeaguebackend.Datum> news = api().getnewsofleague(query).blockingFirst().getResult().getData();
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        RecyclerView list = page(home, HomeContentFragment.class, 1).getView().findViewById(R.id.recycler_view_main);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == news.size()));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = rows(list);
        for (int i = 0; i < news.size(); i++) {
            // startsWith, because a row may show a shortened title.
            assertTrue(news.get(i).getNewTitle().startsWith(shown.get(i)));
        }
        System.out.println("league page:\n" + AppHost.screenText(list));
    }

    /**
     * With 21 news the choice list and a league's list end on the 21st, after the ads that follow
     * the 10th and the 20th.
     */
    @Test
    public void newsListsShowTheLastOf21News() {
        AppHost.boot();
        // 21 news plus ads after the 10th and the 20th make 23 rows. The last row must be news 21,
        // not an ad.
        assertEquals("خبر 21", lastTitle(new AdapterChoiceFragment(RuntimeEnvironment.getApplication(),
                AppHost.news(ChoiceModelbackend.Result.class, 21), "", null), R.id.tv_title_main));
        AdapterMainFragment league = new AdapterMainFragment(RuntimeEnvironment.getApplication(), "", null);
        league.updateAll(AppHost.news(NewsOfLeaguebackend.Datum.class, 21));
        assertEquals("خبر 21", lastTitle(league, R.id.tv_title_main));
    }

    /** The title that the adapter's last row shows; fails when that row is an ad. */
    static String lastTitle(RecyclerView.Adapter<?> adapter, int titleId) {
        TextView last = AppHost.row(adapter, adapter.getItemCount() - 1).findViewById(titleId);
        assertNotNull("the last row is an ad", last);
        return last.getText().toString();
    }

    /** A tap on a league's news row as the next page arrives, before the list is laid out again, opens nothing. */
    @Test
    public void leaguePageRowTappedAsAPageArrivesOpensNothing() {
        MainActivity main = AppHost.startMain(524, 33);
        HomeFragment home = homeTab(main);
        ((RecyclerView) home.getView().findViewById(R.id.tabs)).findViewHolderForAdapterPosition(3).itemView.performClick();
        RecyclerView list = page(home, HomeContentFragment.class, 1).getView().findViewById(R.id.recycler_view_main);
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0));
        ((AdapterMainFragment) list.getAdapter()).addAll(new ArrayList<>());
        list.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A league's page that a pager marks visible before its view exists loads its news once shown. */
    @Test
    public void leaguePageMarkedVisibleBeforeItsViewLoadsItsNews() {
        MainActivity main = AppHost.startMain(524, 33);
        HomeContentFragment league = new HomeContentFragment(2, 524, null, null);
        // Marked visible before the fragment is added, so before its view exists.
        league.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, league).commitNow();
        RecyclerView list = league.getView().findViewById(R.id.recycler_view_main);
        // Five is the size of the league's first page.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 5));
    }

    /**
     * Scrolling a league's page to its end adds the league's next five news once; going to another
     * page and back loads no page twice.
     */
    @Test
    // Half a phone's height (split screen): the league's first five news are taller than the page.
    @Config(qualifiers = "w360dp-h270dp")
    public void leaguePageAddsEachNextPageOnce() {
        HomeFragment home = homeTab(AppHost.startMain(524, 33));
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        View league = page(home, HomeContentFragment.class, 1).getView();
        RecyclerView list = league.findViewById(R.id.recycler_view_main);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(league);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 10));
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the page and coming back must not load page 1 or page 2 again.
        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        scrollToEnd(league);
        // the league's 14 news and the ad row after the tenth
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 15));
    }

    /** The list of suggestions the search box's popup shows. */
    private static ListView suggestionList(AutoCompleteTextView search) {
        try {
            // mPopup is a private field of AutoCompleteTextView, reached by reflection. A platform
            // without that field ends in IllegalStateException.
            java.lang.reflect.Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            return ((ListPopupWindow) popup.get(search)).getListView();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The search box suggests the loaded news by title; choosing a suggestion opens that item. */
    @Test
    public void searchSuggestsLoadedNewsAndOpensTheChosenOne() {
        MainActivity main = AppHost.startMain(524, 33);
        HomeFragment home = homeTab(main);
        RecyclerView list = page(home, ChoiceFragment.class, 0).getView().findViewById(R.id.recycler_view_main);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        AutoCompleteTextView search = home.getView().findViewById(R.id.autoCompleteTextView1);
        search.requestFocus();
        search.setText("رابطة");
        // Waits for filtering to finish. Only one loaded title contains this text.
        assertTrue(AppHost.idleUntil(() -> search.getAdapter().getCount() == 1));
        String title = "رابطة الدوري الانجليزي تعلن مواعيد الجولة الرابعة";
        assertEquals(title, search.getAdapter().getItem(0));
        // Shows the popup if filtering left it hidden, so its list has a child to click.
        if (!search.isPopupShowing()) search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = suggestionList(search);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The chosen item is passed whole as a Serializable extra under WebViewActivity.URL.
        assertEquals(title, ((ChoiceModelbackend.Result) opened.getSerializableExtra(WebViewActivity.URL)).getNewTitle());
    }
}


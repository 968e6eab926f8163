/*
 * Robolectric tests that start the main activity with league 524 and club 33, open a news item
 * from the home tab's lists, and check the screen against a live backend reached through
 * RetrofitClient. Each test first calls openHome, which sets the shared fields main, choiceList
 * and first; openRow needs main to pick up the started WebViewActivity. Server state is read back
 * with blocking calls and compared with what the item shows. Where the app's own requests finish
 * later, AppHost.idleUntil polls until the condition holds. Tests that sign in log in with a new
 * random social_id each run, so their likes, favourites and interest do not carry over from
 * earlier runs.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.mivilio.koooralive.api.Commentsbackend;
import com.mivilio.koooralive.api.FavNewsbackend;
import com.mivilio.koooralive.api.LoginModel;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.fragments.homefragments.ChoiceFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeContentFragment;
import com.mivilio.koooralive.fragments.homefragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A news item (WebViewActivity) opened from the home tab's news lists. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

    /**
     * Exact toast text the guest test expects after each action it tries.
     */
    private static final String SIGN_IN_FIRST = "يجب عليك تسجيل الدخول اولا";

    /**
     * Null until openHome runs; openRow reads it to follow the activity the row click starts.
     */
    private MainActivity main;
    private RecyclerView choiceList;
    /**
     * The first item of page 1 of the latest news, read from the server; tests compare the opened
     * row against it.
     */
    private ChoiceModelbackend.Result first;

    /**
     * Builds a new service proxy from RetrofitClient's backend instance on every call.
     */
    private static RetrofitServices api() {
        return RetrofitClient.getBackEnd().create(RetrofitServices.class);
    }

    /** A fresh user of the server, stored the way the profile tab's login stores it; returns the id. */
    private static int signIn() {
        Map<String, String> params = new HashMap<>();
        // A random UUID gives each call a different account, so state left by earlier tests or
        // runs does not affect the counts checked here.
        params.put("social_id", "h10-" + UUID.randomUUID());
        params.put("type", "gmail");
        params.put("name", "Tester");
        // blockingFirst waits for the first response; get(0) throws if the login returns an empty
        // result.
        LoginModel.Result user = api().login(params).blockingFirst().getResult().get(0);
        Context context = RuntimeEnvironment.getApplication();
        // Stored in the app's prefs the same way the profile login stores them; the guest test
        // never stores these and expects the sign-in toast instead.
        PrefUtils prefs = new PrefUtils();
        prefs.AddToken(context, user.getApiToken());
        prefs.AddPoints(context, user.getPoints());
        prefs.AddName(context, "Tester");
        prefs.AddID(context, user.getId());
        return user.getId();
    }

    /** The item as the server holds it now (for the given user, -1 for none). */
    private static NewsOfLeaguebackend.Datum serverNews(int id, int userId) {
        // Scans leagues 524 and 972, pages 1 to 6, so at most 12 requests; an item past page 6 of
        // both leagues ends in the AssertionError below.
        for (int league : new int[]{524, 972}) {
            for (int page = 1; page <= 6; page++) {
                HashMap<String, Object> query = new HashMap<>();
                query.put("league_id", league);
                query.put("page", page);
                query.put("user_id", userId);
                // Each call asks the server again, so the counts returned are current, not cached;
                // this is what lets callers poll it inside idleUntil.
                for (NewsOfLeaguebackend.Datum d : api().getnewsofleague(query).blockingFirst().getResult().getData()) {
                    if (d.getId() == id) return d;
                }
            }
        }
        throw new AssertionError("no news " + id);
    }

    private static List<Commentsbackend.Result> serverComments(int id) {
        HashMap<String, Object> query = new HashMap<>();
        // The server's query key is "new_id", not "id".
        query.put("new_id", id);
        return api().getcomments(query).blockingFirst().getResult();
    }

    private static String text(WebViewActivity item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Home tab, "choice" page loaded; row index of the first item of the latest news. */
    private int openHome() {
        main = AppHost.startMain(524, 33);
        HomeFragment home = HomeTabTest.homeTab(main);
        choiceList = HomeTabTest.page(home, ChoiceFragment.class, 0).getView().findViewById(R.id.recycler_view_main);
        // The choice list shows the pinned items first, so their count is also the row index of
        // the first latest-news item (3 pinned items means rows 0 to 2, then the latest news at
        // row 3).
        int pinned = api().getfixed().blockingFirst().getResult().size();
        first = api().getLatestNews(1).blockingFirst().getResult().get(0);
        assertTrue(AppHost.idleUntil(() -> choiceList.getAdapter() != null && choiceList.getAdapter().getItemCount() > pinned));
        // Runs pending layout and binding so findViewHolderForAdapterPosition can return a holder
        // for the row.
        shadowOf(Looper.getMainLooper()).idle();
        return pinned;
    }

    private WebViewActivity openRow(RecyclerView list, int row) {
        // The row must already be laid out; otherwise the holder is null and this throws a
        // NullPointerException.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        WebViewActivity item = AppHost.follow(main, WebViewActivity.class);
        assertNotNull(item);
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    /** Opening a row shows the item's title, image, text and source, its comments, and counts a view on the server. */
    @Test
    public void openedItemShowsItselfAndCountsAView() {
        int row = openHome();
        // Read before opening so the later check can expect exactly one more view.
        int views = serverNews(first.getId(), -1).getViews();
        WebViewActivity item = openRow(choiceList, row);
        System.out.println("news item:\n" + AppHost.screenText(item.getWindow().getDecorView()));
        assertEquals(first.getNewTitle(), text(item, R.id.topic_title));
        assertEquals(first.getRss().getDescription(), text(item, R.id.topic_source));
        assertEquals(String.valueOf(first.getViews()), text(item, R.id.tv_numberviews));
        ImageView image = item.findViewById(R.id.topic_image);
        assertTrue(image.isShown());
        assertNotNull(image.getDrawable());
        WebView body = item.findViewById(R.id.topic_desc);
        // The dot is escaped because split takes a regex; with no dot in the text, the whole
        // description is used.
        String firstSentence = first.getNewDescription().split("\\.")[0];
        // The body is loaded through loadDataWithBaseURL, which the shadow records, so its HTML
        // can be checked without rendering.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(firstSentence));
        // The view is counted by a request the item sends on its own, so the server is polled
        // until it shows the extra view.
        assertTrue(AppHost.idleUntil(() -> serverNews(first.getId(), -1).getViews() == views + 1));
        item.findViewById(R.id.iv_share).performClick();
        // Share starts a chooser; the actual share intent is nested inside it as EXTRA_INTENT.
        Intent share = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(first.getNewLink(), share.getStringExtra(Intent.EXTRA_TEXT));

        List<Commentsbackend.Result> comments = serverComments(first.getId());
        RecyclerView list = item.findViewById(R.id.recyclerview_comments);
        // Waits until the list holds as many comments as the server, then compares them position
        // by position in the server's order.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == comments.size()));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < comments.size(); i++) {
            View shown = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(comments.get(i).getComment(), ((TextView) shown.findViewById(R.id.tv_comment)).getText().toString());
        }
    }

    /**
     * Like then dislike change the counts on the server and on screen; going back updates the
     * item in the list it came from, so opening it again shows the new counts.
     */
    @Test
    public void likeAndDislikeReachTheServerAndTheList() {
        int row = openHome();
        signIn();
        // Read as no user (-1) so the counts are the plain totals, not per-user flags.
        NewsOfLeaguebackend.Datum before = serverNews(first.getId(), -1);
        WebViewActivity item = openRow(choiceList, row);

        item.findViewById(R.id.iv_like).performClick();
        assertTrue(AppHost.idleUntil(() -> serverNews(first.getId(), -1).getLikes() == before.getLikes() + 1));
        assertEquals(before.getDislike(), serverNews(first.getId(), -1).getDislike());
        assertEquals(String.valueOf(before.getLikes() + 1), text(item, R.id.iv_like));
        assertEquals(String.valueOf(before.getDislike()), text(item, R.id.iv_dislike));

        // A dislike after a like moves the vote: with 5 likes and 2 dislikes before, the like
        // gives 6 and 2, then the dislike gives 5 and 3.
        item.findViewById(R.id.iv_dislike).performClick();
        assertTrue(AppHost.idleUntil(() -> serverNews(first.getId(), -1).getDislike() == before.getDislike() + 1));
        assertEquals(before.getLikes(), serverNews(first.getId(), -1).getLikes());
        assertEquals(String.valueOf(before.getLikes()), text(item, R.id.iv_like));
        assertEquals(String.valueOf(before.getDislike() + 1), text(item, R.id.iv_dislike));

        item.findViewById(R.id.iv_close).performClick();
        assertTrue(item.isFinishing());
        // Lets the item's return handling run before the row is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity again = openRow(choiceList, row);
        // The reopened item must show the counts after the dislike, which come from the list's
        // updated copy of the item.
        assertEquals(String.valueOf(before.getLikes()), text(again, R.id.iv_like));
        assertEquals(String.valueOf(before.getDislike() + 1), text(again, R.id.iv_dislike));
    }

    /** Favourite adds the item to the signed-in user's favourites on the server. */
    @Test
    public void favouriteAddsToTheUsersFavourites() {
        int row = openHome();
        int user = signIn();
        WebViewActivity item = openRow(choiceList, row);
        item.findViewById(R.id.iv_fav).performClick();
        HashMap<String, Object> query = new HashMap<>();
        query.put("user_id", user);
        // The favourite is added by a request that finishes later, so the user's favourites are
        // fetched again until they contain the item's id.
        assertTrue(AppHost.idleUntil(() -> {
            for (FavNewsbackend.Result fav : api().getfavourites(query).blockingFirst().getResult()) {
                if (fav.getNewId() == first.getId()) return true;
            }
            return false;
        }));
        assertTrue(AppHost.idleUntil(() -> "تمت الاضافة الى المفضلة".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A comment typed and sent (IME action) is stored on the server and shown at the top of the list. */
    @Test
    public void addedCommentIsShown() {
        int row = openHome();
        signIn();
        WebViewActivity item = openRow(choiceList, row);
        RecyclerView list = item.findViewById(R.id.recyclerview_comments);
        int before = serverComments(first.getId()).size();
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before));
        // A random suffix makes the comment unique, so finding it at the top cannot match an older
        // comment.
        String comment = "تعليق " + UUID.randomUUID().toString().substring(0, 8);
        EditText box = item.findViewById(R.id.edt_comment);
        box.setText(comment);
        // Fires the send action directly, as the keyboard's send key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == before + 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The new comment is expected at position 0, on screen and in the server's list alike.
        assertEquals(comment, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(comment, serverComments(first.getId()).get(0).getComment());
        // The box is cleared after a successful send.
        assertEquals("", box.getText().toString());
    }

    /** "Interest" in the item's source is stored on the server for the user. */
    @Test
    public void interestInTheSourceIsStored() {
        int row = openHome();
        int user = signIn();
        // Precondition: a new user starts with no interest in the item's source.
        assertEquals(0, serverNews(first.getId(), user).getRss().getIsInterest());
        WebViewActivity item = openRow(choiceList, row);
        item.findViewById(R.id.tv_follow).performClick();
        assertTrue(AppHost.idleUntil(() -> serverNews(first.getId(), user).getRss().getIsInterest() == 1));
    }

    /**
     * A guest (no sign-in) opening an item from a league's page is told to sign in first for like,
     * dislike, favourite, comment and interest, and the server's counts and comments stay as they were.
     */
    @Test
    public void guestIsToldToSignInAndNothingIsSent() {
        openHome();
        HomeFragment home = HomeTabTest.homeTab(main);
        RecyclerView tabs = home.getView().findViewById(R.id.tabs);
        // Tab position 2 opens a league page; the title check below shows it lists league 524's
        // news, page 1.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        RecyclerView leagueList = HomeTabTest.page(home, HomeContentFragment.class, 0).getView().findViewById(R.id.recycler_view_main);
        assertTrue(AppHost.idleUntil(() -> leagueList.getAdapter().getItemCount() > 0));
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity item = openRow(leagueList, 0);
        HashMap<String, Object> query = new HashMap<>();
        query.put("league_id", 524);
        query.put("page", 1);
        NewsOfLeaguebackend.Datum shown = api().getnewsofleague(query).blockingFirst().getResult().getData().get(0);
        assertEquals(shown.getNewTitle(), text(item, R.id.topic_title));
        NewsOfLeaguebackend.Datum before = serverNews(shown.getId(), -1);
        int comments = serverComments(shown.getId()).size();

        // Each click must raise exactly one new toast, and its text must be the sign-in message.
        for (int id : new int[]{R.id.iv_like, R.id.iv_dislike, R.id.iv_fav, R.id.tv_follow}) {
            int toasts = ShadowToast.shownToastCount();
            item.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(SIGN_IN_FIRST, ShadowToast.getTextOfLatestToast());
        }
        EditText box = item.findViewById(R.id.edt_comment);
        box.setText("تعليق ضيف");
        // The comment path is checked only by the latest toast's text, not by the toast count.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SIGN_IN_FIRST, ShadowToast.getTextOfLatestToast());

        // Nothing sent means the counts on screen stay at the server's earlier values, and the
        // server's likes, dislikes and comments are unchanged too.
        assertEquals(String.valueOf(before.getLikes()), text(item, R.id.iv_like));
        assertEquals(String.valueOf(before.getDislike()), text(item, R.id.iv_dislike));
        NewsOfLeaguebackend.Datum after = serverNews(shown.getId(), -1);
        assertEquals(before.getLikes(), after.getLikes());
        assertEquals(before.getDislike(), after.getDislike());
        assertEquals(comments, serverComments(shown.getId()).size());
    }
}

/*
 * Exercises the profile tab's entries under Robolectric against the backend reached through
 * RetrofitClient. Each test starts MainActivity, sometimes signs in with Google, taps a row, and
 * follows the started activity with AppHost.follow. It then compares what is shown with what the
 * server or Room returns. The server field calls the same backend directly, both to seed data such
 * as favourites and to read the rows a screen should show. signOut runs after every test and
 * clears the Facebook profile and the stored Google sign-in, so a signed-in test does not leave
 * the next one signed in. Waits on network or database results poll with AppHost.idleUntil instead
 * of relying on a single idle.
 */
package com.mivilio.koooralive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.activity.FavouriteActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.MarcketActivity;
import com.mivilio.koooralive.activity.MyExpectedActivity;
import com.mivilio.koooralive.activity.PrivacyActivity;
import com.mivilio.koooralive.activity.SettingsActivity;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.FavNewsbackend;
import com.mivilio.koooralive.api.MyExpectedModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The profile tab's entries: font size, clear cache, favourites, predictions, market, settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The toast text expected when a guest opens a screen that needs a user.
     */
    private static final String SIGN_IN_FIRST = "يجب عليك تسجيل الدخول اولا";
    /**
     * A service built from RetrofitClient.getBackEnd, used to seed data and read the expected rows
     * straight from the backend.
     */
    private final RetrofitServices server = RetrofitClient.getBackEnd().create(RetrofitServices.class);

    @After
    public void signOut() {
        Profile.setCurrentProfile(null);
        Storage.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /**
     * Returns the same activity so calls can chain, as in profileTab(main).findViewById(...).
     */
    private static MainActivity profileTab(MainActivity main) {
        main.findViewById(R.id.navigation_login).performClick();
        AppHost.idleUntil(() -> true);
        return main;
    }

    /** Signs in with Google from the profile tab and waits for the backend login; returns the user id. */
    private static int signIn(MainActivity main, String socialId, String name, String email, String photo) {
        SignInTest.googleSignIn(main, socialId, name, email, photo);
        Context context = RuntimeEnvironment.getApplication();
        // A PrefUtils id of -1 counts as not yet signed in, so this waits until the login response
        // has stored a real id.
        assertTrue(AppHost.idleUntil(() -> new PrefUtils().getID(context) != -1));
        return new PrefUtils().getID(context);
    }

    /**
     * Resolves the textSize a style resource sets, in pixels for this context's density. It
     * returns 0 if the style sets none, and recycle runs in finally so the TypedArray is released
     * even if reading fails.
     */
    private static float textSize(Context context, int style) {
        TypedArray size = context.obtainStyledAttributes(style, new int[]{android.R.attr.textSize});
        try {
            return size.getDimension(0, 0);
        } finally {
            size.recycle();
        }
    }

    /**
     * Builds a request body from alternating keys and values. For example, map("user_id", 7,
     * "new_id", 2) gives {user_id=7, new_id=2}. The arguments must have an even count and String
     * keys, or the cast or the pairs[i + 1] read throws.
     */
    private static HashMap<String, Object> map(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static boolean rowsShown(RecyclerView list, int count) {
        // True only when the adapter holds count items and the same number of child views are laid
        // out, so data that has arrived but is not yet on screen does not count.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
    }

    /**
     * The font dialog's choice is stored and MainActivity restarts with the large, small or medium
     * theme; the settings screen, which reads Constants.getFont, uses the same text size.
     */
    @Test
    public void fontChoiceRestartsWithItsTheme() {
        MainActivity main = AppHost.startMain(524, 33);
        // choices are item positions in the font dialog, and styles[i] is the theme expected for
        // choices[i]: 2 gives large, 0 small and 1 medium.
        int[] choices = {2, 0, 1};
        int[] styles = {R.style.TextLarge, R.style.TextSmall, R.style.TextMedium};
        for (int i = 0; i < choices.length; i++) {
            profileTab(main).findViewById(R.id.tv_font).performClick();
            // clickOnItem picks the dialog list item by its position.
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(choices[i]);
            assertEquals(choices[i], Constants.getFont(main));
            // Choosing a font stores it, finishes MainActivity and starts a new one with the
            // "splash" extra set to true.
            assertTrue(main.isFinishing());
            assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("splash", false));
            MainActivity old = main;
            // Later steps act on the new instance, because the old one is finishing.
            main = AppHost.follow(old, MainActivity.class);
            View frame = main.findViewById(R.id.frame_splash);
            // Text size is checked only after the splash frame is hidden, once startup has
            // finished.
            assertTrue(AppHost.idleUntil(() -> frame.getVisibility() == View.GONE));
            float expected = textSize(main, styles[i]);
            // A plain TextView created from the new activity takes its text size from that
            // activity's theme, so matching the style's size shows the chosen theme was applied.
            assertEquals(expected, new TextView(main).getTextSize(), 0.01f);

            profileTab(main).findViewById(R.id.tv_settings).performClick();
            SettingsActivity settings = AppHost.follow(main, SettingsActivity.class);
            // The settings screen is followed from the restarted activity and must show the same
            // size as the theme.
            assertEquals(expected, textViewWithText(settings, "سياسة الخصوصية").getTextSize(), 0.01f);
        }
    }

    /** Clear cache: the files in the cache folder and the stored league order go; the message shows. */
    @Test
    public void clearCacheDeletesTheCacheAndTheSortedLeagues() throws IOException {
        MainActivity main = AppHost.startMain(524, 33);
        main.findViewById(R.id.navigation_home).performClick();
        UserDao dao = DBClient.getInstance(main).getAppDatabase().Dao();
        // Opening home fills Room with leagues. Waiting for that makes the later emptiness check
        // prove that clear cache removed them.
        assertTrue(AppHost.idleUntil(() -> !dao.getleagues().isEmpty()));
        // One file goes inside a subfolder and one at the top of the cache folder, so an empty
        // listing afterwards shows that both files and the subfolder were removed.
        File folder = new File(main.getCacheDir(), "picasso-cache");
        folder.mkdirs();
        Files.write(new File(folder, "image").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(main.getCacheDir(), "page.html").toPath(), new byte[]{4});

        profileTab(main).findViewById(R.id.tv_delete_memory).performClick();
        // This passes only if listFiles returns an empty array, not null.
        assertArrayEquals(new File[0], main.getCacheDir().listFiles());
        assertTrue(dao.getleagues().isEmpty());
        assertEquals("تم حذف الزاكرة المؤقته", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Favourites: the signed-in user's saved news from the server; a row opens the news item; the
     * heart removes it on the server and from the list.
     */
    @Test
    public void favouritesListOpensAndRemovesTheSavedNews() {
        MainActivity main = AppHost.startMain(524, 33);
        // A social id from nanoTime gives a fresh account each run, so favourites from earlier
        // runs are not on this user.
        int user = signIn(main, "fav-" + System.nanoTime(), "Nour Samir", "nour@example.com", null);
        // blockingFirst waits for each server call to finish before the screen is opened.
        server.favourite(map("user_id", user, "new_id", 2)).blockingFirst();
        server.favourite(map("user_id", user, "new_id", 6)).blockingFirst();
        List<FavNewsbackend.Result> saved = server.getfavourites(map("user_id", user)).blockingFirst().getResult();
        String title = saved.get(0).getNew().getNewTitle();

        main.findViewById(R.id.tv_fav).performClick();
        FavouriteActivity favourites = AppHost.follow(main, FavouriteActivity.class);
        RecyclerView list = favourites.findViewById(R.id.recyclerview);
        assertTrue(AppHost.idleUntil(() -> rowsShown(list, 2)));
        String screen = AppHost.screenText(list);
        // Only the first 29 characters of the title are expected in the row, which also needs the
        // title to be at least that long.
        assertTrue(screen, screen.contains(title.substring(0, 29)));
        assertTrue(screen, screen.contains(saved.get(1).getNew().getRss().getName()));

        list.getChildAt(0).performClick();
        // peek leaves the intent queued, so AppHost.follow can still take it afterwards.
        Intent open = shadowOf(favourites).peekNextStartedActivity();
        // The first row carries news item 2 under WebViewActivity.FAV, matching the first
        // favourite seeded above.
        assertEquals(2, ((FavNewsbackend.New) open.getSerializableExtra(WebViewActivity.FAV)).getId());
        WebViewActivity news = AppHost.follow(favourites, WebViewActivity.class);
        assertEquals(title, ((TextView) news.findViewById(R.id.topic_title)).getText().toString());

        // The heart on the first row removes that favourite on the server. The list then shrinks
        // to one row, and the server keeps only news item 6.
        list.getChildAt(0).findViewById(R.id.iv_fav).performClick();
        assertTrue(AppHost.idleUntil(() -> rowsShown(list, 1)));
        List<FavNewsbackend.Result> left = server.getfavourites(map("user_id", user)).blockingFirst().getResult();
        assertEquals(1, left.size());
        assertEquals(6, left.get(0).getNewId().intValue());
    }

    /** A guest opening favourites is told to sign in first and sees the empty view. */
    @Test
    public void guestFavouritesAskToSignInFirst() {
        // No sign-in happens here, so the favourites screen has no user id to load with.
        MainActivity main = profileTab(AppHost.startMain(524, 33));
        main.findViewById(R.id.tv_fav).performClick();
        FavouriteActivity favourites = AppHost.follow(main, FavouriteActivity.class);
        assertEquals(SIGN_IN_FIRST, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_empty).getVisibility());
    }

    /** Predictions and market: the signed-in user's (Sara, user 2) rows from the server. */
    @Test
    public void predictionsAndMarketShowTheUsersRows() {
        MainActivity main = AppHost.startMain(524, 33);
        // The backend returns user id 2 for this fixed social id, as the next line asserts.
        int user = signIn(main, "2002", "Sara Ali", "sara.ali@example.com", "https://images.example.org/users/2.jpg");
        assertEquals(2, user);
        List<MyExpectedModel.Result> expects = server.getexpect(map("user_id", user)).blockingFirst().getResult();

        main.findViewById(R.id.tv_exception).performClick();
        MyExpectedActivity predictions = AppHost.follow(main, MyExpectedActivity.class);
        RecyclerView rows = predictions.findViewById(R.id.recyclerview);
        // The expected row count comes from the server's own answer, so the check does not depend
        // on how many predictions the user has.
        assertTrue(AppHost.idleUntil(() -> rowsShown(rows, expects.size())));
        assertEquals(View.GONE, predictions.findViewById(R.id.tv_empty).getVisibility());
        // Each row shows a label followed by the prediction's result, checked here for the first
        // one.
        assertTrue(AppHost.screenText(rows).contains("النتيجة : " + expects.get(0).getResult()));

        main.findViewById(R.id.tv_market).performClick();
        MarcketActivity market = AppHost.follow(main, MarcketActivity.class);
        RecyclerView items = market.findViewById(R.id.recyclerview);
        // The market is expected to show exactly three items, including that product name and
        // "800".
        assertTrue(AppHost.idleUntil(() -> rowsShown(items, 3)));
        String screen = AppHost.screenText(items);
        assertTrue(screen, screen.contains("قميص الأهلي الأصلي موسم 2020") && screen.contains("800"));
        assertEquals(View.GONE, market.findViewById(R.id.tv_empty).getVisibility());
    }

    /** A new user has no predictions: the empty view shows. */
    @Test
    public void newUserSeesNoPredictions() {
        MainActivity main = AppHost.startMain(524, 33);
        // A fresh social id means the new user has no predictions on the server.
        signIn(main, "new-" + System.nanoTime(), "Hany Samy", "hany@example.com", null);
        main.findViewById(R.id.tv_exception).performClick();
        MyExpectedActivity predictions = AppHost.follow(main, MyExpectedActivity.class);
        View empty = predictions.findViewById(R.id.tv_empty);
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertTrue(AppHost.screenText(empty).contains("لا توجد توقعات بعد"));
    }

    /** The server has no market for a guest: the empty view shows. */
    @Test
    public void guestSeesTheEmptyMarket() {
        MainActivity main = profileTab(AppHost.startMain(524, 33));
        main.findViewById(R.id.tv_market).performClick();
        MarcketActivity market = AppHost.follow(main, MarcketActivity.class);
        View empty = market.findViewById(R.id.tv_empty);
        assertTrue(AppHost.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
        assertTrue(AppHost.screenText(empty).contains("لا توجد منتجات في المتجر حاليا"));
    }

    /**
     * Questions and privacy open PrivacyActivity with their page and title, from the settings
     * screen and from the profile tab alike.
     */
    @Test
    public void questionsAndPrivacyOpenTheirPages() {
        MainActivity main = profileTab(AppHost.startMain(524, 33));
        main.findViewById(R.id.tv_settings).performClick();
        SettingsActivity settings = AppHost.follow(main, SettingsActivity.class);
        // Each row holds the settings label, the expected title, the URL expected from settings
        // and the URL expected from the profile tab. The two paths expect different privacy URLs,
        // so each is checked against its own.
        String[][] pages = {{"الأسئلة الشائعة", "مركز الاسئلة والاقتراحات", "http://sportsapp.example/faq", "http://sportsapp.example/faq"},
                {"سياسة الخصوصية", "سياسة الخصوصية", "https://site.example/privacy", "https://sportsapp.example/privacy"}};
        int[] profileRows = {R.id.tv_questions, R.id.tv_privacy};
        for (int i = 0; i < pages.length; i++) {
            // The settings row is found by its visible text, since the lookup uses no view id.
            textViewWithText(settings, pages[i][0]).performClick();
            assertPage(AppHost.follow(settings, PrivacyActivity.class), pages[i][1], pages[i][2]);
            main.findViewById(profileRows[i]).performClick();
            assertPage(AppHost.follow(main, PrivacyActivity.class), pages[i][1], pages[i][3]);
        }
    }

    private static void assertPage(PrivacyActivity page, String title, String url) {
        assertNotNull(page);
        assertEquals(title, page.getSupportActionBar().getTitle().toString());
        // The shadow WebView records the last URL passed to loadUrl.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static TextView textViewWithText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings, so the loop keeps only a
        // TextView whose whole text equals the given text. If none matches, it throws an
        // AssertionError.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }
}

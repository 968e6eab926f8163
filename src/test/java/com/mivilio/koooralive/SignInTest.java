package com.mivilio.koooralive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.fragments.ProfileFragment;
import com.mivilio.koooralive.api.LoginModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The profile tab's Facebook and Google sign-in and the backend login that follows. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The profile tab's title once a user is signed in; SIGN_IN is its title before.
     */
    private static final String PROFILE = "الملف الشخصي";
    private static final String SIGN_IN = "تسجيل الدخول";

    @After
    public void signOut() {
        // Both libraries keep the signed-in account in statics that outlive the test.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        // Google's stored account would otherwise make the next test start already signed in.
        Storage.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /**
     * Plays Google's part of a sign-in from the profile tab: the button starts Google's sign-in
     * activity, which stores the account (as the library's JSON) and returns it to the fragment.
     * An empty id leaves the account without one. Returns the intent the button started.
     */
    static Intent googleSignIn(MainActivity main, String id, String name, String email, String photo) {
        main.findViewById(R.id.navigation_login).performClick();
        // The condition already holds, so this is called only for the idling AppHost does before
        // returning. The tab's fragment then has its buttons.
        AppHost.idleUntil(() -> true);
        // The SignInButton passes on the clicks of the button inside it.
        ((ViewGroup) main.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // Kept because receiveResult matches the result to this exact request.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account;
        try {
            // Builds the account from the JSON the library stores. The expiry is an hour ahead, in
            // seconds: 1,700,000,000,000 ms now gives "1700003600". An empty id still gets the
            // identifier "acct-".
            account = GoogleSignInAccount.zaa(new JSONObject().put("id", id).put("displayName", name)
                    .put("email", email).put("photoUrl", photo).put("obfuscatedIdentifier", "acct-" + id)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("grantedScopes", new JSONArray().put("profile").put("email")).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Saved before the result arrives, as the sign-in activity would. The refused-login test
        // checks that the app removes it again.
        Storage.getInstance(main).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN);
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        return signIn;
    }

    /**
     * Waits for the backend login, then checks that the app stored the token, id and points of the
     * user that the server keeps for that account and type, and shows the name and points.
     */
    private static void assertLoggedIn(MainActivity main, String socialId, String type, String name) {
        Context context = RuntimeEnvironment.getApplication();
        // The token is stored last by the login, so once it is set the other values can be read.
        // assertTrue fails if AppHost stops waiting first.
        assertTrue(AppHost.idleUntil(() -> new PrefUtils().getToken(context) != null));
        // The same social id and type logs in again, so the server answers with the user it
        // already holds, not a new one.
        Map<String, String> again = new HashMap<>();
        again.put("social_id", socialId);
        again.put("type", type);
        LoginModel.Result user = RetrofitClient.getBackEnd().create(RetrofitServices.class)
                .login(again).blockingFirst().getResult().get(0);
        PrefUtils prefs = new PrefUtils();
        assertEquals(user.getApiToken(), prefs.getToken(context));
        assertEquals(user.getId(), prefs.getID(context));
        // A new user starts with 100 points, stored and shown as text.
        assertEquals("100", prefs.getPoints(context));
        assertEquals(name, prefs.getName(context));
        assertEquals("100", text(main, R.id.tv_points));
        assertEquals(name, text(main, R.id.tv_username));
    }

    private static String tabTitle(MainActivity main) {
        // Item 4, the fifth in the bottom bar, is the profile tab, renamed on sign-in.
        return ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().getItem(4).getTitle().toString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Google: the button starts Google's sign-in; the account it returns logs in to the backend,
     * which creates the user; the app stores its token, points, name and id, shows the points,
     * hides both buttons and renames the profile tab.
     */
    @Test
    public void googleSignInLogsInAndShowsTheNewUsersPoints() {
        MainActivity main = AppHost.startMain(524, 33);
        assertEquals(SIGN_IN, tabTitle(main));
        // A fresh social id each run makes the server create a new user, and its points start at
        // 100.
        String socialId = "g-" + System.nanoTime();

        Intent signIn = googleSignIn(main, socialId, "Mona Adel", "mona@example.com", null);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                signIn.getComponent().getClassName());
        assertLoggedIn(main, socialId, "gmail", "Mona Adel");
        assertEquals(View.GONE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loginfacebook).getVisibility());
        assertEquals(PROFILE, tabTitle(main));
    }

    /**
     * A login the server refuses (an account without an id): the failure shows, the Google account
     * is signed out, nothing is stored and both buttons and the sign-in tab title stay.
     */
    @Test
    public void refusedLoginShowsTheFailureAndTheButtons() {
        MainActivity main = AppHost.startMain(524, 33);
        Context context = RuntimeEnvironment.getApplication();
        // An empty id is what makes the server refuse the login.
        googleSignIn(main, "", "No Id", "noid@example.com", null);
        assertTrue(AppHost.idleUntil(() -> "فشل تسجيل الدخول".equals(ShadowToast.getTextOfLatestToast())));

        assertNull(new PrefUtils().getToken(context));
        // -1 is what PrefUtils gives when no id was ever stored.
        assertEquals(-1, new PrefUtils().getID(context));
        assertNull(Storage.getInstance(context).getSavedDefaultGoogleSignInAccount());
        // The points view keeps its "0" because no user was stored.
        assertEquals("0", text(main, R.id.tv_points));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginfacebook).getVisibility());
        assertEquals(SIGN_IN, tabTitle(main));
    }

    /**
     * Facebook: the button starts Facebook's login activity; playing the SDK's login result, the
     * app asks the Graph API for the account's email, logs in to the backend with type facebook,
     * stores the token, id and points and shows the name and points; the next start shows the
     * profile, hides both buttons and renames the profile tab.
     */
    @Test
    public void facebookSignInLogsInAndShowsTheProfile() {
        MainActivity main = AppHost.startMain(524, 33);
        main.findViewById(R.id.navigation_login).performClick();
        main.findViewById(R.id.loginfacebook).performClick();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        String id = "fb-" + System.nanoTime();
        // The token's user id is what ShadowGraphRequest looks the account up by, so it must match
        // the id given to signIn.
        AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id, Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Must come before onSuccess, or the app's Graph "me" request gets the error answer and no
        // email.
        ShadowGraphRequest.signIn(token, new Profile(id, "Omar", null, "Khaled", "Omar Khaled", null), "omar@example.com");
        // FacebookActivity never runs here, so the fragment's login callback is called directly
        // with the result the SDK would give.
        AppHost.fragment(main.getSupportFragmentManager(), ProfileFragment.class)
                .onSuccess(new LoginResult(token, new HashSet<>(token.getPermissions()), new HashSet<>()));
        assertLoggedIn(main, id, "facebook", "Omar Khaled");
        // The email comes only from the Graph answer, which proves the "me" request was made.
        assertEquals("omar@example.com", new PrefUtils().getEmail(RuntimeEnvironment.getApplication()));

        // A second start with nothing done but the stored login must show the signed-in profile.
        main = AppHost.startMain(524, 33);
        main.findViewById(R.id.navigation_login).performClick();
        AppHost.idleUntil(() -> true);
        assertEquals("Omar Khaled", text(main, R.id.tv_username));
        assertEquals(View.GONE, main.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loginfacebook).getVisibility());
        assertEquals(PROFILE, tabTitle(main));
    }

    /** A first Facebook login whose profile the SDK has not fetched yet still logs in to the backend. */
    @Test
    public void facebookSignInBeforeTheProfileIsFetched() {
        MainActivity main = AppHost.startMain(524, 33);
        main.findViewById(R.id.navigation_login).performClick();
        String id = "fb-" + System.nanoTime();
        AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id, Arrays.asList("email", "public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        ShadowGraphRequest.signIn(token, new Profile(id, "Omar", null, "Khaled", "Omar Khaled", null), "omar@example.com");
        // Leaves the token current but no profile. The account ShadowGraphRequest keeps still
        // holds the name.
        Profile.setCurrentProfile(null);
        AppHost.fragment(main.getSupportFragmentManager(), ProfileFragment.class)
                .onSuccess(new LoginResult(token, new HashSet<>(token.getPermissions()), new HashSet<>()));
        assertLoggedIn(main, id, "facebook", "Omar Khaled");
    }
}

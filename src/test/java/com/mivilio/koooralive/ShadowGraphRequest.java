package com.mivilio.koooralive;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in for Facebook's Graph API "me" answer (a sign-in service that can't be reached
 * here, not rebuilt): a Robolectric shadow of GraphRequest's async execution. A "me" request is
 * answered on the main thread with the requested fields of the account signed in with the
 * request's token, as {@link #signIn} was given it; an unknown token gets an error answer. Other
 * requests run as the SDK runs them. Registered for the tests and the start in
 * robolectric.properties.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    /**
     * Keyed by Facebook user id. Nothing here clears it between tests, so each test signs in under
     * a fresh id.
     */
    private static final Map<String, JSONObject> accounts = new HashMap<>();

    @RealObject
    private GraphRequest request;

    /**
     * Plays the SDK's part of a login: the account's token and profile become the current ones and
     * the Graph API knows the account, with its email.
     */
    public static void signIn(AccessToken token, Profile profile, String email) {
        try {
            // The stored object holds every field a "me" request may ask for; a field that is
            // missing here is left out of the answer.
            accounts.put(token.getUserId(), new JSONObject().put("id", token.getUserId())
                    .put("name", profile.getName()).put("email", email));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(profile);
    }

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        // Only the exact path "me" is answered here. A path such as "/me" or "me/friends" goes to
        // the SDK.
        if (!"me".equals(request.getGraphPath())) {
            // @Direct runs GraphRequest's own executeAsync. Calling request.executeAsync() instead
            // would land back in this shadow and never end.
            return reflector(GraphRequestReflector.class, request).executeAsync();
        }
        // A request without a token gets the same error answer as a token whose user id was never
        // signed in.
        JSONObject account = request.getAccessToken() == null ? null : accounts.get(request.getAccessToken().getUserId());
        GraphResponse response;
        if (account == null) {
            response = new GraphResponse(request, null, new FacebookRequestError(190, "OAuthException", "no account for this token"));
        } else {
            JSONObject me = new JSONObject();
            // With no "fields" parameter, only id and name are sent. Names are split on commas
            // without trimming, so "id, name" asks for " name", which no account has.
            String fields = request.getParameters().getString("fields", "id,name");
            for (String field : fields.split(",")) {
                try {
                    // putOpt skips a null value, so a field the account lacks is left out rather
                    // than set to null.
                    me.putOpt(field, account.opt(field));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            response = new GraphResponse(request, null, me.toString(), me);
        }
        // Posted rather than called inline, so the callback runs after executeAsync returns, once
        // the main looper is idled. A request without a callback throws there, not here.
        new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
        // No task exists for an answered "me" request, so callers get null.
        return null;
    }

    @ForType(GraphRequest.class)
    interface GraphRequestReflector {
        @Direct
        GraphRequestAsyncTask executeAsync();
    }
}

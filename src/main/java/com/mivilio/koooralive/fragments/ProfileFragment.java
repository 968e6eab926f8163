/*
 * Shows the profile screen, where the user signs in with the Facebook login button or Google
 * Sign-In; that identity is then registered with the app's backend, and the returned token, points
 * and id are stored in PrefUtils. Both sign-in paths end in one of the two updateUI overloads, and
 * those may call Login. Login posts the profile fields through RxJava and, on the main thread,
 * hides or re-shows both sign-in buttons and notifies the optional LoginCacllBack.
 * onActivityResult forwards every result to the Facebook CallbackManager and sends RC_SIGN_IN
 * results to the Google handler, so both flows rely on this fragment receiving activity results.
 * The screen also holds menu rows that open other activities, change the font size and clear
 * cached data.
 */
package com.mivilio.koooralive.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.PrefUtils;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.FavouriteActivity;
import com.mivilio.koooralive.activity.MainActivity;
import com.mivilio.koooralive.activity.MarcketActivity;
import com.mivilio.koooralive.activity.MyExpectedActivity;
import com.mivilio.koooralive.activity.PrivacyActivity;
import com.mivilio.koooralive.activity.SettingsActivity;
import com.mivilio.koooralive.api.Constants;
import com.mivilio.koooralive.api.LoginModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileFragment extends Fragment implements FacebookCallback<LoginResult>, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code given to the Google sign-in intent; onActivityResult compares against it to
     * decide whether a result is a Google sign-in.
     */
    private static final int RC_SIGN_IN = 1001;
    private static final String TAG = "ProfileFragment__";
    private TextView mTextView_username, tv_privacy, tv_questions, tv_font, tv_settings, tv_market, tv_points, tv_exception, tv_fav, tv_saved;
    private LoginButton facebooklogin;
    private Context mContext;
    private GoogleSignInClient mGoogleSignInClient;
    private CircleImageView circleImageView_profile;
    private TextView textViewDeleteMemory;
    private SignInButton signInButton;
    private CallbackManager callbackManager;
    private PrefUtils prefUtils;
    private UserDao userDao;
    /**
     * Optional listener told of login success or failure. It stays null when the no-arg
     * constructor is used, so every call on it is null-checked.
     */
    private LoginCacllBack loginCacllBack;

    /**
     * Used when the framework recreates the fragment; an instance built this way has no
     * LoginCacllBack, so login outcomes only change this screen.
     */
    public ProfileFragment() {

    }

    public ProfileFragment(LoginCacllBack loginCacllBack) {
        this.loginCacllBack = loginCacllBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Facebook SDK is initialised before the layout holding the LoginButton is inflated.
        // mContext and userDao are set here because the click handlers and Login read them later.
        FacebookSdk.sdkInitialize(getContext());
        mContext = getContext();
        userDao = DBClient.getInstance(mContext).getAppDatabase().Dao();

        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        facebooklogin = getView().findViewById(R.id.loginfacebook);
        // setFragment makes the button start its flow from this fragment, so the result comes back
        // through this fragment's onActivityResult. Only the email read permission is requested,
        // which matches the email field asked for in onSuccess.
        facebooklogin.setFragment(this);
        facebooklogin.setReadPermissions(Arrays.asList("email"));
        prefUtils = new PrefUtils();

        tv_font = getView().findViewById(R.id.tv_font);
        tv_privacy = getView().findViewById(R.id.tv_privacy);
        tv_questions = getView().findViewById(R.id.tv_questions);
        tv_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestions();
            }
        });

        tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                CharSequence[] single_choice_items = {"صغير", "متوسط", "كبير"};
                // The tapped index (0, 1 or 2 for the three labels) is saved through
                // Constants.setFont. MainActivity is then restarted with the splash extra and the
                // current activity finished, so the whole UI is rebuilt at the new size. Item 0 is
                // preselected whatever size was saved before.
                builder.setSingleChoiceItems(single_choice_items, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Constants.setFont(getContext(), which);

                                Intent intent = new Intent(getContext(), MainActivity.class);
                                intent.putExtra("splash", true);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                );

                // A null listener means the cancel button only dismisses the dialog.
                builder.setNegativeButton("الغاء", null);
                builder.setTitle("حدد ججم الخط");

                builder.show();

            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PrivacyActivity serves as a page viewer, driven by the url and title extras;
                // openQuestions reuses it with other extras.
                Intent myIntent = new Intent(getContext(), PrivacyActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.putExtra("url", "https://sportsapp.example/privacy");
                myIntent.putExtra("title", "سياسة الخصوصية");
                startActivity(myIntent);
            }
        });

        tv_settings = getView().findViewById(R.id.tv_settings);
        tv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, SettingsActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });


        tv_market = getView().findViewById(R.id.tv_market);
        tv_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, MarcketActivity.class);
                myIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });


        tv_points = getView().findViewById(R.id.tv_points);


        tv_exception = getView().findViewById(R.id.tv_exception);
        tv_exception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, MyExpectedActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });

        tv_fav = getView().findViewById(R.id.tv_fav);
        tv_saved = getView().findViewById(R.id.tv_saved);
        tv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(), FavouriteActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });

        tv_saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the favourites row, so both rows open FavouriteActivity.
                tv_fav.performClick();
            }
        });
        circleImageView_profile = getView().findViewById(R.id.profile_image);
        mTextView_username = getView().findViewById(R.id.tv_username);
        // The CallbackManager has to exist before registerCallback and before any result reaches
        // onActivityResult, which forwards every result to it. This fragment is the registered
        // callback, so onSuccess, onCancel and onError receive the outcome.
        callbackManager = CallbackManager.Factory.create();
        facebooklogin.registerCallback(callbackManager, this);

        textViewDeleteMemory = getView().findViewById(R.id.tv_delete_memory);
        textViewDeleteMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the cache through Constants and removes league rows through the DAO, both
                // synchronously on the click.
                Constants.deleteCache(getContext());
                userDao.deleteleagues();
                Toast.makeText(mContext, "تم حذف الزاكرة المؤقته", Toast.LENGTH_SHORT).show();

            }
        });


        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInButton = getView().findViewById(R.id.sign_in_button);

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        // On start, a remembered Google account wins: its details are shown and sent to the
        // backend again through Login. Only when there is none is a current Facebook profile used.
        // It is passed with a null email, which updateUI treats as already signed in, without a
        // backend call.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account != null) {
            this.updateUI(account);
        } else if (Profile.getCurrentProfile() != null) {
            Profile profile = Profile.getCurrentProfile();
            this.updateUI(profile, null);
        }


        // Logs a Base64 SHA digest of each signing certificate of this package under the KeyHash:
        // tag. Lookup or digest failures are caught, so view setup continues either way.
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result comes back with RC_SIGN_IN to onActivityResult, which passes it to
                // handleSignInResult.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        // Shows the points saved by an earlier login until a new backend reply replaces them.
        tv_points.setText(prefUtils.getPoints(mContext));

    }


    /**
     * Registers the signed-in identity with the backend as a flat string map and applies the reply
     * on the main thread, while the request runs on the io scheduler. An empty result list in the
     * reply counts as a rejection. For example, a Google sign-in sends type "gmail" with the
     * account's id token. A Facebook sign-in sends type "facebook" with the profile id as both
     * social_id and token.
     */
    private void Login(String name, String email, String image, String id, String from, String token) {

        RetrofitServices services = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("image", image);
        params.put("social_id", id);
        params.put("type", from);
        params.put("token", token);

        Log.d(TAG, "Login: " + params.toString());

        compositeDisposable.add(services.login(
                params
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LoginModel>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull LoginModel loginModel) throws Exception {


                        // The listener is told of success and both buttons are hidden before the
                        // result list is checked. If the list turns out empty, loginFailed follows
                        // and the buttons are shown again.
                        if (loginCacllBack != null)
                            loginCacllBack.logingSucess();

                        facebooklogin.setVisibility(View.GONE);
                        signInButton.setVisibility(View.GONE);

                        // Email and image are saved for every reply, including one with an empty
                        // result list.
                        prefUtils.AddEmail(mContext, email);
                        prefUtils.AddImage(mContext, image);

                        //Check if the login success
                        if (loginModel.getResult().size() > 0) {

                            // Only the first result entry is read; its api token, points and id
                            // are stored. For example, a first entry with 120 points shows "120"
                            // in tv_points.
                            prefUtils.AddToken(mContext, loginModel.getResult().get(0).getApiToken());
                            prefUtils.AddPoints(mContext, loginModel.getResult().get(0).getPoints());
                            tv_points.setText(String.valueOf(loginModel.getResult().get(0).getPoints()));
                            prefUtils.AddName(mContext, name);
                            prefUtils.AddID(mContext, loginModel.getResult().get(0).getId());
                        } else {
                            // On rejection the user is signed out of Google, and of Facebook while
                            // it holds a token. Both buttons are then shown again.
                            if (mGoogleSignInClient != null)
                                mGoogleSignInClient.signOut();
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }

                            if (loginCacllBack != null)
                                loginCacllBack.loginFailed();
                            facebooklogin.setVisibility(View.VISIBLE);

                            signInButton.setVisibility(View.VISIBLE);

                            Toast.makeText(mContext, "فشل تسجيل الدخول", Toast.LENGTH_SHORT).show();

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // On a network or parsing failure the listener is told loginFailed, but
                        // neither provider is signed out and the buttons keep their current
                        // visibility. Points fall back to the saved value.
                        Log.d(TAG, "accept: " + throwable.toString());

                        if (loginCacllBack != null)
                            loginCacllBack.loginFailed();
                        Toast.makeText(mContext, "فشل تسجيل الدخول", Toast.LENGTH_SHORT).show();

                        tv_points.setText(prefUtils.getPoints(mContext));

                    }
                }));

    }

    /**
     * When an email is present, the Facebook profile goes to the backend through Login, and the
     * reply decides the buttons. With a null email, as in the startup restore, the user counts as
     * signed in locally: the listener is notified and both buttons are hidden. In both cases the
     * picture and name are shown. A null profile makes those lookups throw, and the catch only
     * prints the stack trace.
     */
    private void updateUI(Profile profile, String email) {

        if (email != null && profile != null) {
            Login(profile.getName(), email, String.valueOf(profile.getProfilePictureUri(250, 250)), profile.getId(), "facebook", profile.getId());
        } else if (profile != null && email == null) {
            if (loginCacllBack != null)
                loginCacllBack.logingSucess();


            facebooklogin.setVisibility(View.GONE);
            signInButton.setVisibility(View.GONE);
        }

        try {
            Picasso.get().load(profile.getProfilePictureUri(250, 250)).into(circleImageView_profile);
            mTextView_username.setText(profile.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The profile is captured before the Graph request. If it is null at that moment (not
        // fetched yet on a first login), it is made from the Graph reply's id and name.
        Profile profile = Profile.getCurrentProfile();
        // Asks the Graph me endpoint for id, name and email using the new token. executeAsync
        // delivers onCompleted later, so the backend login waits for that reply.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("LoginActivity", response.toString());

                        // optString returns an empty string, not null, when the reply has no email
                        // field. updateUI therefore still takes its email branch and calls Login
                        // with an empty email.
                        String email = object.optString("email");

                        updateUI(profile != null ? profile : new Profile(object.optString("id"), null, null, null,
                                object.optString("name"), null), email);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login only logs: the buttons stay visible and the listener is not
        // called.
        Log.d(TAG, "onCancel: ");
    }

    @Override
    public void onError(FacebookException error) {
        // A Facebook error is only logged, with no toast or listener call.
        Log.d(TAG, "onError: " + error.toString());

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: " + connectionResult.getErrorMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook CallbackManager first, which is how the LoginButton's
        // outcome reaches onSuccess, onCancel or onError. Only RC_SIGN_IN results are then decoded
        // as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException. In that case only the status
            // code is logged; there is no toast, no listener call, and the buttons stay as they
            // are.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Login runs asynchronously, so the name and photo appear at once while the backend reply
     * arrives later and may still show or hide the buttons. Picasso shows the placeholder while
     * the photo loads.
     */
    private void updateUI(GoogleSignInAccount account) {
        Login(account.getDisplayName(), account.getEmail(), String.valueOf(account.getPhotoUrl()), account.getId(), "gmail", account.getIdToken());
        mTextView_username.setText(account.getDisplayName());
        try {
            Picasso.get().load(account.getPhotoUrl()).placeholder(R.drawable.pc_profile).into(circleImageView_profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openQuestions() {
        // Reuses PrivacyActivity as the page viewer, with the questions page's url and title; the
        // tv_questions row calls this.
        Intent myIntent = new Intent(getContext(), PrivacyActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra("url", "http://sportsapp.example/faq");
        myIntent.putExtra("title", "مركز الاسئلة والاقتراحات");
        startActivity(myIntent);
    }


}

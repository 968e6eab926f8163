package com.mivilio.koooralive;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivilio.koooralive.activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Splash screen that immediately starts MainActivity and finishes itself.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Getting the instance here starts analytics for the app, even though the field is never read
     * afterwards.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //start new activity and finish this one
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Finishing the splash screen keeps it out of the back stack, so Back from
            // MainActivity does not return to it.
            finish();


    }



}

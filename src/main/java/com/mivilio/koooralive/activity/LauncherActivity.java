package com.mivilio.koooralive.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.SplashActivity;
import com.mivilio.koooralive.activity.ui.main.PlaceholderFragment1;
import com.mivilio.koooralive.activity.ui.main.PlaceholderFragment2;
import com.mivilio.koooralive.api.Constants;

/**
 * Host of the team picker. With the extra action=Edit it shows the current follows (the result
 * goes back to MainActivity), on first use it shows the league and team lists, and otherwise it
 * opens SplashActivity and finishes.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edit is checked first, so it wins even on first use. Calling equals on the literal
        // handles a missing extra.
        if ("Edit".equals(getIntent().getStringExtra("action"))) {
            setContentView(R.layout.activity_launcher);
            // replace, not add, so a recreated activity still holds a single fragment in the
            // container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.intro_container, new PlaceholderFragment1(), "")
                    .commit();
        } else if (Constants.isFirstUse(this)) {
            setContentView(R.layout.activity_launcher);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.intro_container, new PlaceholderFragment2(), "")
                    .commit();
        } else {
            // No layout is set on this path, because the activity only forwards and finishes.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }
}

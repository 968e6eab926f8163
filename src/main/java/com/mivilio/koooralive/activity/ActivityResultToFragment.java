package com.mivilio.koooralive.activity;

import android.content.Intent;

/**
 * Lets the activity forward the result of an activity started from a fragment to that fragment.
 */
public interface ActivityResultToFragment {
    /**
     * The parameters match Activity.onActivityResult, so the activity can pass its own values
     * straight through.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}

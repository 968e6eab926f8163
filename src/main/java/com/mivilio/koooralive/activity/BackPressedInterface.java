package com.mivilio.koooralive.activity;

/**
 * Asks the registered fragment about a back press: true lets the activity finish, false means the
 * fragment consumed it.
 */
public interface BackPressedInterface {
    /**
     * Any handling the fragment does must happen before it returns false.
     */
    public boolean backPressed();
}

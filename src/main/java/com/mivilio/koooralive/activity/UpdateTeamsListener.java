/*
 * Declares a one-method callback, gotoFragmentTwo, that takes no arguments and returns nothing.
 */
package com.mivilio.koooralive.activity;

public interface UpdateTeamsListener {
    public void gotoFragmentTwo();
}

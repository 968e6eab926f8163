/*
 * Callback for login outcomes: success, failure and a clicks update.
 */
package com.mivilio.koooralive;

public interface LoginCacllBack {
    public void logingSucess();
    public void updateClicks();
    public void loginFailed();
}

package com.mivilio.koooralive;

/**
 * Class that holds the app's permissions.
 */
public final class Manifest {
    /**
     * Allow an application to receive push notifications from cloud
     */
    public static final class permission {
        /**
         * The permission name of the C2D message
         */
        public static final String C2D_MESSAGE = "." + "permission.C2D_MESSAGE";
    }
}

package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's short reply {"status":bool,"message":..} to favourite, addview, addcomment,
 * interest and like.
 */
public class FavMessagebackend {

    /**
     * A missing status reads as false, so a reply without it counts as a failure.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;

    public FavMessagebackend() {
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

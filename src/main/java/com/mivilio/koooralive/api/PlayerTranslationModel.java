/*
 * Gson fills this holder from the transplayers answer, and callers read the status flag and the
 * TrPlResults list through the two getters.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's name table of players (GET transplayers): {"status":true,"result":[...]}.
 */
public class PlayerTranslationModel {

    /**
     * This is null when the answer has no status key, so unboxing it directly would throw.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("result")
    private List<TrPlResults> result;

    public PlayerTranslationModel() {
    }

    public Boolean getStatus() {
        return status;
    }

    public List<TrPlResults> getResult() {
        return result;
    }
}

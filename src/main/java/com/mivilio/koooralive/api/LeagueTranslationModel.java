/*
 * Gson fills this holder from the transleagues answer, and callers read the status flag and the
 * TrLgResult list through the two getters.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's name table of leagues (GET transleagues): {"status":true,"result":[...]}.
 */
public class LeagueTranslationModel {

    /**
     * This boxed Boolean stays null when the answer has no status key, so unboxing it unchecked
     * would throw.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("result")
    private List<TrLgResult> result;

    public LeagueTranslationModel() {
    }

    public Boolean getStatus() {
        return status;
    }

    public List<TrLgResult> getResult() {
        return result;
    }
}

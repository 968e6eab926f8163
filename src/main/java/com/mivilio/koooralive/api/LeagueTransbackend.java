/*
 * Gson model of the team name table reply, holding a status flag and the result list.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's name table of teams (GET transclubs): {"status":true,"result":[...]}.
 */
public class LeagueTransbackend {

    /**
     * Boxed Boolean: null when the key is missing, so testing getStatus() directly in an if would
     * throw NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("result")
    private List<TrTmResult> result;

    public LeagueTransbackend() {
    }

    public Boolean getStatus() {
        return status;
    }

    public List<TrTmResult> getResult() {
        return result;
    }
}

/*
 * Gson maps the leagues answer in two levels: the outer result object, then the nested Result's
 * data list. The status key has no field and is dropped.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's leagues (GET leagues): {"status":true,"result":{"data":[...]}}.
 */
public class Leaguebackend {

    @SerializedName("result")
    private Result result;

    public Leaguebackend() {
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * This is null when result carries no data key, and getResult() is itself null when result
         * is absent, so both levels need a check.
         */
        @SerializedName("data")
        private List<LeaguebackendDatum> data;

        public Result() {
        }

        public List<LeaguebackendDatum> getData() {
            return data;
        }
    }
}

/*
 * Gson reads only the result list of the login answer; status and message have no fields and are
 * dropped. Each Result holds the user's id, api_token and points.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The backend's login answer: {"status":..,"message":..,"result":[user]}; an empty result means
 * the login was refused.
 */
public class LoginModel {

    @SerializedName("result")
    private List<Result> result;

    public LoginModel() {
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        /**
         * These primitive ints default to 0 when the key is absent, so a 0 id or 0 points cannot
         * be told apart from a missing value.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("api_token")
        private String apiToken;
        @SerializedName("points")
        private int points;

        public Result() {
        }

        public int getId() {
            return id;
        }

        public String getApiToken() {
            return apiToken;
        }

        public int getPoints() {
            return points;
        }
    }
}

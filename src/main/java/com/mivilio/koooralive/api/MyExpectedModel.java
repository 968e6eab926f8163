package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's predictions (POST myexpects): {"status":true,"result":[...]}.
 */
public class MyExpectedModel {

    @SerializedName("result")
    private List<Result> result;

    public MyExpectedModel() {
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One prediction: the predicted result and the competition it belongs to.
     */
    public static class Result {

        /**
         * The user's predicted result, kept as text.
         */
        @SerializedName("result")
        private String result;
        /**
         * Reuses the competitions list type, so each prediction carries the whole competition it
         * belongs to.
         */
        @SerializedName("competition")
        private ComptitionModel.Result competition;

        public Result() {
        }

        public String getResult() {
            return result;
        }

        public ComptitionModel.Result getCompetition() {
            return competition;
        }
    }
}

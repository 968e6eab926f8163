/*
 * Gson model of a league's club list: the wrapper holds the list, and each club carries its id,
 * ar_name, image and three URLs. Fields are filled by reflection, and missing keys leave id at 0
 * and the strings null.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The clubs of one league (POST clubsofleague): {"status":true,"result":[...]}.
 */
public class ClubOfLeaguebackend {

    /**
     * Null when the reply has no "result" key.
     */
    @SerializedName("result")
    private List<Result> result;

    public ClubOfLeaguebackend() {
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * A club. api1, api2 and api3 are full URLs of its coaches, squad and fixtures.
     */
    public static class Result {

        /**
         * Unlike the news items, this class is not Serializable, so it cannot go into an Intent
         * extra as is.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("ar_name")
        private String arName;
        @SerializedName("image")
        private String image;
        @SerializedName("api1")
        private String api1;
        @SerializedName("api2")
        private String api2;
        @SerializedName("api3")
        private String api3;

        public Result() {
        }

        public int getId() {
            return id;
        }

        public String getArName() {
            return arName;
        }

        public String getImage() {
            return image;
        }

        public String getApi1() {
            return api1;
        }

        public String getApi2() {
            return api2;
        }

        public String getApi3() {
            return api3;
        }
    }
}

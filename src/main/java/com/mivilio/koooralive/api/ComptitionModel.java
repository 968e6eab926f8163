package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The prediction competitions (GET competitions): {"status":true,"result":[...]}.
 */
public class ComptitionModel {

    /**
     * This is null when the reply has no result key.
     */
    @SerializedName("result")
    private List<Result> result;

    public ComptitionModel() {
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One competition (a match to predict). Serializable: it is handed to ComptitionActivity as
     * an Intent extra. date is "yyyy-MM-dd HH:mm:ss"; status "متاح" means open.
     */
    public static class Result implements Serializable {

        @SerializedName("title")
        private String title;
        /**
         * The date is kept as text. ComptitionActivity shows it as it is, and nothing here parses
         * it.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("status")
        private String status;
        /**
         * Each club maps only ar_name. Other club keys are dropped.
         */
        @SerializedName("club1")
        private Club club1;
        @SerializedName("club2")
        private Club club2;

        public Result() {
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }

        public Club getClub1() {
            return club1;
        }

        public Club getClub2() {
            return club2;
        }
    }

    /**
     * Club is Serializable too, because it is a field of Result. Otherwise putting a Result in an
     * Intent would fail.
     */
    public static class Club implements Serializable {

        @SerializedName("ar_name")
        private String arName;

        public Club() {
        }

        public String getArName() {
            return arName;
        }
    }
}

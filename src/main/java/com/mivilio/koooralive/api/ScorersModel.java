/*
 * Gson maps the top-scorers answer in three levels: the api wrapper, a list of scorers, and each
 * scorer's goal record. The results count is not mapped. Fields are set by reflection through the
 * no-argument constructors and are only read afterwards.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A league's top scorers from api-football (topscorers/{league}):
 * {"api":{"results":n,"topscorers":[...]}}.
 */
public class ScorersModel {

    @SerializedName("api")
    private Api api;

    public ScorersModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        @SerializedName("topscorers")
        private List<Topscorer> topscorers;

        public Api() {
        }

        public List<Topscorer> getTopscorers() {
            return topscorers;
        }
    }

    public static class Topscorer {

        @SerializedName("player_name")
        private String playerName;
        @SerializedName("team_name")
        private String teamName;
        @SerializedName("goals")
        private Goals goals;

        public Topscorer() {
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getTeamName() {
            return teamName;
        }

        public Goals getGoals() {
            return goals;
        }
    }

    public static class Goals {

        /**
         * Kept as text; Gson also turns a JSON number here into its string form, so a caller gets
         * for example "12" either way.
         */
        @SerializedName("total")
        private String total;

        public Goals() {
        }

        public String getTotal() {
            return total;
        }
    }
}

/*
 * Gson parses the standings into Api, then a list of groups, then a list of Standing rows, each
 * with a nested All record of matches and goals. A caller walks the outer list for the groups and
 * the inner list for the rows, in the order the answer gives them.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A league's standings from api-football (leagueTable/{league}):
 * {"api":{"results":n,"standings":[[...],...]}}, one list per group.
 */
public class TeamsDetailsModel {

    @SerializedName("api")
    private Api api;

    public TeamsDetailsModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        /**
         * The outer index picks the group and the inner index the row; for example
         * standings.get(0).get(0) is the first row of the first group. The field is null if the
         * key is missing.
         */
        @SerializedName("standings")
        private List<List<Standing>> standings;

        public Api() {
        }

        public List<List<Standing>> getStandings() {
            return standings;
        }
    }

    public static class Standing {

        @SerializedName("teamName")
        private String teamName;
        @SerializedName("logo")
        private String logo;
        @SerializedName("group")
        private String group;
        /**
         * Points are text while the win, draw and loss counts are boxed Integers; Gson accepts
         * either a JSON number or a string for this String field.
         */
        @SerializedName("points")
        private String points;
        @SerializedName("all")
        private All all;

        public Standing() {
        }

        public String getTeamName() {
            return teamName;
        }

        public String getLogo() {
            return logo;
        }

        public String getGroup() {
            return group;
        }

        public String getPoints() {
            return points;
        }

        public All getAll() {
            return all;
        }
    }

    /**
     * The team's record over all its matches.
     */
    public static class All {

        /**
         * The key keeps the API's spelling "matchsPlayed". As a String it can't be added to the
         * Integer counts without parsing it first.
         */
        @SerializedName("matchsPlayed")
        private String matchsPlayed;
        /**
         * Boxed Integers: a missing value stays null, and unboxing it, for example in win + draw,
         * throws a NullPointerException.
         */
        @SerializedName("win")
        private Integer win;
        @SerializedName("draw")
        private Integer draw;
        @SerializedName("lose")
        private Integer lose;
        @SerializedName("goalsFor")
        private Integer goalsFor;
        @SerializedName("goalsAgainst")
        private Integer goalsAgainst;

        public All() {
        }

        public String getMatchsPlayed() {
            return matchsPlayed;
        }

        public Integer getWin() {
            return win;
        }

        public Integer getDraw() {
            return draw;
        }

        public Integer getLose() {
            return lose;
        }

        public Integer getGoalsFor() {
            return goalsFor;
        }

        public Integer getGoalsAgainst() {
            return goalsAgainst;
        }
    }
}

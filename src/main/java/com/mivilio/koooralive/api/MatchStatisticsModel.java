/*
 * Gson maps one fixture's statistics object onto fifteen Stat fields. Each field is bound to its
 * exact JSON key, spaces and letter case included, and a key that is absent leaves its field null.
 * Every Stat holds the home and away values as strings, so any numeric use needs parsing first.
 * Under api only statistics has a field, so results is dropped.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

/**
 * A fixture's statistics from api-football (statistics/fixture/{id}):
 * {"api":{"results":n,"statistics":{"Shots on Goal":{"home":"3","away":"1"},...}}}.
 */
public class MatchStatisticsModel {

    @SerializedName("api")
    private Api api;

    public MatchStatisticsModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        @SerializedName("statistics")
        private Statistics statistics;

        public Api() {
        }

        public Statistics getStatistics() {
            return statistics;
        }
    }

    public static class Statistics {

        /**
         * The key must match the JSON character for character: "Shots On Goal" would leave this
         * field null, and no error is raised.
         */
        @SerializedName("Shots on Goal")
        private Stat shotsOnGoal;
        @SerializedName("Shots off Goal")
        private Stat shotsOffGoal;
        @SerializedName("Total Shots")
        private Stat totalShots;
        @SerializedName("Blocked Shots")
        private Stat blockedShots;
        /**
         * "insidebox" is one word because that is the key being matched; adding a space would stop
         * Gson from filling this field.
         */
        @SerializedName("Shots insidebox")
        private Stat shotsInsidebox;
        @SerializedName("Shots outsidebox")
        private Stat shotsOutsidebox;
        @SerializedName("Fouls")
        private Stat fouls;
        @SerializedName("Corner Kicks")
        private Stat cornerKicks;
        @SerializedName("Offsides")
        private Stat offsides;
        /**
         * Integer.parseInt throws on this value unless its trailing percent sign is removed first.
         */
        @SerializedName("Ball Possession")
        private Stat ballPossession;
        @SerializedName("Yellow Cards")
        private Stat yellowCards;
        @SerializedName("Red Cards")
        private Stat redCards;
        @SerializedName("Goalkeeper Saves")
        private Stat goalkeeperSaves;
        @SerializedName("Total passes")
        private Stat totalPasses;
        /**
         * This value is kept apart from totalPasses, so an accuracy share must be derived: 400
         * accurate of 500 total gives 400 / 500 = 80%.
         */
        @SerializedName("Passes accurate")
        private Stat passesAccurate;

        public Statistics() {
        }

        public Stat getShotsOnGoal() {
            return shotsOnGoal;
        }

        public Stat getShotsOffGoal() {
            return shotsOffGoal;
        }

        public Stat getTotalShots() {
            return totalShots;
        }

        public Stat getBlockedShots() {
            return blockedShots;
        }

        public Stat getShotsInsidebox() {
            return shotsInsidebox;
        }

        public Stat getShotsOutsidebox() {
            return shotsOutsidebox;
        }

        public Stat getFouls() {
            return fouls;
        }

        public Stat getCornerKicks() {
            return cornerKicks;
        }

        public Stat getOffsides() {
            return offsides;
        }

        public Stat getBallPossession() {
            return ballPossession;
        }

        public Stat getYellowCards() {
            return yellowCards;
        }

        public Stat getRedCards() {
            return redCards;
        }

        public Stat getGoalkeeperSaves() {
            return goalkeeperSaves;
        }

        public Stat getTotalPasses() {
            return totalPasses;
        }

        public Stat getPassesAccurate() {
            return passesAccurate;
        }
    }

    /**
     * One statistic for both teams, as text ("3", or "55%" for ball possession).
     */
    public static class Stat {

        /**
         * Gson stores a JSON null as null, so either side needs a null check before parsing.
         */
        @SerializedName("home")
        private String home;
        @SerializedName("away")
        private String away;

        public Stat() {
        }

        public String getHome() {
            return home;
        }

        public String getAway() {
            return away;
        }
    }
}

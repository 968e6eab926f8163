/*
 * Gson parses a club's fixture list into nested read-only holders. The api wrapper holds the
 * fixtures, and each fixture holds the league name, event date, both teams and both goal counts.
 * Only keys with fields are read, so results and every other key are dropped, and no class here
 * has a setter.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A club's fixtures from its api3 URL (fixtures/team/{team}): {"api":{"results":n,"fixtures":[...]}}.
 */
public class LeaguesMatchesModel {

    @SerializedName("api")
    private Api api;

    public LeaguesMatchesModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        /**
         * This is null when api has no fixtures key, while an empty JSON array gives an empty
         * list.
         */
        @SerializedName("fixtures")
        private List<Fixture> fixtures;

        public Api() {
        }

        public List<Fixture> getFixtures() {
            return fixtures;
        }
    }

    public static class Fixture {

        @SerializedName("league")
        private League league;
        /**
         * The date is kept as the raw text from the answer, and nothing here parses it into a date
         * type.
         */
        @SerializedName("event_date")
        private String eventDate;
        @SerializedName("homeTeam")
        private Team homeTeam;
        @SerializedName("awayTeam")
        private Team awayTeam;
        /**
         * The goals are boxed so that a JSON null stays null instead of becoming 0. This lets a
         * caller tell a missing score from a score of 0, but the caller must check before
         * unboxing.
         */
        @SerializedName("goalsHomeTeam")
        private Integer goalsHomeTeam;
        @SerializedName("goalsAwayTeam")
        private Integer goalsAwayTeam;

        public Fixture() {
        }

        public League getLeague() {
            return league;
        }

        public String getEventDate() {
            return eventDate;
        }

        public Team getHomeTeam() {
            return homeTeam;
        }

        public Team getAwayTeam() {
            return awayTeam;
        }

        public Integer getGoalsHomeTeam() {
            return goalsHomeTeam;
        }

        public Integer getGoalsAwayTeam() {
            return goalsAwayTeam;
        }
    }

    public static class League {

        @SerializedName("name")
        private String name;

        public League() {
        }

        public String getName() {
            return name;
        }
    }

    /**
     * This class mirrors LiveScoreModel.Team field for field but is a separate type, so values
     * cannot pass between the two models without copying.
     */
    public static class Team {

        @SerializedName("team_name")
        private String teamName;
        @SerializedName("logo")
        private String logo;

        public Team() {
        }

        public String getTeamName() {
            return teamName;
        }

        public String getLogo() {
            return logo;
        }
    }
}

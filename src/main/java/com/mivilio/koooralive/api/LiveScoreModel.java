/*
 * Gson fills one league's fixtures for a day, and each Fixture judges for itself whether it is
 * live. isMatchNow compares statusShort with a fixed list of short codes. status keeps the long
 * text for display, while statusShort has no getter and is read only by that check. League carries
 * the name and country, and Team the name and logo.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * A league's fixtures of one day from api-football (fixtures/league/{league}/{date}):
 * {"api":{"results":n,"fixtures":[...]}}.
 */
public class LiveScoreModel {

    @SerializedName("api")
    private Api api;

    public LiveScoreModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        @SerializedName("fixtures")
        private List<Fixture> fixtures;

        public Api() {
        }

        public List<Fixture> getFixtures() {
            return fixtures;
        }
    }

    public static class Fixture {

        /**
         * The short statuses of a match being played (halves, half time, extra time, penalties,
         * the break before extra time, and in play).
         */
        private static final List<String> LIVE = Arrays.asList("1H", "HT", "2H", "ET", "P", "BT", "LIVE");

        /**
         * This boxed Integer stays null when the fixture has no fixture_id key.
         */
        @SerializedName("fixture_id")
        private Integer fixtureId;
        @SerializedName("league")
        private League league;
        @SerializedName("status")
        private String status;
        @SerializedName("statusShort")
        private String statusShort;
        @SerializedName("homeTeam")
        private Team homeTeam;
        @SerializedName("awayTeam")
        private Team awayTeam;

        public Fixture() {
        }

        public Integer getFixtureId() {
            return fixtureId;
        }

        public League getLeague() {
            return league;
        }

        public String getStatus() {
            return status;
        }

        public Team getHomeTeam() {
            return homeTeam;
        }

        public Team getAwayTeam() {
            return awayTeam;
        }

        /**
         * True while the match is being played, from statusShort.
         */
        public boolean isMatchNow() {
            // A missing statusShort gives false. For example, "2H" is in LIVE and gives true,
            // while "FT" is not in LIVE and gives false.
            return statusShort != null && LIVE.contains(statusShort);
        }
    }

    public static class League {

        @SerializedName("name")
        private String name;
        @SerializedName("country")
        private String country;

        public League() {
        }

        public String getName() {
            return name;
        }

        public String getCountry() {
            return country;
        }
    }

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

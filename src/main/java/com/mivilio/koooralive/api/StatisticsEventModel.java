/*
 * Gson reads a single-fixture answer into Api, then a list of Fixture, each with its league, the
 * two teams, the score and a list of events. The lineup part is a separate tree of holders filled
 * through setters. Lineups points to a HomeLineup and an AwayLineup, whose player lists have
 * distinct element types even though AwayStartXI, Substitute and AwaySubstitute add nothing to
 * StartXI.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One fixture by id from api-football (fixtures/id/{id}): {"api":{"results":n,"fixtures":[...]}}.
 * The lineup classes (Lineups, HomeLineup, AwayLineup, StartXI, ...) are not read by Gson: the
 * lineups are keyed by team name, so LineupsFragment fills them by hand, the home team into
 * HomeLineup and the away team into AwayLineup.
 */
public class StatisticsEventModel {

    @SerializedName("api")
    private Api api;

    public StatisticsEventModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        /**
         * Even one fixture comes wrapped in a list, so a reader takes an element from it; the list
         * can be empty, and it stays null if the key is absent.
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

        /**
         * Boxed, so a missing id stays null instead of 0; unboxing it without a check throws a
         * NullPointerException.
         */
        @SerializedName("fixture_id")
        private Integer fixtureId;
        @SerializedName("league")
        private League league;
        /**
         * Kept as the raw date text from the answer; nothing here parses it.
         */
        @SerializedName("event_date")
        private String eventDate;
        @SerializedName("round")
        private String round;
        @SerializedName("venue")
        private String venue;
        /**
         * Both sides share the Team type; an Event's teamId can be compared with the homeTeam or
         * awayTeam id to place the event on a side.
         */
        @SerializedName("homeTeam")
        private Team homeTeam;
        @SerializedName("awayTeam")
        private Team awayTeam;
        /**
         * The score is text: Gson turns a JSON number here into its string form, and a JSON null
         * leaves the field null, so check it before display.
         */
        @SerializedName("goalsHomeTeam")
        private String goalsHomeTeam;
        @SerializedName("goalsAwayTeam")
        private String goalsAwayTeam;
        /**
         * Null when the answer has no events key, so code that iterates it needs a guard.
         */
        @SerializedName("events")
        private List<Event> events;

        public Fixture() {
        }

        public Integer getFixtureId() {
            return fixtureId;
        }

        public League getLeague() {
            return league;
        }

        public String getEventDate() {
            return eventDate;
        }

        public String getRound() {
            return round;
        }

        public String getVenue() {
            return venue;
        }

        public Team getHomeTeam() {
            return homeTeam;
        }

        public Team getAwayTeam() {
            return awayTeam;
        }

        public String getGoalsHomeTeam() {
            return goalsHomeTeam;
        }

        public String getGoalsAwayTeam() {
            return goalsAwayTeam;
        }

        public List<Event> getEvents() {
            return events;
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

        /**
         * Boxed like Event.teamId; compare the two with equals, since == on Integer objects is
         * only reliable for the cached values from -128 to 127, so ids such as 529 would compare
         * unequal.
         */
        @SerializedName("team_id")
        private Integer teamId;
        @SerializedName("team_name")
        private String teamName;
        @SerializedName("logo")
        private String logo;

        public Team() {
        }

        public Integer getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * A match event; type is "Goal", "Card" or "subst".
     */
    public static class Event {

        /**
         * Kept as text; Gson stores a JSON number here as its string form.
         */
        @SerializedName("elapsed")
        private String elapsed;
        @SerializedName("team_id")
        private Integer teamId;
        @SerializedName("player")
        private String player;
        @SerializedName("type")
        private String type;
        @SerializedName("detail")
        private String detail;

        public Event() {
        }

        public String getElapsed() {
            return elapsed;
        }

        public Integer getTeamId() {
            return teamId;
        }

        public String getPlayer() {
            return player;
        }

        public String getType() {
            return type;
        }

        public String getDetail() {
            return detail;
        }
    }

    public static class Lineups {

        /**
         * Both sides start null, so a reader must check that a side was set before using it.
         */
        private HomeLineup homeTeam;
        private AwayLineup awayTeam;

        public Lineups() {
        }

        public HomeLineup getHomeTeam() {
            return homeTeam;
        }

        public void setHomeTeam(HomeLineup homeTeam) {
            this.homeTeam = homeTeam;
        }

        public AwayLineup getAwayTeam() {
            return awayTeam;
        }

        public void setAwayTeam(AwayLineup awayTeam) {
            this.awayTeam = awayTeam;
        }
    }

    /**
     * The lineup of the home team.
     */
    public static class HomeLineup {

        private String coach;
        private String formation;
        /**
         * The element types of the two lists differ, so a List<StartXI> can't be assigned to
         * substitutes even though Substitute adds no fields; substitute rows must be created as
         * Substitute.
         */
        private List<StartXI> startXI;
        private List<Substitute> substitutes;

        public HomeLineup() {
        }

        public void setCoach(String coach) {
            this.coach = coach;
        }

        public void setFormation(String formation) {
            this.formation = formation;
        }

        public List<StartXI> getStartXI() {
            return startXI;
        }

        public void setStartXI(List<StartXI> startXI) {
            this.startXI = startXI;
        }

        public List<Substitute> getSubstitutes() {
            return substitutes;
        }

        public void setSubstitutes(List<Substitute> substitutes) {
            this.substitutes = substitutes;
        }
    }

    /**
     * The lineup of the away team.
     */
    public static class AwayLineup {

        private String coach;
        private String formation;
        /**
         * Holds AwayStartXI, not StartXI: a list built with the home team's element type can't be
         * reused here, so each away player must be created as AwayStartXI.
         */
        private List<AwayStartXI> startXI;
        private List<AwaySubstitute> substitutes;

        public AwayLineup() {
        }

        public void setCoach(String coach) {
            this.coach = coach;
        }

        public void setFormation(String formation) {
            this.formation = formation;
        }

        public List<AwayStartXI> getStartXI() {
            return startXI;
        }

        public void setStartXI(List<AwayStartXI> startXI) {
            this.startXI = startXI;
        }

        public List<AwaySubstitute> getSubstitutes() {
            return substitutes;
        }

        public void setSubstitutes(List<AwaySubstitute> substitutes) {
            this.substitutes = substitutes;
        }
    }

    /**
     * A starting player of the home team. The shirt number is given back as text, since it goes
     * straight into a TextView.
     */
    public static class StartXI {

        private String player;
        /**
         * A primitive, so a player whose number was never set reads back as "0" rather than null.
         */
        private int number;
        private String pos;

        public StartXI() {
        }

        public String getPlayer() {
            return player;
        }

        public void setPlayer(String player) {
            this.player = player;
        }

        /**
         * Converts on read, for example setNumber(7) then getNumber() gives "7"; the getter
         * returns String while the setter takes int.
         */
        public String getNumber() {
            return String.valueOf(number);
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }

    /**
     * A starting player of the away team: the same fields as StartXI.
     */
    public static class AwayStartXI extends StartXI {
    }

    /**
     * A substitute of the home team: the same fields as StartXI.
     */
    public static class Substitute extends StartXI {
    }

    /**
     * A substitute of the away team: the same fields as StartXI.
     */
    public static class AwaySubstitute extends StartXI {
    }
}

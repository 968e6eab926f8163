package com.mivilio.koooralive.activity;

/**
 * Callbacks from the league and club lists of the team picker to the fragment that hosts them.
 */
public interface LeagueClickedListener {
    public void clickedID(int id);

    /**
     * The three URLs come in the same order as the club's api1, api2 and api3 fields.
     */
    public void addTeam(String teamName, String image, int teamId, String coachesUrl, String squadUrl, String fixturesUrl);

    public void RemoveTeam(String teamName, String image, int teamId);
}

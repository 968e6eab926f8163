package com.mivilio.koooralive.activity;

/**
 * Callbacks from the league and club lists of the team picker to the fragment that hosts them.
 */
public interface LeagueClickedListener {
    public void clickedID(int id);

    public void addTeam(String item, String img, int logoID, String leagueName, String countryName, String logoLeagie);

    public void RemoveTeam(String item, String img, int logoID);
}

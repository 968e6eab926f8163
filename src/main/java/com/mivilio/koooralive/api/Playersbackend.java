/*
 * Gson keeps only each squad member's name and position from the api.players list; results and
 * every other player key are dropped.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A club's squad from its api2 URL (players/squad/{team}/{season}):
 * {"api":{"results":n,"players":[...]}}.
 */
public class Playersbackend {

    @SerializedName("api")
    private Api api;

    public Playersbackend() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        /**
         * This is null when api has no players key, and getApi() itself is null when api is
         * missing, so both levels need a check.
         */
        @SerializedName("players")
        private List<Player> players;

        public Api() {
        }

        public List<Player> getPlayers() {
            return players;
        }
    }

    public static class Player {

        @SerializedName("player_name")
        private String playerName;
        /**
         * The position stays as the text sent, with no mapping into fixed values here.
         */
        @SerializedName("position")
        private String position;

        public Player() {
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPosition() {
            return position;
        }
    }
}

/*
 * Gson parses a club's coaches answer into Api and a list of Coach, each with a nested Team that
 * holds only its name; the results count isn't mapped.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A club's coaches from its api1 URL (coachs/team/{team}): {"api":{"results":n,"coachs":[...]}}.
 */
public class Teamsbackend {

    @SerializedName("api")
    private Api api;

    public Teamsbackend() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        /**
         * The key keeps the API's spelling "coachs" and must match it exactly for Gson to fill the
         * list; otherwise the list stays null.
         */
        @SerializedName("coachs")
        private List<Coach> coachs;

        public Api() {
        }

        public List<Coach> getCoachs() {
            return coachs;
        }
    }

    public static class Coach {

        @SerializedName("name")
        private String name;
        @SerializedName("team")
        private Team team;

        public Coach() {
        }

        public String getName() {
            return name;
        }

        public Team getTeam() {
            return team;
        }
    }

    public static class Team {

        @SerializedName("name")
        private String name;

        public Team() {
        }

        public String getName() {
            return name;
        }
    }
}

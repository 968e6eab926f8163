/*
 * Gson fills the rounds answer into the api object and its list of round names, using the
 * no-argument constructors and private fields; the results count is not mapped.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A league's round names from api-football (fixtures/rounds/{league}):
 * {"api":{"results":n,"fixtures":["Regular_Season_-_1",...]}}.
 */
public class RoundsModel {

    @SerializedName("api")
    private Api api;

    public RoundsModel() {
    }

    public Api getApi() {
        return api;
    }

    public static class Api {

        @SerializedName("fixtures")
        private List<String> fixtures;

        public Api() {
        }

        /**
         * Null when the answer has no fixtures key.
         */
        public List<String> getFixtures() {
            return fixtures;
        }
    }
}

/*
 * Gson model of a news item's comments: each result pairs the comment text with its author's first
 * name and image. Missing keys leave these fields null.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The comments of a news item (POST comments): {"status":true,"result":[...]}.
 */
public class Commentsbackend {

    @SerializedName("result")
    private List<Result> result;

    public Commentsbackend() {
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("comment")
        private String comment;
        /**
         * Nested "user" object; getUser() returns null when the key is absent, so check it before
         * reading the name.
         */
        @SerializedName("user")
        private User user;

        public Result() {
        }

        public String getComment() {
            return comment;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {

        @SerializedName("first_name")
        private String firstName;
        @SerializedName("image")
        private String image;

        public User() {
        }

        public String getFirstName() {
            return firstName;
        }

        public String getImage() {
            return image;
        }
    }
}

/*
 * Gson model of the pinned-news reply, its news items and their sources. Gson fills the private
 * fields by reflection through the empty constructors, and keys absent from the JSON leave ints at
 * 0 and references null. The setters and addView let a screen change likes, dislikes, views and
 * the follow flag on the object it holds.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The pinned news (GET fixednews): {"status":true,"result":[...]}. Its items are also the items
 * of the latest news (LastNewsbackend).
 */
public class ChoiceModelbackend {

    /**
     * Stays null when the reply has no "result" key.
     */
    @SerializedName("result")
    private List<Result> result;

    public ChoiceModelbackend() {
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * A news item of the "choice" page. Serializable: it travels to WebViewActivity as an Intent
     * extra. fixed is 1 for a pinned item.
     */
    public static class Result implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("new_title")
        private String newTitle;
        @SerializedName("new_description")
        private String newDescription;
        @SerializedName("new_image")
        private String newImage;
        @SerializedName("new_link")
        private String newLink;
        @SerializedName("new_date")
        private String newDate;
        @SerializedName("views")
        private int views;
        @SerializedName("likes")
        private int likes;
        /**
         * Mapped from the plural JSON key "dislikes", though the field name is singular.
         */
        @SerializedName("dislikes")
        private int dislike;
        @SerializedName("fixed")
        private int fixed;
        /**
         * Rss implements Serializable as well; without that, writing this item into an Intent
         * would fail with NotSerializableException.
         */
        @SerializedName("rss")
        private Rss rss;

        public Result() {
        }

        public int getId() {
            return id;
        }

        public String getNewTitle() {
            return newTitle;
        }

        public String getNewDescription() {
            return newDescription;
        }

        public String getNewImage() {
            return newImage;
        }

        public String getNewLink() {
            return newLink;
        }

        public String getNewDate() {
            return newDate;
        }

        public int getViews() {
            return views;
        }

        public int getLikes() {
            return likes;
        }

        /**
         * Changes the count in memory only; for example, after a like a screen can set likes from
         * 5 to 6 on the held item.
         */
        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getDislike() {
            return dislike;
        }

        public void setDislike(int dislike) {
            this.dislike = dislike;
        }

        public int getFixed() {
            return fixed;
        }

        public Rss getRss() {
            return rss;
        }

        public void setRss(Rss rss) {
            this.rss = rss;
        }

        /**
         * Counts one more view, as the server does when the item is opened.
         */
        public void addView() {
            // Raises the local count by one, so 41 becomes 42; nothing is sent anywhere.
            views++;
        }
    }

    /**
     * The news source; is_interest is 1 when the requesting user follows it.
     */
    public static class Rss implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("is_interest")
        private int isInterest;

        public Rss() {
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getIsInterest() {
            return isInterest;
        }

        /**
         * Changes the follow flag in memory, for example from 0 to 1 after the user follows the
         * source.
         */
        public void setIsInterest(int isInterest) {
            this.isInterest = isInterest;
        }
    }
}

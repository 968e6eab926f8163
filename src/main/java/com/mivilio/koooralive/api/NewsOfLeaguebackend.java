/*
 * Gson parses one page of a league's news into Result.data. Each Datum holds the article text,
 * image, link, date, counters and its Rss source. The paging keys current_page and last_page have
 * no fields and are dropped. Datum has setters only for likes, dislike and rss, so its text fields
 * are fixed after parsing and views changes only through addView.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a league's news (POST newsofleague):
 * {"status":true,"result":{"current_page":p,"last_page":n,"data":[...]}}.
 */
public class NewsOfLeaguebackend {

    @SerializedName("result")
    private Result result;

    public NewsOfLeaguebackend() {
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("data")
        private List<Datum> data;

        public Result() {
        }

        /**
         * This is null when result has no data key, while an empty page gives an empty list.
         */
        public List<Datum> getData() {
            return data;
        }
    }

    /**
     * A news item of a league. Serializable: it travels to WebViewActivity as an Intent extra.
     */
    public static class Datum implements Serializable {

        /**
         * These primitive ints fall back to 0 when their key is missing from the item.
         */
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
         * The field name is singular while the JSON key is dislikes; the getter and setter follow
         * the field name.
         */
        @SerializedName("dislikes")
        private int dislike;
        @SerializedName("rss")
        private Rss rss;

        public Datum() {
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
         * setLikes and setDislike replace the counts outright, and nothing checks that they stay
         * at or above 0.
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
            // Only this object changes and no request is sent. Received as a Serializable Intent
            // extra, the item is a copy, so incrementing it leaves the list item it came from
            // unchanged.
            views++;
        }
    }

    /**
     * The news source. is_interest is 1 when the requesting user follows it. Also used by
     * NewsOfClubbackend.Datum.
     */
    public static class Rss implements Serializable {

        /**
         * This is the source's own id, separate from the news item's id.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("image")
        private String image;
        @SerializedName("link")
        private String link;
        @SerializedName("club_id")
        private int clubId;
        @SerializedName("league_id")
        private int leagueId;
        /**
         * The flag is kept as the raw int sent, and a missing key leaves 0, which cannot be told
         * apart from a 0 that was sent.
         */
        @SerializedName("is_interest")
        private int isInterest;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("updated_at")
        private String updatedAt;

        public Rss() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * This setter and those for link, clubId, leagueId, createdAt and updatedAt have no
         * getters here, so those values can be filled but not read back through this class.
         */
        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setClubId(int clubId) {
            this.clubId = clubId;
        }

        public void setLeagueId(int leagueId) {
            this.leagueId = leagueId;
        }

        public int getIsInterest() {
            return isInterest;
        }

        /**
         * This changes only this object; nothing here tells the backend about the new value.
         */
        public void setIsInterest(int isInterest) {
            this.isInterest = isInterest;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}

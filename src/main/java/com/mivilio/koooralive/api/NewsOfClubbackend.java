/*
 * Gson parses one page of a club's news into Result.data. current_page and last_page have no
 * fields, so no paging state is kept here. Each Datum carries the article text, links, counters
 * and its Rss source, and a setter exists for every field, so an item can be filled without JSON.
 * siteLink, linkId, clubId and leagueId can be written but have no getter.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a club's news (POST newsofclub):
 * {"status":true,"result":{"current_page":p,"last_page":n,"data":[...]}}.
 */
public class NewsOfClubbackend {

    @SerializedName("result")
    private Result result;

    public NewsOfClubbackend() {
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
         * This is null when the page's result has no data key, while an empty page gives an empty
         * list.
         */
        public List<Datum> getData() {
            return data;
        }
    }

    /**
     * A news item of a club. Serializable: it travels to WebViewActivity as an Intent extra
     * (also built by hand from a push message).
     */
    public static class Datum implements Serializable {

        /**
         * These primitive ints default to 0 when a key is absent or when a hand-built item never
         * sets them.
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
        @SerializedName("site_title")
        private String siteTitle;
        @SerializedName("site_link")
        private String siteLink;
        @SerializedName("link_id")
        private int linkId;
        @SerializedName("club_id")
        private int clubId;
        @SerializedName("league_id")
        private int leagueId;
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
        /**
         * The field is typed as the league model's source class, so a change to
         * NewsOfLeaguebackend.Rss also changes what a club item parses. Java serialization writes
         * nested objects too, so the Intent extra needs Rss to be Serializable as well.
         */
        @SerializedName("rss")
        private NewsOfLeaguebackend.Rss rss;

        public Datum() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNewTitle() {
            return newTitle;
        }

        public void setNewTitle(String newTitle) {
            this.newTitle = newTitle;
        }

        public String getNewDescription() {
            return newDescription;
        }

        public void setNewDescription(String newDescription) {
            this.newDescription = newDescription;
        }

        public String getNewImage() {
            return newImage;
        }

        public void setNewImage(String newImage) {
            this.newImage = newImage;
        }

        public String getNewLink() {
            return newLink;
        }

        public void setNewLink(String newLink) {
            this.newLink = newLink;
        }

        public String getNewDate() {
            return newDate;
        }

        public void setNewDate(String newDate) {
            this.newDate = newDate;
        }

        public String getSiteTitle() {
            return siteTitle;
        }

        public void setSiteTitle(String siteTitle) {
            this.siteTitle = siteTitle;
        }

        /**
         * This setter and the next three have no matching getters, so code outside this class can
         * write these values but not read them back.
         */
        public void setSiteLink(String siteLink) {
            this.siteLink = siteLink;
        }

        public void setLinkId(int linkId) {
            this.linkId = linkId;
        }

        public void setClubId(int clubId) {
            this.clubId = clubId;
        }

        public void setLeagueId(int leagueId) {
            this.leagueId = leagueId;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getDislike() {
            return dislike;
        }

        public void setDislike(int dislike) {
            this.dislike = dislike;
        }

        public NewsOfLeaguebackend.Rss getRss() {
            return rss;
        }

        public void setRss(NewsOfLeaguebackend.Rss rss) {
            this.rss = rss;
        }

        /**
         * Counts one more view, as the server does when the item is opened.
         */
        public void addView() {
            // Only this object changes and no request is sent. An item passed as a Serializable
            // Intent extra arrives as a copy, so an increment there does not reach the sender's
            // object.
            views++;
        }
    }
}

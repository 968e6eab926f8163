/*
 * Gson model of the favourites reply. Each Result wraps one favourite row, whose "new" object
 * holds the news item, and that item nests its source. Only New and Rss are Serializable, so a
 * screen passes the New object through an Intent, not the row.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's favourite news (POST favourites): {"status":true,"result":[{"id","new_id","new"}]}.
 */
public class FavNewsbackend {

    @SerializedName("result")
    private List<Result> result;

    public FavNewsbackend() {
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        /**
         * Boxed Integer: it stays null when the key is missing, instead of defaulting to 0 as the
         * int ids do.
         */
        @SerializedName("new_id")
        private Integer newId;
        /**
         * The JSON key "new" is a Java keyword, so the field is named _new and the getter getNew.
         */
        @SerializedName("new")
        private New _new;

        public Result() {
        }

        public Integer getNewId() {
            return newId;
        }

        public New getNew() {
            return _new;
        }
    }

    /**
     * The favourite news item. Serializable: it travels to WebViewActivity as an Intent extra.
     */
    public static class New implements Serializable {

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
        /**
         * This item carries site_title, which ChoiceModelbackend.Result lacks, so the two item
         * classes are not interchangeable.
         */
        @SerializedName("site_title")
        private String siteTitle;
        @SerializedName("views")
        private int views;
        @SerializedName("likes")
        private int likes;
        /**
         * The plural key "dislikes" is mapped to a singular field.
         */
        @SerializedName("dislikes")
        private int dislike;
        /**
         * Must be Serializable too, since New is written whole into the Intent.
         */
        @SerializedName("rss")
        private Rss rss;

        public New() {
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

        public String getSiteTitle() {
            return siteTitle;
        }

        /**
         * New has no setters, so its counts cannot be changed after Gson fills them, unlike
         * ChoiceModelbackend.Result.
         */
        public int getViews() {
            return views;
        }

        public int getLikes() {
            return likes;
        }

        public int getDislike() {
            return dislike;
        }

        public Rss getRss() {
            return rss;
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
    }
}

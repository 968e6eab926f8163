/*
 * Gson parses each element of the video feed into one VideoModel with two sides, a competition and
 * a list of videos. Sides and competition map only their name.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One highlight of the video feed (GET video-api/v1/, a JSON array of these).
 * date is "2020-08-12T19:00:00+0000"; each video's embed is an HTML snippet.
 */
public class VideoModel {

    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail")
    private String thumbnail;
    /**
     * Stays as text. To order or show it, a caller has to parse it with an offset pattern such as
     * yyyy-MM-dd'T'HH:mm:ssZ, since "+0000" has no colon.
     */
    @SerializedName("date")
    private String date;
    @SerializedName("side1")
    private Side side1;
    @SerializedName("side2")
    private Side side2;
    @SerializedName("competition")
    private Competition competition;
    /**
     * One match can carry several videos. An empty list means there is nothing to embed, and the
     * list is null if the key is absent.
     */
    @SerializedName("videos")
    private List<Video> videos;

    public VideoModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDate() {
        return date;
    }

    public Side getSide1() {
        return side1;
    }

    public Side getSide2() {
        return side2;
    }

    public Competition getCompetition() {
        return competition;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public static class Side {

        @SerializedName("name")
        private String name;

        public Side() {
        }

        public String getName() {
            return name;
        }
    }

    public static class Competition {

        @SerializedName("name")
        private String name;

        public Competition() {
        }

        public String getName() {
            return name;
        }
    }

    public static class Video {

        @SerializedName("embed")
        private String embed;

        public Video() {
        }

        public String getEmbed() {
            return embed;
        }
    }
}

/*
 * Gson fills the market answer into the message text and a nested Result. The Result's data list
 * holds each item's title, image and price, and status has no field.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The market items (POST market): {"status":true,"message":..,"result":{"data":[...]}}.
 */
public class MarketModel {

    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private Result result;

    public MarketModel() {
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * This is null when the answer has no data key, so check getResult() for null before
         * calling getData().
         */
        @SerializedName("data")
        private List<Datum> data;

        public Result() {
        }

        public List<Datum> getData() {
            return data;
        }
    }

    public static class Datum {

        @SerializedName("title")
        private String title;
        @SerializedName("image")
        private String image;
        /**
         * The price is kept as the text sent, so any arithmetic needs parsing first, and a
         * non-numeric value reaches callers unchanged.
         */
        @SerializedName("price")
        private String price;

        public Datum() {
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }
    }
}

/*
 * Gson model of one latest-news page. Its items reuse ChoiceModelbackend.Result, so pinned and
 * latest news share one item class. Only current_page is read from the pagination object.
 */
package com.mivilio.koooralive.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the latest news (GET latestnews?page=p):
 * {"status":true,"msg":..,"pagination":{"current_page":p,..},"result":[...]}.
 */
public class LastNewsbackend {

    @SerializedName("msg")
    private String msg;
    @SerializedName("pagination")
    private Pagination pagination;
    @SerializedName("result")
    private List<ChoiceModelbackend.Result> result;

    public LastNewsbackend() {
    }

    public String getMsg() {
        return msg;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public List<ChoiceModelbackend.Result> getResult() {
        return result;
    }

    public static class Pagination {

        /**
         * The page number the server reports; 0 if the key is absent.
         */
        @SerializedName("current_page")
        private int currentPage;

        public Pagination() {
        }

        public int getCurrentPage() {
            return currentPage;
        }
    }
}

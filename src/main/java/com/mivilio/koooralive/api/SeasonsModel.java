package com.mivilio.koooralive.api;

/**
 * A selectable round title (AdapterMatchesSelector).
 */
public class SeasonsModel {

    /**
     * There is no setter; Gson fills this from a JSON key named "title".
     */
    private String title;

    public SeasonsModel() {
    }

    public String getTitle() {
        return title;
    }
}

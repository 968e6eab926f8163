/*
 * Holds one tab's ID, image and title, set once in the constructor; the match fragments read getID
 * to choose what to load.
 */
package com.mivilio.koooralive.fragments.matchesfragment;

public class TabsModel {
    private String image, ID;
    private String title;

    public TabsModel(String ID, String image, String title) {
        this.image = image;
        this.ID = ID;
        this.title = title;
    }

    public String getID() {
        return ID;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Room stores one followed club per row through this entity, keyed by sectionID. The six-argument
 * constructor builds a row from a club picked in the app, while Room uses the no-argument
 * constructor and the setters when it reads rows back.
 */
package com.mivilio.koooralive.api;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A club the user follows (Room table `SelectedTeams`). api1, api2 and api3 are the club's
 * coaches, squad and fixtures URLs. The column `iamge` keeps its spelling.
 */
@Entity(tableName = "SelectedTeams")
public class SelectedTeams {

    /**
     * The club's display name; rows built from the backend's club list get its Arabic name here.
     */
    private String sectionName;
    private String iamge;
    /**
     * The club id is the key, so each club can have at most one row.
     */
    @PrimaryKey
    private int sectionID;
    private String api1;
    private String api2;
    private String api3;

    public SelectedTeams() {
    }

    /**
     * The argument order puts sectionID before iamge, unlike the field order, so callers must not
     * pass the image second.
     */
    public SelectedTeams(String sectionName, int sectionID, String iamge, String api1, String api2, String api3) {
        this.sectionName = sectionName;
        this.sectionID = sectionID;
        this.iamge = iamge;
        this.api1 = api1;
        this.api2 = api2;
        this.api3 = api3;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getIamge() {
        return iamge;
    }

    public void setIamge(String iamge) {
        this.iamge = iamge;
    }

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public String getApi1() {
        return api1;
    }

    public void setApi1(String api1) {
        this.api1 = api1;
    }

    public String getApi2() {
        return api2;
    }

    public void setApi2(String api2) {
        this.api2 = api2;
    }

    public String getApi3() {
        return api3;
    }

    public void setApi3(String api3) {
        this.api3 = api3;
    }
}

/*
 * Each object is both the Gson target for one league of the leagues answer and a Room row of
 * leaguessorted, keyed by id. Room reads and writes the private columns through the getters and
 * setters. indexP is the only column that Gson never fills.
 */
package com.mivilio.koooralive.api;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A league of the backend's leagues answer, also cached in the Room table `leaguessorted`,
 * where indexP keeps the order the user chose.
 */
@Entity(tableName = "leaguessorted")
public class LeaguebackendDatum {

    /**
     * This field has no SerializedName, so a parsed league holds 0 here. Only setIndexP gives it a
     * sort position before the row is stored.
     */
    private int indexP;
    /**
     * The backend id doubles as the primary key, so storing a league whose id is already in the
     * table hits the conflict rule of whatever insert is used.
     */
    @PrimaryKey
    @SerializedName("id")
    private int id;
    @SerializedName("ar_name")
    private String arName;
    @SerializedName("en_name")
    private String enName;
    @SerializedName("image")
    private String image;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public LeaguebackendDatum() {
    }

    /**
     * This constructor leaves indexP at 0, the same value a parsed league has, until setIndexP is
     * called.
     */
    public LeaguebackendDatum(int id, String arName, String enName, String image, String createdAt, String updatedAt) {
        this.id = id;
        this.arName = arName;
        this.enName = enName;
        this.image = image;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public int getIndexP() {
        return indexP;
    }

    public void setIndexP(int indexP) {
        this.indexP = indexP;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}

/*
 * Gson builds one of these from each element of the backend's answer through the @SerializedName
 * keys, and Room stores the same object as a row of `Team` keyed by id. The no-argument
 * constructor and the setters let Room rebuild rows when it reads them.
 */
package com.mivilio.koooralive.api;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the team (club) name table (Room table `Team`), also an element of the backend's
 * transclubs answer.
 */
@Entity(tableName = "Team")
public class TrTmResult {

    /**
     * The key is taken from the backend rather than generated, so the table can hold only one row
     * per club id.
     */
    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    /**
     * Room names the columns after the Java fields, such as arName, enName and updatedAt, not
     * after the snake_case JSON keys, so queries must use the field names.
     */
    @SerializedName("ar_name")
    private String arName;
    @SerializedName("en_name")
    private String enName;
    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;
    /**
     * Kept as the backend's raw timestamp strings and not parsed.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public TrTmResult() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

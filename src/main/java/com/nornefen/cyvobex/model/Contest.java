/*
 * Gson model for one contest, mapping the JSON keys id, name and banner onto contestId,
 * contestName and homeBanner.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contest {
    /**
     * All three values are Strings, so Gson also accepts a JSON number for id and stores its text.
     */
    @Expose
    @SerializedName("id")
    private String contestId;
    @Expose
    @SerializedName("name")
    private String contestName;
    @Expose
    @SerializedName("banner")
    private String homeBanner;

    public String getContestId() {
        return this.contestId;
    }

    public String getContestName() {
        return this.contestName;
    }

    public String getHomeBanner() {
        return this.homeBanner;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setHomeBanner(String homeBanner) {
        this.homeBanner = homeBanner;
    }
}

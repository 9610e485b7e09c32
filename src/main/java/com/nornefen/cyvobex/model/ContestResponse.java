/*
 * Gson model for the reply to a contest entry: a result and a message, plus a celebrity id and
 * picture.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContestResponse {
    @Expose
    @SerializedName("celebrity_id")
    private String celebrityId;
    @Expose
    @SerializedName("celebrity_pic")
    private String celebrityPic;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * result is a String, so a JSON true or 1 arrives as its text rather than as a boolean or a
     * number.
     */
    @Expose
    @SerializedName("result")
    private String result;

    public String getCelebrityId() {
        return this.celebrityId;
    }

    public String getCelebrityPic() {
        return this.celebrityPic;
    }

    public String getMessage() {
        return this.message;
    }

    public String getResult() {
        return this.result;
    }

    public void setCelebrityId(String celebrityId) {
        this.celebrityId = celebrityId;
    }

    public void setCelebrityPic(String celebrityPic) {
        this.celebrityPic = celebrityPic;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

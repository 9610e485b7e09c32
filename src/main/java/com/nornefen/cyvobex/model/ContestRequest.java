/*
 * Request body for entering a contest, carrying the contest id, entrant name, email, phone, coupon
 * and language. Several JSON keys differ from the field names: couponecode goes out as coupon,
 * email as email_id and language as lang.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

public class ContestRequest {
    @SerializedName("contest_id")
    private String contestId;
    @SerializedName("coupon")
    private String couponecode;
    @SerializedName("email_id")
    private String email;
    @SerializedName("lang")
    private String language;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;

    /**
     * Arguments come in the order contestId, name, email, phone, couponecode, language, which is
     * not the field order. Swapping two String arguments still compiles but sends each value under
     * the wrong key; for example, passing the phone before the email sends the phone as email_id.
     */
    public ContestRequest(String contestId, String name, String email, String phone, String couponecode, String language) {
        this.contestId = contestId;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.couponecode = couponecode;
        this.language = language;
    }

    public String getContestId() {
        return this.contestId;
    }

    public String getCouponecode() {
        return this.couponecode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setCouponecode(String couponecode) {
        this.couponecode = couponecode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

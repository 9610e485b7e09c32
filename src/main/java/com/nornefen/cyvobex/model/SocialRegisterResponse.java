/*
 * Holds the reply to a social registration: login status, customer id, email, full name, the
 * social provider type and user id, a message, and the mobile number. Gson fills each field from
 * the key in its annotation, and mobileNumber is the only field carrying @Expose.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialRegisterResponse {

    /**
     * Status and ids are strings, so checks against them must compare text.
     */
    @SerializedName("login_status")
    private String loginStatus;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("email")
    private String email;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("social_media_type")
    private String socialMediaType;

    @SerializedName("social_user_id")
    private String socialUserId;

    @SerializedName("message")
    private String message;

    /**
     * Typed as Object so the value can be absent, null, a string or a number. Gson gives a String
     * for a JSON string and a Double for a JSON number, so callers must check the type before use.
     */
    @Expose
    @SerializedName("mobile_number")
    private Object mobileNumber;

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getMessage() {
        return message;
    }

    public Object getMobileNumber() {
        return mobileNumber;
    }

    public String getSocialMediaType() {
        return socialMediaType;
    }

    public String getSocialUserId() {
        return socialUserId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobileNumber(Object mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setSocialMediaType(String socialMediaType) {
        this.socialMediaType = socialMediaType;
    }

    public void setSocialUserId(String socialUserId) {
        this.socialUserId = socialUserId;
    }
}

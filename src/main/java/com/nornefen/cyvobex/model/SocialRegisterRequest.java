/*
 * Builds the JSON body for a social-login registration: the provider type and user id, name,
 * email, device token and language, with the device type fixed by the constructor. Gson writes
 * each field under the snake_case key in its annotation.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

public class SocialRegisterRequest {
    /**
     * The constructor does not set it, so it stays null unless setMobile_number is called before
     * the request is serialized.
     */
    @SerializedName("mobile_number")
    private  String mobile_number;

    @SerializedName("full_name")
    private String full_name;

    @SerializedName("email")

    private String email;
    @SerializedName("social_media_type")
    private  String social_media_type;

    @SerializedName("social_user_id")
    private  String social_user_id;

    @SerializedName("device_type")
    private  String device_type;

    @SerializedName("device_token")
    private  String device_token;

    @SerializedName("lang")
    private  String lang;

    /**
     * Parameters come in a different order from the fields: media type, social user id, full name,
     * email, device token, language. Swapping two strings still compiles, so check the order at
     * each call site.
     */
    public SocialRegisterRequest(String social_media_type, String social_user_id, String full_name, String email, String device_token, String lang) {
        this.full_name = full_name;
        this.email = email;
        this.social_media_type = social_media_type;
        this.social_user_id = social_user_id;
        // Always set to "A" here, whatever the caller passes; only setDevice_type can change it.
        this.device_type = "A";
        this.device_token = device_token;
        this.lang = lang;
    }



    public String getDevice_token() {
        return device_token;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEmail() {
        return email;
    }

    public String getFull_Name() {
        return full_name;
    }

    public String getLang() {
        return lang;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getSocial_media_type() {
        return social_media_type;
    }

    public String getSocial_user_id() {
        return social_user_id;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFull_Name(String full_name) {
        this.full_name = full_name;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setSocial_media_type(String social_media_type) {
        this.social_media_type = social_media_type;
    }

    public void setSocial_user_id(String social_user_id) {
        this.social_user_id = social_user_id;
    }
}

/*
 * One generic entry shared by the sections of the home response: an id, a name, an image URL and a
 * featured flag, all kept as strings read from JSON.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeModel {

    /**
     * The field is named Id with a capital letter, so setId assigns it without this; the getter
     * and the JSON key are unaffected.
     */
    @SerializedName("id")
    @Expose
    private String Id;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    @SerializedName("is_featured")
    @Expose
    private String is_featured;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return Id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIs_featured() {
        return is_featured;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_featured(String is_featured) {
        this.is_featured = is_featured;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Gson model for a response whose "headerDetails" object holds a link text, title, banner, key and
 * id, all read as strings. @Expose matters only when the Gson instance excludes unexposed fields;
 * every field here carries it, so each one is read either way.
 */
package com.nornefen.cyvobex.apicalls.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HeaderDetails {
    @Expose
    @SerializedName("headerDetails")
    private Detailes headerDetails;

    public Detailes getHeaderDetails() {
        return headerDetails;
    }

    public void setHeaderDetails(Detailes headerDetails) {
        this.headerDetails = headerDetails;
    }

    /**
     * Holder for the nested header object; a key absent from the JSON leaves its field null, and
     * the setters let code build one by hand.
     */
    public static class Detailes {
        @Expose
        @SerializedName("linkText")
        private String linkText;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("banner")
        private String banner;

        @Expose
        @SerializedName("key")
        private String key;

        @Expose
        @SerializedName("id")
        private String id;

        public String getBanner() {
            return banner;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getTitle() {
            return title;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

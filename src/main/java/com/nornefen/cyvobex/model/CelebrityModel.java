package com.nornefen.cyvobex.model;

/**
 * A celebrity in the celebrity list. pageType "landing_page" opens the celebrity's landing page;
 * anything else opens the product list.
 */
public class CelebrityModel {
    private String celebrityId;
    private String name;
    private String thumbnail;
    private String pageType;

    public CelebrityModel() {
    }

    // A row that carries only a name, such as the "#" index header.
    public CelebrityModel(String name) {
        this.name = name;
    }

    public String getCelebrityId() {
        return celebrityId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPageType() {
        return pageType;
    }
}

package com.nornefen.cyvobex.model;

import java.util.Map;

/**
 * A celebrity boutique's promo, TV or category tile: what a tap opens (key and id), its image,
 * and for promos the category and brand filter ids under "categories" and "brands".
 */
public class CelebrityAdDetailsModelObject {
    private String id;
    private String key;
    private String name;
    private String image_url;
    private Map<String, String> mFilter;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public Map<String, String> getmFilter() {
        return mFilter;
    }
}

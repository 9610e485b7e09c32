package com.nornefen.cyvobex.model;

/**
 * One search suggestion: the text shown, the key that opens its product list, and an optional
 * image.
 */
public class CelSearchSuggestionModel {
    public String title;
    private String key;
    public String defaultImage;

    public String getkey() {
        return key;
    }
}

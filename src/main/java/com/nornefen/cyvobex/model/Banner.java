package com.nornefen.cyvobex.model;

/**
 * An ad banner's target: key says what it opens (Product, Category, Brand, Celebrity, browser
 * ...), id which one, and imageUrl the picture shown.
 */
public class Banner {
    public String key;
    public String id;
    public String imageUrl;
}

/*
 * Holds one search-suggestion row for two mappings at once. Gson reads and writes the five string
 * fields under their JSON names; only @Expose fields count when exposure filtering is on. ORMLite
 * stores the same fields in columns of the same names. The accessors only read and write these
 * fields.
 */
package com.nornefen.cyvobex.model.searchsugg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SearchSuggDBModel extends SearchSuggestionModel implements Serializable {

    @SerializedName("type")
    @Expose
    @DatabaseField(columnName = "type")
    private String type;
    @SerializedName("header_text_en")
    @Expose
    @DatabaseField(columnName = "header_text_en")
    private String headerTextEn;
    @SerializedName("header_text_ar")
    @Expose
    @DatabaseField(columnName = "header_text_ar")
    private String headerTextAr;
    /**
     * Width and height are stored as strings, so a caller that needs numbers must parse them and
     * handle null.
     */
    @SerializedName("width")
    @Expose
    @DatabaseField(columnName = "width")
    private String width;
    @SerializedName("height")
    @Expose
    @DatabaseField(columnName = "height")
    private String height;

    @DatabaseField(columnName = "item_id", generatedId = true)
    public int itemId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeaderTextEn() {
        return headerTextEn;
    }

    public void setHeaderTextEn(String headerTextEn) {
        this.headerTextEn = headerTextEn;
    }

    public String getHeaderTextAr() {
        return headerTextAr;
    }

    public void setHeaderTextAr(String headerTextAr) {
        this.headerTextAr = headerTextAr;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

}

package com.nornefen.cyvobex.apicalls.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One widget of a storefront page payload: its type (slider, banner, product, ...), how it is
 * laid out, its header and its items. A rowCount of "0" means the widget is not shown.
 */
public class HomeData {
    private String id;
    private String type;
    private String name;
    private String rowCount;
    private String recordCount;
    private String isCarousel;
    private boolean horizontalPadding;
    private boolean verticalPadding;
    private HeaderDetails details;
    private List<Banner> bannerData = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRowCount() {
        return rowCount;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getIsCarousel() {
        return isCarousel;
    }

    public boolean getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(boolean horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public boolean getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(boolean verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public HeaderDetails getDetails() {
        return details;
    }

    public List<Banner> getBannerData() {
        return bannerData;
    }

    /**
     * The widget header: title, "view all" link text and where a tap leads (key and id).
     */
    public static class HeaderDetails extends com.nornefen.cyvobex.apicalls.response.HeaderDetails.Detailes {
    }
}

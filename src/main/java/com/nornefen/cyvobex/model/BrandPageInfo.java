/*
 * Gson fills the counters from the page_info JSON, and the Parcelable half lets a page state
 * travel in an Intent or Bundle. The Parcel constructor and writeToParcel handle the same three
 * values in the same order, currentPage, totalPages, totalItems, because Parcel values are read
 * back by position.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page_info entry of a product listing, for example {"total_pages":"5","total_items":"96"}.
 * currentPage is kept by the screens as they page through.
 */
public class BrandPageInfo implements Parcelable {

    @SerializedName("current_page")
    @Expose
    private Integer currentPage;

    @SerializedName("total_pages")
    @Expose
    private Integer totalPages;

    @SerializedName("total_items")
    @Expose
    private Integer totalItems;

    /**
     * Leaves currentPage and totalItems null, so callers that unbox them must set them first.
     */
    public BrandPageInfo(Integer totalPages) {
        this.totalPages = totalPages;
    }

    protected BrandPageInfo(Parcel in) {
        // readValue returns null for a null that writeValue stored, so unset counters stay null
        // across the round trip.
        currentPage = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPages = (Integer) in.readValue(Integer.class.getClassLoader());
        totalItems = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<BrandPageInfo> CREATOR = new Creator<BrandPageInfo>() {
        @Override
        public BrandPageInfo createFromParcel(Parcel in) {
            return new BrandPageInfo(in);
        }

        @Override
        public BrandPageInfo[] newArray(int size) {
            return new BrandPageInfo[size];
        }
    };

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or adding a field here only, would shift every value the Parcel
        // constructor reads.
        dest.writeValue(currentPage);
        dest.writeValue(totalPages);
        dest.writeValue(totalItems);
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the sub category product listing.
 */
public class SubCategoryProductListingEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

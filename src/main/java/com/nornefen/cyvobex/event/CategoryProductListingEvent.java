package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the category product listing.
 */
public class CategoryProductListingEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

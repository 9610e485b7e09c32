package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the category listing.
 */
public class CategoryListingEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

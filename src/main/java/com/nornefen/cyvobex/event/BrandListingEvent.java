package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the brand listing.
 */
public class BrandListingEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

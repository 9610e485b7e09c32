package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the trend, new and exclusive listing. It is a
 * RefreshTrendNewExcListing, so the subscribers of that message reload.
 */
public class TrendNewExcListingEvent extends MesssageEvent.RefreshTrendNewExcListing {
    public void setRetry(boolean retry) {
        isToRefreshTrendNewExcListing = retry;
    }
}

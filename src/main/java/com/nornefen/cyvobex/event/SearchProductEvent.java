package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the search results.
 */
public class SearchProductEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

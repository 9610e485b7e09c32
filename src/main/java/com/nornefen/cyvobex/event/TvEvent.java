package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the TV list.
 */
public class TvEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the TV detail screen.
 */
public class TvDetailEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the celebrity products.
 */
public class CelebrityProductsEvent {
    private boolean retry;

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the FAQ screen. It is a FaqRefresh, so the subscribers of
 * that message reload.
 */
public class FaqEvent extends MesssageEvent.FaqRefresh {
    public void setRetry(boolean retry) {
        isToFaqRefreshUI = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the order tracking screen. It is a OrderTrackRefresh, so
 * the subscribers of that message reload.
 */
public class OrderTrackEvent extends MesssageEvent.OrderTrackRefresh {
    public void setRetry(boolean retry) {
        isToOrderTrackRefreshUI = retry;
    }
}

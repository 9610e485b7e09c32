package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the order history. It is a OrderHistoryRefresh, so the
 * subscribers of that message reload.
 */
public class OrderHistoryEvent extends MesssageEvent.OrderHistoryRefresh {
    public void setRetry(boolean retry) {
        toOrderHistoryRefreshUI = retry;
    }
}

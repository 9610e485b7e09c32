package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the product details. It is a RefreshPDP, so the
 * subscribers of that message reload.
 */
public class ProductDetailsEvent extends MesssageEvent.RefreshPDP {
    public void setRetry(boolean retry) {
        isToRefreshPDP = retry;
    }
}

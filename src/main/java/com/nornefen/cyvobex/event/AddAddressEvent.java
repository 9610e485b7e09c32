package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the add address screen. It is a AddAddressRefresh, so the
 * subscribers of that message reload.
 */
public class AddAddressEvent extends MesssageEvent.AddAddressRefresh {
    public void setRetry(boolean retry) {
        isToAddAddressRefreshUI = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the address lists. It is a MyAddressRefresh, so the
 * subscribers of that message reload.
 */
public class MyAddressEvent extends MesssageEvent.MyAddressRefresh {
    public void setRetry(boolean retry) {
        isToMyAddressUI = retry;
    }
}

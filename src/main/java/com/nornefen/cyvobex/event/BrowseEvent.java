package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the notification browser. It is a BrowseRefresh, so the
 * subscribers of that message reload.
 */
public class BrowseEvent extends MesssageEvent.BrowseRefresh {
    public void setRetry(boolean retry) {
        isToRefreshBrowseUI = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the celebrity list. It is a RefreshCelebrityListUI, so the
 * subscribers of that message reload.
 */
public class CelebrityListingEvent extends MesssageEvent.RefreshCelebrityListUI {
    public void setRetry(boolean retry) {
        isToRefreshCelebrityListUI = retry;
    }

    public boolean isRefresh() {
        return isToRefreshCelebrityListUI;
    }
}

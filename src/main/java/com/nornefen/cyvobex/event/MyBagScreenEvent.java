package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the bag. It is a RefreshMyBag, so the subscribers of that
 * message reload.
 */
public class MyBagScreenEvent extends MesssageEvent.RefreshMyBag {
    public void setRetry(boolean retry) {
        isToRefreshMyBag = retry;
    }

    public void setRefresh(boolean refresh) {
        isToRefreshMyBag = refresh;
    }
}

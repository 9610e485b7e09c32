package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the home screen. It is a RefreshInternetHomeCyvobex, so
 * the subscribers of that message reload.
 */
public class HomeDashEvent extends MesssageEvent.RefreshInternetHomeCyvobex {
    public void setRetry(boolean retry) {
        isRefresh = retry;
    }
}

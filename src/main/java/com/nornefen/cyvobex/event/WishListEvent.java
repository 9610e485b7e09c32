package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the wish list. It is a RefreshWishListScreen, so the
 * subscribers of that message reload.
 */
public class WishListEvent extends MesssageEvent.RefreshWishListScreen {
    public void setRetry(boolean retry) {
        isToRefreshWishListScreen = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the redeem screen. It is a RefreshRedeemUI, so the
 * subscribers of that message reload.
 */
public class RedeemEvent extends MesssageEvent.RefreshRedeemUI {
    public void setRetry(boolean retry) {
        isToRefreshRedeemUI = retry;
    }
}

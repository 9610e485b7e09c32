package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the edit profile screen. It is a RefreshEvent, so the
 * subscribers of that message send their form again.
 */
public class EditProfileEvent extends RefreshEvent {
    public void setRetry(boolean retry) {
        refreshRequired = retry;
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the change password screen. It is a LoginResultEvent, so
 * the subscribers of that message send their form again.
 */
public class ChangePasswordEvent extends LoginResultEvent {
    public void setRetry(boolean retry) {
        success = retry;
    }
}

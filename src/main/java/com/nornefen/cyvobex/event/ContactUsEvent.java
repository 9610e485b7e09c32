package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the contact screen. It is a ContactUsRefresh, so the
 * subscribers of that message reload.
 */
public class ContactUsEvent extends MesssageEvent.ContactUsRefresh {
    public void setRetry(boolean retry) {
        isToContactUsRefreshUI = retry;
    }
}

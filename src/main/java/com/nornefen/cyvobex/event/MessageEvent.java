package com.nornefen.cyvobex.event;

/**
 * Tells the contact screen that it may send the last contact form again.
 */
public class MessageEvent {
    protected boolean success;

    public boolean isSuccess() {
        return success;
    }
}

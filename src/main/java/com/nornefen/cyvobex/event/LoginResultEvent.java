package com.nornefen.cyvobex.event;

/**
 * Tells the change password screen that it may send the password change again.
 */
public class LoginResultEvent {
    protected boolean success;

    public boolean isSuccess() {
        return success;
    }
}

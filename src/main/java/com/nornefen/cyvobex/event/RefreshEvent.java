package com.nornefen.cyvobex.event;

/**
 * Tells the edit profile screen that it may send the profile changes again.
 */
public class RefreshEvent {
    protected boolean refreshRequired;

    public boolean isRefreshRequired() {
        return refreshRequired;
    }
}

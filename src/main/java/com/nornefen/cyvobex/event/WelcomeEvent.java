package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the welcome screen. It is a RefreshWelcome, so the
 * subscribers of that message reload.
 */
public class WelcomeEvent extends MesssageEvent.RefreshWelcome {
    public void setRetry(boolean retry) {
        isToRefreshWelcome = retry;
    }
}

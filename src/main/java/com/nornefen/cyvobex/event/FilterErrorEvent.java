package com.nornefen.cyvobex.event;

/**
 * Posted when loading the brand or category filter failed, with the cause.
 */
public class FilterErrorEvent {
    private boolean failed;
    private Throwable throwable;

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public boolean isFailed() {
        return failed;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}

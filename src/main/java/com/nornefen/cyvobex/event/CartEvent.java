package com.nornefen.cyvobex.event;

/**
 * Posted after an item was added, so that screens showing the bag may refresh.
 */
public class CartEvent {
    private boolean refresh;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}

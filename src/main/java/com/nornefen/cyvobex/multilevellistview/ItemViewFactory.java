package com.nornefen.cyvobex.multilevellistview;

import android.view.View;

/**
 * Builds the row view to render for the given item.
 */
public interface ItemViewFactory {
    /**
     * Called on every adapter getView request for this item's row.
     */
    View createView(MultiLevelItem item);
}

/*
 * Minimal node contract the adapter needs: expansion state, parent link, row view and toggling.
 */
package com.nornefen.cyvobex.multilevellistview;

import android.view.View;

public interface NLevelListItem {
    boolean isExpanded();
    NLevelListItem getParent();
    View getView();
    void toggle();
}

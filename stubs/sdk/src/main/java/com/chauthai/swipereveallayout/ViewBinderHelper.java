// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout:swipe-reveal-layout is not served); written from this app's callers.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Keeps the open/closed state and the swipe lock of recycled rows by item id, so a row shows the
 * state of the item it is bound to. With openOnlyOne, opening a row closes the others.
 */
public class ViewBinderHelper {
    private final Set<String> openIds = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> lockedIds = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, SwipeRevealLayout> layoutsById = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
    private volatile boolean openOnlyOne;

    public void bind(final SwipeRevealLayout layout, final String id) {
        synchronized (layoutsById) {
            layoutsById.values().remove(layout);
            layoutsById.put(id, layout);
        }
        layout.stateListener = null;
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
        layout.setLockDrag(lockedIds.contains(id));
        layout.stateListener = (view, opened) -> {
            if (!opened) {
                openIds.remove(id);
                return;
            }
            openIds.add(id);
            if (openOnlyOne) closeOthers(id);
        };
    }

    public void lockSwipe(String... ids) {
        for (String id : ids) {
            lockedIds.add(id);
            SwipeRevealLayout layout = layoutsById.get(id);
            if (layout != null) layout.setLockDrag(true);
        }
    }

    public void closeLayout(String id) {
        openIds.remove(id);
        SwipeRevealLayout layout = layoutsById.get(id);
        if (layout != null) layout.close(true);
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    private void closeOthers(String keepId) {
        Map<String, SwipeRevealLayout> layouts;
        synchronized (layoutsById) {
            layouts = new HashMap<>(layoutsById);
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (Objects.equals(entry.getKey(), keepId)) continue;
            openIds.remove(entry.getKey());
            if (entry.getValue().isOpened()) entry.getValue().close(true);
        }
        openIds.retainAll(Collections.singleton(keepId));
    }
}

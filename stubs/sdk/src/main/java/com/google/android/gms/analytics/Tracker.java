// Stand-in for Google Analytics v4's Tracker (play-services-analytics-impl is not served); written from this app's callers.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records each hit it is sent: the hit's parameters over the tracker's own (&tid, &cd for the
 * screen name, and whatever set() was given).
 */
public class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        if (trackingId != null) params.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        if (key == null) return;
        if (value == null) params.remove(key);
        else params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        if (hit != null) sent.putAll(hit);
        hits.add(Collections.unmodifiableMap(sent));
    }

    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}

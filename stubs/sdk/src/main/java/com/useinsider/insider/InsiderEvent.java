// Stand-in for the Insider SDK's InsiderEvent (com.useinsider:insider is not served); written from this app's callers.
package com.useinsider.insider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** A custom event being put together; build() records it with Insider. */
public class InsiderEvent {
    private final Insider insider;
    private final String name;
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    InsiderEvent(Insider insider, String name) {
        this.insider = insider;
        this.name = name;
    }

    public InsiderEvent addParameterWithString(String key, String value) {
        return put(key, value);
    }

    public InsiderEvent addParameterWithInt(String key, int value) {
        return put(key, value);
    }

    public InsiderEvent addParameterWithDouble(String key, double value) {
        return put(key, value);
    }

    public InsiderEvent addParameterWithBoolean(String key, boolean value) {
        return put(key, value);
    }

    public InsiderEvent addParameterWithDate(String key, Date value) {
        return put(key, value == null ? null : new Date(value.getTime()));
    }

    public InsiderEvent addParameterWithArray(String key, String[] value) {
        return put(key, value == null ? null : Arrays.asList(value.clone()));
    }

    private synchronized InsiderEvent put(String key, Object value) {
        if (key != null && value != null) parameters.put(key, value);
        return this;
    }

    /** Sends the event: Insider records it with the parameters added so far. */
    public void build() {
        insider.record(this);
    }

    public String getName() {
        return name;
    }

    public synchronized Map<String, Object> getParameters() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
    }
}

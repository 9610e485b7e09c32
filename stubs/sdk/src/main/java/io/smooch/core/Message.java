// Stand-in for Smooch's Message (io.smooch:core is not served); written from this app's callers.
package io.smooch.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** One message of a conversation: its text, a payload and metadata (the app sends metadata-only messages). */
public class Message {
    private final String text;
    private final String payload;
    private final Map<String, Object> metadata;
    private final long sentAt = System.currentTimeMillis();

    public Message(String text, String payload, Map<String, Object> metadata) {
        this.text = text;
        this.payload = payload;
        this.metadata = metadata == null ? Collections.<String, Object>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    public String getText() {
        return text;
    }

    public String getPayload() {
        return payload;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public long getSentAt() {
        return sentAt;
    }
}

// Stand-in for Smooch's Conversation (io.smooch:core is not served); written from this app's callers.
package io.smooch.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The current user's conversation: it holds the messages sent into it, in order. */
public class Conversation {
    private final List<Message> messages = new ArrayList<>();

    Conversation() {
    }

    public synchronized void sendMessage(Message message) {
        if (message != null) messages.add(message);
    }

    public synchronized List<Message> getMessages() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }
}

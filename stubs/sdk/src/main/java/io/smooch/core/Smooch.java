// Stand-in for Smooch's Smooch entry point (io.smooch:core is not served); written from this app's callers.
package io.smooch.core;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat state kept in memory. init with an integration id opens the conversation; login switches
 * to the named user's own conversation and logout back to the anonymous one. Each user keeps the
 * messages sent in their conversation.
 */
public final class Smooch {
    private static String integrationId;
    private static User user = new User(null);
    private static final Map<String, Conversation> conversations = new HashMap<>();

    private Smooch() {
    }

    /** Without an integration id no conversation opens. */
    public static void init(Application app) {
        init(app, null, null);
    }

    public static void init(Application app, Settings settings, SmoochCallback callback) {
        SmoochCallback.Response response;
        synchronized (Smooch.class) {
            String id = settings == null ? null : settings.getIntegrationId();
            if (app == null) {
                response = new SmoochCallback.Response(400, "application is required", null);
            } else if (id == null || id.trim().isEmpty()) {
                response = new SmoochCallback.Response(400, "integration id is required", null);
            } else {
                integrationId = id;
                response = new SmoochCallback.Response(200, null, null);
            }
        }
        if (callback != null) callback.run(response);
    }

    public static void login(String userId, String jwt, SmoochCallback callback) {
        SmoochCallback.Response response;
        synchronized (Smooch.class) {
            if (integrationId == null) {
                response = new SmoochCallback.Response(400, "Smooch is not initialized", null);
            } else if (userId == null || userId.isEmpty() || jwt == null || jwt.isEmpty()) {
                response = new SmoochCallback.Response(400, "userId and jwt are required", null);
            } else {
                if (!userId.equals(user.getExternalId())) user = new User(userId);
                response = new SmoochCallback.Response(200, null, null);
            }
        }
        if (callback != null) callback.run(response);
    }

    public static void logout(SmoochCallback callback) {
        SmoochCallback.Response response;
        synchronized (Smooch.class) {
            if (user.getExternalId() == null) {
                response = new SmoochCallback.Response(400, "no user is logged in", null);
            } else {
                user = new User(null);
                conversations.remove("");
                response = new SmoochCallback.Response(200, null, null);
            }
        }
        if (callback != null) callback.run(response);
    }

    /** The current user's conversation, or null while Smooch is not initialized with an integration id. */
    public static synchronized Conversation getConversation() {
        if (integrationId == null) return null;
        String key = user.getExternalId() == null ? "" : user.getExternalId();
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(key, conversation);
        }
        return conversation;
    }

    static synchronized User currentUser() {
        return user;
    }
}

package com.galnotra.ameyochat.listeners;

/**
 * Receives the result of initialising the chat in GalnotraChat.openWithChatInfo, just before the
 * conversation screen opens.
 */
public interface GalnotraChatInitListener {

    void galnotraResponse(GalnotraChatResponseCallback.Response response);
}

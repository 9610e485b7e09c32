package com.nornefen.cyvobex.model.forceupdate;

/**
 * Rating-prompt rule: action, whether it is active, and how often to ask.
 */
public class CommonCommands {
    public String frequency;
    public String action;
    public Boolean active;
}

package com.nornefen.cyvobex.event;

/**
 * Carries a share link once Branch has created it.
 */
public class BranchLinkEvent {
    private boolean linkCreated;
    public String url;

    public void setLinkCreated(boolean linkCreated) {
        this.linkCreated = linkCreated;
    }
}

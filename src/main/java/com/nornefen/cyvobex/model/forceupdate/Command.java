package com.nornefen.cyvobex.model.forceupdate;

/**
 * One update rule: when active with action "force_update", a storeVersion above the installed
 * one shows msgEn or msgAr.
 */
public class Command {
    private String action;
    private Boolean active;
    private String currentVersion;
    private String storeVersion;
    private String msgEn;
    private String msgAr;

    public String getAction() {
        return action;
    }

    public Boolean getActive() {
        return active;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getStoreVersion() {
        return storeVersion;
    }

    public String getMsgEn() {
        return msgEn;
    }

    public String getMsgAr() {
        return msgAr;
    }
}

package com.rendavo.personalization.androidsdk.model;

/**
 * Identifies the person reported on: a generated rendavoId and/or the device id, plus the
 * customer id once signed in.
 */
public class User {
    private String rendavoId;
    private String deviceId;
    private String customerId;

    public User() {
    }

    public User(String rendavoId, String deviceId, String customerId) {
        this.rendavoId = rendavoId;
        this.deviceId = deviceId;
        this.customerId = customerId;
    }

    public String getRendavoId() {
        return rendavoId;
    }

    public void setRendavoId(String rendavoId) {
        this.rendavoId = rendavoId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}

/*
 * Gathers the values of one decide request in independent settable fields; nothing ties them
 * together, so deviceId, rendavoId, both or neither may be set, and unset fields read as null.
 */
package com.rendavo.personalization.androidsdk.model.objects;

/**
 * Fields of one decide request: who (deviceId or rendavoId, and customerId), the channel, the SDK
 * version and the queued events.
 */
public class HttpRequestBody {
    private String rendavoId;
    private String deviceId;
    private String customerId;
    private String channel;
    private String sdkVersion;
    /**
     * Typed as Object[] so events of any class can sit together; the array is kept by reference,
     * so edits to the caller's array after setEvents show here.
     */
    private Object[] events;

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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Object[] getEvents() {
        return events;
    }

    public void setEvents(Object[] events) {
        this.events = events;
    }
}

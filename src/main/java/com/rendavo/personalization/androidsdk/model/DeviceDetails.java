/*
 * Holds five device strings behind plain get/set pairs with no checks or defaults, so any field
 * left unset reads as null.
 */
package com.rendavo.personalization.androidsdk.model;

/**
 * Device facts that Personalization.refactorDeviceDetails joins into the user-agent text.
 */
public class DeviceDetails {
    private String device;
    private String model;
    private String productName;
    private String osVersion;
    /**
     * The API level is kept as text like osVersion, so a caller converts it before setting it, for
     * example 34 becomes "34".
     */
    private String osApiLevel;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsApiLevel() {
        return osApiLevel;
    }

    public void setOsApiLevel(String osApiLevel) {
        this.osApiLevel = osApiLevel;
    }
}

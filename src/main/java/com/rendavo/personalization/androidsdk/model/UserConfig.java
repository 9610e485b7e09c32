/*
 * Holds four identifier strings fixed at construction. The constructor stores its arguments as
 * given, with no null or empty check. There are no setters, so each getter always returns the
 * value passed in.
 */
package com.rendavo.personalization.androidsdk.model;

public class UserConfig {
    private String rendavoId;
    private String deviceId;
    private String channel;
    private String customerId;

    public UserConfig(String rendavoId,String deviceId,String channel,String customerId){
        this.rendavoId = rendavoId;
        this.deviceId = deviceId;
        this.channel = channel;
        this.customerId = customerId;
    }

    public  String getRendavoId(){
        return rendavoId;
    }

    public String getDeviceId(){
        return deviceId;
    }

    public String getChannel(){
        return channel;
    }

    public String getCustomerId(){
        return customerId;
    }

}

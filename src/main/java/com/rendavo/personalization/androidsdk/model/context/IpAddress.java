/*
 * Stores one address string. setIpAddress first runs validateIp, which on null or empty input logs
 * and calls System.exit(0). So the field is assigned only non-empty text, with no check of its
 * format.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IpAddress {
    private String ipAddress;
    Logger logger = Logger.getLogger(IpAddress.class.getName());

    private void validateIp(String ip){
        if (ip == null || ip.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if IpAddress data is present and try again");
            System.exit(0);
        }
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        validateIp(ipAddress);
        this.ipAddress = ipAddress;
    }
}

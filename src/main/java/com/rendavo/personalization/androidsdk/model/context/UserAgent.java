/*
 * Holds a user-agent string. The one-argument constructor and setUserAgent both pass it through
 * the same check, which logs and ends the process via System.exit(0) on null or empty text. The
 * no-argument constructor skips the check and leaves the field null until the setter is called.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class UserAgent {
    private String userAgent;
    Logger logger = Logger.getLogger(UserAgent.class.getName());
    public UserAgent(){}
    public UserAgent(String userAgent){
        validateUserAgentData(userAgent);
        this.userAgent = userAgent;
    }

    private void validateUserAgentData(String userAgent) {
        if (userAgent == null || userAgent.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing or empty, Please make sure if required UserAgent's data is added and then try again");
            System.exit(0);

        }
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        validateUserAgentData(userAgent);
        this.userAgent = userAgent;
    }
}

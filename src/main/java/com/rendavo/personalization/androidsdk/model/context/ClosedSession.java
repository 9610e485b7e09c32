/*
 * Wraps a version string. Its setter logs a warning and ends the whole process with System.exit(0)
 * on null or empty input, so the field is assigned only non-empty text. A type with the same
 * simple name exists in the objects package, so that one is written with its fully qualified name
 * below.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClosedSession {
    Logger logger = Logger.getLogger(ClosedSession.class.getName());
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        if (version == null || version.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ClosedSession's data is added and then try again");
            System.exit(0);
        }else{
            this.version = version;
        }
    }

    public void setClosedSession(com.rendavo.personalization.androidsdk.model.objects.ClosedSession closedSession){
        logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ClosedSession's data is added and then try again");
        System.exit(0);

    }

    public com.rendavo.personalization.androidsdk.model.objects.ClosedSession getClosedSession(){
        return null;
    }

}

/*
 * Stores one referrer string. setReferrer validates first and, on null or empty input, logs and
 * ends the process with System.exit(0). So the field is only assigned non-empty text, which is not
 * checked any further.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Referrer {
    private String referrer;
    Logger logger = Logger.getLogger(Referrer.class.getName());

    private void validateReferrerData(String referrer){
        if (referrer == null || referrer.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Referrer's data is added and then try again");
            System.exit(0);

        }
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        validateReferrerData(referrer);
        this.referrer = referrer;
    }
}

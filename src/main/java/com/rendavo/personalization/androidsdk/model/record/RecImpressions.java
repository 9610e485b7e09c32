/*
 * Holds rec impression strings. setRecImpressions checks the array and stores it only when it is
 * non-null with one or more elements.
 */
package com.rendavo.personalization.androidsdk.model.record;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecImpressions {
    private String[] recImpressions;
    Logger logger= Logger.getLogger(RecImpressions.class.getName());

    private void validateRecImpressionData(String[] recImpressions) {
        // Both null and zero length take this branch. For example, new String[0] logs the warning
        // and then calls System.exit(0), ending the process with a success status.
        if(recImpressions == null || recImpressions.length == 0){
            logger.log(Level.WARNING, "Execution Interuppted as data is missing or empty, Please make sure if required Recimpression's data is added and then try again");
            System.exit(0);
        }

    }

    public RecImpressions() {

    }

    public String[] getRecImpressions() {
        return recImpressions;
    }

    public void setRecImpressions(String[] recImpressions) {
        validateRecImpressionData(recImpressions);
        this.recImpressions=recImpressions;
      
    }
}

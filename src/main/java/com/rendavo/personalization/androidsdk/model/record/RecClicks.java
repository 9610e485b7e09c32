/*
 * Holds rec click strings behind a setter that validates before assigning. A null or empty array
 * is logged at WARNING level and ends the process.
 */
package com.rendavo.personalization.androidsdk.model.record;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RecClicks {
    private String[] recClicks;
    Logger logger= Logger.getLogger(RecClicks.class.getName());

    private void validateRecClicksData(String[] recClicks) {
        if(recClicks == null || recClicks.length == 0){
            logger.log(Level.WARNING, "Execution Interuppted as data is missing or empty, Please make sure if required RecCliks's data is added and then try again");
            System.exit(0);
        }
    }

    public RecClicks() {

    }

    /**
     * Returns null until setRecClicks has been called successfully, since the constructor sets
     * nothing.
     */
    public String[] getRecClicks() {
        return recClicks;
    }

    public void setRecClicks(String[] recClicks) {
        validateRecClicksData(recClicks);
        this.recClicks=recClicks;
      
    }
}

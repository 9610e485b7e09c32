/*
 * Holds impression identifiers. The setter runs the check before assigning, so a null or
 * zero-length array ends the process instead of being stored.
 */
package com.rendavo.personalization.androidsdk.model.record;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Impressions {

    private String[] impressionsId;
    Logger logger= Logger.getLogger(Impressions.class.getName());

    private void validateImpressionIDs(String[] impressionIds) {
        if(impressionIds == null || impressionIds.length == 0){
            logger.log(Level.WARNING, "Execution Interuppted as data is missing or empty, Please make sure if required Impression's data is added and then try again");
            // Exits the JVM with status 0 rather than throwing, so a caller of the setter never
            // regains control on bad input.
            System.exit(0);
        }
  }

  public Impressions() {

  }

  public String[] getimpressionIds() {
        return impressionsId;
    }

    public void setimpressionIds(String[] impressionIds) {
        validateImpressionIDs(impressionIds);
        this.impressionsId=impressionIds;
      
    }
}

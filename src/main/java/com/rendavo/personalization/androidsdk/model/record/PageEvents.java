/*
 * Holds page event strings. setPageEvents validates first, so the field is assigned only for a
 * non-null array with at least one element.
 */
package com.rendavo.personalization.androidsdk.model.record;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PageEvents {

    private String[] pageEvents;
    Logger logger= Logger.getLogger(PageEvents.class.getName());

    private void validatePageEventsData(String[] pageEvents) {
        if(pageEvents == null || pageEvents.length == 0){
            logger.log(Level.WARNING, "Execution Interuppted as data is missing or empty, Please make sure if required PageEvents data is added and then try again");
            System.exit(0);
        }
  }

  public PageEvents() {

  }

  public String[] getPageEvents() {
        return pageEvents;
    }

    public void setPageEvents(String[] pageEvents) {
        validatePageEventsData(pageEvents);
        // Stores the caller's array reference itself, so later changes to that array show through
        // getPageEvents.
        this.pageEvents=pageEvents;
      
    }
}

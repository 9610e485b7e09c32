/*
 * Holds latitude and longitude as strings, each set through its own setter. Given null or empty
 * text, either setter logs a warning and stops the process with System.exit(0). Otherwise the text
 * is stored as is, with no numeric parse or range check, so "abc" is accepted.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Coordinates {
    private String latitude;
    private String longitude;
    Logger logger = Logger.getLogger(Coordinates.class.getName());

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        if (latitude == null || latitude.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Coordinates's data is added and try again");
            System.exit(0);
        }else{
            this.latitude = latitude;

        }
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        if (longitude == null || longitude.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required Coordinates's data is added and try again");
            System.exit(0);
        }else{
            this.longitude = longitude;

        }
    }
}

/*
 * Holds height and width as Integer values, each set on its own. A null argument logs a warning
 * and ends the process via System.exit(0). Any non-null number, including 0 or a negative, is
 * stored unchanged, and a getter returns null until its setter is called.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScreenSize {
    private Integer height;
    private Integer width;
    Logger logger = Logger.getLogger(ScreenSize.class.getName());

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        if (height == null){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ScreenSize's data is added and then try again");
            System.exit(0);
        }else{
            this.height = height;

        }
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        if (width == null){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required ScreenSize's data is added and then try again");
            System.exit(0);
        }else{
            this.width = width;

        }
    }
}

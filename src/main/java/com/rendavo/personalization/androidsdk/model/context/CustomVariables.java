package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomVariables {
    Logger logger = Logger.getLogger(CustomVariables.class.getName());
    private CustomVariable[] customVariables;
    /**
     * Neither branch returns normally. An empty array exits the process and a non-empty one
     * throws, so setCustomVariables never reaches its assignment.
     */
    private void validateCustomVariables(CustomVariable[] customVariables) {
        if (customVariables.length > 0){
            CustomVariable customVariable = customVariables[0];
            // a non-empty array is always rejected with a NullPointerException
            throw new NullPointerException();

        }else{
            logger.log(Level.WARNING,"Execution Interuppted as data is missing or empty, Please make sure if required CustomeVariable's data is added and then try again");
            System.exit(0);

        }
    }

    public CustomVariable[] getCustomVariables() {
        return customVariables;
    }

    public void setCustomVariables(CustomVariable[] customVariables) {
        validateCustomVariables(customVariables);
        this.customVariables = customVariables;
    }
}

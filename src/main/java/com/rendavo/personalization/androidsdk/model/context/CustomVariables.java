package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomVariables {
    Logger logger = Logger.getLogger(CustomVariables.class.getName());
    private CustomVariable[] customVariables;
    /**
     * An empty array exits the process; a non-empty one passes unless its first entry is null.
     */
    private void validateCustomVariables(CustomVariable[] customVariables) {
        if (customVariables.length > 0){
            CustomVariable customVariable = customVariables[0];
            // a null first entry is rejected with a NullPointerException
            if (customVariable == null) throw new NullPointerException();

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

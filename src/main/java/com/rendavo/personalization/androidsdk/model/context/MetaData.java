/*
 * Wraps a Language object. setMetadata ends the process via System.exit(0) when given null. It
 * accepts any non-null Language, including one built with the no-argument constructor whose
 * language is still null.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MetaData {
    Logger logger = Logger.getLogger(MetaData.class.getName());

    private Language metadata;

    private void validateMetaData(Language metaData){
        if (metaData == null){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required MetaData's data is added and then try again");
            System.exit(0);
        }
    }

    public Language getMetadata() {
        return metadata;
    }

    public void setMetadata(Language metadata) {
        validateMetaData(metadata);
        this.metadata = metadata;
    }

}

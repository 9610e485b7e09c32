/*
 * Holds one language string, set only through the one-argument constructor; there is no setter.
 * That constructor validates first and ends the process via System.exit(0) on null or empty input.
 * The no-argument constructor leaves the field null.
 */
package com.rendavo.personalization.androidsdk.model.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Language {
    Logger logger = Logger.getLogger(Language.class.getName());

    public Language(){}

    public Language(String language){
        validateLanguageData(language);
        this.language = language;

    }
    private String language;

    private void validateLanguageData(String language){
        if (language == null || language.isEmpty()){
            logger.log(Level.WARNING,"Execution Interuppted as data is missing, Please make sure if required MetaData's data is added and then try again");
            System.exit(0);

        }
    }

    public String getLanguage() {
        return language;
    }

}

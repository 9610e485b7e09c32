package com.rendavo.personalization.androidsdk.promises;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the engine's reply into the text a report returns: resolve for HTTP 200, reject for any
 * other status.
 */
public interface DecisionPromises {
    String resolve(InputStream response) throws IOException;

    String reject(int responseCode, String responseMessage);
}

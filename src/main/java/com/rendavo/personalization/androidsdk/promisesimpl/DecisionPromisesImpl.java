/*
 * resolve drains the stream in 4096-byte chunks into memory and decodes the whole only after read
 * returns -1, so a multi-byte UTF-8 character split across chunks stays intact.
 */
package com.rendavo.personalization.androidsdk.promisesimpl;

import com.rendavo.personalization.androidsdk.promises.DecisionPromises;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * resolve returns the reply body as UTF-8 text; reject returns the status code and message.
 */
public class DecisionPromisesImpl implements DecisionPromises {

    @Override
    public String resolve(InputStream response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = response.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closes the stream even if a read throws.
            response.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public String reject(int responseCode, String responseMessage) {
        // For 404 and "Not Found" this gives "404 Not Found"; a null message becomes "404 null".
        return responseCode + " " + responseMessage;
    }
}

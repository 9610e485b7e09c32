// Stand-in for the Insider SDK's InsiderIdentifiers (com.useinsider:insider is not served); written from this app's callers.
package com.useinsider.insider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The identifiers a user logs in with. Null or blank values are not added. */
public class InsiderIdentifiers {
    private final Map<String, String> values = new LinkedHashMap<>();

    public InsiderIdentifiers addEmail(String email) {
        return add("email", email);
    }

    public InsiderIdentifiers addPhoneNumber(String phoneNumber) {
        return add("phone_number", phoneNumber);
    }

    private InsiderIdentifiers add(String key, String value) {
        if (value != null && !value.trim().isEmpty()) values.put(key, value);
        return this;
    }

    /** The identifiers added so far, by kind ("email", "phone_number"). */
    public Map<String, String> getIdentifiers() {
        return Collections.unmodifiableMap(values);
    }
}

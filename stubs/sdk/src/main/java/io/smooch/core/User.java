// Stand-in for Smooch's User (io.smooch:core is not served); written from this app's callers.
package io.smooch.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The chat user: anonymous until Smooch.login names it; holds the profile and properties given to it. */
public class User {
    private final String externalId;
    private String firstName;
    private String lastName;
    private String email;
    private final Map<String, Object> properties = new HashMap<>();

    User(String externalId) {
        this.externalId = externalId;
    }

    public static User getCurrentUser() {
        return Smooch.currentUser();
    }

    public synchronized void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public synchronized void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }

    public synchronized Map<String, Object> getProperties() {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }

    public synchronized void addProperties(Map<String, Object> values) {
        if (values != null) properties.putAll(values);
    }

    /** The id login named this user with; null for the anonymous user. */
    public String getExternalId() {
        return externalId;
    }

    public synchronized String getFirstName() {
        return firstName;
    }

    public synchronized String getLastName() {
        return lastName;
    }

    public synchronized String getEmail() {
        return email;
    }
}

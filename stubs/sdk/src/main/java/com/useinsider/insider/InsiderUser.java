// Stand-in for the Insider SDK's InsiderUser (com.useinsider:insider is not served); written from this app's callers.
package com.useinsider.insider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one current user. login attaches identifiers and answers with the Insider id kept for that
 * identity; logout forgets identifiers and attributes, leaving an anonymous user.
 */
public class InsiderUser {

    /** Answers a login with the Insider id of the identified user. */
    public interface LoginCallback {
        void onLogin(String insiderId);
    }

    private final Insider insider;
    private final Map<String, String> identifiers = new LinkedHashMap<>();
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private String insiderId;

    InsiderUser(Insider insider) {
        this.insider = insider;
        this.insiderId = insider.idFor(null);
    }

    public void login(InsiderIdentifiers insiderIdentifiers) {
        login(insiderIdentifiers, null);
    }

    public void login(InsiderIdentifiers insiderIdentifiers, LoginCallback callback) {
        String id;
        synchronized (this) {
            if (insiderIdentifiers != null) identifiers.putAll(insiderIdentifiers.getIdentifiers());
            String identity = identifiers.containsKey("email") ? identifiers.get("email") : identifiers.get("phone_number");
            // The id is a random UUID kept for that email or phone only while the process lives,
            // so after a restart the same identity gets a new one, and the callback below runs
            // before login returns.
            insiderId = insider.idFor(identity);
            id = insiderId;
        }
        if (callback != null) callback.onLogin(id);
    }

    public synchronized void logout() {
        identifiers.clear();
        attributes.clear();
        insiderId = insider.idFor(null);
    }

    public InsiderUser setName(String name) {
        return put("name", name);
    }

    public InsiderUser setGender(InsiderGender gender) {
        return put("gender", gender);
    }

    public InsiderUser setLanguage(String language) {
        return put("language", language);
    }

    public InsiderUser setPhoneNumber(String phoneNumber) {
        return put("phone_number", phoneNumber);
    }

    public InsiderUser setEmailOptin(boolean optin) {
        return put("email_optin", optin);
    }

    public InsiderUser setSMSOptin(boolean optin) {
        return put("sms_optin", optin);
    }

    public InsiderUser setWhatsappOptin(boolean optin) {
        return put("whatsapp_optin", optin);
    }

    public InsiderUser setPushOptin(boolean optin) {
        return put("push_optin", optin);
    }

    public InsiderUser setCustomAttributeWithString(String key, String value) {
        return put(key, value);
    }

    public InsiderUser setCustomAttributeWithArray(String key, String[] value) {
        return put(key, value == null ? null : Arrays.asList(value.clone()));
    }

    public InsiderUser setCustomAttributeWithDate(String key, Date value) {
        return put(key, value == null ? null : new Date(value.getTime()));
    }

    private synchronized InsiderUser put(String key, Object value) {
        if (key == null) return this;
        if (value == null) attributes.remove(key);
        else attributes.put(key, value);
        return this;
    }

    public synchronized String getInsiderId() {
        return insiderId;
    }

    public synchronized Map<String, String> getIdentifiers() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(identifiers));
    }

    /** Profile values (name, gender, language, opt-ins) and custom attributes, by key. */
    public synchronized Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }
}

/*
 * Values are set by deserialization and read through getters; loginStatus is also a public field,
 * so it can be read or overwritten directly.
 */
package com.nornefen.cyvobex.model;

/**
 * Login reply. loginStatus is "Success" (any case) when the login is accepted; otherwise message
 * says why.
 */
public class LoginResponse {
    public String loginStatus;
    private String message;
    private String fullName;
    private String gender;
    private String dob;
    /**
     * Boxed: null when the reply omits it, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    private Boolean newsletterSubscription;
    private String email;
    private String customerId;

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public Boolean getNewsletterSubscription() {
        return newsletterSubscription;
    }

    public String getEmail() {
        return email;
    }

    public String getCustomerId() {
        return customerId;
    }
}

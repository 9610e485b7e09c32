/*
 * Callers fill it through setters or the public fields. Five fields, mobilenumber through
 * newsletterSubscription, have only setters, and emailConsent and whatsappConsent have no accessor
 * at all, so those two are assigned directly.
 */
package com.nornefen.cyvobex.model;

/**
 * Profile-edit body. changePassword "1" marks a password change, which also sends
 * currentPassword and the new password; "0" is a plain profile edit.
 */
public class ChangeProfileRequestModel {
    public String lang;
    public String email;
    public String fullName;
    public String gender;
    public String mobilenumber;
    public String password;
    public String currentPassword;
    public String changePassword;
    /**
     * newsletterSubscription is text here, while LoginResponse reports the same setting as a
     * Boolean.
     */
    public String newsletterSubscription;
    /**
     * Both consents are boxed, so each stays null rather than 0 until a caller assigns it.
     */
    public Integer emailConsent;
    public Integer whatsappConsent;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setChangePassword(String changePassword) {
        this.changePassword = changePassword;
    }

    public void setNewsletterSubscription(String newsletterSubscription) {
        this.newsletterSubscription = newsletterSubscription;
    }
}

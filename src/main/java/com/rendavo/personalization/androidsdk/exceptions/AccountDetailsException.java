package com.rendavo.personalization.androidsdk.exceptions;

/**
 * Thrown when the Account given to Personalization lacks a required field.
 */
public class AccountDetailsException extends Exception {
    public AccountDetailsException(String message) {
        super(message);
    }
}

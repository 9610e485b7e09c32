// Stand-in for the Insider SDK's InsiderGender (com.useinsider:insider is not served); written from this app's callers.
package com.useinsider.insider;

public enum InsiderGender {
    MALE,
    FEMALE,
    OTHER
}

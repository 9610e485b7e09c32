// Stand-in for the Places SDK's AutocompleteActivityMode (the served places 6.x lacks it); written from this app's callers.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}

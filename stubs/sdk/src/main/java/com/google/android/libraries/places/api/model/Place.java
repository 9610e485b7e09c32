// Stand-in for the Places SDK's Place (the served places 6.x lacks the widget API this app calls); written from this app's callers.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place picked by the user: its name and position. */
public class Place {

    public enum Field {
        NAME,
        ADDRESS,
        LAT_LNG
    }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

// Stand-in for the Places SDK's Autocomplete (the served places 6.x lacks it); written from this app's callers.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The place search screen is not rebuilt: IntentBuilder makes the request Intent (ACTION_AUTOCOMPLETE
 * with the mode, fields, country and hint as extras), and getPlaceFromIntent reads the picked
 * place back from a result Intent carrying EXTRA_PLACE_NAME, EXTRA_PLACE_LAT and EXTRA_PLACE_LNG.
 */
public final class Autocomplete {
    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "places.mode";
    public static final String EXTRA_FIELDS = "places.fields";
    public static final String EXTRA_COUNTRY = "places.country";
    public static final String EXTRA_HINT = "places.hint";
    public static final String EXTRA_PLACE_NAME = "places.place_name";
    public static final String EXTRA_PLACE_LAT = "places.place_lat";
    public static final String EXTRA_PLACE_LNG = "places.place_lng";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = null;
        if (intent.hasExtra(EXTRA_PLACE_LAT) && intent.hasExtra(EXTRA_PLACE_LNG)) {
            latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0));
        }
        return new Place(intent.getStringExtra(EXTRA_PLACE_NAME), latLng);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private String hint;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /** Needs Places to be initialized, as the search screen does. */
        public Intent build(Context context) {
            if (!Places.isInitialized()) throw new IllegalStateException("Places must be initialized first");
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) fieldNames.add(field.name());
            return new Intent(ACTION_AUTOCOMPLETE)
                    .setPackage(context.getPackageName())
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames)
                    .putExtra(EXTRA_COUNTRY, country)
                    .putExtra(EXTRA_HINT, hint);
        }
    }
}

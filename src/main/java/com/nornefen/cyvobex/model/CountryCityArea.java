/*
 * Gson model for a country, city and area lookup nested under combination, whose country object is
 * read into a map keyed by string.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CountryCityArea {
    @Expose
    @SerializedName("combination")
    private Combination combination;

    public class Combination {
        @Expose
        @SerializedName("country")
        private HashMap<String, Object> countryList = new HashMap<>();

        public HashMap<String, Object> getCountryList() {
            return this.countryList;
        }

        public void setCountryList(HashMap<String, Object> countryList) {
            this.countryList = countryList;
        }
    }

    public Combination getCombination() {
        return this.combination;
    }

    public void setCombination(Combination combination) {
        this.combination = combination;
    }
}

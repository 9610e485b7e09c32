/*
 * Single-method callback through which an implementer receives a country name as text.
 */
package com.nornefen.cyvobex.helper;

public interface CountryChangeListner {
    void countryChanged(String countryName);
}

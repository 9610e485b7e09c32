/*
 * Stores the whole string as given under CommonManager.LANDING_BANNER_RESPONSE, replacing any
 * earlier value.
 */
package com.selmera.appdata

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLandingResponse(data: String) {
    this[CommonManager.LANDING_BANNER_RESPONSE] = data

}

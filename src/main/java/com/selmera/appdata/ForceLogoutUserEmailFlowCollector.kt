/*
 * Extracts UserProfileManager.KEY_FORCE_LOGOUT_USER_EMAIL from each preferences snapshot and
 * forwards it to the downstream collector.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ForceLogoutUserEmailFlowCollector<T>(private val collector: FlowCollector<String>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val pref = value as Preferences
        var result = ""
        try {
            result = pref.get(UserProfileManager.KEY_FORCE_LOGOUT_USER_EMAIL) ?: ""
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getForceLogoutUserEmail", e)
        }
        // Runs after the catch, so a snapshot whose read failed still reaches downstream, as an
        // empty string, rather than being dropped.
        collector.emit(result)
    }
}

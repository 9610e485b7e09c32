/*
 * Reads the news-subscription flag from each Preferences snapshot and emits it downstream. It
 * emits false when the key is missing or when reading it throws CorruptionException.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NewsSubscriptionFlowCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not Preferences, before the try
        // block is reached.
        val preferences = value as Preferences;
        var newsSubscription = false
        try {
            newsSubscription = preferences.get(UserProfileManager.KEY_NEWS_SUBSCRIPTION) ?: false
        } catch (e: CorruptionException) {
            Log.e("UserProfileManager", "Error while getting NewsSubscription", e)
        }
        downstream.emit(newsSubscription)
    }
   }

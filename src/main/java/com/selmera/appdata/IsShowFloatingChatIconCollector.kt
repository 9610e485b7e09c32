/*
 * Emits the SHOW_FLOATING_CHAT_ICON flag as a Boolean for each preference snapshot.
 */
package com.selmera.appdata

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsShowFloatingChatIconCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isShowFloatingChatIcon: Boolean = try {
            // A missing key defaults to false, so the icon flag reads as hidden until it is stored
            // as true.
            value[CommonManager.SHOW_FLOATING_CHAT_ICON] ?: false
        } catch (exception: CorruptionException) {
            // On CorruptionException the error is logged and false is emitted instead of
            // propagating the exception.
            Log.e("CommonManager", "Error while getIsShowFloatingChatIcon", exception)
            false
        }
        collector.emit(isShowFloatingChatIcon)
    }
}

package com.nornefen.cyvobex.helper

import com.selmera.appdata.ManagerHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject

object GlobalConfig {
    // Observable Arabic mode state; null until it has been loaded or set.
    private val _isArabicMode = MutableStateFlow<Boolean?>(null)
    /**
     * Read-only view of the state. Only setArabicMode and initialize write to it.
     */
    val isArabicMode: StateFlow<Boolean?> = _isArabicMode
    @JvmField
    var CACHED_KEY1 = ""
    @JvmField
    var CACHED_KEY2 = ""
    const val EXP_LIST_KEY = "exp_list"
    @JvmField
    var jsonTrafficExp: JSONObject = JSONObject()
    @JvmField
    var guestCartItemCountForCartMerge = ""
    @JvmField
    var isNotifyMeAPICallFinished = false
    @JvmField
    var isNotifyMeEventTriggered = false

    /**
     * Copies top-level entries only. Nested values stay as JSONObject or JSONArray, and JSON null
     * is stored as JSONObject.NULL, not as Kotlin null.
     */
    @JvmStatic
    fun jsonObjectToMapManual(jsonObject: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val keys = jsonObject.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject.get(key)
            map[key] = value
        }

        return map
    }

    /**
     * Updates the global state and saves the setting through the common manager.
     */
    suspend fun setArabicMode(isArabic: Boolean, handler: ManagerHandler?) {
        // 1. Update the global state. This will automatically broadcast the new
        //    value to any observers.
        _isArabicMode.value = isArabic

        // 2. Save the preference via the manager.
        handler?.commonManager?.setArabicMode(isArabic)
    }

    /**
     * Loads the current Arabic mode setting into the global state.
     */
    @JvmStatic
    fun initialize(handler: ManagerHandler?) {
        // Runs without waiting. Until the read finishes, isArabicMode keeps its earlier value,
        // which is null at start. If handler or commonManager is null, null is written. The write
        // lands whenever the read completes, so it can replace a value that setArabicMode set in
        // the meantime.
        CoroutineScope(Dispatchers.IO).launch {
            // Read the current setting from the common manager.
            val initialValue = handler?.commonManager?.isArabicMode?.first()

            // Set the initial value in the global state.
            _isArabicMode.value = initialValue
        }
    }

    @JvmStatic
    fun clear() {
        // In this implementation, we will leave the last known value.
    }
}

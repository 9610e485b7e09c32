package com.nornefen.cyvobex.helper

import android.annotation.SuppressLint
import com.selmera.appdata.ManagerHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

class UserSharedPreferences {

    @Throws(InterruptedException::class)
    fun isCartPlusMigration(): Boolean {
        return runBlocking {
            // Blocks the calling thread until the first stored value arrives. If the handler or
            // manager is null, !! throws NullPointerException.
            managerHandler?.userManager?.isCartPlusMigration?.first()!!
        }
    }

    /**
     * This returns before the value is persisted.
     */
    fun setCartPlusMigration(isMigrate: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.userManager?.setIsCartPlusMigration(isMigrate)
        }
    }

    /**
     * Reads the stored JSON list, applies one add or remove, and stores the result. Adding keeps
     * duplicates, and removing drops only the first equal entry.
     */
    fun saveArrayListExpand(value: String?, key: String?, isOperationAdd: Boolean) {
        val gson = Gson()
        val json = runBlocking {
            managerHandler?.commonManager?.arrayListExpand?.first()!!
        }
        val type = object : TypeToken<ArrayList<String?>?>() {}.type
        var personalCodes: ArrayList<String?>? = gson.fromJson(json, type)
        // A stored list that is empty or parses to null falls through to the else branch, so a
        // remove there just stores "[]".
        if (personalCodes != null && personalCodes.size > 0) {
            if (isOperationAdd) {
                personalCodes.add(value)
            } else {
                personalCodes.remove(value)
            }
        } else {
            personalCodes = ArrayList()
            if (isOperationAdd)
                personalCodes.add(value)
        }
        val updatedJson = gson.toJson(personalCodes)
        // The write runs later on the IO dispatcher, so a read right after this call returns may
        // still see the previous list.
        GlobalScope.launch(Dispatchers.IO) {
            updatedJson?.let { managerHandler?.commonManager?.setArrayListExpand(it) }
        }
    }

    fun saveArrayListOLd(arrayItems: ArrayList<String?>?) {
        val gson = Gson()
        // A null or empty list writes nothing and leaves the stored value unchanged.
        if (arrayItems != null && arrayItems.size > 0) {
            val json1 = gson.toJson(arrayItems)
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setArrayListExpand(json1)
            }
        }
    }

    fun clearArrayListExpand() {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setArrayListExpand("")
        }
    }

    @Throws(InterruptedException::class)
    fun getArrayListExpand(key: String?): ArrayList<String> {
        val gson = Gson()
        val json: String? =
            runBlocking {
                managerHandler?.commonManager?.arrayListExpand?.firstOrNull()
            }
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return gson.fromJson(json, type)
    }

    fun setShowFloatingChatIcon(showFloatingChatIcon: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setIsShowFloatingChatIcon(showFloatingChatIcon)
        }
    }

    @Throws(InterruptedException::class)
    fun isToShowFloatingChatIcon(): Boolean {
        return runBlocking {
            managerHandler?.commonManager?.isShowFloatingChatIcon?.first()!!
        }
    }

    fun getMapEnable(): Boolean {
        return runBlocking {
            managerHandler?.commonManager?.isMapEnable?.first()!!
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var managerHandler: ManagerHandler? = null
    }


}

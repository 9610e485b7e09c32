package com.nornefen.cyvobex.helper

import android.os.Bundle
import android.os.Parcelable
import com.selmera.appdata.ManagerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// App flags (in-app show-again, user migrate, app terminated) and the
// conversion between a transaction details Bundle and JSON, stored through
// the data managers.
class UserSharedPreferences {

    companion object {
        private var managerHandler: ManagerHandler? = null
    }

    var inAppShowAgain: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            // Blocks the calling thread until the stored value arrives; the !! throws if any link
            // in the chain is null.
            getManagerHandler()?.commonManager?.inAppShowAgain?.first()!!
        }
        set(value) {
            // Returns before the write finishes, so a read made right after may still see the old
            // value.
            GlobalScope.launch(Dispatchers.IO) {
                getManagerHandler()?.commonManager?.setInAppShowAgain(value)
            }
        }

    var isUserMigrate: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            getManagerHandler()?.userManager?.isUserMigrate?.first()!!
        }
        set(value) {
            GlobalScope.launch(Dispatchers.IO) {
                getManagerHandler()?.userManager?.setIsUserMigrate(value)
            }
        }

    var isAppTerminated: Boolean
        @Throws(InterruptedException::class)
        get() = runBlocking {
            getManagerHandler()?.commonManager?.isAppTerminated?.first()!!
        }
        set(value) {
            GlobalScope.launch(Dispatchers.IO) {
                getManagerHandler()?.commonManager?.setIsAppTerminated(value)
            }
        }

    @Throws(InterruptedException::class)
    fun getTransactionDetails(): Bundle {
        val details = runBlocking {
            getManagerHandler()?.userManager?.transactionDetails?.first()!!
        }
        val bundle = Bundle()
        details?.let { transactionDetails ->
            try {
                val jsonObject = JSONObject(transactionDetails)
                val iterator = jsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = jsonObject.get(key)
                    // Only these types are copied, so values parsed as Long or as nested objects
                    // are dropped.
                    when {
                        value is String -> bundle.putString(key, value as String?)
                        value is Int -> bundle.putInt(key, (value as Int?)!!)
                        value is Boolean -> bundle.putBoolean(key, (value as Boolean?)!!)
                        value is Double -> bundle.putDouble(key, (value as Double?)!!)
                        value is Parcelable -> bundle.putParcelable(key, value as Parcelable?)
                        value is Float -> bundle.putFloat(key, (value as Float?)!!)
                        value is JSONArray -> {
                            val cartItems = java.util.ArrayList<CartItem>()
                            for (i in 0 until value.length()) {
                                // Each element must be a JSON object, or the exception stops the
                                // loop and later keys stay out of the bundle.
                                val jsonObject1 = value.getJSONObject(i)
                                cartItems.add(CartItem(jsonObject1))
                            }
                            bundle.putParcelableArrayList(key, cartItems)
                        }
                    }
                }
            } catch (e: JSONException) {
                // On a parse error the keys already copied are kept, so the bundle may be partial
                // or empty.
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return bundle
    }

    fun setTransactionDetails(bundleDetails: Bundle) {
        val jsonObject = JSONObject()
        val keys = bundleDetails.keySet()
        for (key in keys) {
            try {
                val value = bundleDetails.get(key)
                // A list is stored as a JSON array of its CartItem entries; other entries are
                // skipped.
                if (value is java.util.ArrayList<*>) {
                    val jsonArray = JSONArray()
                    for (cartItem in value) {
                        if (cartItem is CartItem) {
                            jsonArray.put(cartItem.toJson())
                        }
                    }
                    jsonObject.put(key, jsonArray)
                } else {
                    // A null value removes the key, and a non-finite double throws, so that key is
                    // skipped.
                    jsonObject.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The JSON is built before this point, so later changes to the bundle are not stored.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                getManagerHandler()?.userManager?.setTransactionDetails(jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

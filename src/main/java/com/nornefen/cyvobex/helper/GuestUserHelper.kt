/*
 * Keeps guest addresses as one Gson JSON string in UserSharedPreferences, parsed into
 * GuestUserAddressList groups whose lang is matched against the stored country code. Each address
 * is a JsonObject whose id is read from entity_id.value and whose default flag is read from
 * is_default_shipping.value ("1" or "0"). The methods that change data parse the string, edit the
 * matching group in memory and write the whole list back, so an early return or exception leaves
 * the stored string unchanged. editAddress ends by calling makeDefaultAddress, which reads the
 * string it has just saved.
 */
package com.nornefen.cyvobex.helper

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.ui.address.GuestUserAddressList
import org.json.JSONObject

object GuestUserHelper {
    @JvmStatic
    fun getGuestUserCountryAddressList(
        countryCode: String,
        data: String?
    ): MutableList<JsonObject> {
        // Returns an empty list when data is empty or when no group matches countryCode. When no
        // address in the group has is_default_shipping value "1", the group is returned as stored.
        if (!TextUtils.isEmpty(data)) {
            val gson = Gson()
            val guestAddressList = gson.fromJson(
                data,
                GuestUserAddressList::class.java
            )
            // address!! throws when the parsed data has no address field, and this method has no
            // catch.
            for (addList in guestAddressList.address!!) {
                if (addList.lang == countryCode) {
                    for (i in 0 until addList.addressList!!.size) {
                        val defAddress = addList.addressList!![i]
                        // Every address up to and including the default one needs
                        // is_default_shipping with a value, or this throws. For [A, B default, C],
                        // the result is [B, A, C].
                        if (defAddress.getAsJsonObject("is_default_shipping")
                                .get("value").asJsonPrimitive.asString == "1"
                        ) {
                            // Removing while indexing is harmless here because the method returns
                            // right after.
                            addList.addressList!!.removeAt(i)
                            val addressList: MutableList<JsonObject> = ArrayList()
                            addressList.add(defAddress)
                            addressList.addAll(addList.addressList!!)
                            return addressList
                        }
                    }
                    return ArrayList(addList.addressList!!)
                }
            }
        }
        return ArrayList()
    }

    @JvmStatic
    fun deleteGuestUserAddress(
        preferences: UserSharedPreferences,
        addressId: String
    ): Boolean {
        val data: String? = preferences.getGuestUserAddress()
        val countryCode = preferences.countryCode()
        if (!TextUtils.isEmpty(data)) {
            val gson = Gson()
            val guestAddressList = gson.fromJson(
                data,
                GuestUserAddressList::class.java
            )
            for (addList in guestAddressList.address!!) {
                if (addList.lang == countryCode) {
                    if (addList.addressList!!.size > 0) {
                        // An entry without entity_id ends the search with false, even if a later
                        // entry would have matched.
                        for (i in 0 until addList.addressList!!.size) try {
                            val id = addList
                                .addressList!![i]
                                .getAsJsonObject("entity_id")["value"].asJsonPrimitive.asString
                            if (id == addressId) {
                                // Only the first id match is removed, and true is returned only
                                // after the shortened list has been saved.
                                addList.addressList!!.removeAt(i)

                                guestAddressList.address = guestAddressList.address
                                preferences.setGuestUserAddress(Gson().toJson(guestAddressList))
                                return true
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            return false
                        }
                    }
                }
            }
        }
        // Also reached when no group matches the country or no id matches; in those cases nothing
        // is written.
        return false
    }

    fun makeDefaultAddress(
        preferences: UserSharedPreferences,
        addressId: String
    ): Boolean {
        var isSuccess = false
        val data: String? = preferences.getGuestUserAddress()
        val countryCode = preferences.countryCode()
        if (!TextUtils.isEmpty(data)) {
            val gson = Gson()
            val guestAddressList = gson.fromJson(
                data,
                GuestUserAddressList::class.java
            )
            for (addList in guestAddressList.address!!) {
                if (addList.lang == countryCode) {
                    if (addList.addressList!!.size > 0) {
                        for (i in 0 until addList.addressList!!.size) {
                            try {
                                val id =
                                    addList.addressList!![i].getAsJsonObject("entity_id")["value"].asJsonPrimitive.asString
                                if (id == addressId) {
                                    // Each address is rebuilt through an org.json copy so that
                                    // only is_default_shipping changes. For example, ids 5 and 7
                                    // with addressId 7 give 5 the value "0" and 7 the value "1".
                                    val defAddress = JSONObject()
                                    defAddress.put("value", "1")
                                    defAddress.put("label", "")
                                    val temp = JSONObject(
                                        addList.addressList!![i].toString()
                                    )
                                    temp.put("is_default_shipping", defAddress)
                                    addList.addressList!![i] = Gson().fromJson(
                                        temp.toString(),
                                        JsonObject::class.java
                                    )
                                    guestAddressList.address = guestAddressList.address
                                } else {
                                    val defAddress = JSONObject()
                                    defAddress.put("value", "0")
                                    defAddress.put("label", "")
                                    val temp = JSONObject(
                                        addList.addressList!![i].toString()
                                    )
                                    temp.put("is_default_shipping", defAddress)
                                    addList.addressList!![i] = Gson().fromJson(
                                        temp.toString(),
                                        JsonObject::class.java
                                    )
                                    guestAddressList.address = guestAddressList.address
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                // A failure on any address returns before saving, which discards
                                // the flags already changed in memory.
                                return false
                            }
                            // isSuccess becomes true once the first address is handled. An
                            // addressId with no match therefore still saves every address as "0"
                            // and returns true.
                            isSuccess = true
                        }
                        if (isSuccess) {
                            preferences.setGuestUserAddress(Gson().toJson(guestAddressList))
                        }
                    }
                }
            }
        }
        return isSuccess
    }

    fun editAddress(
        preferences: UserSharedPreferences,
        jbTemp: JSONObject,
        addressId: String
    ): Boolean {
        val data: String? = preferences.getGuestUserAddress()
        val countryCode = preferences.countryCode()
        if (!TextUtils.isEmpty(data)) {
            val gson = Gson()
            val guestAddressList = gson.fromJson(
                data,
                GuestUserAddressList::class.java
            )
            for (addList in guestAddressList.address!!) {
                if (addList.lang == countryCode) {
                    if (addList.addressList!!.size > 0) {
                        for (i in 0 until addList.addressList!!.size) try {
                            val id =
                                addList.addressList!![i].getAsJsonObject("entity_id")["value"].asJsonPrimitive.asString
                            if (id == addressId) {
                                // jbTemp replaces the stored address whole, including its
                                // entity_id and any default flag it carries.
                                val jsonObject = Gson().fromJson(
                                    jbTemp.toString(),
                                    JsonObject::class.java
                                )
                                addList.addressList!![i] = jsonObject
                                guestAddressList.address = guestAddressList.address

                                //update local data
                                preferences.setGuestUserAddress(Gson().toJson(guestAddressList))
                                // This must follow the save, because makeDefaultAddress rereads
                                // preferences. It marks the edited address as the only default,
                                // and its result becomes this method's result.
                                return makeDefaultAddress(preferences, addressId)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            return false
                        }
                    }
                }
            }
        }
        return false
    }
}

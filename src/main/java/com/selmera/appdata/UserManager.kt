/*
 * Persists a few user, guest, cart and transaction values in a Preferences DataStore obtained from
 * the injected context, with one typed key per value. Each value has a suspend setter that writes
 * its key inside an edit block, and a Flow reader that maps each Preferences snapshot to that
 * key's value or to a default. Setters and readers share only the stored keys, so a reader sees a
 * write once its edit completes. No call order is required, and a key that was never written
 * yields its default.
 */
package com.selmera.appdata

import android.content.Context
import javax.inject.Inject
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every member calls context.getDataStore() when it runs; the class caches no values, so all state
 * lives in the store.
 */
class UserManager @Inject constructor(private val context: Context) {
    companion object {
        /**
         * These strings are the stored identifiers, so renaming one leaves any value saved under
         * the old name unreadable through these keys.
         */
        val KEY_USER_GUEST_USER = booleanPreferencesKey("guestuser")
        val KEY_IS_LOGGED_IN = booleanPreferencesKey("isLogin")
        val KEY_IS_MIGRATE = booleanPreferencesKey("is_,migrate")
        val KEY_GUEST_USER_ADDRESS_UPDATE = booleanPreferencesKey("key_guest_user_address_update")
        val KEY_GUEST_USER_ADDRESS = stringPreferencesKey("key_guest_user_address")
        val GUEST_CART_ID = stringPreferencesKey("guest_cart_id")
        val CART_PLUS_MIGRATION = booleanPreferencesKey("cart_plus_migration")
        val KEY_TRANSACTION_DETAILS = stringPreferencesKey("TransactionDetails")
    }

    /**
     * Any exception thrown by the edit is logged and swallowed, so the caller cannot tell whether
     * the value was written. Every setter below follows the same pattern.
     */
    suspend fun setUserLoggedIn(isLogin: Boolean) {
        try {
            context.getDataStore().edit {
                it[KEY_IS_LOGGED_IN] = isLogin
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while writing user login",e)
        }
    }

    fun isUserLogin(): Flow<Boolean> {
        // DataStore emits a new Preferences snapshot after any edit, so this flow also re-emits
        // when unrelated keys change, and collectors may receive the same value several times in a
        // row.
        return context.getDataStore().data.map {
            try {
                it[KEY_IS_LOGGED_IN] ?: false
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while reading isUserLogin",exception)
                false
            }
        }
    }

    suspend fun setGuestUserLogin(isLogin: Boolean) {
        try {
            context.getDataStore().edit {
                it[KEY_USER_GUEST_USER] = isLogin
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setGuestUserLogin", e)
        }
    }

    /**
     * This is a custom getter, so each access builds a new Flow instead of sharing one instance.
     */
    val guestUserLogin: Flow<Boolean>
        get() = context.getDataStore().data.map {
            try {
                it[KEY_USER_GUEST_USER] ?: false
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while reading getGuestUserLogin", exception)
                false
            }
        }

    suspend fun setIsUserMigrate(isMigrated: Boolean) {
        try {
            context.getDataStore().edit {
                it[KEY_IS_MIGRATE] = isMigrated
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setIsUserMigrate", e)
        }
    }

    val isUserMigrate: Flow<Boolean> get() {
        return context.getDataStore().data.map {
            try {
                it[KEY_IS_MIGRATE] ?: false
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while reading getIsUserMigrate", exception)
                false
            }
        }
    }

    /**
     * Unlike the other Boolean readers, this one defaults to true when the key is missing, and its
     * catch branch also returns true. Collectors therefore read true until
     * setIsGuestUserAddressMigrate has stored a value.
     */
    fun getIsGuestUserAddressMigrate(): Flow<Boolean> {
        return context.getDataStore().data.map {
            try {
                it[KEY_GUEST_USER_ADDRESS_UPDATE] ?: true
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while getIsGuestUserAddressMigrate", exception)
                true
            }
        }
    }
    suspend fun setIsGuestUserAddressMigrate(isAddressMigration: Boolean) {
        try {
            context.getDataStore().edit {
                it[KEY_GUEST_USER_ADDRESS_UPDATE] = isAddressMigration
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setIsGuestUserAddressMigrate", e)
        }
    }

    /**
     * The address is stored exactly as given, with no validation.
     */
    suspend fun setGuestUserAddress(address: String){
        try {
            context.getDataStore().edit {
                it[KEY_GUEST_USER_ADDRESS] = address
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setting guest user address", e)
        }
    }

    val guestUserAddress: Flow<String> get() {
        return context.getDataStore().data.map {
            try {
                // A missing key maps to the empty string, so a stored "" and an address that was
                // never set look the same to collectors.
                it[KEY_GUEST_USER_ADDRESS] ?: ""
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while reading guest user address", exception)
                ""
            }
        }
    }

    val guestCartId: Flow<String> get() {
        return context.getDataStore().data.map {
            try {
                // The empty-string default means an unset cart id and a stored "" read the same,
                // for example after setGuestCartId("").
                it[GUEST_CART_ID] ?: ""
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while reading GuestCartId", exception)
                ""
            }
        }
    }

    suspend fun setGuestCartId(cartId: String) {
        try {
            context.getDataStore().edit {
                it[GUEST_CART_ID] = cartId
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setting GuestCartId", e)
        }
    }

    suspend fun setIsCartPlusMigration(isCartPlusMigration: Boolean) {
        try {
            context.getDataStore().edit {
                it[CART_PLUS_MIGRATION] = isCartPlusMigration
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setIsCartPlusMigration", e)
        }
    }

    /**
     * A missing key yields false, so this flag reads false until setIsCartPlusMigration(true) has
     * completed.
     */
    val isCartPlusMigration: Flow<Boolean> get() {
        return context.getDataStore().data.map {
            try {
                it[CART_PLUS_MIGRATION] ?: false
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while getting IsCartPlusMigration", exception)
                false
            }
        }
    }

    /**
     * The details are stored as an opaque string; any encoding is up to the caller, and
     * transactionDetails emits the string unchanged.
     */
    suspend fun setTransactionDetails(transactionDetails: String) {
        try {
            context.getDataStore().edit {
                it[KEY_TRANSACTION_DETAILS] = transactionDetails
            }
        } catch (e: Exception) {
            Log.e("UserManager", "Error while setTransactionDetails", e)
        }
    }

    val transactionDetails: Flow<String> get() {
        return context.getDataStore().data.map {
            try {
                // A missing key yields "", the same value as a stored empty string.
                it[KEY_TRANSACTION_DETAILS] ?: ""
            } catch (exception: CorruptionException) {
                Log.e("UserManager", "Error while getTransactionDetails", exception)
                ""
            }
        }
    }
}

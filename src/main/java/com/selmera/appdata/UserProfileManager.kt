/*
 * Persists a user's profile fields in a Preferences DataStore reached through
 * context.getDataStore() and exposes each field back as a Flow. Every field follows one pattern. A
 * suspend setter writes one key inside edit, turns a null argument into an empty string, and logs
 * rather than rethrows any exception. A matching property maps the store's data flow to that key,
 * with an empty-string or false default. The companion object holds the keys shared by both sides,
 * so a setter and its getter meet only through the same key. No call order is required, but a
 * getter emits its default until its setter has succeeded.
 */
package com.selmera.appdata

import android.content.Context
import javax.inject.Inject
import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Holds no state besides the injected Context; every value is read and written through
 * context.getDataStore() on each call.
 */
class UserProfileManager @Inject constructor(private val context: Context) {

    // Set FirstName
    suspend fun setFirstName(firstName: String?) {
        // The try covers only the write, so a failed edit is logged and swallowed: the caller's
        // suspend call returns normally and cannot tell whether the value was stored. The same
        // holds for every setter below.
        try {
            // edit applies the lambda as one transaction on a mutable copy of the preferences and
            // suspends until the write finishes. Storing null as "" means a later read cannot tell
            // a cleared value from one never set; for example setFirstName(null) followed by
            // reading firstName emits "".
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_FIRST_NAME] = firstName ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setting FirstName", e)
        }
    }

    // Get FirstName
    val firstName: Flow<String> get() {
        // The getter builds a new Flow on each access. When collected, it emits the current first
        // name and emits again whenever the stored preferences change, giving "" when the key is
        // missing. Nothing catches errors here, so an exception from the data flow reaches the
        // collector.
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_FIRST_NAME] ?: ""
        }
    }

    // Set LastName
    suspend fun setLastName(lastName: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_LAST_NAME] = lastName ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setting LastName", e)
        }
    }

    // Get LastName
    val lastName: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_LAST_NAME] ?: ""
        }
    }

    // Set Gender
    suspend fun setGender(gender: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_GENDER] = gender ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setting Gender", e)
        }
    }

    // Get Gender
    val gender: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_GENDER] ?: ""
        }
    }

    // Set Dob
    suspend fun setDob(dob: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_DOB] = dob ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setting Dob", e)
        }
    }

    // Get Dob
    val dob: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_DOB] ?: ""
        }
    }

    // Set NewsSubscription
    suspend fun setNewsSubscription(newsSubscription: Boolean) {
        // Unlike the string setters, this one takes a non-null Boolean, so no fallback value is
        // needed before writing.
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_NEWS_SUBSCRIPTION] = newsSubscription
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setting NewsSubscription", e)
        }
    }

    // Get NewsSubscription
    val newsSubscription: Flow<Boolean> get() {
        // A missing key reads as false, so an unset subscription and an explicit false look the
        // same to collectors.
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_NEWS_SUBSCRIPTION] ?: false
        }
    }

    // Set UserId
    suspend fun setUserId(userId: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_USER_ID] = userId ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setting UserId", e)
        }
    }

    // Get UserId
    val userId: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_USER_ID] ?: ""
        }
    }

    // Set UserEmailId
    suspend fun setUserEmailId(userEmailId: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_USER_EMAIL_ID] = userEmailId ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setUserEmailId", e)
        }
    }

    // Get UserEmailId
    val userEmailId: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_USER_EMAIL_ID] ?: ""
        }
    }

    // Set idf
    suspend fun setIdf(idf: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.IDF] = idf ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setIdf", e)
        }
    }

    // Get idf
    val idf: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.IDF] ?: ""
        }
    }

    // Set mobileNo
    suspend fun setMobileNo(mobileNo: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.MOBILE_NO] = mobileNo ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setMobileNo", e)
        }
    }

    // Get mobileNo
    val mobileNo: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.MOBILE_NO] ?: ""
        }
    }

    /**
     * Same pattern as the other setters: null is stored as "" under KEY_USER_PSEUDO_ID, and
     * failures are only logged.
     */
    suspend fun setUserPseudo(userPseudoID: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_USER_PSEUDO_ID] = userPseudoID?:""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setUserPseudo", e)
        }
    }

    // Get UserPseudo
    val userPseudo: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_USER_PSEUDO_ID]?: ""
        }
    }

    // Set KEY_GENDER_KEY
    suspend fun setKeyGenderKey(keyGenderKey: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[UserProfileManager.KEY_GENDER_KEY] = keyGenderKey ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setKeyGenderKey", e)
        }
    }

    // Get KEY_GENDER_KEY
    val keyGenderKey: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[UserProfileManager.KEY_GENDER_KEY] ?: ""
        }
    }

    /**
     * Uses the unqualified companion key, which is the same constant the other members reach as
     * UserProfileManager.KEY_FORCE_LOGOUT_USER_EMAIL; null is saved as "".
     */
    suspend fun setForceLogoutUserEmail(forceLogoutUserEmail: String?) {
        try {
            context.getDataStore().edit { preferences ->
                preferences[KEY_FORCE_LOGOUT_USER_EMAIL] = forceLogoutUserEmail ?: ""
            }
        } catch (e: Exception) {
            Log.e("UserProfileManager", "Error while setForceLogoutUserEmail", e)
        }
    }

    // Get KEY_FORCE_LOGOUT_USER_EMAIL
    val forceLogoutUserEmail: Flow<String> get() {
        return context.getDataStore().data.map { preferences ->
            preferences[KEY_FORCE_LOGOUT_USER_EMAIL] ?: ""
        }
    }

    // These keys are used to store and retrieve user profile data in Preferences DataStore.
    companion object {
        /**
         * These name strings are what the store keeps, so renaming one leaves earlier values under
         * the old name and the matching getter falls back to its default.
         */
        val KEY_FIRST_NAME = stringPreferencesKey(name = "firstname")
        val KEY_LAST_NAME = stringPreferencesKey(name = "lastname")
        val KEY_GENDER = stringPreferencesKey(name = "gender")
        val KEY_DOB = stringPreferencesKey(name = "dob")
        val KEY_NEWS_SUBSCRIPTION = booleanPreferencesKey(name = "newssubscription")
        val KEY_USER_ID = stringPreferencesKey(name = "userId")
        /**
         * The stored name is "email" even though the constant says email id; the setter and getter
         * both go through this constant, so they stay in step.
         */
        val KEY_USER_EMAIL_ID = stringPreferencesKey(name = "email")
        val IDF = stringPreferencesKey(name = "idf")
        val MOBILE_NO = stringPreferencesKey(name = "mobileno")
        /**
         * "key_gender_key" is a separate entry from "gender", so setGender and setKeyGenderKey
         * never overwrite each other.
         */
        val KEY_GENDER_KEY = stringPreferencesKey(name = "key_gender_key")
        val KEY_FORCE_LOGOUT_USER_EMAIL = stringPreferencesKey(name = "force_logout_user_email")
        val KEY_USER_PSEUDO_ID = stringPreferencesKey(name = "user_pseudo_id")
    }
}

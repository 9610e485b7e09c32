package com.cyvobex.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlin.random.Random

/**
 * Securely stores identity metadata such as the anonymous unique id.
 *
 * Values are encrypted using Android Keystore backed keys.
 */
class IdentityStore(context: Context) {

    private val prefs: SharedPreferences = run {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "analytics_id_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Returns a stable anonymous identifier, generating it on first access.
     *
     * @param nowProvider Epoch time in milliseconds used to mint the id.
     * @return The stored anonymous uid string.
     */
    fun getOrCreateAnonymousUid(nowProvider: () -> Long): String {
        // A stored id is returned unchanged, so the id stays stable across calls and process
        // restarts.
        val existing = prefs.getString(KEY_ANON_UID, null)
        if (existing != null) {
            return existing
        }
        val timestamp = nowProvider()
        // The range is inclusive, so the suffix is always five digits, e.g.
        // uid-1700000000123-48213.
        val random = (10000..99999).random(Random)
        val uid = "uid-$timestamp-$random"
        // apply() writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        prefs.edit().putString(KEY_ANON_UID, uid).apply()
        return uid
    }

    private companion object {
        private const val KEY_ANON_UID = "anon_uid"
    }
}

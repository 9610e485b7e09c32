package com.selmera.appdata

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The one Preferences DataStore that all managers keep their keys in. The managers reach it in
 * three forms (context.dataStore, context.getDataStore(), getDataStore(context)); all are this store.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "cyvobex_datastore")

@JvmName("dataStoreOf")
fun Context.getDataStore(): DataStore<Preferences> = dataStore

@JvmName("dataStoreFor")
fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

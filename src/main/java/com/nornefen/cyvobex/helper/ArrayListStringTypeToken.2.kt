package com.nornefen.cyvobex.helper

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the ArrayList<String?> type at runtime, so Gson can deserialize to it.
 */
class ArrayListStringTypeToken : TypeToken<ArrayList<String?>?>()

/*
 * Room column converters that turn a Date into text of the pattern yyyy-MM-dd HH:mm:ss and back,
 * returning null for null or unparsable input.
 */
package com.selmera.appdata.dao

import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Converters {
    /**
     * SimpleDateFormat is not thread-safe, so both methods are synchronized on this instance.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @TypeConverter
    @Synchronized
    fun fromString(value: String?): Date? {
        return try {
            value?.let { dateFormat.parse(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TypeConverter
    @Synchronized
    fun dateToString(date: Date?): String? {
        return date?.let { dateFormat.format(it) }
    }
}

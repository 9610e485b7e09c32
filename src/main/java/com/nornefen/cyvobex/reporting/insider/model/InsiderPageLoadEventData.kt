/*
 * Builds a page-load analytics record from an Android Bundle of page details. It turns the
 * bundle's start and end timestamps into UTC date strings and an elapsed-time string. Fields are
 * filled either through the constructor or by calling mapToInsiderPageLoadEventData on an
 * instance. That call overwrites every field in place and returns the same instance. Bundle values
 * pass through clean, so missing or "na" entries become empty strings. The exception is
 * store_country, which falls back to the literal text "null".
 */
package com.nornefen.cyvobex.reporting.insider.model

import android.os.Bundle
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InsiderPageLoadEventData(
        page_type: String? = null,
        page_name: String? = null,
        page_id: String? = null,
        store_language: String? = null,
        store_country: String? = null,
        currency: String? = null,
        store_id: String? = null,
        end_time: String? = null,
        previous_page_type: String? = null,
        store: String? = null,
        time_taken: String? = null,
        start_time: String? = null,
        previous_page_name: String? = null,
        page_version: String? = null,
        entity_name: String? = null,
        serachData: String? = null
)
{
    /**
     * Each property has a private setter, so after construction only mapToInsiderPageLoadEventData
     * can change it.
     */
    var page_type: String? = page_type
        private set
    var page_name: String? = page_name
        private set
    var page_id: String? = page_id
        private set
    var store_language: String? = store_language
        private set
    var store_country: String? = store_country
        private set
    var currency: String? = currency
        private set
    var store_id: String? = store_id
        private set
    var end_time: String? = end_time
        private set
    var previous_page_type: String? = previous_page_type
        private set
    var store: String? = store
        private set
    var time_taken: String? = time_taken
        private set
    var start_time: String? = start_time
        private set
    var previous_page_name: String? = previous_page_name
        private set
    var page_version: String? = page_version
        private set
    var entity_name: String? = entity_name
        private set
    var serachData: String? = serachData
        private set

    fun mapToInsiderPageLoadEventData(audience: String?, bundle: Bundle?, sharedPreference: UserSharedPreferences?, profileSharedPreference: UserProfileSharedPreferences?, searchData :String): InsiderPageLoadEventData
    {
        // These locals start empty, so a field still gets "" if the try block below fails before
        // setting it.
        var PageName =""
        var entityName =""
        var start_time =""
        var end_time =""
        var timeLapsed =""
        try {
             PageName = clean(bundle?.getString("PageName"))
            entityName = clean(bundle?.getString("EntityName"))
            // A missing key gives 0, which formats as "1970-01-01 00:00:00.000 +0000". A null
            // bundle gives null, which skips the formatting below.
            val startLong = bundle?.getLong("start_time", 0)
            val endLong = bundle?.getLong("end_time", 0)

            try {
                if (startLong != null) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")

                    start_time = sdf.format(Date(startLong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                start_time = "";
            }
            try {
                if (endLong != null) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")

                    end_time = sdf.format(Date(endLong))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                end_time = "";
            }
            try {
                // A null timestamp counts as 0. For example, start 1000 and end 3723500 give a
                // diff of 3722500 ms. That is 3722 s, so seconds is 2, minutes is 62 % 60 = 2 and
                // hours is 1, giving "01:02:02". Hours do not wrap at 24.
                val diff = ((endLong ?: 0) - (startLong ?: 0))
                val seconds = (diff / 1000) % 60
                val minutes = (diff / (1000 * 60)) % 60
                val hours = diff / (1000 * 60 * 60)

                val timeLapsedLong = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                timeLapsed = timeLapsedLong
            }
            catch (e:Exception)
            {
                timeLapsed ="00:00:00";

                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The fields are assigned after all the try blocks, so a parsing failure above still
        // leaves every field set.
        this.page_type = clean(bundle?.getString("PageType"))
        this.page_name = clean(PageName)
        this.entity_name = clean(entityName)

        this.store_language = clean(bundle?.getString("store_language"))
        // The code is uppercased with the device's default locale. If the preferences or the code
        // is null, the field is the literal "null" and is not cleaned.
        this.store_country = sharedPreference?.countryCode()?.uppercase(Locale.getDefault())
                ?: "null"
        // The currency is always this fixed value, whatever the bundle holds.
        this.currency = clean("KWD")
        this.store = clean(bundle?.getString("store"))
        this.store_id = clean(bundle?.getString("store_id"))
        this.start_time = clean(start_time)
        this.end_time = clean(end_time)
        this.time_taken = clean(timeLapsed)

        this.page_id = clean(bundle?.getString("PageID"))
        this.previous_page_type = clean(bundle?.getString("Previous_Page_Type"))
        this.previous_page_name = clean(bundle?.getString("Previous_Page_Name"))
        this.page_version = clean(bundle?.getString("PageVersion"))

        this.serachData = clean(searchData)
        return this


    }

    // Null and "na" (in any case) become an empty string.
    fun clean(s: String?): String {
        // lowercase() ignores case, so "NA" and "Na" match. " na " with spaces does not match and
        // is returned unchanged.
        if (s != null && s.lowercase() == "na") {
            return ""

        } else if (s != null) return s

        return "";

    }

}

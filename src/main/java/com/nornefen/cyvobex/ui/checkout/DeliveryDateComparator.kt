/*
 * Sorts values as yyyy-MM-dd dates, with the earliest first.
 */
package com.nornefen.cyvobex.ui.checkout

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Values that cannot be parsed as dates compare as null
class DeliveryDateComparator : Comparator<Any?> {
    /**
     * A non-String argument throws ClassCastException. Because compareValues places null first,
     * every unparseable value sorts before all valid dates.
     */
    override fun compare(str1: Any?, str2: Any?): Int {
        val string1 = str1 as String?
        var date1: Date? =null
        var date2: Date? =null
        try {
             date1 = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).parse(string1)
        }catch (e: Exception){}

        val string2 = str2 as String?
        try {
            date2 = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).parse(string2)
        }catch (e: Exception){}
        return compareValues(date1,date2)
    }
}

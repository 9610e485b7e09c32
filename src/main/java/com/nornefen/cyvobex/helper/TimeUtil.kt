/*
 * Turns epoch-millisecond times and yyyy-MM-dd strings into display values: a whole-day count
 * since a time, formatted date and time text, a "today" or weekday label, and a window of three
 * dates picked from a slot map. The companion functions make a new SimpleDateFormat on each call
 * and share no state between calls.
 */
package com.nornefen.cyvobex.helper

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.ui.checkout.model.Slot
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class TimeUtil {

    companion object {
        // Returns the number of whole days elapsed since the given time
        fun timeAgo(time: Long): String {
            val now = Calendar.getInstance().timeInMillis
            val diff = (now / 1000) - (time / 1000)
            val minutes = (diff / 60).toDouble().roundToInt()
            val hours = (diff / 3600).toDouble().roundToInt()

            // Long division truncates before rounding, so a diff of 200000 seconds gives 200000 /
            // 86400 = 2, and a future time 100000 seconds ahead gives -1.
            val days = (diff / 86400).toDouble().roundToInt()
            val weeks = (diff / 604800).toDouble().roundToInt()
            val months = (diff / 2600640).toDouble().roundToInt()
            val years = (diff / 31207680).toDouble().roundToInt()
            return days.toString()
        }

        fun dateCalculation(time: Long): String {
            // No zone is set, so the device's default time zone is used; the pattern's double
            // space and trailing space appear in the output.
            val sfd = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss ")
            return sfd.format(Date(time))

        }
        fun timeCalculation(time: Long): String {
            val sfd = SimpleDateFormat("HH:mm:ss ")
            return sfd.format(Date(time))

        }
        fun getCurrentTime(): Long? = System.currentTimeMillis()

        fun getDayLabel(dateString: String): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // An unparseable string makes parse throw rather than return null; only the null case
            // reaches the empty-string return.
            val date: Date? = inputFormat.parse(dateString)
            if (date != null) {
                val calendarToday = Calendar.getInstance()
                val calendarDate = Calendar.getInstance().apply {
                    time = date
                }

                // Year and day-of-year are compared instead of milliseconds, so any time on
                // today's calendar date counts as today.
                return if (calendarToday.get(Calendar.YEAR) == calendarDate.get(Calendar.YEAR) &&
                    calendarToday.get(Calendar.DAY_OF_YEAR) == calendarDate.get(Calendar.DAY_OF_YEAR)
                ) {
                    // If the date is today
                    CyvobexApplication.getApplication()?.getString(R.string.today)!!
                } else {
                    // Otherwise, return the day name
                    val dayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
                    dayFormat.format(date)
                }
            }
            return ""
        }

        fun getThreeNearestDates(
            availableSlots: Map<String, List<Slot>>,
            selectedDate: String
        ): List<String> {
            // Any exception, including a malformed key or selected date, is printed and yields an
            // empty list.
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val selectedDateTime = dateFormat.parse(selectedDate) ?: return emptyList()

                // Extract and parse all available dates
                val allDates = availableSlots.keys.mapNotNull {
                    try {
                        dateFormat.parse(it)
                    } catch (e: Exception) {
                        null
                    }
                }.sorted()
                    .map { dateFormat.format(it) }

                // If selected date isn't in available slots, return nothing
                if (!allDates.contains(selectedDate)) return emptyList()

                // Split dates into those before and those on or after the selected date
                val futureOrEqualDates = allDates.filter {
                    dateFormat.parse(it)!! >= selectedDateTime
                }

                val pastOrEqualDates = allDates.filter {
                    dateFormat.parse(it)!! < selectedDateTime
                }

                // Example: available days D1 to D5 with D4 selected gives future [D4, D5], so one
                // day is needed and takeLast(1) prepends D3, giving [D3, D4, D5].
                val result = mutableListOf<String>()

                // Take up to 3 dates starting from the selected date
                result.addAll(futureOrEqualDates.take(3))

                // If less than 3, fill from past if needed
                if (result.size < 3) {
                    val needed = 3 - result.size
                    // The past dates are inserted at index 0, so the result stays in ascending
                    // order.
                    result.addAll(0, pastOrEqualDates.takeLast(needed)) // Add to beginning
                }

                return result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return emptyList()
        }


        private fun isConsecutive(date1: String, date2: String): Boolean {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val d1 = dateFormat.parse(date1)!!
            val d2 = dateFormat.parse(date2)!!
            // The millisecond gap is divided by 86,400,000, so only a gap of exactly one day, such
            // as midnight to midnight, returns true.
            val diff = (d2.time - d1.time) / (1000 * 60 * 60 * 24)
            return diff == 1L
        }
    }

    /**
     * Unlike the companion version, this one returns a non-null Long and needs a TimeUtil
     * instance.
     */
    fun getCurrentTime(): Long {
        return System.currentTimeMillis()

    }
}

/*
 * Bottom-sheet date picker that lets the user choose only days whose zero-padded yyyy-MM-dd key is
 * in the list given to newInstance. newInstance stores the keys in the arguments and onCreate
 * reads them back. onViewCreated sets up the calendar and disables every other day except today
 * for the shown year and its two neighbours. Clicking an available day stores its parts and posts
 * them under calendar_request_key at once. The close button posts whatever is stored, and confirm
 * posts only when a date is selected. The month buttons move a Calendar and a LocalDate together,
 * recomputing the disabled days and the header.
 */
package com.nornefen.cyvobex.ui.address.dsl

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.applandeo.materialcalendarview.CalendarDay
import com.applandeo.materialcalendarview.CalendarView
import com.applandeo.materialcalendarview.listeners.OnCalendarDayClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

class CalendarBottomSheet : BottomSheetDialogFragment() {
    /**
     * Holds the unpadded day/month/year text, so day 5 of month 3 becomes 5/3/ followed by the
     * year. It is null until a click and becomes an empty string after a click on an unavailable
     * day.
     */
    private var selectedDate: String? = null
    /**
     * Parts of the last clicked available day, with the month 1-based. They are reset to 0 after
     * an unavailable click, and close and confirm post these values.
     */
    private var day: Int? = 0
    private var month: Int? = 0
    private var year: Int? = 0
    /**
     * Month shown in the header text; it is set in onViewCreated and stepped by the month buttons.
     */
    private var currentDate: LocalDate? = null
    /**
     * Both the click handler and setDisabledDays match this list with contains, so a key in any
     * other format never matches.
     */
    private var availableSlotKeys: List<String> = emptyList()
    /**
     * Kept as a field so the day click handler can recolour it.
     */
    private var confirmButton:TextView?=null
    /**
     * Year the grid currently shows. setDisabledDays centres its three-year range on it, so it
     * must change whenever the month buttons cross a year boundary.
     */
    private var shownYear: Int = Calendar.getInstance().get(Calendar.YEAR)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A missing array leaves the list empty, which disables every day except today; read
            // errors are printed and also leave it empty.
            arguments?.let { bundle ->
                val slots = bundle.getStringArrayList("available_slots")
                availableSlotKeys = slots ?: emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        fun newInstance(availableSlotKeys: List<String>): CalendarBottomSheet {
            val fragment = CalendarBottomSheet()
            val bundle = Bundle()
            // Bundle stores string lists only as ArrayList, so the list is copied into one.
            bundle.putStringArrayList("available_slots", ArrayList(availableSlotKeys))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_calendar, container, false)
    }

    /**
     * Needs API level 26 because the header uses java.time.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val calendarView = view.findViewById<CalendarView>(R.id.calendar)
            // 8 is View.GONE, which hides the calendar's built-in header; titleYear and the two
            // arrow buttons take its place.
            calendarView.setHeaderVisibility(8)
            calendarView.setCalendarDayLayout(R.layout.custom_day_cell)
            val closeButton = view.findViewById<ImageView>(R.id.closeButton)
            val titleText = view.findViewById<TextView>(R.id.titleText)
            confirmButton = view.findViewById<TextView>(R.id.confirmButton)
            val titleYear = view.findViewById<TextView>(R.id.titleYear)
            titleText.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            titleYear.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
            val buttonPreviousMonth = view.findViewById<ImageView>(R.id.buttonPreviousMonth)
            val buttonNextMonth = view.findViewById<ImageView>(R.id.buttonNextMonth)

            // Set disabled days
            setDisabledDays(calendarView)

            // Handle clicks
            calendarView.setOnCalendarDayClickListener(object : OnCalendarDayClickListener {
                override fun onClick(calendarDay: CalendarDay) {
                    try {
                        val selected = calendarDay.calendar
                         year = selected.get(Calendar.YEAR)
                         month = selected.get(Calendar.MONTH) + 1 // Calendar.MONTH starts at 0
                         day = selected.get(Calendar.DAY_OF_MONTH)
                        // Computed before the availability check because it only picks which
                        // highlight drawable the clicked day gets.
                        val today = isToday(selected)
                        // Uses the same zero-padded format as setDisabledDays, so month 3 and day
                        // 5 become -03-05 after the four-digit year.
                        val dateKey = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
                        if (availableSlotKeys.contains(dateKey)) {
                            selectedDate = "$day/$month/$year"
                            // Posted on the click itself, before confirm, so a listener on
                            // calendar_request_key can receive the same date again from confirm or
                            // close.
                            setFragmentResult("calendar_request_key", bundleOf(
                                "selected_date" to selectedDate,
                                "selected_day" to day,
                                "selected_month" to month,
                                "selected_year" to year
                            ))
                            // This local shadows the day field, so the assignments below leave the
                            // stored day number unchanged.
                            var day: CalendarDay?
                            if (today){
                                day = CalendarDay(selected).apply {
                                    backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.today_background_click)
                                }
                            }else{
                                day = CalendarDay(selected).apply {
                                    backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.today_background)
                                }
                            }
                            // Only the clicked day is passed, styled with the today or non-today
                            // highlight.
                            calendarView.setCalendarDays(listOf(day))
                            // A black button marks a date that can be confirmed; the else branch
                            // restores the muted colours.
                            confirmButton?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black_color))
                            confirmButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        } else {
                            // An empty string, not null, so confirm still ignores presses through
                            // isNullOrEmpty, while close would post an empty date and zeros.
                            selectedDate = ""
                            year = 0
                            month = 0
                            day = 0
                            val day = CalendarDay(selected).apply {
                                backgroundDrawable = ContextCompat.getDrawable(requireContext(), R.color.white)
                            }
                            calendarView.setCalendarDays(listOf(day))
                            confirmButton?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_color))
                            confirmButton?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.line_addreess))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            // Close posts the stored state even without a valid selection, so the listener may get
            // a null or empty date with zero parts.
            closeButton.setOnClickListener {
                setFragmentResult("calendar_request_key", bundleOf(
                    "selected_date" to selectedDate,
                    "selected_day" to day,
                    "selected_month" to month,
                    "selected_year" to year
                ))
                dismiss()
            }
            confirmButton?.setOnClickListener {
                // Confirm does nothing until an available day has been clicked.
                if (!selectedDate.isNullOrEmpty()){
                setFragmentResult("calendar_request_key", bundleOf(
                    "selected_date" to selectedDate,
                    "selected_day" to day,
                    "selected_month" to month,
                    "selected_year" to year
                ))
                dismiss()
                }
            }

            // Handle back/forward navigation
            val calendar = Calendar.getInstance()
            // currentDate drives only the header text, while the local Calendar drives the grid;
            // both move one month per press so they stay aligned.
            currentDate = LocalDate.now()
            updateMonthYear(titleYear, currentDate!!)
            buttonPreviousMonth.setOnClickListener {
                calendar.add(Calendar.MONTH, -1)
                currentDate = currentDate?.minusMonths(1)
                calendarView.setDate(calendar)
                // Must be set before setDisabledDays, which reads it; going from December to
                // January shifts the disabled range forward by a year.
                shownYear = calendar.get(Calendar.YEAR)
                setDisabledDays(calendarView)
                updateMonthYear(titleYear, currentDate!!)
            }

            buttonNextMonth.setOnClickListener {
                calendar.add(Calendar.MONTH, 1)
                currentDate = currentDate?.plusMonths(1)
                calendarView.setDate(calendar)
                shownYear = calendar.get(Calendar.YEAR)
                setDisabledDays(calendarView)
                updateMonthYear(titleYear, currentDate!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the full month name and four-digit year in the device locale, and prints any
     * formatting error instead of throwing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun updateMonthYear(titleYear: TextView, date: LocalDate) {
        try {
            titleYear.text =
                date.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the full list of blocked days for three years around shownYear, meaning each real
     * date that is neither in availableSlotKeys nor today. That comes to about 1,096 entries (365
     * or 366 per year), which are cloned and handed to the calendar in one call.
     */
    @SuppressLint("DefaultLocale")
    fun setDisabledDays(calendarView: CalendarView) {
        try {
            val disabledDays = mutableListOf<Calendar>()
            // One Calendar is reused for every date and cloned when added; adding it directly
            // would leave every entry holding the last date set.
            val calendar = Calendar.getInstance()
            val today = Calendar.getInstance()

            // The shown year and both neighbours, so days from adjacent months in the grid are covered.
            for (year in shownYear - 1..shownYear + 1) {
            for (month in 0..11) {
                for (day in 1..31) {
                    // Skip days past the end of the month so they don't roll over into the next one
                    calendar.set(year, month, 1)
                    // For example, month index 1 in a non-leap year has a maximum of 28, so days
                    // 29 to 31 are skipped.
                    if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) continue
                    calendar.set(year, month, day)
                    // month + 1 turns the 0-based Calendar month into the 1-based key month used
                    // by the click handler.
                    val key = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                    val isAvailable = availableSlotKeys.contains(key)
                    val isToday = isSameDay(calendar, today)
                    // Today stays enabled even without a slot, but clicking it still takes the
                    // unavailable branch and clears the selection.
                    if (!isAvailable && !isToday) {
                        disabledDays.add(calendar.clone() as Calendar)
                    }
                }
            }
            }

            calendarView.setDisabledDays(disabledDays)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares only the year, month and day fields, so the time of day is ignored.
     */
    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }
    /**
     * Does the same comparison as isSameDay against a fresh Calendar for now; it only chooses the
     * highlight drawable for a click.
     */
    private fun isToday(calendar: Calendar): Boolean {
        val today = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
    }
}

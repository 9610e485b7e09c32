/*
 * Bottom sheet that lists countries read from a JSON string stored in user preferences and reports
 * the chosen one to an ItemClickListener. After the view is created, getCountryData parses the
 * JSON on an IO thread and passes the GCC list to commonGlobalList on the main thread.
 * commonGlobalList then fills the RecyclerView through showCountryList. The adapter gets this
 * fragment as its CountryChangeListener; countryChanged turns the value into a GCC list position,
 * hands that country to the listener and dismisses. Every dismissal through
 * dismissAllowingStateLoss also posts a close-chat event on the default EventBus.
 */
package com.nornefen.cyvobex.helper

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.CountryListAdapter
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.event.MesssageEvent.CloseChatOnFeedBackSubmit

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class CountrySwitchFragment : BottomSheetDialogFragment(), CountryChangeListener {

    /**
     * Set by onAttach when the host implements ItemClickListener, or by setListner; onDetach
     * clears it, so results that arrive after detaching reach no one.
     */
    private var mListener: ItemClickListener? = null
    /**
     * Assigned inside getCountryData's background callable, so showCountryList can only read it
     * after that callable has run.
     */
    private lateinit var preferences: UserSharedPreferences
    private lateinit var userProfileSharedPreferences: UserProfileSharedPreferences
    /**
     * The positions in this list are what countryChanged indexes into, so it must stay the same
     * list the adapter was built with.
     */
    private var gccCountries: List<Country> = ArrayList()
    private var commonCountries: List<Country> = ArrayList()
    private var globalCountryList: List<Country> = ArrayList()

    private var allCountries = ArrayList<Country>()

    /**
     * Of these callbacks, only sendingRateSuccess is called in this class.
     */
    interface ItemClickListener {
        fun sendingRate()
        fun sendingRateSuccess(country: Country)
        fun sendingRateFailed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.switch_country_fragment_sheet, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    /**
     * Skipping the collapsed state and starting expanded opens the sheet at full height, and
     * dragging it down hides it without stopping halfway.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            val behavior = dialog.behavior
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Replaces the GCC list and rebuilds the adapter; any exception is printed and the current
     * list stays on screen.
     */
    fun commonGlobalList(gccCountryList: List<Country>) {
        try {
            gccCountries = gccCountryList

            showCountryList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires preferences to be initialized; if it is not, the access throws, the catch prints it
     * and the RecyclerView is left unchanged.
     */
    private fun showCountryList() {
        try {
            if (gccCountries == null) {
                gccCountries = ArrayList()
            }
            if (commonCountries == null) {
                commonCountries = ArrayList()
            }
            if (globalCountryList == null) {
                globalCountryList = ArrayList()
            }

            allCountries = ArrayList()
            if (!gccCountries.isNullOrEmpty()) {
                allCountries.addAll(gccCountries)
            }
            if (!commonCountries.isNullOrEmpty()) {
                allCountries.addAll(commonCountries)
            }
            if (!globalCountryList.isNullOrEmpty()) {
                allCountries.addAll(globalCountryList)
            }

            val listTopCountry = ArrayList<Country>()

            for (i in 0 until commonCountries.size) {
                if (i == 8) break
                listTopCountry.add(commonCountries[i])
            }

            val code = preferences.countryCode() ?: ""
            var selectedCountryIndex = -1
            if (!globalCountryList.isNullOrEmpty()) {
                for (country in globalCountryList.indices) {
                    if (globalCountryList[country].countryCode == code) {
                        selectedCountryIndex = country
                        break
                    }
                }
            }
            // The adapter gets only the GCC and common lists, in that order, plus this fragment as
            // the listener for selections.
            val adapter = CountryListAdapter(
                requireContext(),
                this,
                gccCountries,
                commonCountries
            )

            val mLayoutManager =
                CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The safe calls skip the update when the fragment has no view, for example if the
            // data arrives after the view is destroyed.
            view?.findViewById<RecyclerView>(R.id.listCountry)?.layoutManager = mLayoutManager
            view?.findViewById<RecyclerView>(R.id.listCountry)?.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Preference reads and JSON parsing run on Schedulers.io, and the result is observed on the
     * main thread, where touching the views is allowed.
     */
    private fun getCountryData() {
        try {
            Single.fromCallable {
                preferences =
                    UserSharedPreferences()
                userProfileSharedPreferences =
                    UserProfileSharedPreferences()

                val gson = Gson()
                val countryJson: String = preferences.getCountryListData() ?: ""


                gson.fromJson(countryJson, CountryData::class.java)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<CountryData>() {

                    // The observer disposes itself after delivering, so each call of
                    // getCountryData gives at most one update.
                    override fun onSuccess(countryData: CountryData) {
                        commonGlobalList(countryData.countries?.gcc!!)
                        if (!isDisposed) {
                            dispose()
                        }
                    }

                    // A read or parse failure is dropped, and the sheet keeps whatever list it
                    // showed before.
                    override fun onError(error: Throwable) {

                        if (!isDisposed) {
                            dispose()
                        }
                    }


                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpViews() {
        getCountryData()
    }

    /**
     * A host activity that implements ItemClickListener is wired in automatically; otherwise only
     * a debug log is written, and setListner must be used.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is ItemClickListener) {
                mListener = context
            } else {
                Log.d("ItemClickListenerError", "must implement ItemClickListener")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * The close-chat event is posted before the dismissal, so subscribers see it even when the
     * dismissal itself throws and the exception is only printed.
     */
    override fun dismissAllowingStateLoss() {
        try {
            val closeChatEvent = CloseChatOnFeedBackSubmit()
            closeChatEvent.setToCloseChatOnFeedBackSubmit(true)
            EventBus.getDefault().post(closeChatEvent)
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example "2" selects gccCountries[2]; a value that is not a number or is out of range
     * throws, and a null value skips the listener but still dismisses.
     */
    override fun countryChanged(countryCode: String?) {
        // The value is the index of the selected country in the GCC list
        countryCode?.let {
            mListener?.sendingRateSuccess(gccCountries[it.toInt()])
        }

        dismissAllowingStateLoss()
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme;
    }

    companion object {

        /**
         * Stores the bundle as the fragment arguments so the system can restore it when it
         * recreates the fragment.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): CountrySwitchFragment {
            val fragment = CountrySwitchFragment()
            fragment.arguments = bundle
            return fragment
        }


    }

    fun setListner(ctx: ItemClickListener) {
        mListener = ctx
    }

    /**
     * A null or empty key falls back to the gender key stored in preferences; either key goes
     * through Helper.getStoreKey, and any exception gives "women".
     */
    private fun getStoreGender(key: String?, userSharedPreferences: UserSharedPreferences): String {
        return try {
            if (StringUtils.isNullOrEmpty(key)) {
                Helper.getStoreKey(userSharedPreferences.getKeyGenderKey())
            } else {
                Helper.getStoreKey(key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "women"
        }
    }

    /**
     * Null, blank or any case of "na" becomes "na": " " and "NA" give "na", while "abc" stays the
     * same; being a member extension, it is only usable with this fragment in scope.
     */
    fun String?.safe(): String {
        return this?.takeIf { it.isNotBlank() && !it.equals("na", true) } ?: "na"
    }

    /**
     * Same test as safe, but the fallback is an empty string, so "Na" gives "" and "x" stays "x".
     */
    fun String?.safeUserattribute(): String {
        return this?.takeIf { it.isNotBlank() && !it.equals("na", true) } ?: ""
    }
}

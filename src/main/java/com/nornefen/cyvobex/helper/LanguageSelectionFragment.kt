/*
 * Shows a bottom sheet where the user picks Arabic or English and reports the choice to a host
 * through ItemClickListener; countryChanged also hands on a stored GCC country by index. On view
 * creation, setUpViews loads preferences, marks the current language row and its font, parses the
 * GCC list, then wires both language rows. A tap dismisses the sheet, which posts a
 * CloseChatOnFeedBackSubmit event, then sends the language name to the listener and sets the
 * Insider user's language code. The listener comes from onAttach when the host context implements
 * the interface, or from setListner, and onDetach clears it.
 */
package com.nornefen.cyvobex.helper

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.databinding.SwitchLanguageFragmentBinding
import com.nornefen.cyvobex.event.MesssageEvent.CloseChatOnFeedBackSubmit
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
import com.useinsider.insider.InsiderUser

import org.greenrobot.eventbus.EventBus

class LanguageSelectionFragment : BottomSheetDialogFragment(), CountryChangeListener {


    /**
     * Null until onCreateView runs; every use goes through ?., so calls made before inflation
     * change nothing.
     */
    private var binding: SwitchLanguageFragmentBinding? = null
    /**
     * Assigned only in setUpViews; commonGlobalList and getStoreGender read it, so calling them
     * earlier throws, and their catch blocks swallow that.
     */
    private lateinit var preferences: UserSharedPreferences
    /**
     * Whichever of onAttach and setListner runs last wins; null after onDetach.
     */
    private var mListener: ItemClickListener? = null
    /**
     * Starts empty and keeps its previous value when the stored JSON yields no GCC list.
     */
    private var gccCountries: List<Country> = ArrayList()
    private var commonCountries: List<Country> = ArrayList()
    private var globalCountryList: List<Country> = ArrayList()
    private var allCountries = ArrayList<Country>()


    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): LanguageSelectionFragment {
            return LanguageSelectionFragment().apply {
                arguments = bundle
            }
        }
    }

    interface ItemClickListener {
        fun sendLanguage(languageType: String)
        fun sendingRate()
        fun sendingRateSuccess(currency_countrycode: Country)
        fun sendingRateFailed()
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SwitchLanguageFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the framework restores (after rotation) has lost the listener setListner handed
        // in, so it closes instead of waiting for a tap it cannot deliver.
        if (savedInstanceState != null && mListener == null) dismissAllowingStateLoss()
        setUpViews()
    }

    /**
     * Opens straight to full height, and skipCollapsed makes a downward drag hide the sheet
     * instead of stopping at the peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    fun commonGlobalList() {
        try {
            val tvCountryName: TextView?
            if (preferences.isArabicMode) {
                binding?.ivSelectionArabic?.setBackgroundResource(R.drawable.selected)
                binding?.ivSelected?.setBackgroundResource(R.color.colorWhite)
                binding?.tvLanguage?.typeface = Helper.getSharedHelper().arFfsFSansonebook
                tvCountryName = binding?.tvCountryName
                tvCountryName?.typeface = Helper.getSharedHelper().arFfsFSansonebook

            } else {
                binding?.ivSelected?.setBackgroundResource(R.drawable.selected)
                binding?.ivSelectionArabic?.setBackgroundResource(R.color.colorWhite)
                binding?.tvLanguage?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvCountryName = binding?.tvCountryName
                tvCountryName?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            }
            // Click handlers are attached only after the current selection is drawn.
            showCountryList()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set click to arabic or english
     **/

    private fun showCountryList() {
        //language item clicks
        binding?.rlArabic?.setOnClickListener {
            binding?.ivSelectionArabic?.setBackgroundResource(R.drawable.selected)
            binding?.ivSelected?.setBackgroundResource(R.color.colorWhite)
            dismissAllowingStateLoss()
            // The listener gets the display name, while Insider gets the two-letter code passed
            // just below.
            mListener!!.sendLanguage("Arabic")
            updateStoreInsider("ar")

        }
        binding?.rlEnglish?.setOnClickListener {
            binding?.ivSelected?.setBackgroundResource(R.drawable.selected)
            binding?.ivSelectionArabic?.setBackgroundResource(R.color.colorWhite)
            dismissAllowingStateLoss()
            mListener!!.sendLanguage("English")
            updateStoreInsider("en")

        }

    }

    /**
     * Builds Insider identifiers from the profile's email and, when non-blank, its mobile number
     * with the country ISD prefix, then logs in and sets the language.
     */
    private fun updateStoreInsider(lang: String) {
        try {
            // This local shadows the field; the reads through this.preferences use the fragment's
            // UserSharedPreferences instead.
            val preferences = UserProfileSharedPreferences()
            val insiderUser: InsiderUser = Insider.Instance.getCurrentUser()
            val storeGender = getStoreGender(this.preferences.keyGenderKey)
            val firstname = preferences.firstName?.takeIf { !it.isBlank() }
            if (firstname != null) {
                preferences.lastName?.isBlank()
            }
            val isGuestLogin = this.preferences.isGuestUserLogin
            val mobile = preferences.mobileNo
            val email = preferences.emailId
            val identifiers = InsiderIdentifiers()
            identifiers.addEmail(email)
            if (mobile != null && mobile.isNotBlank()) {
                val mobileNumber =
                    InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(this.preferences, mobile)
                identifiers.addPhoneNumber(mobileNumber)
            }
            // The language is set only inside the login callback, so it applies to the user
            // identified by these identifiers.
            insiderUser.login(identifiers) {
                insiderUser.setLanguage(lang)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Falls back to the stored gender when the argument is null or blank, then maps it through
     * Helper.getStoreKey; for example a blank gender with no store key returns "women", as does
     * any exception.
     */
    private fun getStoreGender(oldGender: String?): String {
        var gender = oldGender
        var storeGender = "women"
        try {
            if (gender == null || gender.isBlank()) {
                gender = preferences.keyGenderKey
            }
            val storeKey = gender?.let { Helper.getStoreKey(it) }
            if (storeKey != null) {
                storeGender = storeKey
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return storeGender
    }

    /**
     * This function is used to apply the current language selection to the views, and to take
     * the stored GCC countries that countryChanged picks from
     **/
    private fun getCountryData() {
        try {
            commonGlobalList()
            // Styling runs first, so the language rows are drawn even if this parse throws; a null
            // result or a missing gcc list leaves gccCountries unchanged.
            gccCountries = Gson().fromJson(preferences.getCountryListData(), CountryData::class.java)?.countries?.gcc ?: gccCountries
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }


    /**
     * This function will be used to set up all the views in the screen.
     */

    private fun setUpViews() {
        // Must precede getCountryData, which reads preferences through commonGlobalList.
        preferences = UserSharedPreferences()
        getCountryData()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only a host context implementing the interface is taken; otherwise mListener keeps
            // any value set by setListner.
            if (context is ItemClickListener) {
                mListener = context
            } else {
                Log.d("ItemClickListenerError", "must implement ItemClickListener")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }


    /**
     * Every dismissal here, from the language taps, countryChanged and the restore check, first
     * posts a CloseChatOnFeedBackSubmit with its flag set to true on the default EventBus.
     */
    override fun dismissAllowingStateLoss() {
        try {
            EventBus.getDefault()
                .post(CloseChatOnFeedBackSubmit().apply { toCloseChatOnFeedBackSubmit = true })
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The position is a string index into gccCountries; for example "1" sends the second GCC
     * country to sendingRateSuccess, and null sends nothing. The sheet is dismissed in both cases.
     */
    override fun countryChanged(position: String?) {
        if (position != null) {
            mListener?.sendingRateSuccess(gccCountries[position.toInt()])
        }
        dismissAllowingStateLoss()
    }


    /**
     * Lets a listener that is not the host context, such as a fragment, receive the callbacks.
     */
    fun setListner(ctx: ItemClickListener) {
        mListener = ctx
    }

}

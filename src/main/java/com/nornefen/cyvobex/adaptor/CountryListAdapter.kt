/*
 * Lists countries from gccCountries as selectable rows, each showing a flag, a localized name and
 * a check mark on the country whose code matches the stored country code. onBindViewHolder reads
 * the user preferences to decide the check mark and the language of the name, then stores the row
 * position in the tag of the clickable layout. When a row is tapped, the holder reads that tag and
 * shows the check mark. If the context is HomeActivity, it also saves the chosen country to
 * preferences as Gson JSON and notifies countryChangeListener. The row count and every position
 * lookup come from gccCountries alone.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.CountryChangeListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.home.HomeActivity

import java.util.Locale

class CountryListAdapter(
    applicationContext: Context,
    val countryChangeListener: CountryChangeListener?,
    gccCountries: List<Country>?,
    commonCountries: List<Country>?,
) : RecyclerView.Adapter<CountryListAdapter.CustomHolder>() {

    /**
     * This context is used both to load the flag images and to decide, in onClick, whether a tap
     * persists the selection.
     */
    private var context: Context
    private var gccCountries: List<Country>? = null
    private var commonCountries: List<Country>? = null
    /**
     * This is the preference store that onBindViewHolder reads and onClick writes.
     */
    private val userSharedPreferences: UserSharedPreferences = UserSharedPreferences()
    private var cyvobexImageLoader: CyvobexImageLoader

    /**
     * The holder registers itself as the click listener of rlSelection. onClick therefore receives
     * rlSelection, whose tag carries the row position.
     */
    inner class CustomHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var imgFlag: ImageView? = null
            private set
        var tvCountryName: TextView? = null
            private set
        var ivSelected: ImageView? = null
            private set
        var rlSelection: RelativeLayout? = null
            private set

        var tvLanguage: TextView? = null
            private set

        var viewLast :View ?=null
            private set

        var line :View ?=null
            private set


        init {
            try {
                imgFlag = itemView.findViewById<View>(R.id.img_flag) as ImageView
                tvCountryName = itemView.findViewById(R.id.tvCountryName)
                ivSelected = itemView.findViewById(R.id.ivSelected)
                rlSelection = itemView.findViewById(R.id.rlSelection)
                tvLanguage = itemView.findViewById(R.id.tvLanguage)
                viewLast = itemView.findViewById(R.id.viewLast)
                line = itemView.findViewById(R.id.line)
                rlSelection?.setOnClickListener(this@CustomHolder)
                tvCountryName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvLanguage?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The tapped row's check mark becomes visible straight away, but other rows are not
         * touched here; their check marks change only when they are bound again.
         */
        override fun onClick(v: View) {
            try {
                ivSelected!!.visibility = View.VISIBLE
                val position = v.tag as Int

                // Outside HomeActivity, a tap only shows the check mark. For example, tapping
                // position 2 stores gccCountries[2] as JSON and calls countryChanged("2").
                if (context is HomeActivity){
                    val currentCountryInfo: String = Gson().toJson(gccCountries!![position])
                    userSharedPreferences.currentCountryInfo = currentCountryInfo
                    countryChangeListener!!.countryChanged(position.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    init {
        this.context = applicationContext
        cyvobexImageLoader = CyvobexImageLoader()

        this.gccCountries = gccCountries
        this.commonCountries = commonCountries
    }

    override fun onCreateViewHolder(parent: ViewGroup, listPosition: Int)
            : CustomHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.country_flag_row
                , parent, false
            )

        return CustomHolder(itemView)
    }

    override fun onBindViewHolder(holder: CustomHolder, listPosition: Int) {
        try {
            // The tag is set before anything else that can throw, so the row stays clickable with
            // the right position even if a later step fails.
            holder.rlSelection!!.tag = listPosition

            // When gccCountries is null, nothing beyond the tag is written and the holder keeps
            // its earlier content.
            if (userSharedPreferences != null && gccCountries != null) {
                val country = gccCountries!![listPosition]
                val currentCountryCode = userSharedPreferences.countryCode()


                // The language label appears only on the first row.
                if (listPosition != 0){
                    holder.tvLanguage!!.visibility = View.GONE
                }else{
                    holder.tvLanguage!!.visibility = View.VISIBLE
                }

                // With 5 countries, only position 4 shows viewLast and hides the separator line;
                // positions 0 to 3 do the reverse.
                if (listPosition == (gccCountries!!.size - 1)){
                    holder.viewLast!!.visibility = View.VISIBLE
                    holder.line!!.visibility = View.GONE
                }else{
                    holder.viewLast!!.visibility = View.GONE
                    holder.line!!.visibility = View.VISIBLE

                }


                // The check mark depends only on whether this country's code equals the code
                // stored in preferences.
                if ((country.countryCode == currentCountryCode)) {
                    holder.ivSelected!!.visibility = View.VISIBLE
                } else {
                    holder.ivSelected!!.visibility = View.GONE
                }
                // The flag is loaded only when mobile_image_rectangle is non-empty; there is no
                // else branch here.
                if (!TextUtils.isEmpty(country.mobile_image_rectangle)) {
                    cyvobexImageLoader.loadSkipMemoryCache(
                        holder.imgFlag,
                        context,
                        "picasso",
                        country.mobile_image_rectangle!!
                    )
                }
                holder.tvLanguage!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                // If countryCode is null, the !! throws into the catch block, and the name text
                // below is left unset for this row.
                holder.imgFlag!!.contentDescription = "selected " + country.countryCode!!.lowercase(
                    Locale.getDefault()
                )
                holder.tvCountryName!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

                // In Arabic mode the row shows countryNameAr; otherwise it shows countryName.
                if (userSharedPreferences.isArabicMode()){
                    holder.tvCountryName!!.text = country.countryNameAr
                }else{
                    holder.tvCountryName!!.text = country.countryName
                }
            }
            holder.rlSelection!!.tag = listPosition
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The count comes only from gccCountries and is zero when that list is null.
     */
    override fun getItemCount(): Int {
        return if (gccCountries != null) {
            gccCountries!!.size
        } else {
            return 0
        }
    }



}

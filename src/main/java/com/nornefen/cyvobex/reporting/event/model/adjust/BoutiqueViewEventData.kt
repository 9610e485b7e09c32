/*
 * Builds a page-view analytics record in three steps run in order by fromCommonData.
 * getCommonPageLoadData derives page name, type, IDs, traffic sources, store settings and timing
 * into a Bundle of string keys. combineComonAndNewParams then flattens the caller's extra
 * parameters into that bundle, and mapBundleToBoutiqueViewEventData reads it back into a
 * BoutiqueViewEventData. Later steps overwrite keys set by earlier ones. Every call also shifts
 * the application's current and previous screen name and type, so the order of calls decides which
 * page is reported as the previous one.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.nornefen.cyvobex.reporting.AnalyticHelper
import com.nornefen.cyvobex.reporting.FirebaseBTQAnalytics

import org.json.JSONObject

import java.util.Locale

/**
 * Immutable record of one page view; every field is nullable and defaults to null. The mapper
 * never sets additionalParams, so records built by fromCommonData hold null there.
 */
class BoutiqueViewEventData(
        val previousPageName: String? = null,
        val previousPageType: String? = null,
        val pageID: String? = null,
        val secondaryIntSrcType: String? = null,
        val startTime: Long? = null,
        val secondaryIntSrc: String? = null,
        val pageTypeID: Int? = null,
        val primaryIntSrcID: String? = null,
        val store: String? = null,
        val previousPageTypeID: Int? = null,
        val entityName: String? = null,
        val pageVersion: String? = null,
        val storeLanguage: String? = null,
        val pageName: String? = null,
        val pageType: String? = null,
        val storeCountry: String? = null,
        val timeTaken: String? = null,
        val primaryIntSrc: String? = null,
        val secondaryIntSrcID: String? = null,
        val primaryIntSrcType: String? = null,
        val storeID: Int? = null,
        val endTime: Long? = null,
        val department: String? = null,
        val categoryOne: String? = null,
        val categoryTwo: String? = null,
        val categoryThree: String? = null,
        val productName: String? = null,
        val sku: String? = null,
        val brand: String? = null,
        val customerId: String? = null,
        val language: String? = null,
        val country: String? = null,
        val currency: String? = null,
        val gender: String? = null,
        val timestamp: String? = null,
        val price: Double? = null,
        val discountedPrice: Double? = null,
        val discountPercentage: Double? = null,
        val expressDelivery: String? = null,
        val celebrity: String? = null,
        val celebrityName: String? = null,
        val celebrityId: String? = null,
        private val additionalParams: Map<String, HashMap<String, Any>>? = null
        ) {
    // The preference helpers are created once for the class and shared by all calls;
    // fromCommonData passes these same instances into the builder, and the mapper reads them
    // directly.
    companion object {
        val userProfileSharedPreferences = UserProfileSharedPreferences()
        val sharedPreferences = UserSharedPreferences()

        /**
         * Never throws: any exception is caught and the bundle is returned with whatever keys were
         * set before the failure. For example, a null context stops it at the package lookup,
         * leaving only PageID in the bundle while the application's screen history has already
         * been shifted.
         */
        private fun getCommonPageLoadData(
                screenName: String,
                sourceId: String?,
                pushGender: String,
                storeId: String?,
                startTime: Long?,
                jsonObject: JSONObject?,
                entityName: String?,
                context: Context?,
                userProfileSharedPreferences: UserProfileSharedPreferences,
                sharedPreferences: UserSharedPreferences
        ): Bundle {
            val bundle = Bundle()
            try {
                var pageName = screenName
                var pageType: String?
                if (screenName.startsWith("Brand") || screenName.startsWith("TV") || screenName.startsWith("Celebrity") || screenName.startsWith("Category")) {
                    bundle.putString("PageID", StringUtils.commonNullCheck(sourceId))
                } else {
                    bundle.putString("PageID", "na")
                }
                // A pageType set here overrides the type lookup at screenType; "Filter TV" is the
                // only exact name that becomes page "Filter" with type "TV".
                if (screenName == "Filter TV") {
                    pageName = "Filter"
                    pageType = "TV"
                } else {
                    pageType = null
                }
                // Each filter prefix strips the entity word and records it as the type, e.g.
                // "Brand Filter [X]" becomes page "Filter [X]" with type "Brand". replace removes
                // every occurrence of the word, not only the leading one.
                if (pageName.startsWith("Brand Filter")) {
                    pageName = pageName.replace("Brand ", "")
                    pageType = "Brand"
                }
                if (pageName.startsWith("Celebrity Filter")) {
                    pageName = pageName.replace("Celebrity ", "")
                    pageType = "Celebrity"
                }
                if (pageName.startsWith("Category Filter")) {
                    pageName = pageName.replace("Category ", "")
                    pageType = "Category"
                }
                if (pageName.startsWith("Search_result Filter")) {
                    pageType = "Search_result"
                    pageName = pageName.replace("Search_result ", "")
                }
                // The text before the first "[" is the screen's base name: "Filter [X]" splits
                // into "Filter " and "X]" and trims to "Filter". Trailing empty pieces are
                // dropped, so an empty pageName yields no pieces and the fallback keeps pageName
                // as is.
                val splitScreenName = pageName.split(Regex("\\[")).dropLastWhile { it.isEmpty() }.toTypedArray()
                val currentScreenName =
                        if (splitScreenName.size > 0)
                            splitScreenName[0].trim { it <= ' ' }
                        else pageName
                val application = CyvobexApplication.getApplication()!!
                // Moving current to previous before storing the new screen is what makes
                // Previous_Page_Name and Previous_Page_Type below describe the page shown before
                // this one; reversing these steps would report the current page as its own
                // predecessor.
                application.previousScreenName = application.currentScreenName
                application.previousScreenType = application.currentScreenType
                application.currentScreenName = currentScreenName
                // When no type was forced above, the type is looked up from the trimmed base name;
                // a null result throws here and ends the build through the outer catch.
                val screenType = (pageType ?: FirebaseBTQAnalytics.getPageTypeForScreen(currentScreenName))!!
                application.currentScreenType = screenType
                val packageManager = context!!.packageManager
                var packageInfo: PackageInfo? = null
                try {
                    // A missing package is only logged here, but reading versionName below then
                    // throws on the null packageInfo, and the outer catch returns a partial
                    // bundle.
                    packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                val appVersionName = packageInfo!!.versionName
                Log.i("Screen Name", "tagEventToGA: $currentScreenName")
                bundle.putString("PageName", pageName)
                if (!entityName.isNullOrEmpty()) {
                    bundle.putString("EntityName", entityName)
                }
                bundle.putString("PageVersion", appVersionName)
                // The type ID is looked up with the full pageName, including any bracket part,
                // while screenType came from the trimmed base name.
                bundle.putString("PageTypeID", FirebaseBTQAnalytics.getPageTypeIDForScreen(pageName))
                val previousScreenName = application.previousScreenName
                val previousScreenType = application.previousScreenType
                bundle.putString("Previous_Page_Name", AnalyticHelper.getStringOrNa(previousScreenName))
                bundle.putString("Previous_Page_Type", AnalyticHelper.getStringOrNa(previousScreenType))
                bundle.putString("Previous_Page_Type_ID", FirebaseBTQAnalytics.getPageTypeIDForScreen(previousScreenType))
                TextUtils.isEmpty(userProfileSharedPreferences.userId)
                // Source attribution is read from application-wide fields; an empty or null
                // primary source ID reports all three primary fields as "na".
                if (!application.primaryInternalSourceID.isNullOrEmpty()) {
                    bundle.putString("primary_int_src", application.primarySource)
                    bundle.putString("primary_int_src_id", application.primaryInternalSourceID)
                    bundle.putString("primary_int_src_type", application.primaryInternalSourceType)
                } else {
                    bundle.putString("primary_int_src", "na")
                    bundle.putString("primary_int_src_id", "na")
                    bundle.putString("primary_int_src_type", "na")
                }

                // The secondary fields depend on the primary ID: they are copied only when the
                // primary ID is non-empty and not "na", and otherwise all three are "na".
                if (!application.primaryInternalSourceID.isNullOrEmpty() && application.primaryInternalSourceID != "na")

                {
                    bundle.putString("secondary_int_src", application.secondarySource)
                        bundle.putString("secondary_int_src_id", application.secondaryInternalSourceID)

                    bundle.putString("secondary_int_src_type", application.secondaryInternalSourceType)
                } else
                {
                    bundle.putString("secondary_int_src", "na")
                    bundle.putString("secondary_int_src_id", "na")
                    bundle.putString("secondary_int_src_type", "na")
                }
                bundle.putString("store", AdjustHelper.getStoreGender(sharedPreferences, pushGender))
                bundle.putString("store_id", AdjustHelper.getStoreValue(sharedPreferences, storeId))
                // countryCode is asserted non-null; a null preference throws and ends the build
                // with only the keys set so far.
                bundle.putString("store_country", sharedPreferences.countryCode()!!.lowercase(Locale.getDefault()))
                bundle.putString("store_language", if (sharedPreferences.isArabicMode) "ar" else "en")
                // Branch order matters because names are matched by substring, so a name
                // containing both "Category" and "Brand" takes the Category rule. Entity pages
                // with a "[" suffix are listings, e.g. "Category [Shoes]" gives "Listing Page"
                // while plain "Category" gives "Category Page". Names that match no branch use
                // screenType.
                if (pageName == "Home") {
                    bundle.putString("page_type", screenType)
                } else if (pageName.contains("Landing Page") && pageName.contains("[")) {
                    bundle.putString("page_type", screenType)
                } else if (pageName.contains("Category")) {
                    if (pageName.contains("[")) {
                        bundle.putString("page_type", "Listing Page")
                    } else {
                        bundle.putString("page_type", "Category Page")
                    }
                } else if (pageName.contains("Celebrity")) {
                    if (pageName.contains("[")) {
                        bundle.putString("page_type", "Listing Page")
                    } else {
                        bundle.putString("page_type", "Celebrity Page")
                    }
                } else if (pageName.contains("Product Detail") && pageName.contains("[")) {
                    bundle.putString("page_type", screenType)
                } else if (pageName.contains("TV")) {
                    if (pageName.contains("[")) {
                        bundle.putString("page_type", "Listing Page")
                    } else {
                        bundle.putString("page_type", "TV Page")
                    }
                } else if (pageName.contains("Brand")) {
                    if (pageName.contains("[")) {
                        bundle.putString("page_type", "Listing Page")
                    } else {
                        bundle.putString("page_type", "Brand Page")
                    }
                } else if (pageName.contains("Search Page")) {
                    if (pageName.contains("[")) {
                        bundle.putString("page_type", screenType)
                    } else {
                        bundle.putString("page_type", screenType)
                    }
                } else if (pageName.contains("Search Product List") && pageName.contains("[")) {
                    bundle.putString("page_type", screenType)
                } else {
                    bundle.putString("page_type", screenType)
                }

                // Timing is reported only when the caller gave a start time, e.g. start 1000 and
                // end 1250 give "250 ms"; without it the three timing keys are absent.
                val endTime = System.currentTimeMillis()
                if (startTime != null) {
                    try {
                        bundle.putString("time_taken", "${endTime - startTime} ms")
                        bundle.putLong("end_time", endTime)
                        bundle.putLong("start_time", startTime)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Caller JSON values are stored as strings after all derived keys, so a JSON key
                // such as "page_type" overrides the derived value.
                if (jsonObject != null) {
                    val itr = jsonObject.keys()
                    while (itr.hasNext()) {
                        val key = itr.next()
                        bundle.putString(key, jsonObject.get(key).toString())
                    }
                }

                return bundle
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return bundle
        }

        // Method to extract common data and pass it to mapBundleToBoutiqueViewEventData
        fun fromCommonData(
                screenName: String,
                pushGender: String,
                storeId: String?,
                startTime: Long?,
                sourceId: String,
                jsonObject: JSONObject?,
                entityName: String?,
                additionalParams: Map<String, HashMap<String, Any>>,
                context: Context?,
                celebNameTemp:String,
                celebIdTemp:String
        ): BoutiqueViewEventData {
            // Starting from an empty bundle means a failure still yields a record, with missing
            // string keys mapped to null and missing timing keys to 0.
            var bundle = Bundle()
            try {
                bundle = getCommonPageLoadData(
                        screenName,
                        sourceId,
                        pushGender,
                        storeId,
                        startTime,
                        jsonObject,
                        entityName,
                        context,
                        userProfileSharedPreferences,
                        sharedPreferences
                )
                // Add additional params
                bundle = combineComonAndNewParams(bundle, additionalParams)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // The same pushGender reaches both the builder and the mapper, so the "store" key and
            // the gender field are computed from the same inputs.
            return mapBundleToBoutiqueViewEventData(bundle, pushGender,celebNameTemp,celebIdTemp)
        }

        // Mapper to transform Bundle to BoutiqueViewEventData
        private fun mapBundleToBoutiqueViewEventData(
                bundle: Bundle,
                pushGender: String?,
                celebNameTemp: String,
                celebIdTemp:String
        ): BoutiqueViewEventData {
            // Keys are read back by the exact names the builder wrote. A renamed key silently
            // becomes null here, or 0 for the two Long timing fields, since getLong defaults to
            // zero. ID strings such as "na" become null through toIntOrNull. The product fields
            // are empty strings and the currency is "KWD". celebrity is "y" only when
            // celebNameTemp is non-empty, and celebrityId is blanked otherwise, so an ID passed
            // with an empty name is dropped.
            return BoutiqueViewEventData(
                    previousPageName = bundle.getString("Previous_Page_Name"),
                    previousPageType = bundle.getString("Previous_Page_Type"),
                    pageID = bundle.getString("PageID"),
                    secondaryIntSrcType = bundle.getString("secondary_int_src_type"),
                    startTime = bundle.getLong("start_time"),
                    secondaryIntSrc = bundle.getString("secondary_int_src"),
                    pageTypeID = bundle.getString("PageTypeID")?.toIntOrNull(),
                    primaryIntSrcID = bundle.getString("primary_int_src_id"),
                    store = bundle.getString("store"),
                    previousPageTypeID = bundle.getString("Previous_Page_Type_ID")?.toIntOrNull(),
                    entityName = bundle.getString("EntityName"),
                    pageVersion = bundle.getString("PageVersion"),
                    storeLanguage = bundle.getString("store_language"),
                    pageName = bundle.getString("PageName"),
                    pageType = bundle.getString("page_type"),
                    storeCountry = bundle.getString("store_country"),
                    timeTaken = bundle.getString("time_taken"),
                    primaryIntSrc = bundle.getString("primary_int_src"),
                    secondaryIntSrcID = bundle.getString("secondary_int_src_id"),
                    primaryIntSrcType = bundle.getString("primary_int_src_type"),
                    storeID = bundle.getString("store_id")?.toIntOrNull(),
                    endTime = bundle.getLong("end_time"),
                    department = "",
                    categoryOne = "",
                    categoryTwo = "",
                    categoryThree = "",
                    productName = "",
                    sku = "",
                    brand = "",
                    customerId = userProfileSharedPreferences.emailId ?: "",
                    language = if (sharedPreferences.isArabicMode) "ar" else "en",
                    country = AdjustHelper.getCountryNameFromPreferences(sharedPreferences),
                    currency = "KWD",
                    gender = AdjustHelper.getStoreGender(sharedPreferences, pushGender ?: ""),
                    celebrity = if(celebNameTemp.length > 0) "y" else "n",
                    celebrityName = celebNameTemp,
                    celebrityId = if(celebNameTemp.length > 0) celebIdTemp else "",
                    timestamp = System.currentTimeMillis().toString(),

            )
        }
        /**
         * Flattens the nested map: outer keys are ignored, and every inner key is written as a
         * string into the same bundle, overwriting derived or JSON keys with the same name. When
         * two inner maps share a key, the one iterated later wins. An empty map leaves the bundle
         * unchanged, and a failure part-way keeps the keys already written.
         */
        private fun combineComonAndNewParams( bundle: Bundle,map: Map<String, HashMap<String, Any>>): Bundle{
            try {
                if (map.size > 0) {
                    for ((key, value) in map) {
                        for ((key1, value1) in value) {
                            bundle.putString(key1, value1.toString())
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return bundle
        }

    }


}

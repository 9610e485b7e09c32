/*
 * When the observed lifecycle owner stops, clears GlobalConfig and, if the stored cart-abandon
 * flag is set, reports an abandon-cart event for the application's current cart. The event goes to
 * the Firebase tracker when one exists and always to the Adjust tracker, and then the flag is
 * cleared so the event is sent once per setting of the flag. onStop assigns pushGender before it
 * reads storeValue, which uses that field to look up a store id in the cached landing response.
 */
package com.nornefen.cyvobex.application

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.di.module.AppModule
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.reporting.event.model.adjust.AbandonCartEventData
import dagger.hilt.android.EntryPointAccessors

class AppLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Gender key read in onStop; storeValue treats null here as "return the stored gender instead
     * of a category id".
     */
    private var pushGender: String? = null
    private val context:Context
    private val analyticsHandler: AnalyticsHandler
    private val hiltEntryPoint: AppModule.CyvobexEntryPoint

    init {
        // checkNotNull throws IllegalStateException if the application instance is not yet
        // available, so construction fails at that point.
        context = checkNotNull(CyvobexApplication.getApplication()).applicationContext
        hiltEntryPoint = EntryPointAccessors.fromApplication(context,
                AppModule.CyvobexEntryPoint::class.java)
        analyticsHandler = hiltEntryPoint.analyticsHandler()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        GlobalConfig.clear()
        val userSharePref = UserSharedPreferences()
        if (userSharePref.isToCartAbandon()) {
          try {
              // If the application context is not a CyvobexApplication, the cast throws and the
              // outer catch skips the whole event.
              val cartPlusModel = (context as CyvobexApplication).getCartPlusModel()
              // An empty or missing cart sends nothing and leaves the abandon flag set.
              if (cartPlusModel != null && cartPlusModel.data != null
                      && cartPlusModel.data!!.itemCollection != null && cartPlusModel.data!!.itemCollection!!.isNotEmpty()) {
                  var itemId: String? =null
                  var itemName: String? =null
                  var imageUrl: String? = null
                  var item_varient : String? = null
                  // A separate try means a failure reading last-item details leaves these fields
                  // null instead of dropping the event.
                  try {
                      val application = (CyvobexApplication.getApplication())
                      itemId = checkNotNull(application).lastItemId
                      itemName = application.lastItemName
                      imageUrl = application.lastItemImageUrl
                      item_varient = application.item_varient
                  } catch (e: Exception) {
                      e.printStackTrace()
                  }
                  // Must run before storeValue is read in the Firebase call below, because the
                  // getter depends on this field.
                  pushGender = userSharePref.getKeyGenderKey()
                  val cartPlusHelper = CartPlusHelper()
                  // Without both a count and a grand total, no event is sent and the flag stays
                  // set, so the next stop tries again.
                  if (cartPlusModel.data!!.itemsCount != null && cartPlusModel.data!!
                                  .grandTotal != null) {
                      if (analyticsHandler.firebaseBTQAnalytics != null) {
                          analyticsHandler.firebaseBTQAnalytics!!.abondonCartEnhancedEventTracking(cartPlusHelper.getCartItemsProductIds(cartPlusModel), checkNotNull(cartPlusModel.data!!.itemsCount).toLong(), checkNotNull(cartPlusModel.data!!.grandTotal).toFloat(), pushGender, storeValue, itemId, itemName, imageUrl, item_varient)
                      }
                      val abandonCartEventData = AbandonCartEventData().mapToAbandonCartEventData(cartPlusModel, UserProfileSharedPreferences(), UserSharedPreferences())
                      // Throws if the Adjust tracker is null; the outer catch then prints the
                      // error, so the flag reset below is skipped.
                      checkNotNull(analyticsHandler.adjustAnalytics).abandonCartAdjustEventTracking(abandonCartEventData)
                      // Reached only after both tracking calls return without throwing.
                      userSharePref.setToCartAbandon(false)
                  }
              }
          } catch (e: Exception) {
              e.printStackTrace()
          }
      }
    }

    val storeValue: String
        get() {
            var storevalue = ""
            try {
                val userSharePrefernce = UserSharedPreferences()
                if (pushGender == null) {
                    // Returns the stored gender itself, not a category id, when no push gender was
                    // set.
                    return userSharePrefernce.getKeyGender()
                }
                val landingRS = userSharePrefernce.getLandingBannerResonse()
                // The safe call on the next line covers a null parse result.
                val landingResponse = Gson().fromJson(landingRS, LandingResponse::class.java)
                val landingCategoriesList = landingResponse?.categories
                if (landingCategoriesList != null && landingCategoriesList.isNotEmpty()) {
                    // The loop never breaks, so the last match wins: categories keyed "women" with
                    // ids 3 and 7 give "7"; no match gives "".
                    for (landingCategory in landingCategoriesList) {
                        if (landingCategory.key == pushGender) {
                            storevalue = if (landingCategory.id != null) landingCategory.id.toString() else ""
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return storevalue
        }
}

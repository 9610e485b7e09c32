/*
 * Fetches celebrity details and then, in every outcome, asks the presenter to show the landing's
 * data for page 1 using the tag's stored filters, metadata and identifiers. A response is stored
 * through setMCelebrityDetailsModelObject only when it is successful and its code is exactly 200.
 * On a network failure, a failure screen is shown only if the network UI is enabled and the error
 * is not an EOFException. The landing load follows either way, so the page still loads without
 * celebrity details.
 */
package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import android.util.Log
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import java.io.EOFException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CelebrityDetailsCallback(private val dynamicTag: BTQDynamicTag) :
    Callback<CelebrityBoutiqueModel> {

    override fun onResponse(
        call: Call<CelebrityBoutiqueModel>,
        response: Response<CelebrityBoutiqueModel>
    ) {
        // Other 2xx codes, such as 204, leave the stored celebrity model unchanged.
        if (response.isSuccessful && response.code() == 200) {
            // A throw while storing the body is only printed, so the landing load below still
            // runs.
            try {
                dynamicTag.setMCelebrityDetailsModelObject(response.body())
                dynamicTag.mCelebrityDetailsModelObject
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            dynamicTag.mCelebrityDetailsModelObject
        }

        // presenter and userSharedPreferences must be set by this point, because !! throws on null
        // and nothing in this method catches it.
        dynamicTag.presenter!!.showLandingData(
            dynamicTag.landingId,
            dynamicTag.userSharedPreferences!!.countryLanguageCode(),
            dynamicTag.pushGender,
            1,
            dynamicTag.jsonMetaData,
            dynamicTag.filterDataPost,
            dynamicTag.landingSlug,
            dynamicTag.context,
            dynamicTag.productType,
            dynamicTag.landingSearchType,
            dynamicTag.celebrityId,
            dynamicTag.tagID,
            dynamicTag.linkType
        )

    }

    override fun onFailure(call: Call<CelebrityBoutiqueModel>, t: Throwable) {
        if (dynamicTag.isNetworkUiEnable) {
            // An EOFException, such as one from an empty body, is only logged and opens no failure
            // screen.
            if (t is EOFException) {
                Log.w("API", "Empty response body received")
            } else {
                dynamicTag.showFailureActivity(
                    dynamicTag.activity,
                    t,
                    InternetOrApiFailureActivity.FRAGMENT_CELEBRITY_BOUTIQUE_CELEBRITY_DETAILS,
                    "Celebrity [" + dynamicTag.landingName + "]"
                )
            }
        }

        // This is the same call as in onResponse, so the landing still loads after the details
        // request fails.
        dynamicTag.presenter!!.showLandingData(
            dynamicTag.landingId,
            dynamicTag.userSharedPreferences!!.countryLanguageCode(),
            dynamicTag.pushGender,
            1,
            dynamicTag.jsonMetaData,
            dynamicTag.filterDataPost,
            dynamicTag.landingSlug,
            dynamicTag.context,
            dynamicTag.productType,
            dynamicTag.landingSearchType,
            dynamicTag.celebrityId,
            dynamicTag.tagID,
            dynamicTag.linkType
        )

    }


}

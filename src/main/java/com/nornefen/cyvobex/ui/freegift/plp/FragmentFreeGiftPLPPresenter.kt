/*
 * Connects the free-gift listing screen to the interactor. It passes itself as the interactor's
 * View and relays each result to the injected FragmentFreeGiftPLP under that screen's method
 * names. Listing requests pass their arguments through unchanged. Add and remove first turn the
 * user preferences into a language-country string for the locale parameter.
 */
package com.nornefen.cyvobex.ui.freegift.plp

import android.content.Context
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.mvp.BasePresenter
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.Locale
import javax.inject.Inject

class FragmentFreeGiftPLPPresenter @Inject constructor(
    private var interactor: FragmentFreeGiftPLPInteractor,
    private var view: FragmentFreeGiftPLP
) : BasePresenter<FragmentFreeGiftPLPView>(), FragmentFreeGiftPLPInteractor.View {

    fun getGiftData(
        context: Context,
        req: FreeGiftPLPRequest,
        pushGender: String,
        searchModel2: SearchPlusGenericAPI
    ) {
        interactor.getGiftPlpData(context, this, req, pushGender, searchModel2)
    }

    override fun onGiftPlpSuccess(response: Response<ResponseBody>) {
        view.onGiftPlpSuccess(response)
    }

    /**
     * The interactor's names differ from the screen's: giftAdded maps to giftAddedForUser, and
     * giftAddingFailed maps to giftAddingFailedUser.
     */
    override fun giftAdded(response: Response<ResponseBody>) {
        view.giftAddedForUser(response)
    }

    override fun onGiftApiFailed(error: Throwable?) {
        view.onGiftApiFailed(error)
    }

    override fun giftAddingFailed(error: Throwable?) {
        view.giftAddingFailedUser(error)
    }

    fun addFreeGift(data: AddToCartGiftModel, preference: UserSharedPreferences) {
        // The locale string is built on every call, so a change of language or country takes
        // effect on the next request.
        val languageCode = getLanguageCode(preference)
        interactor.addFreeGiftToUser(data, languageCode, preference, this)
    }

    fun deleteGiftItem(
        productId: String,
        context: Context,
        preference: UserSharedPreferences, ruleId: String, ruleType: String
    ) {
        val languageCode = getLanguageCode(preference)
        interactor.removeGiftItem(
            productId,
            languageCode,
            preference,
            context,
            this, ruleId, ruleType
        )
    }

    override fun giftRemoveSuccess(response: Response<ResponseBody>) {
        view.onGiftRemoveSuccess(response)
    }

    override fun giftRemoveFailed(error: Throwable?) {
        view.onGiftRemoveFailed(error)
    }

    // Builds the "<language>-<country>" locale string, e.g. "en-kw"
    private fun getLanguageCode(preferences: UserSharedPreferences): String {
        val lang = if (preferences.isArabicMode)
            "ar"
        else
            "en"
        // A null countryCode() throws NullPointerException here. Lowercasing uses the device
        // default locale, so Arabic mode with "KW" gives "ar-kw".
        val toLowerCase = preferences
            .countryCode()!!.lowercase(Locale.getDefault())
        return "$lang-$toLowerCase"
    }

}

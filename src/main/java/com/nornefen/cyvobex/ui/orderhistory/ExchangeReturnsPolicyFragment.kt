/*
 * Shows a CMS HTML page in a WebView inside a bottom sheet, taking both the layout direction and
 * the content language from the Arabic mode preference. onCreateView inflates the binding,
 * configures the WebView and starts the request. The request runs only when the host is a
 * BaseActivity, whose loader blocks the UI until the reply or a failure arrives. The binding lives
 * from onCreateView to onDestroyView, and the reply writes to it through null checks, so a reply
 * that arrives after the view is gone is dropped.
 */
package com.nornefen.cyvobex.ui.orderhistory

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.databinding.BottomSheetExchangeAndReturnBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CmsContent
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bottom sheet with the exchange and return policy, the CMS page "exchange-and-return", opened
 * from the order detail's exchange row. The close image dismisses it.
 */
class ExchangeReturnsPolicyFragment : BottomSheetDialogFragment() {
    private var binding: BottomSheetExchangeAndReturnBinding? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            binding = BottomSheetExchangeAndReturnBinding.inflate(inflater, container, false)
            val isArabic = UserSharedPreferences().isArabicMode()
            binding?.root?.layoutDirection = if (isArabic) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            // JavaScript and DOM storage are turned on before any HTML is loaded, so they already
            // apply to the CMS markup.
            binding?.wbExchange?.settings?.javaScriptEnabled = true
            binding?.wbExchange?.settings?.domStorageEnabled = true
            binding?.imgClose?.setOnClickListener { dismiss() }
            // Arabic mode requests "ar"; every other case requests "en".
            getPolicy(if (isArabic) "ar" else "en")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding?.root
    }

    private fun getPolicy(lang: String) {
        // When the host is any other activity, the sheet stays empty and no request is sent.
        val baseActivity = activity as? BaseActivity ?: return
        ApiClient.validateToken({
            try {
                // The loader starts only when validateToken calls back, inside the same try that
                // builds the request.
                baseActivity.startLoadingBlockUI()
                ApiClient.getV3ClientWithoutHeaderCms(baseActivity.mCountryCode, null).create(ApiInterface::class.java)
                    .getCms(lang, "exchange-and-return").enqueue(object : Callback<List<CmsContent>> {
                        override fun onResponse(call: Call<List<CmsContent>>, response: Response<List<CmsContent>>) {
                            // The loader stops before the body is checked, so it also stops on a
                            // non-2xx or empty reply.
                            baseActivity.stopLoading()
                            // Only the first entry is shown; an empty reply leaves the sheet blank.
                            val content = response.body()?.firstOrNull()?.content
                            if (!content.isNullOrEmpty()) {
                                // The HTML is loaded as UTF-8 text with no base URL and no history
                                // URL.
                                binding?.wbExchange?.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
                            }
                        }

                        override fun onFailure(call: Call<List<CmsContent>>, t: Throwable) {
                            baseActivity.stopLoading()
                            t.printStackTrace()
                        }
                    })
            } catch (e: Exception) {
                // This catch covers exceptions from building the client or the call, so the UI is
                // not left blocked by the loader.
                baseActivity.stopLoading()
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, baseActivity.applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, baseActivity.applicationContext),
            false, baseActivity.applicationContext)
    }

    override fun onDestroyView() {
        // Clearing the binding releases the view hierarchy, and later replies then skip the
        // WebView.
        binding = null
        super.onDestroyView()
    }
}

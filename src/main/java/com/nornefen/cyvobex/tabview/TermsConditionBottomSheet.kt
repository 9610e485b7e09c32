/*
 * Shows CMS text in a bottom sheet: it inflates the layout, applies the saved Arabic or English
 * choice to the locale and layout direction, and sets up a WebView. It then fetches CMS content
 * for that language and for the path passed as the "payment_terms_privacy" argument, and renders
 * the first item's HTML. The host must be PaymentActivityNew, because the code casts to it for the
 * loading indicator, the country code, the chat button and the failure screen. onCreateView
 * assigns userSharedPreferences, tvTitle and wv, which onViewCreated and the response callback
 * read later.
 */
package com.nornefen.cyvobex.tabview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.TermsConditionBottomSheetBinding
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CmsContent
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class TermsConditionBottomSheet : BottomSheetDialogFragment() {
    /**
     * Read by setupFullHeight to resize llTop, and it stays null if inflation threw.
     */
    private var binding: TermsConditionBottomSheetBinding? = null
    var wv: WebView? = null
    /**
     * Assigned only in onCreateView, so if that method throws before this point, later reads throw
     * and land in the surrounding catch blocks.
     */
    lateinit var userSharedPreferences: UserSharedPreferences
    /**
     * Either "ar" or "en", and sent as the language argument of getCms.
     */
    private var lang: String? = null
    var tvTitle: TextView? = null
    /**
     * Replaced by the argument value, which is null when the key is absent, and passed unchanged
     * to getCms.
     */
    var endPath: String? = ""
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var rootView: View? = null
    private var ll_fab: View? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            val ic = context

            // Uses the fragment's layoutInflater rather than the inflater parameter.
            binding = TermsConditionBottomSheetBinding.inflate(layoutInflater, container, false)

            rootView = binding?.root


            // This and the code below must run before any view text or fonts are set, so that
            // resources resolve in the chosen language.
            ScreenUtils.changeForciblyLanguage(requireActivity().applicationContext)


            userSharedPreferences = UserSharedPreferences()
            if (userSharedPreferences.isArabicMode) {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                lang = "ar"
            } else {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                lang = "en"
            }

            val res = resources
            val conf = res.configuration

            val locale = if (userSharedPreferences.isArabicMode) {
                Locale("ar")
            } else {
                Locale("en")
            }

            // The locale is set on the configuration first, fonts are initialised, and only then
            // is the configuration applied to the resources.
            conf.locale = locale
            Helper.getSharedHelper().initFonts(activity)
            res.updateConfiguration(conf, res.displayMetrics)

            (activity as PaymentActivityNew).startLoadingBlockUI()
            wv = rootView!!.findViewById(R.id.webView1)
            wv?.settings?.javaScriptEnabled = true
            wv?.settings?.domStorageEnabled = true
            wv?.settings?.mixedContentMode = 2
            tvTitle = rootView!!.findViewById(R.id.tvTitle)
            tvTitle!!.setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            // requireArguments throws when no arguments were set, and the outer catch then skips
            // the WebView request and the chat button, though rootView is still returned.
            endPath = requireArguments().getString("payment_terms_privacy")
            // wv and tvTitle are assigned above because the response callback writes into them.
            getTermData()

            // A separate try means a failure in the chat button setup is only logged, and the view
            // built so far is still returned.
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = rootView?.findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper?.setupChatFloatingButton(
                    ll_fab,
                    requireActivity().applicationContext,
                    requireActivity() as PaymentActivityNew
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when inflation failed, and then the fragment has no view and onViewCreated is not
        // called.
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return try {
            val dialog = BottomSheetDialog(requireContext(), theme)
            val sheet = this
            // The sheet view exists only once the dialog is shown, so sizing and state are applied
            // here.
            dialog.setOnShowListener { d ->
                val dialog = d as BottomSheetDialog
                val bottomSheet =
                    dialog.findViewById<View>(com.nornefen.cyvobex.R.id.design_bottom_sheet)
                bottomSheet?.let { sheetView ->
                    val behavior = BottomSheetBehavior.from(sheetView)
                    setupFullHeight(sheetView)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // Dragging snaps the sheet back to expanded; only hiding dismisses it
                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                                // Uses sheet because inside the callback object this would mean
                                // the callback, not the fragment.
                                sheet.dismiss()
                            }
                            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                                // Forcing the expanded state on every drag keeps the sheet from
                                // being pulled down.
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                }
            }

            return dialog
        } catch (e: Exception) {
            // Fallback dialog without the show listener, so it gets no full-height sizing or drag
            // blocking.
            return BottomSheetDialog(requireContext(), theme)
        }
    }

    private fun setupFullHeight(bottomSheet: View) {
        try {
            val displayMetrics = requireContext().resources.displayMetrics
            // The sheet takes the screen height divided by 1.17, so a 2340 px screen gives 2000
            // px.
            val heightPixels: Int = (displayMetrics.heightPixels / 1.17).toInt()
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = heightPixels
            bottomSheet.layoutParams = layoutParams
            // llTop gets the same height so the content fills the resized sheet.
            val layoutParams1 = binding?.llTop?.layoutParams
            layoutParams1?.height = heightPixels
            binding?.llTop?.layoutParams = layoutParams1


        } catch (e: Exception) {
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Throws if userSharedPreferences was never assigned, and the catch then also skips
            // the transparency and close-button setup.
            if (userSharedPreferences.isArabicMode) {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            // Clears the tint and background of the sheet's container so only the inflated
            // layout's own background shows.
            val parent = view.parent as View
            parent.backgroundTintMode = PorterDuff.Mode.CLEAR
            parent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            parent.setBackgroundColor(Color.TRANSPARENT)


            val closeButton = rootView?.findViewById<Button>(R.id.btnClose)
            closeButton?.setOnClickListener {
                dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Calls validateToken with a lambda that performs the CMS request, two decrypted preference
     * strings and the application context, and any exception while setting this up is silently
     * ignored.
     */
    private fun getTermData() {
        try {
            val sheet = this
            ApiClient.validateToken(
                {
                    try {
                        // Kept as a local so that onFailure can stop the loader through it even
                        // after the fragment has lost its activity.
                        val payment = activity as PaymentActivityNew
                        payment.startLoadingBlockUI()
                        // The API client is built with the host's country code, so the content is
                        // chosen by country as well as by lang and endPath.
                        ApiClient.getKSAClient(
                            (activity as PaymentActivityNew).mCountryCode,
                            null,
                            false
                        )
                            .create(ApiInterface::class.java)
                            .getCms(lang, endPath).enqueue(object : Callback<List<CmsContent>> {
                                override fun onResponse(
                                    call: Call<List<CmsContent>>,
                                    response: Response<List<CmsContent>>
                                ) {
                                    try {
                                        // On a null or empty body nothing is rendered, but the
                                        // loader is still stopped below.
                                        if (!response.body().isNullOrEmpty()) {
                                            // Only the first returned item is used, and a null
                                            // content makes the !! throw into the catch.
                                            val htmlAsString = response.body()!![0]!!.content

                                            val res = response.body()?.get(0)?.title
                                            res?.let { tvTitle?.text = it }
                                            // The title text is set whenever present, but it is
                                            // shown only in English mode.
                                            if (res != null) {
                                                if (userSharedPreferences.isArabicMode) {
                                                    tvTitle?.visibility = View.GONE
                                                } else {
                                                    tvTitle?.visibility = View.VISIBLE
                                                }
                                            }
                                            // With a null base URL, relative links in the HTML
                                            // have no host to resolve against.
                                            wv!!.loadDataWithBaseURL(
                                                null,
                                                htmlAsString!!,
                                                "text/html",
                                                "UTF-8",
                                                null
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Its own try ensures the loader stops even when rendering
                                    // above threw.
                                    try {
                                        (activity as PaymentActivityNew).stopLoading()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                // A failed request stops the loader and, while the sheet is still
                                // attached, opens the failure screen with the FAQ type.
                                override fun onFailure(call: Call<List<CmsContent>>, t: Throwable) {
                                    payment.stopLoading()
                                    // Returns without opening the failure screen when the fragment
                                    // is no longer attached.
                                    val host = activity as? PaymentActivityNew ?: return
                                    host.showFailureActivity(
                                        host,
                                        t,
                                        InternetOrApiFailureActivity.FAQ
                                    )
                                }
                            })
                    } catch (e: Exception) {
                        (activity as PaymentActivityNew).stopLoading()
                        // The loader is stopped above before the error is logged, so a failure to
                        // build the request does not leave the UI blocked.
                        e.printStackTrace()
                    }
                },
                false,
                Helper.getSharedHelper()
                    .decryptPrefsString(Helper.ENC_KEY_1, requireActivity().applicationContext),
                Helper.getSharedHelper()
                    .decryptPrefsString(Helper.ENC_KEY_2, requireActivity().applicationContext),
                false,
                requireActivity().applicationContext
            )

        } catch (e: Exception) {

        }
    }


    companion object {
        val TAG = "Terms&ConditionBottomSheet"
    }


}

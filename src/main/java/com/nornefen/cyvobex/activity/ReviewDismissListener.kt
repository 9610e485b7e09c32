/*
 * Sends the negative-feedback choice to analytics when the review dialog closes, using "cancel" if
 * nothing was selected, and adds the stored gender to the Insider event.
 */
package com.nornefen.cyvobex.activity

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class ReviewDismissListener(
    val negativeFeedbackSelection: Ref.ObjectRef<String>,
    val activity: OrderConfirmationActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        if (negativeFeedbackSelection.element!!.isEmpty()) {
            // An empty string means the dialog closed without a selection.
            negativeFeedbackSelection.element = "cancel"
        }

        activity.analyticsHandler.firebaseBTQAnalytics?.negativeFeedbackPosted(
            negativeFeedbackSelection.element!!
        )
        activity.userSharedPreferences.keyGenderKey
        // If no gender is stored and this is null, the `!!` below throws inside the dismiss
        // callback.
        val keyGender = activity.userSharedPreferences.keyGender
        activity.analyticsHandler.insiderAnalytics?.negativeFeedbackClickPostInsider(
            negativeFeedbackSelection.element!!,
            keyGender!!
        )

    }

}

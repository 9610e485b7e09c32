/*
 * Reports which feedback option was chosen to Firebase and Insider analytics when the dialog
 * closes, using "opt-out" if nothing was chosen.
 */
package com.nornefen.cyvobex.activity

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class FeedbackDismissListener(
    val feedbackClicked: Ref.ObjectRef<String>,
    val activity: OrderConfirmationActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        // The Ref box is shared with whoever writes the choice, so this reads the last value
        // written before dismissal. An empty string means no choice, and a null element makes `!!`
        // throw.
        if (feedbackClicked.element!!.isEmpty()) {
            feedbackClicked.element = "opt-out"
        }

        activity.analyticsHandler.firebaseBTQAnalytics?.feedbackClicked(
            feedbackClicked.element!!
        )
        activity.analyticsHandler.insiderAnalytics?.feedbackClkickInsider(
            feedbackClicked.element!!
        )

    }

}

/*
 * Shows the screen for a failed payment. onCreate lays out the screen, sets fonts and text
 * direction, and fills the transaction detail fields from the launching Intent's extras. The Pay
 * Again button and the back key both go through onBackPressed. That method posts a
 * ClosePaymentModule event with isToClose set to true on the default EventBus, so subscribers can
 * close the payment flow, and then finishes. The nullable detail fields are set and read only in
 * onCreate.
 */
package com.nornefen.cyvobex.ui.paymentnew

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.base.BaseActivity

import org.greenrobot.eventbus.EventBus

class PaymentFailure : BaseActivity() {
    /**
     * Value views for the transaction details, filled from Intent extras in onCreate; the matching
     * *_lbl label views are kept only as locals.
     */
    private var trans_status: TextView? = null
    private var paymentID: TextView? = null
    private var transID: TextView? = null
    private var trackID: TextView? = null
    private var ref_NO: TextView? = null
    private var trans_date: TextView? = null
    private var preferences: UserSharedPreferences? = null
    /**
     * Payment mode from the "paymentMode" extra; the value "amex" selects the branch that hides
     * empty ID rows.
     */
    private var paymentmethod: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // All setup sits in one try, so an exception anywhere, such as missing extras or a missing
        // view hit by !!, is printed and the rest of the screen stays unfilled.
        try {
            super.onCreate(savedInstanceState)
            layoutLanguageSetup(this)
            setContentView(R.layout.payment_failure)
            preferences = UserSharedPreferences()
            // Text direction is set on the decor view from the Arabic-mode preference and
            // overrides the direction the layout declares.
            if (preferences!!.isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            // The bell is hidden inside its own try, so a missing view here does not stop the rest
            // of setup.
            try {
                findViewById<View>(R.id.notification_bell_layout)!!.visibility = View.GONE
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            val txtPayAgain =
                findViewById<TextView>(R.id.tv_btn_PayAgain)!!
            txtPayAgain.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            val tvOops =
                findViewById<TextView>(R.id.tv_oops)!!
            tvOops.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            val tvFailure2 =
                findViewById<TextView>(R.id.tv_failure2)!!
            tvFailure2.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            val tvTransStatus: TextView =
                findViewById<TextView>(R.id.trans_status_lbl)!!
            val tvPayId: TextView =
                findViewById<TextView>(R.id.paymentId_lbl)!!
            val tvTransId: TextView =
                findViewById<TextView>(R.id.transId_lbl)!!
            val tvTrackId: TextView =
                findViewById<TextView>(R.id.trackId_lbl)!!
            val tvRefNo: TextView =
                findViewById<TextView>(R.id.ref_no_lbl)!!
            val tvDate: TextView =
                findViewById<TextView>(R.id.date_lbl)!!
            val payAgainLayout: ConstraintLayout = findViewById(R.id.btn_PayAgain)!!
            // Pay Again does not retry the payment; it runs the same close path as the back key.
            payAgainLayout.setOnClickListener {
                onBackPressed()
            }
            trans_status = findViewById(R.id.trans_status)
            paymentID = findViewById(R.id.paymentId)
            transID = findViewById(R.id.transId)
            trackID = findViewById(R.id.trackId)
            ref_NO = findViewById(R.id.ref_no)
            trans_date = findViewById(R.id.trans_date)

            tvTransStatus.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvPayId.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvTransId.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvTrackId.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvRefNo.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvDate.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            trans_status!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            paymentID!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            transID!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            trackID!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            ref_NO!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            trans_date!!.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            val extras = intent.extras
            // extras!! throws when the Intent has no extras, and the outer catch swallows it,
            // leaving every field blank; getString returns null for any absent key.
            val status = extras!!.getString("transaction_status")
            val paymentID_ = extras.getString("payment_ID")
            val transID_ = extras.getString("transaction_ID")
            val trackID_ = extras.getString("track_ID")
            val refNo_ = extras.getString("reference_NO")
            val date_transaction = extras.getString("tran_date")
            paymentmethod = extras.getString("paymentMode")
            // A null or empty mode takes the same path as a non-amex mode: IDs are written with
            // null shown as empty text, and visibility stays as laid out.
            if (paymentmethod != null && paymentmethod!!.isNotEmpty()) {
                // For amex, a value view and its label are hidden together when the ID is null or
                // empty; for example, payment_ID "" hides both paymentId and paymentId_lbl, while
                // a non-empty transaction_ID keeps its pair visible.
                if (paymentmethod == "amex") {
                    // Amex hides the payment and transaction IDs when they are empty
                    if (paymentID != null) {
                        paymentID!!.visibility =
                            if (paymentID_ == null || paymentID_.isEmpty()) View.GONE else View.VISIBLE
                        paymentID!!.text = paymentID_ ?: ""
                    } else {
                        paymentID?.visibility = View.GONE
                    }
                    tvPayId.visibility =
                        if (paymentID_ == null || paymentID_.isEmpty()) View.GONE else View.VISIBLE
                    if (transID != null) {
                        transID!!.visibility =
                            if (transID_ == null || transID_.isEmpty()) View.GONE else View.VISIBLE
                        transID!!.text = transID_ ?: ""
                    } else {
                        transID?.visibility = View.GONE
                    }
                    tvTransId.visibility =
                        if (transID_ == null || transID_.isEmpty()) View.GONE else View.VISIBLE
                } else {
                    if (paymentID != null) {
                        paymentID!!.text = paymentID_ ?: ""
                    }
                    if (transID != null) {
                        transID!!.text = transID_ ?: ""
                    }
                }
            } else {
                if (paymentID != null) {
                    paymentID!!.text = paymentID_ ?: ""
                }
                if (transID != null) {
                    transID!!.text = transID_ ?: ""
                }
            }
            // These four are set for every mode; a null extra shows as empty text, because
            // TextView treats setText(null) as empty.
            trans_status!!.text = status
            trackID!!.text = trackID_
            ref_NO!!.text = refNo_
            trans_date!!.text = date_transaction
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Posts the close event first, so subscribers can shut down the payment flow, and then
     * finishes this screen; any exception is printed.
     */
    override fun onBackPressed() {
        try {
            val messageEvent = MesssageEvent.ClosePaymentModule()
            messageEvent.isToClose = true
            EventBus.getDefault().post(messageEvent)
            finish()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Returning true lets the options menu show, but nothing is inflated into it, so it has no
     * items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}

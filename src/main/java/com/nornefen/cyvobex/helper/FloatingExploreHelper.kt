/*
 * Wires a floating explore button. setupExploreFloatingButton stores the host view and activity in
 * fields, loads a circle-cropped image into the button inside that view, and attaches a click
 * handler that opens either a product details screen or a brand landing screen on the
 * HomeActivity's current tab. It then makes the view visible. showDialogWithYesNoBtn uses the
 * context saved by that setup call, so it must run afterwards. Exceptions thrown while setting up,
 * showing or hiding are caught and ignored, so a bad view leaves the button as it was.
 */
package com.nornefen.cyvobex.helper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails

class FloatingExploreHelper {

    /**
     * Filled only by setupExploreFloatingButton; ctx receives mActivity rather than the context
     * argument.
     */
    private var ll_fab: View? = null
    private var ctx: Context? = null
    private var appCompatActivity: AppCompatActivity? = null

    fun showFloatingExploreButton(ll_fab: View) {
        try {
            ll_fab.visibility = View.VISIBLE

        } catch (e: Exception) {

        }
    }

    fun hideFloatingExploreButton(ll_fab: View) {
        try {
            ll_fab.visibility = View.GONE

        } catch (e: Exception) {

        }
    }

    fun setupExploreFloatingButton(
        ll_fab: View?,
        context: Context,
        mActivity: AppCompatActivity,
        key: String,
        id: String,
        exploreBtnImg: String
    ) {
        try {
            this@FloatingExploreHelper.ll_fab = ll_fab
            this@FloatingExploreHelper.ctx = mActivity
            this@FloatingExploreHelper.appCompatActivity = mActivity

            // Throws when ll_fab is null or has no fab_explore child; the outer catch then skips
            // both the listener and the visibility change.
            val fab: FloatingActionButton = ll_fab!!.findViewById(R.id.fab_explore)

            Glide.with(context)
                .load(exploreBtnImg)
                .apply(RequestOptions.circleCropTransform()).into(fab)


            fab.setOnClickListener {
                // Any key other than exactly "product" falls through to the brand branch, where id
                // is used as the brand id.
                if (key == "product") {
                    val fragment = FragmentProductDetails()
                    val bundle = Bundle()
                    bundle.putString(
                        "product_id",
                        id
                    )
                    bundle.putString(
                        "ScreenName",
                        "home"
                    )
                    fragment.arguments = bundle

                    // mActivity must be a HomeActivity; the new fragment goes onto whichever tab
                    // is current at click time, not at setup time.
                    var baseActivity = mActivity as HomeActivity
                    baseActivity.pushFragments(
                        baseActivity.getmCurrentTab(),
                        fragment,
                        true,
                        true
                    )


                } else {
                    try {
                        val fragment = BrandLandingFragment()

                        var bundle: Bundle = Bundle();
                        bundle.putString("BrnadID", id)
                        fragment.setArguments(bundle);

                        (mActivity as HomeActivity).pushFragments(
                            (mActivity as HomeActivity).getmCurrentTab(),
                            fragment,
                            true,
                            true
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            showFloatingExploreButton(this@FloatingExploreHelper.ll_fab!!)
        } catch (e: Exception) {

        }
    }

    fun showDialogWithYesNoBtn(title: String, message: String) {
        // ctx!! throws unless setupExploreFloatingButton has already run on this instance; both
        // buttons only dismiss the dialog.
        val dialog = Dialog(ctx!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_dialog_yes_no)

        val bodyText = dialog.findViewById<TextView>(R.id.tvMessage)
        val yesBtn = dialog.findViewById<TextView>(R.id.btnYes)
        val noBtn = dialog.findViewById<TextView>(R.id.btnNo)

        bodyText.text = message
        bodyText.typeface =
            Helper.getSharedHelper().getRoundedLightFontSFPro()

        yesBtn.setOnClickListener {
            dialog.dismiss()
        }
        noBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.show()

    }


    interface DialogCallback {
        fun clickedYes();
        fun clickedNo();
    }


}

/*
 * Shows a gift card screen with two actions: the buy button pushes the gift card landing onto the
 * current tab's stack, and the redeem button opens the redeem sheet as a dialog over the activity.
 * The view is inflated once and kept in root, so each later onCreateView returns it without
 * redoing setup. When the arguments carry a code, setup opens the redeem sheet with it and then
 * clears both the field and the argument. onCreateOptionsMenu sets the toolbar for this page, and
 * onResume reports the screen name to analytics.
 */
package com.nornefen.cyvobex.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.landing.epoxy.view.giftcard.GiftCardLanding
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.redeem.RedeemFragment

/**
 * The signed-in customer's gift card page (account "Gift card", a gift card link after login):
 * buy a gift card (the gift card landing) or redeem one into store credit (the redeem sheet).
 * With a gift_card_code argument the redeem sheet opens at once with that code.
 */
class GiftCardStatic : BaseFragment() {
    /**
     * Cached view: set on the first onCreateView and returned as is afterwards, so listeners and
     * the code check run once per fragment instance.
     */
    private var root: View? = null
    private var giftCardCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Without this, onCreateOptionsMenu is not called and updateToolbar never runs for
            // this page.
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Skips all setup when the view already exists, for example when the fragment is shown
            // again from the back stack.
            if (root == null) {
                root = inflater.inflate(R.layout.gift_card_static, container, false)
                val title = root?.findViewById<TextView>(R.id.title)
                val buy = root?.findViewById<Button>(R.id.btn_buy)
                val redeem = root?.findViewById<Button>(R.id.btn_redeem)
                title?.typeface = Helper.getSharedHelper().normalFont
                title?.text = rs(R.string.cyvobex_gift_card)
                buy?.text = rs(R.string.buy_gift_card)
                redeem?.text = rs(R.string.redeem_gift_card)
                buy?.setOnClickListener { openGiftCardLanding() }
                redeem?.setOnClickListener { openRedeem(null) }
                giftCardCode = arguments?.getString("gift_card_code")
                // A code from a link is redeemed straight away, once.
                if (!TextUtils.isEmpty(giftCardCode)) {
                    openRedeem(giftCardCode)
                    giftCardCode = null
                    // Removing the key keeps a fragment rebuilt from these same arguments from
                    // opening the sheet a second time.
                    arguments?.remove("gift_card_code")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The toolbar is set up here, not in onCreateView, so it is applied each time the menu is
        // built for this fragment.
        mActivity?.toolbar?.let { updateToolbar(it) }
    }

    /**
     * Only the title and the bag stay visible; the logo, search, wish list, share and grid/list
     * controls are all hidden.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.GONE)
            toolbar.toolbarTitle(rs(R.string.cyvobex_gift_card), View.VISIBLE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
            toolbar.gridListVisibility(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        mActivity?.postScreenNameToAnalytics("Gift Card")
    }

    private fun openGiftCardLanding() {
        val args = Bundle()
        args.putString("product_type", "giftcard")
        args.putString("screen_name", "Gift Card")
        val giftCardLanding = GiftCardLanding()
        giftCardLanding.arguments = args
        mActivity.pushFragments(mActivity.getmCurrentTab(), giftCardLanding, true, true)
    }

    private fun openRedeem(code: String?) {
        try {
            val redeemFragment = RedeemFragment()
            val args = Bundle()
            // A null or empty code leaves the key out, so the redeem button opens an empty sheet
            // and only a link code is filled in.
            if (!TextUtils.isEmpty(code)) args.putString("gift_card_code", code)
            redeemFragment.arguments = args
            redeemFragment.show(requireActivity().supportFragmentManager, "redeem gift fragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

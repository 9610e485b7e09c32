package com.nornefen.cyvobex.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity

/**
 * Confirms an add to bag. Arguments: "data" is the cart after the add, "item_entity_id" picks the
 * added product in it, "checkout_btn" offers the way to the bag, and "add_more_items" with
 * "promotion_category_name" describe the promotion the product belongs to, if any. A sheet the
 * system recreates (a turn, a restore) makes its own image loader; the rest it reads from them.
 */
class AddToBagBottomSheet(private val cyvobexImageLoader: CyvobexImageLoader = CyvobexImageLoader()) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.add_to_bag_bottom_sheet, container, false)
        try {
            val args = requireArguments()
            val cart: CartPlusModel? = args.getParcelable("data")
            val entityId = args.getString("item_entity_id")
            val addMoreItems: AddMoreItems? = args.getParcelable("add_more_items")

            view.findViewById<TextView>(R.id.tvTitle).typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            val item = cart?.data?.itemCollection?.flatMap { it.items.orEmpty() }?.firstOrNull {
                it.product_id == entityId || it.parent_product_id == entityId
            }
            if (item != null) {
                val image = view.findViewById<ImageView>(R.id.prod_imgv)
                cyvobexImageLoader.loadSkipMemoryCache(image, requireContext(), "glide", item.image_url)
                view.findViewById<TextView>(R.id.prodBrand).text = item.brand_name
                view.findViewById<TextView>(R.id.prodName).text = item.name
                view.findViewById<TextView>(R.id.priceTxt).text =
                    item.special_price + " " + cart?.data?.currencyCode.orEmpty()
            } else {
                view.findViewById<View>(R.id.product_layout).visibility = View.GONE
            }

            // An incomplete promotion (nothing applied yet) asks for more items; a complete one
            // shows what was applied.
            val tvOfferMsg = view.findViewById<TextView>(R.id.tvOfferMsg)
            val btnAddItem = view.findViewById<Button>(R.id.btnAddItem)
            if (addMoreItems != null && addMoreItems.applied == 0) {
                tvOfferMsg.text = addMoreItems.message.orEmpty()
                btnAddItem.visibility = View.VISIBLE
                btnAddItem.setOnClickListener {
                    val intent = Intent(activity, PromotionOfferActivity::class.java)
                    intent.putExtra("promotion_products", addMoreItems)
                    intent.putExtra("promotion_category_name", args.getString("promotion_category_name"))
                    startActivity(intent)
                    dismiss()
                }
            } else {
                tvOfferMsg.text = addMoreItems?.appliedMessage.orEmpty()
                btnAddItem.visibility = View.GONE
            }
            tvOfferMsg.visibility = if (tvOfferMsg.text.isNullOrEmpty()) View.GONE else View.VISIBLE

            val btnCheckout = view.findViewById<Button>(R.id.btn_checkout)
            btnCheckout.visibility = if (args.getBoolean("checkout_btn")) View.VISIBLE else View.GONE
            btnCheckout.setOnClickListener {
                startActivity(Intent(activity, MyBagNewActivity::class.java))
                dismiss()
            }
            view.findViewById<View>(R.id.btn_continue_shopping).setOnClickListener { dismiss() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }
}

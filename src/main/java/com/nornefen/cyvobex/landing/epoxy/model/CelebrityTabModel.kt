/*
 * Epoxy model for the celebrity header: a width-scaled banner image, boutique and TV tabs, and an
 * optional share icon. bind sets the top margin from whether data has TVs, shows the share icon
 * from showSharePlp, and colors the tab texts and icons from isTvTabSelected. It then attaches one
 * click listener to both tabs and the share icon, sizes the banner from the screen width and loads
 * data.banner into it. data, imageLoader and ctx must be set before bind; any exception is caught
 * and printed, which skips the rest of the binding.
 */
package com.nornefen.cyvobex.landing.epoxy.model

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel

@EpoxyModelClass
abstract class CelebrityTabModel : EpoxyModelWithHolder<CelebrityTabModel.Holder>() {
    @EpoxyAttribute
    var widgetPosition = 0

    @EpoxyAttribute
    var details: HomeData.HeaderDetails? = null

    @EpoxyAttribute
    lateinit var data: CelebrityBoutiqueModel

    @EpoxyAttribute
    lateinit var imageLoader: CyvobexImageLoader

    @EpoxyAttribute
    var userSharedPreferences: UserSharedPreferences? = null

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    @EpoxyAttribute
    lateinit var ctx: Context

    @EpoxyAttribute
    @JvmField var isTvTabSelected: Boolean = false

    @EpoxyAttribute
    var showSharePlp: Boolean = false

    companion object {
        /**
         * Converts dp to pixels with the screen density; at density 3.0, 15 dp gives 45 px. A null
         * context throws.
         */
        fun pxFromDp(context: Context?, dp: Float): Float {
            return dp * context!!.resources.displayMetrics.density
        }
    }

    @SuppressLint("WrongConstant")
    override fun bind(holder: Holder) {
        try {
            // A fresh params object on each bind, so a margin from an earlier bind never carries
            // over to a recycled view.
            var params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Both branches hide tab_layout; they differ only in the top margin given to rlTop.
            if (data?.tvsList != null && data?.tvsList!!.isNotEmpty()) {
                holder.tab_layout!!.visibility = View.GONE;
                // At density 2.0 this is 30 px, which toInt then applies as the top margin.
                var marginsInpixels = pxFromDp(ctx,15f)
                params.setMargins(0,marginsInpixels.toInt(), 0, 0);
                holder.rlTop!!.layoutParams = params;

            } else {
                // With no TVs, or an empty list, rlTop sits flush at the top.
                holder.tab_layout!!.visibility = View.GONE;
                params.setMargins(0,0,0, 0);
                holder.rlTop!!.layoutParams = params;
            }

            // Both states are set every time, so a recycled view never keeps an earlier share icon
            // visibility.
            if(showSharePlp){
                holder.menu_share!!.visibility = View.VISIBLE;
            }else{
                holder.menu_share!!.visibility = View.GONE;

            }

            // TV selected: its underline shows, its label takes the accent color and its icon the
            // selected drawable, while the boutique tab shows the reverse.
            if (isTvTabSelected) {
                holder.boutiqueBtnBottom!!.visibility = View.GONE;
                holder.tvBottom!!.visibility = View.VISIBLE;
                holder.boutiqueBtn!!.setTextColor(ctx.getResources().getColor(R.color.black_color));
                holder.tvBtn!!.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
                holder.imgBoutique!!.setImageResource(R.drawable.ic_my_boutique_unselect);
                holder.imgMyTv!!.setImageResource(R.drawable.ic_my_tv_select);

            } else {
                holder.boutiqueBtnBottom!!.visibility = View.VISIBLE;
                holder.tvBottom!!.visibility = View.GONE;
                holder.boutiqueBtn!!.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
                holder.tvBtn!!.setTextColor(ctx.getResources().getColor(R.color.black_color));
                holder.imgBoutique!!.setImageResource(R.drawable.ic_my_boutique_select);
                holder.imgMyTv!!.setImageResource(R.drawable.ic_my_tv_unselect);

            }


            // The same listener gets taps from the boutique tab, the TV tab and the share icon, so
            // telling them apart rests on the View it receives.
            holder.layout!!.setOnClickListener(clickListener)
            holder.tvTab!!.setOnClickListener(clickListener)
            holder.menu_share!!.setOnClickListener(clickListener)
            // Keeps the banner at a fixed ratio to screen width; a 1080 px wide screen gives 1080
            // / 2.36 ≈ 457.6, set as 457 px.
            val height = (ctx.getResources().getDisplayMetrics().widthPixels / 2.36);
            val layoutParams = holder.celebrity_banner_img2!!.getLayoutParams()
            layoutParams.height = height.toInt()
            holder.celebrity_banner_img2!!.setLayoutParams(layoutParams)
            // Loads data.banner only after the height is set, so the image goes into a view that
            // already has its final size.
            imageLoader!!.loadSkipMemoryCache(
                holder.celebrity_banner_img2,
                ctx,
                "picasso",
                data?.banner
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.celebrity_tab_model
    }

    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        // Always asks for two spans, whatever totalSpanSize is.
        return 2
    }

    class Holder : EpoxyHolder() {
        var boutiqueBtn: TextView? = null
        var tvBtn: TextView? = null
        var boutiqueBtnBottom: View? = null
        var tvBottom: View? = null
        var celebrity_banner_img2: ImageView? = null
        var imgBoutique: ImageView? = null
        var imgMyTv: ImageView? = null
        var layout: ConstraintLayout? = null
        var tvTab: ConstraintLayout? = null
        var tab_layout: LinearLayout? = null
        var rlTop: RelativeLayout? = null
        var menu_share: ImageView? = null

        /**
         * Looks every child view up once when the view is created; a missing id leaves its field
         * null, and the first !! on that field in bind throws.
         */
        override fun bindView(itemView: View) {
            celebrity_banner_img2 = itemView.findViewById(R.id.celebrity_banner_img2)
            imgMyTv = itemView.findViewById(R.id.imgMyTv)
            imgBoutique = itemView.findViewById(R.id.imgBoutique)
            tvBtn = itemView.findViewById(R.id.tvBtn)
            boutiqueBtn = itemView.findViewById(R.id.boutiqueBtn)
            layout = itemView.findViewById(R.id.boutique)
            tvTab = itemView.findViewById(R.id.tvTab)
            boutiqueBtnBottom = itemView.findViewById(R.id.boutiqueBtnBottom)
            tvBottom = itemView.findViewById(R.id.tvBottom)
            tab_layout = itemView.findViewById(R.id.tab_layout)
            rlTop = itemView.findViewById(R.id.rlTop)
            menu_share = itemView.findViewById(R.id.menu_share)
            // Both tab labels use the rounded light font from the shared Helper.
            tvBtn?.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
            boutiqueBtn?.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()

        }
    }
}

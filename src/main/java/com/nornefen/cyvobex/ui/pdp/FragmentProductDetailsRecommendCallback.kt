/*
 * Fills the product page's recommender section from a Retrofit call and hides its loading
 * placeholder. A response first trims the recommender layout to its first child. It then stores
 * the fragment's up-sell list under the you_may_like string in the shared recommenderMap, creating
 * the map if null. Next it adds each returned group under its key and draws a section for each
 * entry through drawRecommendedUI. A failure, when mRoot is set, draws only the up-sell group and
 * sends a page-load analytics event. Both paths call createDeepLink, and an exception is printed
 * and the placeholder hidden when mRoot is set.
 */
package com.nornefen.cyvobex.ui.pdp

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.pdp.model.RecommendedProducts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentProductDetailsRecommendCallback  (val fragment: FragmentProductDetails): Callback<List<RecommendedProducts>>  {

    override fun onResponse(
        call: Call<List<RecommendedProducts>>,
        response: Response<List<RecommendedProducts>>,
    ) {
        try {
            val pdpPromotionsView =
                fragment.root!!.findViewById<View>(R.id.linear_layout_recommender) as LinearLayout
            // Keeps the first child and drops the rest so a repeat response does not stack
            // sections; with four children, views 1 to 3 go, and with one or none nothing is
            // removed.
            val childCount = pdpPromotionsView.childCount
            if (childCount > 1) {
                pdpPromotionsView.removeViews(1, childCount - 1)
            }
            if (fragment.recommenderMap == null) {
                fragment.recommenderMap = HashMap()
            }
            // The up-sell group goes in before the response groups, using the same string as both
            // map key and section title.
            if (fragment.upSellProducts != null && fragment.upSellProducts!!.size > 0) {
                fragment.recommenderMap!![fragment.getString(R.string.you_may_like)] = fragment.upSellProducts
                fragment.drawRecommendedUI(
                    fragment.getString(R.string.you_may_like),
                    fragment.upSellProducts,
                    fragment.getString(R.string.you_may_like)
                )
            }
            fragment.createDeepLink()
            // Hidden before the body is read, so it is gone even when the body is null or empty.
            if (fragment.mRoot != null) {
                fragment.mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!
                    .visibility = View.GONE
            }

            // Retrofit returns a null body for a non-2xx status, which leaves only the up-sell
            // group drawn.
            val recommendedProductsList = response.body()
            if (recommendedProductsList != null && recommendedProductsList.size > 0) {
                try {
                    for (recommendedProducts in recommendedProductsList) {
                        // A null key throws here; the inner catch stops the loop but keeps groups
                        // already drawn. A repeated key overwrites the earlier map entry but still
                        // draws a second section.
                        val key = recommendedProducts.key!!
                        fragment.recommenderMap!![key] = recommendedProducts.recommendedProducts
                        fragment.drawRecommendedUI(
                            key,
                            recommendedProducts.recommendedProducts,
                            key
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    if (fragment.mRoot != null) {
                        fragment.mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!
                            .visibility = View.GONE
                    }
                }

            }
        } catch (e: Exception) {
            // Reached when, for example, root is null or the found view is not a LinearLayout.
            e.printStackTrace()
            if (fragment.mRoot != null) {
                fragment.mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!.visibility =
                    View.GONE
            }
        }

    }

    override fun onFailure(call: Call<List<RecommendedProducts>>, t: Throwable) {
        try {
            fragment.createDeepLink()
            if (fragment.mRoot != null) {
                if (fragment.recommenderMap == null) {
                    fragment.recommenderMap = HashMap()
                }
                if (fragment.upSellProducts != null && fragment.upSellProducts!!.size > 0) {
                    fragment.recommenderMap!![fragment.getString(R.string.you_may_like)] = fragment.upSellProducts
                    fragment.drawRecommendedUI(
                        fragment.getString(R.string.you_may_like),
                        fragment.upSellProducts,
                        fragment.getString(R.string.you_may_like)
                    )
                }

                // formPageLoadExtraData fills this map, which is then sent with the event.
                val extras = HashMap<String?, HashMap<String, Any>?>()
                fragment.formPageLoadExtraData(extras)
                fragment.mActivity.tagEventToGA(
                    "Product Detail [" + fragment.trackCategoryName + "]",
                    fragment.getPushGender(),
                    fragment.getStoreValue(),
                    fragment.start_time,
                    fragment.listId,
                    null,
                    fragment.entityName,
                    "",
                    "",
                    "",
                    extras
                )
                fragment.mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!.visibility =
                    View.GONE

            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (fragment.mRoot != null) {
                fragment.mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!.visibility =
                    View.GONE
            }
        }

    }
}

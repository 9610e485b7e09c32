/*
 * Maps a share action to a ShareEventInsiderModel by turning the entity key into a content type
 * and preferring the app-wide currency over the one passed in. Any failure returns a model with
 * every field null.
 */
package com.nornefen.cyvobex.reporting.insider.model

import com.nornefen.cyvobex.helper.Helper

object ShareEventInsiderMapper {

    @JvmStatic
    fun mapToShareEventModel(
        entityType: String?,
        productId: String?,
        entityValue: String?,
        currentKey: String?,
        currencyCode: String?,
        imageUrl: String?
    ): ShareEventInsiderModel {
        return try {

            // For example "brand_id" becomes "brand"; unknown types pass through unchanged, and
            // null becomes "".
            val mappedEntityType = when (entityType) {
                "celeb_id" -> "celebrity"
                "brand_id" -> "brand"
                "video_id" -> "video"
                "product_id" -> "product"
                else -> entityType ?: ""
            }

            val mCurrency = try {
                Helper.getSharedHelper().currencyCode
            } catch (e: Exception) {
                e.printStackTrace()
                // If the helper throws and no currency was passed, the value is the literal string
                // "null".
                currencyCode ?: "null"
            }

            ShareEventInsiderModel(
                item_id = productId ?: "",
                content_type = mappedEntityType,
                store = entityValue ?: "",
                store_id = currentKey ?: "",
                currency = mCurrency,
                image_url = imageUrl ?: ""
            )

        } catch (e: Exception) {
            e.printStackTrace()
            ShareEventInsiderModel()
        }
    }
}

package com.nornefen.cyvobex.model

/**
 * status is "success" when the review was saved.
 */
class AddProductReviewResponse {
    var status: String? = null
    var message: String? = null
}

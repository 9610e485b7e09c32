/*
 * Mutable holder for one product's analytics fields. Quantity and position default to 0, and every
 * other field starts null until a caller assigns it.
 */
package com.nornefen.cyvobex.reporting

class ProductDataAnalytic {
    var quantity : Int = 0
     var price: Double? = null
    var brand: String? = null
    var category: String? = null
    var name: String? = null
    var coupon: String? = null
    var position: Int = 0
    var sku: String? = null
    var productId: String? = null
   var brandId: String? = null
   var categoryId: String? = null
    var url: String? = null
    var image_url: String? = null
    var variant: String? = null
}

/*
 * Copies a string map of share-event parameters into a new PageShareEventData, one snake_case key
 * per property. Every property has a private setter, so this factory is the only way to fill one.
 * It is called on an existing instance but returns a separate object and leaves the receiver
 * untouched. Keys that are missing give null, except productId, which gives an empty string. The
 * timestamp always comes from the clock at build time, never from the map.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

class PageShareEventData {
    var pageName: String? = null
        private set
    var pageType: String? = null
        private set
    var department: String? = null
        private set
    var categoryOne: String? = null
        private set
    var categoryTwo: String? = null
        private set
    var categoryThree: String? = null
        private set
    var productName: String? = null
        private set
    var sku: String? = null
        private set
    var productId: String? = null
        private set
    var brand: String? = null
        private set
    var customerId: String? = null
        private set
    var language: String? = null
        private set
    var country: String? = null
        private set
    var currency: String? = null
        private set
    var gender: String? = null
        private set
    var timestamp: String? = null
        private set
    var price: String? = null
        private set
    var discountedPrice: String? = null
        private set
    var discountPercentage: String? = null
        private set
    var contentType: String? = null
        private set
    var itemId: String? = null
        private set
    var store: String? = null
        private set
    var storeId: String? = null
        private set

    fun createPageShareEventData(params: Map<String, String>): PageShareEventData {
        val pageShareEventData = PageShareEventData()

        pageShareEventData.pageName = params["page_name"]
        pageShareEventData.pageType = params["page_type"]
        pageShareEventData.department = params["department"]
        pageShareEventData.categoryOne = params["category_one"]
        pageShareEventData.categoryTwo = params["category_two"]
        pageShareEventData.categoryThree = params["category_three"]
        pageShareEventData.productName = params["product_name"]
        pageShareEventData.sku = params["sku"]
        // The only field with a non-null default, so productId is "" rather than null when
        // "product_id" is absent.
        pageShareEventData.productId = params["product_id"] ?: ""
        pageShareEventData.brand = params["brand"]
        pageShareEventData.customerId = params["customer_id"]
        pageShareEventData.language = params["language"]
        pageShareEventData.country = params["country"]
        pageShareEventData.currency = params["currency"]
        pageShareEventData.gender = params["gender"]
        // Any "timestamp" entry in the map is ignored. The value is epoch milliseconds as a
        // decimal string.
        pageShareEventData.timestamp = System.currentTimeMillis().toString()
        pageShareEventData.price = params["price"]
        pageShareEventData.discountedPrice = params["discounted_price"]
        pageShareEventData.discountPercentage =
            params["discount_percentage"]
        pageShareEventData.contentType = params["content_type"]
        pageShareEventData.itemId = params["item_id"]
        pageShareEventData.store = params["store"]
        pageShareEventData.storeId = params["store_id"]

        return pageShareEventData
    }
}

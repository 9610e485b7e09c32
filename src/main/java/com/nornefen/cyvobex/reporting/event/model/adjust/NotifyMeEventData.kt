/*
 * Builds a notify-me event record from caller arguments, an optional result Bundle and optional
 * user preferences. createNotifyMeEventData makes a new instance and fills it inside one apply
 * block, which can write the properties because their setters are private to this class. The
 * instance it is called on is never changed. Email and phone are exposed only as hashes made
 * through AdjustHelper, while the raw values stay in private fields. Missing inputs mostly end up
 * as empty strings or null.
 */
package com.nornefen.cyvobex.reporting.event.model.adjust

import android.os.Bundle
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.AdjustHelper

class NotifyMeEventData {

    var itemId: String? = null
        private set
    var productId: String? = null
        private set
    var itemName: String? = null
        private set
    var listName : String? = null
        private set
    var listId : String? = null
        private set
    var name: String? = null
        private set
    /**
     * Private with no getter, so the raw email is kept but cannot be read from outside; callers
     * see only emailHashed.
     */
    private var emailId: String? = null
    var emailHashed: String? = null
        private set
    private var phoneNumber: String? = null
    var phoneHashed: String? = null
        private set
    var imageUrl: String? = null
        private set
    var productUrl: String? = null
        private set
    var urlBranchDeeplink: String? = null
        private set
    var expressDelivery: String? = null
        private set
    var pageName:String? = null
        private set
    var pageType:String? = null
        private set
    var categoryOne:String? = null
        private set
    var categoryTwo:String? = null
        private set
    var categoryThree:String? = null
        private set
    var productName:String? = null
        private set
    var sku:String? = null
        private set
    var brand:String? = null
        private set

    /**
     * Every parameter is nullable, and the two trailing ones default to null. Without a Bundle,
     * each field read from it becomes null and the price becomes an empty string.
     */
    fun createNotifyMeEventData(
        itemId: String?,
        productId: String?,
        itemName: String?,
        pageName: String?,
        pageType: String?,
        name: String?,
        emailId: String?,
        phoneNumber: String?,
        imageUrl: String?,
        productUrl: String?,
        urlBranchDeeplink: String?,
        expressDelivery: String?,
        eventDataResponse: Bundle? = null,
        userSharedPreferences: UserSharedPreferences? = null
    ): NotifyMeEventData {

        val notifyMeEventData = NotifyMeEventData().apply {
            // The list fields are filled from the page arguments: listId takes pageType and
            // listName takes pageName, and null turns into an empty string.
            this.listId = pageType ?: ""
            this.listName = pageName ?: ""
            // Only presence is tested, not meaning. For example, "0" or "no" gives "true", while
            // null or "" gives "false".
            this.expressDelivery = if (expressDelivery.isNullOrEmpty()) "false" else "true"
            this.itemId = itemId
            this.productId = productId
            this.itemName = itemName
            this.name = name
            this.emailId = emailId ?: ""
            // Only non-empty contact details are hashed
            this.emailHashed = emailId?.takeIf { it.isNotEmpty() }?.let { AdjustHelper.getHashedEmail(it) } ?: ""
            this.phoneNumber = phoneNumber ?: ""
            // Like the email, a null or empty phone number is never passed to the hasher and gives
            // "" instead.
            this.phoneHashed = phoneNumber?.takeIf { it.isNotEmpty() }?.let { AdjustHelper.getHashedPhone(it) } ?: ""
            this.imageUrl = imageUrl
            this.productUrl = productUrl
            this.urlBranchDeeplink = urlBranchDeeplink
            this.pageName = pageName
            this.pageType = pageType
            this.currency = "KWD"


            this.language = if (userSharedPreferences?.isArabicMode() == true) "ar" else "en"

            // A missing "price" key or a null Bundle gives an empty string. Otherwise the text
            // goes through commonNullCheck, then conversionPrice, then checkValidDoubleValue, and
            // the result is turned back into a string.
            val priceSent =
                eventDataResponse?.getString("price")?.let {
                    StringUtils.checkValidDoubleValue(AdjustHelper.conversionPrice(StringUtils.commonNullCheck(it))).toString()
                } ?: ""

            this.country = AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
            this.timestamp = System.currentTimeMillis().toString()

            // Bundle.getString returns null when a key is absent, so each of these fields is null
            // unless the Bundle carries that exact key.
            this.brand = eventDataResponse?.getString("brand")
            this.price = priceSent
            this.discountPercentage = eventDataResponse?.getString("discount_percentage")
            this.discountedPrice = eventDataResponse?.getString("discounted_price")
            this.categoryOne = eventDataResponse?.getString("category_one")
            this.categoryTwo = eventDataResponse?.getString("category_two")
            this.categoryThree = eventDataResponse?.getString("category_three")
            this.pageName = eventDataResponse?.getString("page_name")
            this.pageType = eventDataResponse?.getString("page_type")
            this.productName = eventDataResponse?.getString("product_name")
            this.sku = eventDataResponse?.getString("sku")
            this.customerId = eventDataResponse?.getString("customer_id")
            this.language = eventDataResponse?.getString("language")
            this.country = eventDataResponse?.getString("country")
            this.currency = "KWD"
            this.gender = eventDataResponse?.getString("gender")
        }

        return notifyMeEventData
    }

    /**
     * These properties are declared after the method but are still ordinary members, so the apply
     * block above can set them.
     */
    var price:String? = null
        private set
    var discountedPrice:String? = null
        private set
    var discountPercentage:String? = null
        private set
    var customerId:String? = null
        private set
    var language:String? = null
        private set
    var country:String? = null
        private set
    var currency:String? = null
        private set
    var gender:String? = null
        private set
    var timestamp:String? = null
        private set

}

/*
 * Collects the fixed string keys for analytics event names and their parameters, covering search,
 * wishlist, promotions, filters, checkout, transactions, pages and items. Senders and receivers
 * must use these exact spellings, and private entries are readable only inside this object.
 */
package com.nornefen.cyvobex

object InsiderConstant {
    val SEARCH_NAME = "search_name"
    val WISHLIST_PRODUCT = "wishlist_product"
    val SHIPPING = "shipping"
    val STORE_CREDIT = "store_credit"
    /**
     * Same value as TRANSACTION_ID below, so either constant produces the identical parameter key.
     */
    val transaction_id = "transaction_id"

    val TAX = "tax"

    val key = "key"

    private val TITLE = "title"

    val TITLE_LANDING = "banner_title"

    val ID_DATA = "id"

    val LIST_ID = "list_id"


    val LIST_NAME = "list_name"


    val COUPON = "coupon"
    private val PRICE = "price"


    private val ITEM_BRAND = "item_brand"


    private val ITEM_CATEGORY = "item_category"


    val BLOCK_ID = "block_id"


    val BLOCK_NAME = "block_name"


    val IS_HEADER = "is_header"


    val PROMOTION_NAME = "promotion_name"


    val CREATIVE_NAME = "creative_name"


    val CREATIVE_SLOT = "creative_slot"


    val CREATIVE_KEY = "creative_key"


    val PPMOTION_TYPE = "promotion_type"


    val CREATIVE_ID = "creative_id"


    val PAGE_SLOT = "page_slot"


    /**
     * The value is in past tense, transaction_cancelled, unlike the wording of the constant's
     * name.
     */
    val TRANSACTION_CANCEL_EVENT = "transaction_cancelled"


    val AFFILITATION = "affiliation"


    val PROMOION_CLICK_EVENT = "promotion_click"


    val ADD_PAYMENT_INFO = "add_payment_info"


    val MY_ACCOUNT_EVENT = "my_account"


    val LANDING_BANNER_IMPRESSION = "landing_banner_impression"


    private val ADD_WISH_LIST_EVENT = "add_to_wishlist"


    val PROGRESS_CHECKOUT_EVENT = "checkout_progress"


    val SEARCH_EVENT = "search"


    val FILTER_EVENT = "filter"


    /**
     * The filter keys form pairs, each name or value key having a matching position key.
     */
    val FILTER_VALUE_POSITION = "filter_value_position"


    val FILTER_POSITION = "filter_position"


    val FILTER_VALUE = "filter_value"


    val FILTER_NAME = "filter_name"


    val LOGOUT_EVENT = "logout"


    val NEGATIVE_FEEDBACK_CLICK_EVENT = "negative_feedback_posted"


    val SELECTION = "selection"


    val FEEDBACK_CLICK_EVENT = "feedback_clicked"


    val GIFT_CODE = "gift_code"


    val GIFT_CARD_REDEEMED_EVENT = "gift_card_redeemed"


    private val CHANGE_PASSWORD_EVENT = ""


    val SHARE_EVENT = "share"


    val IMAGE_URL = "image_url"


    val IMAGE = "image"


    val ITEM_ID = "item_id"


    private val ITEM_NAME = "item_name"


    val CONTENT_TYPE = "content_type"


    val bottom_navigation_event = "bottom_navigation"


    val IconName = "icon_name"


    val IconSlot = "icon_slot"


    val store_selected = "store_selected"


    val SCREEN = "screen"


    val notify_me_clicked_event = "notify_me_clicked"


    /**
     * The value carries an initiate_ prefix that the constant name leaves out.
     */
    val payment_complete_EVENT = "initiate_payment_complete"


    val TRANSACTION_DATE = "transaction_date"


    val FAIL_REASON = "fail_reason"


    val TRANSACTION_ID = "transaction_id"


    val TRANSACTION_FAILED_EVENT = "transaction_failed"


    val PaymentMethod = "payment_method"


    val CHECKOUT_STEP = "checkout_step"


    val IS_GIFT_CARD = "is_gift_card"


    val BEGIN_CHECKOUT_EVENT = "begin_checkout"


    /**
     * Start, end and elapsed time are separate keys, so a duration is sent as its own value and is
     * not computed here.
     */
    val TIME_TAKEN = "time_taken"


    val END_TIME = "end_time"


    val START_TIME = "start_time"


    /**
     * The previous-page keys line up with the page_type_id and page_type keys below, so one event
     * can describe both pages.
     */
    val PREVIOUS_PAGE_TYPE_ID = "previous_page_type_id"


    val PREVIOUS_PAGE_TYPE = "previous_page_type"


    val PREVIOUS_PAGE_NAME = "previous_page_name"


    val PAGE_TYPE_ID = "page_type_id"


    val PAGE_ID = "page_id"


    val PAGE_TYPE = "page_type"


    /**
     * The value is plain description, without the suffix that appears in the constant name.
     */
    val DESCRIPTION_PRODUCTD = "description"


    val ITEM_RATING = "item_rating"


    val RATING = "rating"


    val CART_SIZE = "cart_size"


    /**
     * The value is index, not item_index, unlike the other ITEM_ constants such as item_id and
     * item_variant.
     */
    val ITEM_INDEX = "index"


    val ITEM_VARIANT = "item_variant"


}

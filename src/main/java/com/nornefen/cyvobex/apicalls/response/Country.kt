/*
 * Holds one country's settings from a JSON response, parsed by Gson. Each annotated field takes
 * the value under its @SerializedName key, and @Expose marks it for a Gson set to skip unmarked
 * fields. Most values arrive as nullable strings or booleans that callers must parse. A few
 * unkeyed fields are set by the app, and countries sort by name through compareTo.
 */
package com.nornefen.cyvobex.apicalls.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Country : Comparable<Country> {

    @SerializedName("mobile_digit")
    @Expose
    @JvmField
    var mobileDigit: String? = null

    @SerializedName("country_name")
    @Expose
    @JvmField
    var countryName: String? = null

    @SerializedName("country_name_ar")
    @Expose
    @JvmField
    var countryNameAr: String? = null

    @SerializedName("latitude")
    @Expose
    @JvmField
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    @JvmField
    var longitude: String? = null

    @SerializedName("country_code")
    @Expose
    @JvmField
    var countryCode: String? = null

    @SerializedName("flagurl")
    @Expose
    @JvmField
    var flagUrl: FlagUrl? = null

    /**
     * Holds the per-country input rules from the validations array; stays null when the key is
     * absent.
     */
    @SerializedName("validations")
    @Expose
    @JvmField
    var validation: List<Validation>? = null

    @SerializedName("civilid_messgage_en")
    @Expose
    var civilidMessgageEn: String? = null

    @SerializedName("civilid_messgage_ar")
    @Expose
    var civilidMessgageAr: String? = null

    /**
     * The rate, the precision and the limits below are strings, so a value such as "3" must be
     * converted before arithmetic.
     */
    @SerializedName("conversion_rate")
    @Expose
    @JvmField
    var conversion_rate: String? = null

    @SerializedName("currency_code")
    @Expose
    @JvmField
    var currencyCode: String? = null

    @SerializedName("price_precision")
    @Expose
    var pricePrecision: String? = null

    @SerializedName("country_isd_code")
    @Expose
    @JvmField
    var countryIsdCode: String? = null

    @SerializedName("civilid_amount_limit")
    @Expose
    var civilidAmountLimit: String? = null

    @SerializedName("civilid_digit_limit")
    @Expose
    var civilIdDigitLimit: String? = null

    @SerializedName("mobile_error_message")
    @Expose
    @JvmField
    var mobileErrorMessage: String? = null

    @SerializedName("mobile_error_message_ar")
    @Expose
    @JvmField
    var mobileErrorMessageAr: String? = null

    @SerializedName("blog_url")
    @Expose
    @JvmField
    var blogUrl: String? = null

    @SerializedName("cart_max_value")
    @Expose
    var cartMaxValue: String? = null

    @SerializedName("cart_max_items")
    @Expose
    var cartMaxItems: String? = null

    @SerializedName("isNationalAddress")
    @Expose
    @JvmField
    var isNationalAddress: Boolean? = null

    @SerializedName("max_item_qty")
    @Expose
    var maxItemQty: String? = null

    @SerializedName("google_map_address")
    @Expose
    @JvmField
    var google_map_address: Boolean? = null

    @SerializedName("mobile_image_rectangle")
    @Expose
    @JvmField
    var mobile_image_rectangle: String? = null

    /**
     * The accessors are given the JVM names getIs_barCode_enabled and setIs_barCode_enabled,
     * keeping them distinct from the two methods below.
     */
    @SerializedName("is_barCode_enabled")
    @Expose
    @get:JvmName("getIs_barCode_enabled")
    @set:JvmName("setIs_barCode_enabled")
    var is_barCode_enabled: Boolean? = null

    /**
     * Returns the same value as the property, under a name without the get prefix.
     */
    fun is_barCode_enabled(): Boolean? {
        return is_barCode_enabled
    }

    /**
     * Writes through the property, so this and setIs_barCode_enabled change the same stored value.
     */
    fun set_barCode_enabled(is_barCode_enabled: Boolean?) {
        this.is_barCode_enabled = is_barCode_enabled
    }

    @SerializedName("civilid_url")
    @Expose
    var civilidUrl: String? = null

    var isSection = false

    @JvmField
    var sectionTitle: String? = null

    @JvmField
    var isCommon = false

    @SerializedName("is_vat_cart_enabled")
    @Expose
    var isVatCartEnabled: Boolean? = null

    @SerializedName("is_vat_checkout_enabled")
    @Expose
    var isVatCheckoutEnabled: Boolean? = null

    @SerializedName("is_vat_payment_enabled")
    @Expose
    var isVatPaymentEnabled: Boolean? = null

    @SerializedName("is_vat_pdp_enabled")
    @Expose
    var isVatPdpEnabled: Boolean? = null

    @SerializedName("vat_cart_message_en")
    @Expose
    var vatCartMessageEn: String? = null

    @SerializedName("vat_cart_message_ar")
    @Expose
    var vatCartMessageAr: String? = null

    @SerializedName("vat_checkout_message_en")
    @Expose
    var vatCheckoutMessageEn: String? = null

    @SerializedName("vat_checkout_message_ar")
    @Expose
    var vatCheckoutMessageAr: String? = null

    @SerializedName("vat_payment_message_en")
    @Expose
    var vatPaymentMessageEn: String? = null

    @SerializedName("vat_payment_message_ar")
    @Expose
    var vatPaymentMessageAr: String? = null

    @SerializedName("vat_pdp_message_en")
    @Expose
    var vatPdpMessageEn: String? = null

    @SerializedName("vat_pdp_message_ar")
    @Expose
    var vatPdpMessageAr: String? = null

    @SerializedName("is_vat_order_history_enabled")
    @Expose
    var isVatOrderHistoryEnabled: Boolean? = null

    /**
     * Non-null fields with initializers keep these defaults when the response omits the key,
     * because Gson runs the no-argument constructor before filling fields.
     */
    @SerializedName("vat_order_history_message_en")
    @Expose
    var vatOrderHistoryMessageEn: String = ""

    @SerializedName("vat_order_history_message_ar")
    @Expose
    var vatOrderHistoryMessageAr: String = ""

    /**
     * In the Tabby settings, the thresholds stay null when not sent, and excluded payment methods
     * arrive as one string rather than a list.
     */
    @SerializedName("is_tabby_enabled")
    @Expose
    var tabbyEnabled: Boolean = false

    @SerializedName("is_tabby_pre_scoring_enabled")
    @Expose
    var tabbyPreScoringEnabled: Boolean = false

    @SerializedName("tabby_min_threshold")
    @Expose
    var tabbyMinThreshold: Float? = null

    @SerializedName("tabby_max_threshold")
    @Expose
    var tabbyMaxThreshold: Float? = null

    @SerializedName("tabby_excluded_payment_methods")
    @Expose
    var excludedPaymentMethods: String = ""

    // Tamara
    @SerializedName("is_tamara_enabled")
    @Expose
    var tamaraEnabled: Boolean = false

    @SerializedName("is_tamara_pre_scoring_enabled")
    @Expose
    var tamaraPreScoringEnabled: Boolean = false

    @SerializedName("tamara_min_threshold")
    @Expose
    var tamaraMinThreshold: Float? = null

    @SerializedName("tamara_max_threshold")
    @Expose
    var tamaraMaxThreshold: Float? = null

    @SerializedName("tamara_excluded_payment_methods")
    @Expose
    var tamaraExcludedPaymentMethods: String = ""

    /**
     * Unlike the other nullable flags, this one starts as false rather than null when the key is
     * missing.
     */
    @SerializedName("is_blog_enabled")
    @Expose
    @JvmField
    var isBlogEnabled: Boolean? = false

    /**
     * Orders countries by countryName with case-sensitive String.compareTo. "Bahrain" sorts before
     * "Kuwait", and "Zambia" before "egypt" because uppercase letters come first. Both names must
     * be non-null, or !! throws NullPointerException.
     */
    override fun compareTo(other: Country): Int {
        return countryName!!.compareTo(other.countryName!!)
    }
}

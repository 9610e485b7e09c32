/*
 * Holds mutable, Java-visible global strings: two cached key slots and a deeplink branch, plus
 * fixed screen-name labels.
 */
package com.nornefen.cyvobex

object Constants {

    private var myAccount = "My Account"
    @JvmField
    var CACHED_KEY1 = ""
    @JvmField
    var CACHED_KEY2 = ""
    @JvmField
    var FEATURE_DEEPLINK_BRANCH = ""


    @JvmField
    var filter_screen_name = "Filter"
    @JvmField
    var transaction_failed_screen_name = "Transaction Failed"


}

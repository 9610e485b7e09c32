/*
 * Holds checkout values, with strings defaulting to "na" and revenue to 0.0.
 */
package com.nornefen.cyvobex.reporting

class CheckoutSegment {
    var revenue =0.0
    private var checkoutId="na"
    private var currency="na"
    var affiliation="na"
    private var orderId="na"
    private var coupon="na"
}

/*
 * Mutable holder of promotion impression fields, with no JSON mapping; all start null except the
 * last four.
 */
package com.nornefen.cyvobex.model

class ImpressionModelObject{
    var source:String?=null
    @JvmField var pageName:String?=null
    @JvmField var pageSlot:String?=null
    var medium:String?=null
    @JvmField var promoID:String?=null
    @JvmField var promoName:String?=null
    @JvmField var promotionType:String?=null
    @JvmField var creativeName:String?=null
    @JvmField var creativeSlot:String?=null
    var primary_int_src:String?=null
    var secondary_int_src:String?=null
    var primary_int_src_id:String?=null
    var secondary_int_src_id:String?=null
    var primary_int_src_type:String?=null
    var secondary_int_src_type:String?=null

    /**
     * Defaults to "na", never null.
     */
    @JvmField var promotionKey:String="na"
    @JvmField var promotionName:String="na"
    @JvmField var creativeKey:String="na"
    @JvmField var creativeId:String="na"
}

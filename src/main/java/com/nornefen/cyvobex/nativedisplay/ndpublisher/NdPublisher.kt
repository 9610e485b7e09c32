/*
 * Four publish hooks, one per display kind, that each screen publisher implements.
 */
package com.nornefen.cyvobex.nativedisplay.ndpublisher

interface NdPublisher {

    fun publishCarouselData()

    fun publishBannerData()

    fun publishPopupData()

    fun publishExploreBtnData()
}

/*
 * Publisher NDController chooses for the nd_bag_route screen; it receives the parsed HomeData and
 * unit object, and its banner, carousel and popup hooks post nothing.
 */
package com.nornefen.cyvobex.nativedisplay.ndpublisher

import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject

class NDBagPublisher(homeData: HomeData, ctDisplayUnitJsonObject: CTDisplayUnitJsonObject): NdPublisher {
    override fun publishBannerData() {

    }

    override fun publishCarouselData() {

    }

    override fun publishExploreBtnData() {
        TODO("Not yet implemented")
    }

    override fun publishPopupData() {

    }
}

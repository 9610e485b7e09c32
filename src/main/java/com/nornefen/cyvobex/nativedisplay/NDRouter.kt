package com.nornefen.cyvobex.nativedisplay

import com.nornefen.cyvobex.nativedisplay.ndpublisher.NdPublisher

/**
 * Hands a publisher every kind of native display data. Each publisher checks the unit's type
 * itself and posts only for the kind that matches, so at most one of the calls posts.
 */
class NDRouter {

    fun routeNDData(publisher: NdPublisher) {
        publish { publisher.publishBannerData() }
        publish { publisher.publishCarouselData() }
        publish { publisher.publishPopupData() }
        publish { publisher.publishExploreBtnData() }
    }

    /**
     * A publisher that has not implemented a kind (a TODO() throws NotImplementedError) must not
     * stop the other kinds, so each call is isolated.
     */
    private inline fun publish(call: () -> Unit) {
        try {
            call()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}

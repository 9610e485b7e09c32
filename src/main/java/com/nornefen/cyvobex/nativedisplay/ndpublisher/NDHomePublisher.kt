/*
 * Wraps parsed native display data for the home and listing screens into NDData events. These are
 * posted as sticky events on the default EventBus, so a subscriber that registers later still
 * receives the latest one. Each publish method first checks the unit type and posts only for its
 * own types. The type sets are disjoint, so for a given unit at most one of the four methods
 * posts. The banner, carousel and popup paths also require at least one entry in bannerData.
 */
package com.nornefen.cyvobex.nativedisplay.ndpublisher

import com.nornefen.cyvobex.apicalls.response.HomeData
import com.nornefen.cyvobex.event.MesssageEvent.NDData
import com.nornefen.cyvobex.nativedisplay.model.CTDisplayUnitJsonObject

import org.greenrobot.eventbus.EventBus

class NDHomePublisher(private val homeData : HomeData,private val ctDisplayUnitJsonObject : CTDisplayUnitJsonObject, private val exploreBtnArray: Array<String>): NdPublisher {


    /**
     * Posts for the three banner types; the NDData carries the parsed HomeData and the unit object
     * but no parser data.
     */
    override fun publishBannerData(){
        if((ctDisplayUnitJsonObject.type == "native_display_banner_1" ||ctDisplayUnitJsonObject.type == "native_display_banner_2" ||ctDisplayUnitJsonObject.type == "native_display_banner_3"  )  ){
            try{
                if(homeData.bannerData!= null && homeData.bannerData!!.size > 0){
                    val ndData = NDData()
                    ndData.homeData = homeData
                    ndData.ctDisplayUnitJsonObject = ctDisplayUnitJsonObject
                    EventBus.getDefault().postSticky(ndData)
                }
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
        }
    }

    override fun publishCarouselData(){
        if((ctDisplayUnitJsonObject.type == "native_display_carousel_1" ||ctDisplayUnitJsonObject.type == "native_display_carousel_2" )  ){
            try{
                // Carousel units also need a non-empty bannerData list before anything is posted.
                if(homeData.bannerData!= null && homeData.bannerData!!.size > 0){
                    val ndData = NDData()
                    ndData.homeData = homeData
                    ndData.ctDisplayUnitJsonObject = ctDisplayUnitJsonObject
                    EventBus.getDefault().postSticky(ndData)
                }
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts even when bannerData is empty, attaching the deeplink and logo array from
     * NDExploreParser as parserData.
     */
    override fun publishExploreBtnData() {
        if(ctDisplayUnitJsonObject.type == "native_display_explore_button"){
            try{
                val ndData = NDData()
                ndData.homeData =homeData
                ndData.parserData = exploreBtnArray
                ndData.ctDisplayUnitJsonObject = ctDisplayUnitJsonObject
                EventBus.getDefault().postSticky(ndData)
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles both the popup type and the opt-in banner type, each with the same non-empty
     * bannerData check and identical NDData contents.
     */
    override fun publishPopupData(){
        if((ctDisplayUnitJsonObject.type == "nd_popup_type")  ){
            try{
                if(homeData.bannerData!= null && homeData.bannerData!!.size > 0){
                    val ndData = NDData()
                    ndData.homeData = homeData
                    ndData.ctDisplayUnitJsonObject = ctDisplayUnitJsonObject
                    EventBus.getDefault().postSticky(ndData)
                }
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
        }else if((ctDisplayUnitJsonObject.type == "opt_in_native_display_banner")  ) {
            try {
                if (homeData.bannerData != null && homeData.bannerData!!.size > 0) {
                    val ndData = NDData()
                    ndData.homeData = homeData
                    ndData.ctDisplayUnitJsonObject = ctDisplayUnitJsonObject
                    EventBus.getDefault().postSticky(ndData)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

}

package com.nornefen.cyvobex.ui.ordertrack

import android.content.Intent
import javax.inject.Inject

/*
This Interactor layer communicate with activity/view
and perform logic and update view
 */

class OrderTrackInteractor @Inject constructor() {

    /**
     * Only a null extra counts as invalid, so an empty string still goes to validUrl. Exceptions
     * are logged and no callback fires.
     */
    fun fetchUrl(intent: Intent,view: View) {
       try {
           val url = intent.getStringExtra("order_tracking_url")
           if(url != null){
               view.validUrl(url)
           }else{
               view.invalidUrl()
           }
       }catch (e: Exception){
           e.printStackTrace()
       }
    }

    interface View{
        fun validUrl(url : String)
        fun invalidUrl()
    }
}

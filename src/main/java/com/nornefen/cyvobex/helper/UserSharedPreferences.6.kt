package com.nornefen.cyvobex.helper

import android.content.Context
import android.content.SharedPreferences
import com.selmera.appdata.CommonManager
import com.selmera.appdata.ManagerHandler
import com.selmera.appdata.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class UserSharedPreferences(context: Context) {

    companion object {
        /**
         * Held in the companion object, so every instance shares the same preferences and handler.
         */
        private var pref: SharedPreferences? = null
        private var managerHandler: ManagerHandler? = null
    }

    /**
     * gets the landing banner json
     */
    fun getLandingBannerResonse(): String {
        // Blocks the calling thread until the flow emits its first value. The !! throws
        // NullPointerException if the handler, the manager or that value is null.
        return runBlocking {
            managerHandler?.commonManager?.landingResponse?.first()!!
        }
    }
    /**
     * gets the date time millis for rate dialog
     */
    fun getRatedialogTime(): String {
        return runBlocking {
            managerHandler?.commonManager?.rateDialogTime?.first()!!
        }
    }
    /**
     * sets the date time in millis to decide when to show the rating dialog
     */
    fun setRatedialogTime(time:String){
        // Returns at once and saves on the IO dispatcher, so a read made right after this call may
        // still see the previous value.
        GlobalScope.launch(Dispatchers.IO){
            CommonManager.saveRatedialogTime(time,managerHandler?.commonManager!!)
        }
    }
    /**
     * gets true if the rating is done by the user
     */
    fun isRatingDone(): String {
        return runBlocking {
            managerHandler?.commonManager?.isRatingDone?.first()!!
        }
    }
    /**
     * sets true if the rating is done by the user
     */
    fun setRatingDone(isDone:String){
        GlobalScope.launch(Dispatchers.IO){
            CommonManager.saveRatingDone(isDone,managerHandler?.commonManager!!)
        }
    }

    fun getFrequencyRating(): String {
        return runBlocking {
            managerHandler?.commonManager?.ratingFrequency?.first()!!
        }
    }
    /**
     * sets the frequency of rating versions
     */
    fun setFrequencyRating(frequency :String){
        GlobalScope.launch(Dispatchers.IO){
            CommonManager.saveFrequencyRating(frequency,managerHandler?.commonManager!!)
        }
    }
    /**
     * sets true or false if rating feature to be opened
     */
    fun setRatingActive(isActive :String){
        GlobalScope.launch(Dispatchers.IO){
            CommonManager.saveRatingActive(isActive,managerHandler?.commonManager!!)
        }
    }
    /**
     * gets true or false if rating feature to be opened
     */
    fun getActiveRating(): String {
        return runBlocking {
            managerHandler?.commonManager?.ratingActive?.first()!!
        }
    }
    /**
     * gets true if the cart value is changed and updated by api
     */
    fun isToCartAbandon(): Boolean {
        return runBlocking {
            managerHandler?.commonManager?.isToCartAbandon?.first()!!
        }
    }
    /**
     * sets to true if the cart value is changed and updated by api
     */
    fun setToCartAbandon(isDone:Boolean){
        GlobalScope.launch(Dispatchers.IO){
            // Safe calls here mean nothing is saved when the handler or manager is null, while the
            // other setters use !! at that point.
            managerHandler?.commonManager?.setIsToCartAbandon(isDone)
        }
    }
    /**
     * gets guest's logged cart id
     */
    fun getGuestCartId(): String {
        return runBlocking {
            managerHandler?.userManager?.guestCartId?.first()!!
        }
    }
    /**
     * sets guest's logged cart id
     */
    fun setGuestCartId(userId:String){
        GlobalScope.launch(Dispatchers.IO){
            UserManager.saveGuestCartId(userId,managerHandler?.userManager!!)
        }
    }
    fun getCartPlus():Boolean{
        // Returns true when "cart_plus" has never been stored.
        return pref!!.getBoolean("cart_plus",true)
    }
}

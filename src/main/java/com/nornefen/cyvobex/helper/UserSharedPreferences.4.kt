package com.nornefen.cyvobex.helper

import com.selmera.appdata.ManagerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

// Reads and writes user, country and cart preferences through the manager handler,
// blocking or launching as needed.
class UserSharedPreferences {
    var recommendedVisibilityData: String
        get() = runBlocking {
            // Blocks the calling thread until the flow emits its first value; a null anywhere in
            // the chain throws.
            managerHandler?.commonManager?.recommendedVisibilityData?.first()!!
        }
        set(data) {
           // Fire-and-forget on the IO dispatcher: the setter returns before the write runs, so an
           // immediate read may still see the old value.
           GlobalScope.launch(Dispatchers.IO) {
               managerHandler?.commonManager?.setRecommendedVisibilityData(data)
           }
        }

    fun setRefreshCart(refreshCart: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            managerHandler?.commonManager?.setRefreshCart(refreshCart)
        }
    }

    var isGuestUserAddressMigrate: Boolean
        get() = runBlocking {
            managerHandler?.userManager?.getIsGuestUserAddressMigrate()?.first()!!
        }
        set(guestUserAddress) {
            GlobalScope.launch(Dispatchers.IO) { managerHandler?.userManager?.setIsGuestUserAddressMigrate(guestUserAddress) }
        }

    /**
     * Read-only here; the value is written through setRefreshCart.
     */
    val isToRefreshCart: Boolean
        get() = runBlocking {
            managerHandler?.commonManager?.getIsToRefreshCart()?.first()!!
        }

    var isCartRefreshing: Boolean
        get() = runBlocking {
            managerHandler?.commonManager?.getIsCartRefreshing()?.first()!!
        }
        set(refreshCart) {
            GlobalScope.launch(Dispatchers.IO) {
                managerHandler?.commonManager?.setIsCartRefreshing(refreshCart)
            }
        }

    var guestUserAddress: String
        get() = runBlocking {
            managerHandler?.userManager?.guestUserAddress?.first()!!
        }
        set(json) {
            // Unlike the other setters, this waits for setGuestUserAddress to return before the
            // caller continues.
            runBlocking {
                managerHandler?.userManager?.setGuestUserAddress(json)
            }
        }

    fun getCurrentCountryInfo(): String = runBlocking {
        managerHandler?.countryManager?.getCurrentCountryInfo()?.first()!!
    }

    companion object {
        /**
         * Shared by every instance.
         */
        private var managerHandler: ManagerHandler? = null
    }
}

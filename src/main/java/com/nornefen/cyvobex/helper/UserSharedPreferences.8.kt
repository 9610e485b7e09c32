package com.nornefen.cyvobex.helper

import com.selmera.appdata.ManagerHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class UserSharedPreferences {
    fun setMapEnable(enable: Boolean) {
        // Returns before the write completes, and writes run unordered on Dispatchers.IO, so a
        // getter called right after may still see the previous value.
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setIsMapEnable(enable)
        }
    }

    // Blocks the caller until the stored value is read
    @Throws(InterruptedException::class)
    fun getOptInOutNotification(): Boolean = runBlocking {
        // first() suspends until the flow emits once; if the handler or commonManager is null, the
        // `!!` throws NullPointerException rather than falling back to a default.
        getManagerHandler()?.commonManager?.optInOutNotification?.first()!!
    }

    fun setOptInOutNotification(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setOptInOutNotification(enable)
        }
    }

    @Throws(InterruptedException::class)
    fun getOptinWhatsAppEnable(): Boolean = runBlocking {
        getManagerHandler()?.commonManager?.optInWhatsApp?.first()!!
    }

    fun setOptinWhatsAppEnable(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setOptInWhatsApp(enable)
        }
    }

    @Throws(InterruptedException::class)
    fun getOptinEmailEnable(): Boolean = runBlocking {
        getManagerHandler()?.commonManager?.optInEmail?.first()!!
    }

    fun setOptinEmailEnable(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setOptInEmail(enable)
        }
    }

    fun getOptInOutIDF(): Boolean = runBlocking {
        getManagerHandler()?.commonManager?.optInOutIDF?.first()!!
    }

    fun setOptInOutIDF(enable: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            getManagerHandler()?.commonManager?.setOptInOutIDF(enable)
        }
    }

    companion object {
        private var managerHandler: ManagerHandler? = null
    }
}

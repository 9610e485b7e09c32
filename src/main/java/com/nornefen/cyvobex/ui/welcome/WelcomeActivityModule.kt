package com.nornefen.cyvobex.ui.welcome

import android.app.Activity

object WelcomeActivityModule {


    /**
     * Throws ClassCastException for any other Activity type.
     */
    fun bindActivity(activity: Activity): WelcomeActivity {
        return activity as WelcomeActivity
    }

}

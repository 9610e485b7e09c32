/*
 * Hilt installs these providers in the singleton component, so each scoped one is built once per
 * process. The Application becomes the Context that the other providers receive. CyvobexEntryPoint
 * lets code outside injection obtain the AnalyticsHandler and a possibly null CleverTap instance.
 */
package com.nornefen.cyvobex.di.module

import android.app.Application
import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * App-wide bindings, and the entry point through which code that Hilt does not inject reaches them.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface CyvobexEntryPoint {
        fun analyticsHandler(): AnalyticsHandler
        fun cleverTapAPI(): CleverTapAPI?
    }

    @Provides
    @Singleton
    fun provideContext(application: Application): Context = application

    @Provides
    @Singleton
    fun provideCyvobexImageLoader(): CyvobexImageLoader = CyvobexImageLoader()

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun provideTracker(context: Context): Tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.screen_tracker)

    /**
     * Left unscoped, so each request calls getDefaultInstance again; the nullable return passes
     * its null result through.
     */
    @Provides
    fun provideCleverTapAPI(context: Context): CleverTapAPI? = CleverTapAPI.getDefaultInstance(context)
}

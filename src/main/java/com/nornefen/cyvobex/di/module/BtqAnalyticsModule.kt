package com.nornefen.cyvobex.di.module

import android.content.Context
import com.cyvobex.analytics.AnalyticsClient
import com.cyvobex.analytics.AnalyticsConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The one analytics client that every BtqAnalytics wraps. It takes the application context from
 * Hilt directly, not the Context that AppModule provides.
 */
@Module
@InstallIn(SingletonComponent::class)
object BtqAnalyticsModule {

    @Provides
    @Singleton
    fun provideAnalyticsClient(@ApplicationContext context: Context): AnalyticsClient =
        AnalyticsClient.initialize(context, AnalyticsConfig(endpoint =
            // cyvobex.backend (see ApiClient.backendOverride) points the batches at that server too.
            (System.getProperty("cyvobex.backend")?.takeIf { it.isNotEmpty() } ?: "https://ksa-api.store.example") + "/analytics/v1/batch"))
}

/*
 * Fills two fields of a DatabaseHelper after construction, an AnalyticsHandler and a CleverTapAPI
 * instance, by assigning the fields directly, so those fields must be visible from this package.
 * injectMembers resolves each provider once per call and assigns them in a fixed order, analytics
 * first. The static inject methods let a caller set either field on its own with a ready value.
 */
package com.nornefen.cyvobex.helper.data;

import com.clevertap.android.sdk.CleverTapAPI;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DatabaseHelper_MembersInjector implements MembersInjector<DatabaseHelper> {
    private final Provider<AnalyticsHandler> analyticsHandlerProvider;
    private final Provider<CleverTapAPI> cleverTapDefaultInstanceProvider;

    public DatabaseHelper_MembersInjector(Provider<AnalyticsHandler> analyticsHandlerProvider,
            Provider<CleverTapAPI> cleverTapDefaultInstanceProvider) {
        this.analyticsHandlerProvider = analyticsHandlerProvider;
        this.cleverTapDefaultInstanceProvider = cleverTapDefaultInstanceProvider;
    }

    public static MembersInjector<DatabaseHelper> create(Provider<AnalyticsHandler> analyticsHandlerProvider,
            Provider<CleverTapAPI> cleverTapDefaultInstanceProvider) {
        return new DatabaseHelper_MembersInjector(analyticsHandlerProvider, cleverTapDefaultInstanceProvider);
    }

    public static void injectAnalyticsHandler(DatabaseHelper databaseHelper, AnalyticsHandler analyticsHandler) {
        databaseHelper.analyticsHandler = analyticsHandler;
    }

    public static void injectCleverTapDefaultInstance(DatabaseHelper databaseHelper, CleverTapAPI cleverTapDefaultInstance) {
        databaseHelper.cleverTapDefaultInstance = cleverTapDefaultInstance;
    }

    public void injectMembers(DatabaseHelper databaseHelper) {
        // If the second get throws, the analytics field is already assigned and the CleverTap
        // field keeps whatever value it had before.
        injectAnalyticsHandler(databaseHelper, this.analyticsHandlerProvider.get());
        injectCleverTapDefaultInstance(databaseHelper, this.cleverTapDefaultInstanceProvider.get());
    }
}

/*
 * Injects CyvobexApplication by calling its setters, one static helper per injected dependency,
 * each passing the provided instance straight through.
 */
package com.nornefen.cyvobex.application;

import com.selmera.appdata.ManagerHandler;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;

public final class CyvobexApplication_MembersInjector {

    public static void injectSetAnalyticsHandler(CyvobexApplication instance, AnalyticsHandler analyticsHandler) {
        instance.setAnalyticsHandler(analyticsHandler);
    }

    public static void injectSetManagerHandler(CyvobexApplication instance, ManagerHandler managerHandler) {
        instance.setManagerHandler(managerHandler);
    }
}

package com.nornefen.cyvobex.event;

/**
 * The failure screen's retry request for the brand feature listing. It is a
 * RefreshBrandFeatureListing, so the subscribers of that message reload.
 */
public class BrandFeatureListingEvent extends MesssageEvent.RefreshBrandFeatureListing {
    public void setRetry(boolean retry) {
        isToRefreshBrandFeatureListing = retry;
    }
}

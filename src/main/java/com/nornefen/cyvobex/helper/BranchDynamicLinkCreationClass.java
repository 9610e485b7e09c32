/*
 * Builds Branch short links for the screen or product the caller names, then either hands the link
 * to the Android send action or posts it on the EventBus for a subscriber. Each constructor stores
 * the screen key, page value and description, and has the app component inject the analytics
 * handler; one variant adds a landing page name, another adds a product. Both link methods put the
 * key and value, plus any non-empty landing page name and gender, into the content metadata, then
 * ask Branch for a short URL asynchronously. Analytics fire only on the share path, and only after
 * Branch returns a URL without error.
 */
package com.nornefen.cyvobex.helper;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.BranchLinkEvent;
import com.nornefen.cyvobex.model.ProductDetail;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.ui.base.BaseActivity;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.HashMap;

import javax.inject.Inject;

public class BranchDynamicLinkCreationClass {
    String linkDescription;
    BaseActivity activity;
    String eventKey;
    String eventValue;
    String landingPageName;

    /**
     * Filled by the app component inside each constructor, and null until inject(this) runs.
     */
    @Inject AnalyticsHandler analyticsHandler;
    /**
     * Only the product constructor sets this; when it is non-null, the product share event is
     * chosen.
     */
    private ProductDetail mProduct;


    /**
     * Leaves landingPageName and mProduct null, so links carry only the key, the value and any
     * gender.
     */
    public BranchDynamicLinkCreationClass(BaseActivity activity, String screenName, String pageName, String description) {
        this.activity = activity;
        this.eventKey = screenName;
        this.eventValue = pageName;
        this.linkDescription = description;
        CyvobexApplication.getAppComponent().inject(this);
    }

    public BranchDynamicLinkCreationClass(BaseActivity activity, String screenName, String pageName, String description, String landingPageName) {
        this.activity = activity;
        this.eventKey = screenName;
        this.eventValue = pageName;
        this.linkDescription = description;
        this.landingPageName = landingPageName;
        CyvobexApplication.getAppComponent().inject(this);
    }

    public BranchDynamicLinkCreationClass(BaseActivity activity, String screenName, String pageName, String description, ProductDetail product) {
        this.activity = activity;
        this.eventKey = screenName;
        this.eventValue = pageName;
        this.linkDescription = description;
        CyvobexApplication.getAppComponent().inject(this);
        this.mProduct = product;
    }

    private void fireEventForShare(String gender, String landingPage) {
        analyticsHandler.getEventReporter().trackShare(eventKey, eventValue, gender, landingPage);
        analyticsHandler.getCampaignReporter().trackShare(eventKey, eventValue, gender, landingPage);
    }

    /**
     * Product shares go only to the event reporter, while fireEventForShare also reports to the
     * campaign reporter.
     */
    private void fireEventForProductShare(String gender, String landingPage) {
        analyticsHandler.getEventReporter().trackProductShare(eventKey, eventValue, mProduct, gender, landingPage);
    }

    public void createBranchIOLinkForSharing(final String gender, final String landingPage) {
        ShareSheetStyle shareOptions = new ShareSheetStyle(activity, "Cyvobex", "");
        shareOptions
                .setCopyUrlStyle(activity.getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(activity.getResources().getDrawable(android.R.drawable.ic_menu_more), "Show more")
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        // For screenName "category", pageName "shoes" and gender "women", the metadata is
        // {category=shoes, gender=women}; TextUtils.isEmpty skips null and empty values.
        HashMap<String, String> contentMetaData = new HashMap<>();
        contentMetaData.put(eventKey, eventValue);
        if (!TextUtils.isEmpty(landingPageName)) {
            contentMetaData.put("landing_page_name", landingPageName);
        }
        if (!TextUtils.isEmpty(gender)) {
            contentMetaData.put("gender", gender);
        }
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("item/12345")
                .setTitle("Cyvobex")
                .setContentDescription(linkDescription)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .addContentMetadata(contentMetaData);

        LinkProperties linkProperties = new LinkProperties()
                .setFeature("sharing")
                .addControlParameter("$al:android:package", "com.cyvobex.cyvobex")
                .addControlParameter("$al:android:url", "" + "cyvobex.com")
                .addControlParameter("$al:android:app_name", "Cyvobex");

        // Runs asynchronously; the listener gets either a URL or an error, and on an error nothing
        // is shared or tracked.
        branchUniversalObject.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                        intent.setType("text/plain");
                        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                        // FLAG_UPDATE_CURRENT makes a reused request code 181 carry the newest URL
                        // as its text extra.
                        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(
                                activity,
                                181,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // Sending starts the plain-text ACTION_SEND activity with the short URL as
                        // its text.
                        pendingIntent.send();
                    } catch (android.app.PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }

                    // Tracking sits outside the try, so the event still fires when sending was
                    // cancelled.
                    if (mProduct != null) {
                        fireEventForProductShare(gender, landingPage);
                    } else {
                        fireEventForShare(gender, landingPage);
                    }
                }

            }
        });
    }

    /**
     * Uses the same metadata and link properties as the share path, but hands the URL off through
     * the EventBus instead of a send intent; the outer catch covers only building and requesting
     * the link, not the later callback.
     */
    public void createBranchLinkForNotifyEvent(final String gender, final String landingPage) {
        try {
            HashMap<String, String> contentMetaData = new HashMap<>();
            contentMetaData.put(eventKey, eventValue);
            if (!TextUtils.isEmpty(landingPageName)) {
                contentMetaData.put("landing_page_name", landingPageName);
            }
            if (!TextUtils.isEmpty(gender)) {
                contentMetaData.put("gender", gender);
            }
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier("item/12345")
                    .setTitle("Cyvobex")
                    .setContentDescription(linkDescription)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .addContentMetadata(contentMetaData);

            LinkProperties linkProperties = new LinkProperties()
                    .setFeature("sharing")
                    .addControlParameter("$al:android:package", "com.cyvobex.cyvobex")
                    .addControlParameter("$al:android:url", "" + "cyvobex.com")
                    .addControlParameter("$al:android:app_name", "Cyvobex");

            branchUniversalObject.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        try {
                            // Subscribers to BranchLinkEvent on the default bus get the URL with
                            // linkCreated set; when Branch reports an error, nothing is posted.
                            BranchLinkEvent eventBusModel = new BranchLinkEvent();
                            eventBusModel.setLinkCreated(true);
                            eventBusModel.url = url;
                            org.greenrobot.eventbus.EventBus.getDefault().post(eventBusModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

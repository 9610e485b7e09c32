/*
 * Starts the process-wide services and holds state that screens share through the static
 * application reference. onCreate records the instance and lets Hilt inject the ManagerHandler and
 * AnalyticsHandler. It then sets up GlobalConfig, SmoochChatInitializer, the image loader, an
 * ApiClient, Adjust, a process lifecycle observer and CleverTap native display handling. Shared
 * state such as the cart model, bag flags, last added item, attribution sources, screen names and
 * wishlist paging sits in plain fields without locking. The Google Analytics tracker accessors are
 * the synchronized exception.
 */
package com.nornefen.cyvobex.application;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.SmoochChatInitializer;
import com.nornefen.cyvobex.model.BrandPageInfo;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.nativedisplay.NDController;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selmera.appdata.ManagerHandler;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The app's Application: Hilt's root, and the process-wide state that screens share (the bag, the
 * last item added, attribution sources, wishlist paging, the GA tracker).
 */
@HiltAndroidApp(Application.class)
public class CyvobexApplication extends Hilt_CyvobexApplication {

    /**
     * Assigned at the start of onCreate, so it is null until the framework has created the
     * application; getApplication returns it as it is.
     */
    public static CyvobexApplication application;

    private ManagerHandler managerHandler;
    private AnalyticsHandler analyticsHandler;
    private CartPlusModel cartPlusModel;
    private boolean homeListScrolling;
    /**
     * Starts as an empty string rather than null, so getPushGender returns null only after
     * setPushGender was given null.
     */
    private String pushGender = "";
    private Tracker mTracker;
    /** "productId,category:" keys of bag items; false once the item has left the bag. */
    private final HashMap<String, Boolean> addToBag = new HashMap<>();

    public String lastItemId;
    public String lastItemName;
    public String lastItemImageUrl;
    public String item_varient;

    /**
     * Plain public fields with no locking; each stays null until some caller assigns it.
     */
    public String primarySource;
    public String primaryInternalSourceType;
    public String primaryInternalSourceID;
    public String secondarySource;
    public String secondaryInternalSourceType;
    public String secondaryInternalSourceID;

    // The screen now showing and the one before it, moved along by the page-view tracking; none
    // ("") before the first screen of a launch.
    public String currentScreenName = "";
    public String currentScreenType = "";
    public String previousScreenName;
    public String previousScreenType;

    public ArrayList<BrandProduct> wishlistProducts = new ArrayList<>();
    public int wishlistPosition;
    public int wishlistCurrentPage;
    public BrandPageInfo wishlistBrandPage;

    public static CyvobexApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, which is where Hilt injects the two handlers, so code
        // reached during injection already finds getApplication non-null.
        application = this;
        super.onCreate();
        // Must follow super.onCreate, because managerHandler is set only by the injection done
        // there; called earlier it would pass null.
        GlobalConfig.initialize(managerHandler);
        SmoochChatInitializer.INSTANCE.init(this, getString(R.string.smooch_integration_id));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        new ApiClient(this);
        Adjust.initSdk(new AdjustConfig(this, getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_SANDBOX));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this);
        // getDefaultInstance may return null; then no display unit listener is registered and
        // display units are not handled.
        if (cleverTap != null) {
            cleverTap.setDisplayUnitListener(units -> {
                // Each unit in the delivered list gets its own NDController built from that unit's
                // JSON; an empty list does nothing.
                for (CleverTapDisplayUnit unit : units) {
                    new NDController(unit.getJsonObject()).processND();
                }
            });
        }
    }

    // Injected before the analytics handler, whose trackers read the stores through it.
    @Inject
    public void setManagerHandler(ManagerHandler managerHandler) {
        this.managerHandler = managerHandler;
    }

    public ManagerHandler getManagerHandler() {
        return managerHandler;
    }

    @Inject
    public void setAnalyticsHandler(AnalyticsHandler analyticsHandler) {
        this.analyticsHandler = analyticsHandler;
    }

    public AnalyticsHandler getAnalyticsHandler() {
        return analyticsHandler;
    }

    public CartPlusModel getCartPlusModel() {
        return cartPlusModel;
    }

    public void setCartPlusModel(CartPlusModel cartPlusModel) {
        this.cartPlusModel = cartPlusModel;
    }

    public boolean getHomeListScrolling() {
        return homeListScrolling;
    }

    public void setHomeListScrolling(boolean homeListScrolling) {
        this.homeListScrolling = homeListScrolling;
    }

    public String getPushGender() {
        return pushGender;
    }

    public void setPushGender(String pushGender) {
        this.pushGender = pushGender;
    }

    /** Returns the key itself when that item was marked as gone from the bag, else "". */
    public String isAddToBag(String key) {
        // A missing key gives null, which Boolean.FALSE.equals treats as not false. For example,
        // after setAddToBag("12,shoes:", false) this returns "12,shoes:", while after
        // setAddToBag("12,shoes:", true), or for an unknown key, it returns "".
        return Boolean.FALSE.equals(addToBag.get(key)) ? key : "";
    }

    public void setAddToBag(String key, boolean inBag) {
        // put overwrites, so the latest call for a key decides what isAddToBag reports.
        addToBag.put(key, inBag);
    }

    /**
     * Builds the tracker lazily on first use. All three tracker methods lock the application
     * instance, so a call racing freeTracker returns either the old tracker or a newly built one,
     * never a half-set field.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.screen_tracker);
        }
        return mTracker;
    }

    public synchronized void freeTracker() {
        // The next getDefaultTracker call builds a new tracker from R.xml.screen_tracker.
        mTracker = null;
    }

    public synchronized void resetTracker(Tracker tracker) {
        mTracker = tracker;
    }
}

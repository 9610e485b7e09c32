package com.nornefen.cyvobex.ui.home;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.fragment.AccountActionSheet;
import com.nornefen.cyvobex.fragment.FragmentTrendNewExcListing;
import com.nornefen.cyvobex.fragment.GiftCardStatic;
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag;
import com.nornefen.cyvobex.model.cartplus.AddMoreItems;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev;
import com.nornefen.cyvobex.ui.setting.SettingFragment;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit;
import java.util.HashMap;
import java.util.Stack;

// Home screen; routes deep-link and push values to the matching screens and opens
// settings, registration and notification pages.
public class HomeActivity extends Hilt_HomeActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        CountryChangeListener, HomeView, ChatFeedbackBottomSheetFragment.ItemClickListener
{

    Bundle bundle;
    String celId;

    private static Context context;
    private String CelebId = null;

    private String contestId = null;
    private String categoryId = null;
    private String brandId = null;
    private String emptyPromotion = null;
    private String webId = null;
    private String myBag = null;
    private String webInternalApp = null;
    private String newIn = null;
    private String trending = null;
    private String exclusiveCollection = null;
    private String pushGender = null;
    private String wishlist = null;
    private String cyvobexCredit = null;
    private String orderHistory = null;
    private String cyvobexPicks = null;
    private String pushFilterID = null;
    private String pushKey = null;
    private String pushValue = null;
    private String pushType = null;
    private String brand_ids = null;
    private String category_ids = null;
    private String celebrity_ids = null;
    private String tv_id = null;
    private String videoId = null;
    private String tagID = null;
    private String productId = null;
    private String pushPromoRuleID = null;

    private String pushRegister = null;

    private String pushSetting = null;
    private String pushOptInNotificationSetting = null;

    private String name = "";

    private String landingId;
    private String landing_page_Name;
    private String nameSend;
    private int order_ID;
    private String order_No = null;
    private int notifyType;
    private boolean deeplink_notification;
    public HashMap<String, Stack<Fragment>> mStacks;
    public String mCurrentTab;
    UserSharedPreferences userSharedPreferences;
    public int NOTIFICATION_TO_ORDER_HISTORY_RESULT;
    boolean isRedeemNow;
    String giftCardCode;

    /**
     * Routes one pending deep-link or push value per call. The first non-empty field in this chain
     * wins, and only that field is consumed (set to null). The others stay set for a later call.
     * Any exception is caught at the end and printed, which ends routing for this call.
     */
    public void deepLinkBranchIO() {
        try {
            if (pushGender != null && pushGender.length() > 0) {
                CyvobexApplication.getApplication().setPushGender(pushGender);
            }
            // The filter path needs all three of pushFilterID, pushKey and pushValue to be
            // non-empty. If it is missing any of them, control falls to the chain below.
            if (pushFilterID != null && !pushFilterID.isEmpty()) {
                if (pushKey != null && !pushKey.isEmpty()) {
                    if (pushValue != null && !pushValue.isEmpty()) {
                        // Removes "amp;" so an HTML-escaped "&amp;" becomes "&". For example,
                        // "a&amp;b" becomes "a&b".
                        pushValue = pushValue.replace("amp;", "");
                        // pushValue is a '|' list of key:value pairs. For example,
                        // "brand_ids:12|category_ids:7" sets brand_ids to "12" and category_ids to
                        // "7". Unknown keys are ignored, and a repeated key keeps its last value.
                        String[] pushFilterIDdata = pushValue.split("\\|");
                        if (pushFilterIDdata.length > 0) {
                            for (int i = 0; i < pushFilterIDdata.length; i++) {
                                String[] idvalue = pushFilterIDdata[i].split(":");
                                // This local pushKey is the key of one pair and shadows the field
                                // of the same name.
                                String pushKey = idvalue[0];
                                if (pushKey.equals("brand_ids")) {
                                    // A pair without ':' has no idvalue[1] and throws here. The
                                    // outer catch then stops this whole call.
                                    brand_ids = idvalue[1];
                                } else if (pushKey.equals("category_ids")) {
                                    category_ids = idvalue[1];
                                } else if (pushKey.equals("celebrity_ids")) {
                                    celebrity_ids = idvalue[1];
                                } else if (pushKey.equals("tv_id")) {
                                    tv_id = idvalue[1];
                                }
                            }
                        }
                        // A true result means the filter values were handled, so no other target
                        // is opened on this call. On false, the chain below still runs.
                        if(customUrlFilterNavigation())
                            return;
                    }
                }
            }

            if (productId != null && !productId.isEmpty()) {
                // The product branch is checked first, so a product id wins over every other
                // pending target.
                loadProductDetailScreenForBanner(productId, CelebId, 0, "na", "na", 0, false, 0, "0");
                productId = null;
            } else if (CelebId != null && !CelebId.isEmpty()) {
                // For celebrity, category, brand and video, "0" opens the list screen and any
                // other value opens the detail screen.
                if (CelebId.equals("0")) {
                    loadCelebrityListFromBranchIO();
                    CelebId = null;
                } else {
                    loadCelebrityDetailFromBranchIO();
                }
            } else if (categoryId != null && !categoryId.isEmpty()) {
                if (categoryId.equals("0")) {
                    loadCategoryListFromBranchIO();
                    categoryId = null;
                } else {
                    loadCategoryDetailFromBranchIO();
                    categoryId = null;
                }
            } else if (brandId != null && !brandId.isEmpty()) {
                if (brandId.equals("0")) {
                    loadBrandsListFromBranchIO();
                    brandId = null;
                } else {
                    loadBrandsDetailFromBranchIO();
                    brandId = null;
                }
            } else if (newIn != null && !newIn.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("category", "newproducts");
                bundle.putString("ScreenNameSend", nameSend);
                Fragment fragment = new FragmentTrendNewExcListing();
                fragment.setArguments(bundle);
                pushFragments("tab_home_identifier", fragment, false, true);
                newIn = null;
            } else if (trending != null && !trending.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("category", "trendingproducts");
                bundle.putString("ScreenNameSend", nameSend);
                Fragment fragment = new FragmentTrendNewExcListing();
                fragment.setArguments(bundle);
                pushFragments("tab_home_identifier", fragment, false, true);
                trending = null;
            } else if (exclusiveCollection != null && !exclusiveCollection.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("category", "exclusivecollection");
                bundle.putString("ScreenNameSend", nameSend);
                Fragment fragment = new FragmentTrendNewExcListing();
                fragment.setArguments(bundle);
                pushFragments("tab_home_identifier", fragment, false, true);
                exclusiveCollection = null;
            } else if (wishlist != null && !wishlist.isEmpty()) {
                // For wishlist, store credit, order history, picks and bag, only "0" navigates.
                // Any other value is discarded without effect.
                if (wishlist.equals("0")) {
                    navigateToWishList();
                }
                wishlist = null;
            } else if (cyvobexCredit != null && !cyvobexCredit.isEmpty()) {
                if (cyvobexCredit.equals("0")) {
                    // The guest check comes before the login check. A guest therefore gets the
                    // guest alert even if isUserLogin also reports true.
                    if (userSharedPreferences.isGuestUserLogin()) {
                        AccountActionSheet actionSheet = AccountActionSheet.newInstance(new Bundle());
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", rs(R.string.guest_store_credit_alert));
                        bundle.putBoolean("TabAc", false);
                        actionSheet.setArguments(bundle);
                        actionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
                    } else if (userSharedPreferences.isUserLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ScreenNameSend", nameSend);
                        Fragment fragment = new FragmentStoreCredit();
                        fragment.setArguments(bundle);
                        pushFragments(mCurrentTab, fragment, true, true);
                    } else {
                        AccountActionSheet actionSheet = AccountActionSheet.newInstance(new Bundle());
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", rs(R.string.login_store_credit_alert));
                        bundle.putBoolean("TabAc", false);
                        actionSheet.setArguments(bundle);
                        actionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
                    }
                }
                cyvobexCredit = null;
            } else if (orderHistory != null && !orderHistory.isEmpty()) {
                if (orderHistory.equals("0")) {
                    if (userSharedPreferences.isGuestUserLogin()) {
                        guestAlert(getResources().getText(R.string.guest_order));
                    } else if (userSharedPreferences.isUserLogin()) {
                        Fragment fragment = new FragmentOrderHistoryDev();
                        Bundle bundle = new Bundle();
                        bundle.putString("isfeaured", "0");
                        fragment.setArguments(bundle);

                        pushFragments(getmCurrentTab(), fragment, true, true);

                    } else {
                        // A signed-out user is sent to login with this request code, and the
                        // result comes back to onActivityResult.
                        Intent intent = new Intent(this, TabActivityLoginSignup.class);
                        intent.putExtra("source", "accountactivity");
                        startActivityForResult(intent, NOTIFICATION_TO_ORDER_HISTORY_RESULT);
                    }
                }
                orderHistory = null;
            } else if (cyvobexPicks != null && !cyvobexPicks.isEmpty()) {
                if (cyvobexPicks.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "homepicksall");
                    bundle.putString("ScreenNameSend", nameSend);
                    Fragment fragment = new FragmentTrendNewExcListing();
                    fragment.setArguments(bundle);
                    pushFragments("tab_home_identifier", fragment, false, true);
                }
                cyvobexPicks = null;
            } else if (videoId != null && !videoId.isEmpty()) {
                if (videoId.equals("0")) {
                    loadVideoFromBranchIO();
                    videoId = null;
                } else {
                    loadVideoDetailFromBranchIO();
                    videoId = null;
                }
            } else if (contestId != null && !contestId.isEmpty()) {
                loadContestFromBranchIO();
            } else if (celId != null && !celId.isEmpty()) {
                Bundle bundle = new Bundle();
                Fragment fragment;
                if (celId.equals("0")) {
                    fragment = new FragmentCelebrity();
                    bundle.putString("Celebrity_Name", nameSend);
                    fragment.setArguments(bundle);
                } else {
                    fragment = new FragmentCelebrityLanding();
                    bundle.putString("celeb_id", celId);
                    bundle.putString("Celebrity_Name", nameSend);
                    fragment.setArguments(bundle);
                }
                pushFragments("tab_home_identifier", fragment, false, true);
                celId = null;
            } else if (myBag != null && !myBag.isEmpty()) {
                if (myBag.equals("0")) {
                    Intent intent = new Intent(this, MyBagNewActivity.class);
                    startActivity(intent);
                }
                myBag = null;
            } else if (webId != null && !webId.isEmpty()) {
                try {
                    // Opens the URL through a PendingIntent on the static context with request
                    // code 101. FLAG_UPDATE_CURRENT replaces the extras of a matching pending
                    // intent. FLAG_IMMUTABLE satisfies the mutability flag that newer Android
                    // versions require.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(webId));
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, webIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webId = null;
            } else if (webInternalApp != null && !webInternalApp.isEmpty()) {
                Intent intent = new Intent(this, NotificationBrowserActivity.class);
                intent.putExtra("web_internal_app", webInternalApp);
                intent.putExtra("ScreenNameSend", nameSend);
                startActivity(intent);
                webInternalApp = null;
            } else if (notifyType == 1 && order_ID != 0 && order_No != null) {
            } else if (deeplink_notification || StringUtils.isNullOrEmpty(emptyPromotion)) {
                if (landingId != null && !landingId.isEmpty()) {
                    String pageName = TextUtils.isEmpty(landing_page_Name) ? "" : landing_page_Name;
                    Bundle bundle = new Bundle();
                    bundle.putString("pageType", "landing_page");
                    bundle.putString("prefixPromotion", "Promotion");
                    bundle.putString("ScreenNameSend", nameSend);

                    bundle.putString("pageId", landingId);
                    bundle.putString("storeFrontType", TextUtils.isEmpty(nameSend) ? pageName : nameSend);
                } else if (isRedeemNow) {
                    // Redeeming needs a logged-in user who is not a guest. Everyone else gets
                    // redeemAlert(). isRedeemNow is reset in both cases so the redeem step happens
                    // only once.
                    if (!userSharedPreferences.isGuestUserLogin() && userSharedPreferences.isUserLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gift_card_code", giftCardCode);
                        Fragment fragment = new GiftCardStatic();
                        fragment.setArguments(bundle);
                        pushFragments(getmCurrentTab(), fragment, true, true);
                        giftCardCode = "";

                    } else {
                        redeemAlert();
                    }
                    isRedeemNow = false;
                } else if (tagID != null && !tagID.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("slug", tagID);
                    // this.bundle is the activity field, not the local bundle, and it must be
                    // non-null here.
                    bundle.putString("screen_name", this.bundle.getString("screen_name", ""));
                    bundle.putBoolean("tag_screen_name", true);
                    Fragment fragment = new DynamicTag();

                    fragment.setArguments(bundle);
                    // Stops the home fragment on top of the home stack from loading its banner
                    // before the tag screen is pushed over it.
                    if (mStacks.get("tab_home_identifier").peek() instanceof FragmentHome)
                        ((FragmentHome) mStacks.get("tab_home_identifier").peek()).setIsToLoadBanner(false);
                    pushFragments("tab_home_identifier", fragment, false, true);
                    tagID = null;
                } else if (pushPromoRuleID != null && !pushPromoRuleID.isEmpty()) {
                    // A non-numeric pushPromoRuleID throws in parseInt or valueOf and is caught
                    // here. pushPromoRuleID and name are still reset afterwards.
                    try {
                        // A "product" push opens the product detail, passing the promo rule id.
                        // Any other type opens a promotion product listing for that rule id.
                        if (pushType != null && pushType.equals("product")) {
                            loadProductDetailScreenForBanner(pushValue, CelebId, 0, "na", "na", Integer.parseInt(pushPromoRuleID), false, 0, "0");
                            pushValue = null;
                            pushType = null;
                        } else {
                            AddMoreItems addMoreItems = new AddMoreItems();
                            addMoreItems.setRowId(Integer.valueOf(pushPromoRuleID));
                            addMoreItems.setSalesRule(false);
                            addMoreItems.setAction(false);
                            Fragment fragment = new FragmentSearchProductPLP();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("promotion_products", addMoreItems);
                            bundle.putString("promotion_category_name", name);
                            fragment.setArguments(bundle);

                            pushFragments(getmCurrentTab(), fragment, true, true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pushPromoRuleID = null;
                    name = "";
                } else if (pushRegister != null && !pushRegister.isEmpty()) {

                    openRegistrationForDeepLink();
                    pushRegister = null;
                } else if (pushSetting != null && !pushSetting.isEmpty()) {

                    openSettingForDeepLink();
                    pushSetting = null;
                } else if (pushOptInNotificationSetting != null && !pushOptInNotificationSetting.isEmpty()) {
                    openNotificationSettingsForApp();
                    pushOptInNotificationSetting = null;
                }
            } else {
                loadNotificaitonScreen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system notification settings for this app. From Android O the package goes in
     * EXTRA_APP_PACKAGE. Older versions read the "app_package" and "app_uid" extras. If no
     * activity can handle the intent, the exception is caught and printed.
     */
    public void openNotificationSettingsForApp() {
        try {
            Intent i = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                i.putExtra(Settings.EXTRA_APP_PACKAGE, getApplicationContext().getPackageName());
            } else {
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                i.putExtra("app_package", getApplicationContext().getPackageName());
                i.putExtra("app_uid", getApplicationContext().getApplicationInfo().uid);
            }
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SettingFragment as an activity, passing the deep-link source markers.
     */
    public void openSettingForDeepLink() {
        Intent intent = new Intent(this, SettingFragment.class);
        intent.putExtra("source", "deeplink");
        intent.putExtra("to_loginsignup", "1");
        startActivity(intent);

        if (!userSharedPreferences.isGuestUserLogin()) {
            userSharedPreferences.isUserLogin();
        }
    }

    /**
     * Opens the login/signup screen with to_loginsignup "1" for guests and signed-out users. A
     * logged-in, non-guest user gets no navigation.
     */
    public void openRegistrationForDeepLink() {
        if (userSharedPreferences.isGuestUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "1");
            startActivity(intent);
        } else if (!userSharedPreferences.isUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "1");
            startActivity(intent);
        }
    }

    /**
     * Same as openRegistrationForDeepLink, but passes to_loginsignup "2". A logged-in, non-guest
     * user gets no navigation.
     */
    public void openLoginForDeepLink() {
        if (userSharedPreferences.isGuestUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "2");
            startActivity(intent);
        } else if (!userSharedPreferences.isUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "2");
            startActivity(intent);
        }
    }
}

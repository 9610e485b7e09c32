/*
 * Hosts a payment page in a WebView and turns its navigation into the next screen: an order
 * confirmation on success, or a payment-failure screen on cancel or failure. onCreate copies the
 * checkout extras into fields, picks the page URL, saves a snapshot of the cart as transaction
 * details and loads the page. Two WebViewClient callbacks inspect each URL on one-second timers,
 * and the shared flags isWebUrlIntercepting, purchasePost and isfailedSent let only the first
 * matching URL open a screen and keep purchase and failure analytics from firing twice. Backing
 * out asks for confirmation, records the abandoned checkout, posts a close event on EventBus and
 * finishes. A chrome client sends file-chooser results back through onActivityResult and answers
 * page permission requests, and a camera permission result reloads the page.
 */
package com.nornefen.cyvobex.ui.paymentnew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.criteo.CriteoProduct;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.activity.OrderConfirmationActivity;
import com.nornefen.cyvobex.activity.orderconfirmation.CartSplitOrderPage;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.CartItem;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.CategoryTree;
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.cartplus.Item;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import com.nornefen.cyvobex.reporting.insider.model.InsiderTransactionFailedModel;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.toolbar.ToolbarManager;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.checkout.model.DeliveryTypeSelectionManager;
import com.nornefen.cyvobex.ui.checkout.model.Slot;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that shows the payment page and decides what opens next from the URLs the page loads.
 */
public class PaymentWebViewActivity extends BaseActivity   {
    private WebView webView;
    /**
     * Either built from the session id or taken from the "paymentUrl" extra in onCreate. It is
     * loaded once at startup and again after the camera permission is granted.
     */
    private String paymentUrl;
    /**
     * Split-order data handed on unchanged to the confirmation screen, and only when it holds at
     * least one entry.
     */
    private ArrayList<CartSplitOrderPage> listSplitData = new ArrayList<>();


    /**
     * Checkout details copied from the launching intent so the timer tasks can forward them to the
     * confirmation or failure screen and to analytics.
     */
    private String message, orderId, name, address, mobile, Paymentmethod,shippingMethodCode, shippingHdFee,mcivilid,addressID;
    /**
     * Set true by whichever success handler tags the purchase first, so the purchase is tagged at
     * most once even though both WebViewClient callbacks may see the same success URL.
     */
    private boolean purchasePost;
    /**
     * Float amounts read from the extras. tempGrTotal is sent as the purchase value,
     * grandTotalWithTax is the value of the Facebook purchase event, and grandtotal is forwarded
     * to the next screens and truncated for failure analytics.
     */
    private Float grandtotal, grandTotalWithTax,storeCreditUsedBalance = 0.0f,tempGrTotal = 0.0f;
    private String totalTax;
    /**
     * shouldOverride holds the value shouldOverrideUrlLoading returns. isPreOrder can be set again
     * from the "preorder" extra inside the success handlers.
     */
    private boolean isToUseCreditBalance,shouldOverride,isPreOrder;


    /**
     * Chooses the analytics path: a gift-card purchase is built from giftProductData, otherwise
     * from the stored cart.
     */
    private Boolean isGiftCard = false;
    private Bundle bundleArgs = null;
    private UserProfileSharedPreferences userProfileSharedPreferences  ;
    private UserSharedPreferences  userSharedPreferences ;
    private Toolbar  mToolbar;
    private TextView mTextviewToolbarTitle ;
    private ImageView mImgviewToolbarBack,mImgviewToolbarTitle ;
    private Context context;
    private MyBag myBag;
    /**
     * Text form of isGiftCard passed to the tag manager, switched to "true" in onCreate when the
     * gift-card extra is set.
     */
    private String isGiftCardEvt = "false";
    /**
     * Substring from the launching intent that marks the cancel return URL; matching is done with
     * contains().
     */
    private String cancelUrl;
    /**
     * A URL is treated as successful when it contains this path. successUrlNew holds the same
     * value.
     */
    private final String successUrl = "checkout/paymentsuccess";
    private final String successUrlNew = "checkout/paymentsuccess";
    /**
     * A URL containing this path goes to the failure branch that reads the gateway's query
     * parameters.
     */
    private final String paymentfailedUrl = "checkout/paymentfail";
    /**
     * Delivery slot from the extras. It is forwarded, and the shared slot selection is cleared,
     * only when its delivery type is Express.
     */
    private Slot selectedSlot;
    private MyBagItemDetails giftCardItemDetail;
    /**
     * JSON of the purchased gift card, parsed into a MyBagItemDetails when a success URL arrives.
     */
    String giftProductData = "";
    /**
     * isfailedSent keeps failure analytics to a single send. isWebUrlIntercepting starts true and
     * is cleared by the first timer task that finishes this screen, so later matches start
     * nothing.
     */
    private  Boolean isfailedSent=false,isWebUrlIntercepting= true;
    private String sessionID;
    /**
     * Passed unchanged to every purchase tag call.
     */
    private boolean isFirstTimePurchase =false;
    private String couponCode ="";
    /**
     * Category data from the "category_tree" extra, sent with each purchase tag call.
     */
    private ArrayList<CategoryTree> categoryTreeGiftCardOrPreOrder = new ArrayList<>();
    /**
     * Optional JSON of a gift or pre-order item. When present and parsable, it becomes the single
     * extra item list passed to the tag manager.
     */
    private String dataGiftPreOrder = "";

    /**
     * Reads the checkout extras, chooses the page URL, configures the WebView and its clients,
     * saves the cart snapshot and loads the page. An exception anywhere is only printed, so the
     * screen may stay partly set up.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        try {
        super.onCreate(savedInstanceState);
            layoutLanguageSetup(this);
            setContentView(R.layout.activity_payment_webview);
            context = this;
            // Most reads below dereference bundleArgs directly, so the activity expects to be
            // started with extras present.
            bundleArgs = getIntent().getExtras();

            // Only couponCode is guarded by this check; the line after it runs whatever the
            // result.
            if (bundleArgs != null)
                couponCode = bundleArgs.getString("coupon_code");
            userSharedPreferences = new UserSharedPreferences();
            userProfileSharedPreferences = new UserProfileSharedPreferences();
            myBag = new MyBag();

            // Shows the blocking loader. It is cleared by stopLoading at the end of onCreate and
            // again in onPageFinished.
            startLoadingBlockUI();
            TextView delayTxt = findViewById(R.id.delaytxt);
            delayTxt.setTypeface(Helper.getSharedHelper().getNormalFont());
            cancelUrl = bundleArgs.getString("cancelUrl");
            sessionID = bundleArgs.getString("session_id");
            // A non-empty session id takes priority: the page becomes a fixed checkout URL with
            // the id as its sessionId query value, and the "paymentUrl" extra is ignored.
            if (sessionID != null && !sessionID.isEmpty()){
                paymentUrl = "https://www.shop.example/en-kw/AmexCheckoutWebView/?sessionId="+sessionID;
            }else {
                paymentUrl = bundleArgs.getString("paymentUrl");
            }
            // Pages on the matching checkout host may need the camera. If it isn't granted yet,
            // permission is requested with code 1001, and onRequestPermissionsResult reloads the
            // page once it is granted.
            if(paymentUrl.contains("tamara.co/checkout") && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1001);
            }
            message = bundleArgs.getString("message");
            orderId = bundleArgs.getString("orderId");
            name = bundleArgs.getString("deliveryName");
            address = bundleArgs.getString("deliveryAddress");
            mobile = bundleArgs.getString("deliveryPhone");
            // The slot is read from the intent as a Parcelable, but only when the bundle has the
            // key.
            if(bundleArgs.containsKey("selected_slot")){
                selectedSlot = getIntent().getParcelableExtra("selected_slot");
            }
            // A failure reading the split-order list is only printed, leaving the previous value
            // in place.
            try {
                listSplitData = bundleArgs.getParcelableArrayList("SplitOrderconfirmation");
            }catch (Exception e){
                e.printStackTrace();
            }
            // Bundle.getFloat returns 0 for a missing key, so absent totals become 0.0 and not
            // null.
            grandtotal = bundleArgs.getFloat("grandtotal");
            grandTotalWithTax = bundleArgs.getFloat("GrandTotalWithTax");
            Paymentmethod = bundleArgs.getString("paymentMode");
            isToUseCreditBalance = bundleArgs.getBoolean("isToUseCreditBalance");
            storeCreditUsedBalance = bundleArgs.getFloat("storeCreditUsedBalance");
            tempGrTotal = bundleArgs.getFloat("tempGrTotal");
            totalTax = bundleArgs.getString("totalTax");
            // CIVILID stays null unless the extra is present.
            if(bundleArgs.getString("CIVILID")!=null){
                mcivilid=bundleArgs.getString("CIVILID");
            }

            // Pre-order status comes only from the "preorder" extra. It is read again later when
            // the confirmation intent is built.
            if (getIntent() != null && getIntent().hasExtra("preorder")) {
                isPreOrder = getIntent().getBooleanExtra("preorder", false);
            }



            // Address, shipping fee and shipping method code are taken as strings. Only the fee is
            // used later, as an argument to every tag call.
            addressID = bundleArgs.getString("address_id");
            shippingHdFee = bundleArgs.getString("shipping_handling_fee");
            shippingMethodCode = bundleArgs.getString("shippingMethodCode");
            isGiftCard=bundleArgs.getBoolean("isGiftCard");
            isFirstTimePurchase=bundleArgs.getBoolean("isFirstTimePurchase");

            giftProductData = bundleArgs.getString("giftProductData");
            dataGiftPreOrder = bundleArgs.getString("dataPreorderGift");

            // Keeps the text flag passed to analytics in step with the boolean.
            if (isGiftCard){
                isGiftCardEvt="true";
            }
            // Replaces the empty default list only when the extra exists.
            if (bundleArgs != null && bundleArgs.containsKey("category_tree")) {
                categoryTreeGiftCardOrPreOrder = getIntent().getParcelableArrayListExtra("category_tree");
            }

            mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            mTextviewToolbarTitle = mToolbar.findViewById(R.id.textview_toolbar_title);
            mImgviewToolbarTitle = mToolbar.findViewById(R.id.imageview_toolbar_title);
            mImgviewToolbarBack = mToolbar.findViewById(R.id.imageview_toolbar_back);
            // The layout may not contain the bell view, so a lookup failure is only printed.
            try{
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }

            // JavaScript, DOM storage, file and content access are turned on for the payment page,
            // and media may play without a user gesture.
            webView = findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);


            // Client that watches navigation and resource URLs and moves to the result screen once
            // a success, cancel or failure URL appears.
            webView.setWebViewClient(new WebViewClient() {

                // Handles top-level navigations. The URL is classified inside a Timer task that
                // runs one second later on a timer thread, while this method returns at once.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    // Reset on every call. This call's own timer fires after the return, so its
                    // classification cannot change the value returned below; only a task already
                    // pending can change it in between.
                    shouldOverride = false;

                    // Each match starts a chain: classify after 1000 ms, build the next intent,
                    // then a second timer 200 ms later finishes this screen and starts the next
                    // one if no other task has done so.
                    new Timer().schedule(new TimerTask(){
                        public void run() {
                            Log.i("URL",url);
                            try {
                                // The URL is checked in this order: success path, then cancel URL
                                // (skipped for the two excluded payment modes), then failed path.
                                // A URL matching none does nothing.
                                if (url.contains(successUrl)) {
                                    // For a gift card the purchased item list is just the parsed
                                    // gift product, not the stored cart.
                                    if(isGiftCard) {
                                        List<MyBagItemDetails> cartListGetFromMyBag = new ArrayList<>();
                                        Gson gson = new Gson();
                                        giftCardItemDetail = gson.fromJson(giftProductData, MyBagItemDetails.class);
                                        cartListGetFromMyBag.add(giftCardItemDetail);
                                        tagmixpanelcartevents(cartListGetFromMyBag);
                                        List<MyBagItemDetails> dataP = new ArrayList<>();
                               
                                        // Blank or unparsable gift or pre-order JSON only leaves
                                        // dataP empty; the purchase is still tagged.
                                        if (dataGiftPreOrder != null && !dataGiftPreOrder.trim().isEmpty()) {
                                            try {
                                                MyBagItemDetails giftItem = gson.fromJson(dataGiftPreOrder, MyBagItemDetails.class);
                                                if (giftItem != null) {
                                                    dataP.add(giftItem);
                                                }
                                            } catch (JsonSyntaxException e) {
                                                Log.e("GiftPreorder", "Invalid JSON for dataGiftPreOrder: " + e.getMessage());
                                            } catch (Exception e) {
                                                //noinspection CallToPrintStackTrace
                                                e.printStackTrace();
                                            }
                                        }

                                        // Checked and set before tagging, so whichever handler
                                        // reaches a success URL first tags the purchase.
                                        if (!purchasePost) {
                                            purchasePost = true;
                                            tagPurchaseOnTagManager(cartListGetFromMyBag, orderId, tempGrTotal.toString(), String.valueOf(totalTax), "0",
                                                    couponCode, userSharedPreferences.getKeyGenderKey(), userSharedPreferences.getKeyGender(),
                                                    isToUseCreditBalance, String.valueOf(storeCreditUsedBalance), Paymentmethod, isGiftCardEvt, isFirstTimePurchase, isPreOrder,
                                                    false, "", shippingHdFee, categoryTreeGiftCardOrPreOrder,dataP);
                                        }
                                    }else {
                                        // For a regular order the purchased items come from the
                                        // stored bag.
                                        List<MyBagItemDetails> cartListGetFromMyBag;
                                        cartListGetFromMyBag = myBag.getCartItemsForNotLoginUser(PaymentWebViewActivity.this);

                                        tagmixpanelcartevents(cartListGetFromMyBag);
                                        List<MyBagItemDetails> dataP = new ArrayList<>();
                                

                                        // Unlike the gift-card branch, the extra item is added
                                        // only for a pre-order.
                                        if (isPreOrder
                                                && dataGiftPreOrder != null
                                                && !dataGiftPreOrder.trim().isEmpty()) {
                                            try {
                                                Gson gson2 = new Gson();
                                                MyBagItemDetails giftItem = gson2.fromJson(dataGiftPreOrder, MyBagItemDetails.class);
                                                if (giftItem != null) {
                                                    dataP.add(giftItem);
                                                }
                                            } catch (JsonSyntaxException e) {
                                                Log.e("GiftPreorder", "Invalid JSON for dataGiftPreOrder: " + e.getMessage());
                                            } catch (Exception e) {
                                                //noinspection CallToPrintStackTrace
                                                e.printStackTrace();
                                            }
                                        }

                                        // Same single-send guard as the gift-card branch. This
                                        // branch passes "0" as the fifth argument and false as the
                                        // abandoned flag.
                                        if(!purchasePost) {
                                            purchasePost = true;
                                            tagPurchaseOnTagManager(cartListGetFromMyBag,orderId,tempGrTotal.toString(), String.valueOf(totalTax),"0",couponCode,userSharedPreferences.getKeyGenderKey(),userSharedPreferences.getKeyGender(),
                                              isToUseCreditBalance,String.valueOf(storeCreditUsedBalance),Paymentmethod,isGiftCardEvt,isFirstTimePurchase,isPreOrder,false,""
                                                    ,shippingHdFee,categoryTreeGiftCardOrPreOrder,dataP);
                                        }
                                    }

                                    // The confirmation intent carries the order and delivery
                                    // details. The "COD" extra is set from the message string on
                                    // this path.
                                    shouldOverride = false;
                                    final Intent orderConfirmationIntent = new Intent(PaymentWebViewActivity.this, OrderConfirmationActivity.class);
                                    // Re-reads the pre-order flag from the intent so the
                                    // confirmation screen gets the launch value.
                                    if (getIntent() != null && getIntent().hasExtra("preorder")) {
                                        isPreOrder = getIntent().getBooleanExtra("preorder", false);
                                        orderConfirmationIntent.putExtra("preorder", isPreOrder);
                                    }
                                    orderConfirmationIntent.putExtra("orderId", orderId);
                                    if(listSplitData!=null && listSplitData.size() >0){
                                        orderConfirmationIntent.putParcelableArrayListExtra("SplitOrderconfirmation", listSplitData);
                                    }
                                    orderConfirmationIntent.putExtra("message", message);
                                    orderConfirmationIntent.putExtra("CIVILID", mcivilid);
                                    orderConfirmationIntent.putExtra("COD", message);
                                    orderConfirmationIntent.putExtra("deliveryName", name);
                                    orderConfirmationIntent.putExtra("deliveryAddress", address);
                                    orderConfirmationIntent.putExtra("deliveryPhone", mobile);
                                    orderConfirmationIntent.putExtra("grandtotal", grandtotal);
                                    orderConfirmationIntent.putExtra("paymentMode", Paymentmethod);
                                    orderConfirmationIntent.putExtra("isGiftCard", isGiftCard);

                                    // Only an Express slot is forwarded, and the shared delivery
                                    // selection is reset so a later checkout starts empty. Errors
                                    // while clearing are only printed.
                                    if(selectedSlot!=null && "Express".equalsIgnoreCase(selectedSlot.getDeliveryType())) {
                                        orderConfirmationIntent.putExtra("selected_slot", selectedSlot);
                                        try {
                                            DeliveryTypeSelectionManager.INSTANCE.setSelectedSlot(null);
                                            //update slot id
                                            DeliveryTypeSelectionManager.INSTANCE.setSelectedDate("");
                                            DeliveryTypeSelectionManager.INSTANCE.setSelectedSlotId("");
                                            DeliveryTypeSelectionManager.INSTANCE.setSelectedDeliveryType("");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }


                                    // Delays the screen switch by 200 ms. Only the first task to
                                    // find isWebUrlIntercepting true finishes this activity and
                                    // opens the next screen, which receives the success URL as
                                    // "sucessUrl".
                                    new Timer().schedule(new TimerTask(){
                                        @Override
                                        public void run() {
                                            if (isWebUrlIntercepting) {
                                                orderConfirmationIntent.putExtra("sucessUrl", url);
                                                isWebUrlIntercepting = false;
                                                finish();
                                                startActivity(orderConfirmationIntent);
                                            }
                                        }
                                    }, 200);

                                } else if (url.contains(cancelUrl) && (!Paymentmethod.equals("myfatoorah_kn") && !Paymentmethod.equals("myfatoorah_vm"))) {
                                    // The cancel URL is expected to carry a query string. The
                                    // pairs are parsed into a lower-cased key map, and the
                                    // transaction details are forwarded to the failure screen.
                                    shouldOverride = true;
                                    // With no "?" in the URL, index 1 is out of range; the outer
                                    // catch then swallows the exception and no screen is started.
                                    String str = url.split("\\?")[1];
                                    String[] ar = str.split("\\&");
                                    final Map<String, String> map = new HashMap<String, String>();

                                    // Example: "Result=x%20y&PaymentID=12&flag" gives {"result":"x
                                    // y","paymentid":"12"}. Keys are lower-cased, only %20 is
                                    // decoded, a pair without a value is skipped, and anything
                                    // after a second '=' is dropped.
                                    for (int i = 0; i < ar.length; i++) {
                                        String val[] = ar[i].split("=");
                                        if (val.length > 1) {
                                            map.put(val[0].toLowerCase(), val[1].replaceAll("%20", " "));
                                        }
                                    }

                                    // postdate is read as a four-digit month and day, and the
                                    // current year is appended so "MMddyyyy" can parse it. The
                                    // date is then written as two-digit day, short English month
                                    // and four-digit year, joined by hyphens.
                                    DateFormat inFormat = new SimpleDateFormat("MMddyyyy");
                                    Date date = inFormat.parse(map.get("postdate") + Calendar.getInstance().get(Calendar.YEAR));
                                    DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                    String goal = outFormat.format(date);

                                    // The failure screen gets the gateway's result, payment id,
                                    // transaction id, track id, reference, formatted date and
                                    // payment mode.
                                    final Intent paymentfailure = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                    paymentfailure.putExtra("transaction_status", map.get("result"));
                                    paymentfailure.putExtra("payment_ID", map.get("paymentid"));
                                    paymentfailure.putExtra("transaction_ID", map.get("tranid"));
                                    paymentfailure.putExtra("track_ID", map.get("trackid"));
                                    paymentfailure.putExtra("reference_NO", map.get("ref"));
                                    paymentfailure.putExtra("tran_date", goal);
                                    paymentfailure.putExtra("paymentMode", Paymentmethod);

                                    // Same 200 ms guarded hand-off as the success path, but it
                                    // opens the failure screen.
                                    new Timer().schedule(new TimerTask(){
                                        @Override
                                        public void run() {
                                            if (isWebUrlIntercepting) {
                                                isWebUrlIntercepting = false;
                                                finish();
                                                startActivity(paymentfailure);
                                            }
                                        }
                                    }, 200);
                                } else if (url.contains(paymentfailedUrl)) {

                                    // ar stays null when the URL has no query string, which leaves
                                    // the map empty below.
                                    String[] ar = null;
                                    try {
                                        String[] urlParts = url.split("\\?");
                                        if (urlParts.length > 1) {
                                            ar = urlParts[1].split("\\&");
                                        } else {
                                            System.out.println("No parameters found in the URL.");
                                        }
                                    } catch (Exception e) {
                                        // Handle any exceptions that may occur during splitting and parsing
                                        e.printStackTrace();
                                    }

                                    // Uses the same key=value parsing as the cancel branch,
                                    // lower-cased keys with only %20 decoded.
                                    final Map<String, String> map = new HashMap<String, String>();
                                    if (ar != null && ar.length>0 ){
                                        for (int i = 0; i < ar.length; i++) {
                                            String val[] = ar[i].split("=");
                                            if (val.length > 1) {
                                                map.put(val[0].toLowerCase(), val[1].replaceAll("%20", " "));
                                            }
                                        }
                                    }


                                    final Intent paymentfailure = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                    String txnStatus = "", PayID = "", TxnID = "", TrckID = "", refID = "", tranDate = "";

                                    // Two query layouts are handled. When there is no "result"
                                    // value, the status is fixed to "FAILED" and the ids come from
                                    // an alternative set of keys, with the created date decoded
                                    // from '+' and %3A.
                                    if (map.isEmpty() || TextUtils.isEmpty(map.get("result"))) {
                                        txnStatus = "FAILED";
                                        PayID = map.get("paymentid");
                                        // Uses "tranid" when present, otherwise "id".
                                        TxnID = map.containsKey("tranid") ? map.get("tranid") : map.get("id");
                                        TrckID = map.get("orderid");
                                        refID = map.get("referenceid");
                                        // Only '+' and "%3A" are turned back into a space and a
                                        // colon; other escapes stay as they are.
                                        tranDate = map.get("createddate").replace("+", " ").replace("%3A", ":");
                                    } else {
                                        // When a result is present the keys and date format match
                                        // the cancel branch.
                                        txnStatus = map.get("result");
                                        PayID = map.get("paymentid");
                                        TxnID = map.get("tranid");
                                        TrckID = map.get("trackid");
                                        refID = map.get("ref");
                                        // The current year is appended because postdate holds only
                                        // the month and day.
                                        String tranDateString = map.get("postdate") + Calendar.getInstance().get(Calendar.YEAR);
                                        DateFormat inFormat = new SimpleDateFormat("MMddyyyy");
                                        Date date = inFormat.parse(tranDateString);
                                        DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                        tranDate = outFormat.format(date);
                                    }

                                    paymentfailure.putExtra("transaction_status", txnStatus);
                                    paymentfailure.putExtra("payment_ID", PayID);
                                    paymentfailure.putExtra("transaction_ID", TxnID);
                                    paymentfailure.putExtra("track_ID", TrckID);
                                    paymentfailure.putExtra("reference_NO", refID);
                                    paymentfailure.putExtra("tran_date", tranDate);
                                    paymentfailure.putExtra("paymentMode", Paymentmethod);

                                    // Failure analytics are built from the user's stored email,
                                    // the transaction id and the status.
                                    InsiderTransactionFailedModel transactionFailedModel = InsiderTransactionFailedModel.from(userProfileSharedPreferences.getEmailId(), TxnID, txnStatus);
                                    // Insider and BTQ failure events are sent once per screen,
                                    // whichever callback gets here first. A failure in the BTQ
                                    // call doesn't stop the flag from being set.
                                    if(!isfailedSent) {
                                        analyticsHandler.getInsiderAnalytics().trackTransactionFailedEventInsider(transactionFailedModel);
                                        try{
                                            int amountWithoutDecimal = grandtotal.intValue();
                                            analyticsHandler.getBtqAnalytics().trackTransactionFailed(TxnID, txnStatus, Paymentmethod, amountWithoutDecimal);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        isfailedSent = true;
                                    }
                                    // This Firebase failure event is sent only for the amex mode
                                    // and isn't guarded by isfailedSent, so it can be sent from
                                    // both callbacks.
                                    if (Paymentmethod.equals("amex")) {
                                        String customerID = userProfileSharedPreferences.getEmailId();
                                        analyticsHandler.getFirebaseBTQAnalytics().transactionFailed(System.currentTimeMillis(), customerID,TxnID);
                                    }

                                    // Opens the failure screen after 200 ms unless another task
                                    // has already left this screen.
                                    new Timer().schedule(new TimerTask(){
                                        @Override
                                        public void run() {
                                            if (isWebUrlIntercepting) {
                                                isWebUrlIntercepting = false;
                                                finish();
                                                startActivity(paymentfailure);
                                            }
                                        }
                                    }, 200);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, 1000L);

                     // This value goes back to the WebView.
                     return shouldOverride;
                }

                // Runs for every resource request the page makes, not only navigations. It applies
                // the same URL rules on a one-second timer, which lets results be caught even when
                // they don't arrive as a top-level navigation.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                        Log.i("URL", url);

                        // Many resource URLs can match in a row. Each schedules its own task, and
                        // the shared flags decide which ones tag, send analytics and switch
                        // screens.
                        new Timer().schedule(new TimerTask(){
                            public void run() {
                                try {
                                    // The branch order is the same as in shouldOverrideUrlLoading.
                                    if (url.contains(successUrl)) {
                                        if(isGiftCard) {
                                            List<MyBagItemDetails> cartListGetFromMyBag = new ArrayList<>();
                                            Gson gson = new Gson();
                                            giftCardItemDetail = gson.fromJson(giftProductData, MyBagItemDetails.class);
                                            cartListGetFromMyBag.add(giftCardItemDetail);
                                            tagmixpanelcartevents(cartListGetFromMyBag);
                                            List<MyBagItemDetails> dataP = new ArrayList<>();
                                    
                                            if (dataGiftPreOrder != null && !dataGiftPreOrder.trim().isEmpty()) {
                                                try {
                                                    MyBagItemDetails giftItem = gson.fromJson(dataGiftPreOrder, MyBagItemDetails.class);
                                                    if (giftItem != null) {
                                                        dataP.add(giftItem);
                                                    }
                                                } catch (JsonSyntaxException e) {
                                                    Log.e("GiftPreorder", "Invalid JSON for dataGiftPreOrder: " + e.getMessage());
                                                } catch (Exception e) {
                                                    //noinspection CallToPrintStackTrace
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (!purchasePost) {
                                                purchasePost = true;
                                                tagPurchaseOnTagManager(cartListGetFromMyBag, orderId, tempGrTotal.toString(), String.valueOf(totalTax), "0",
                                                        couponCode, userSharedPreferences.getKeyGenderKey(), userSharedPreferences.getKeyGender(),
                                                        isToUseCreditBalance, String.valueOf(storeCreditUsedBalance), Paymentmethod, isGiftCardEvt, isFirstTimePurchase, isPreOrder, false, ""
                                                        , shippingHdFee, categoryTreeGiftCardOrPreOrder,dataP);
                                            }
                                        }else{
                                            // For a regular order this path only logs the Facebook
                                            // purchase event and doesn't call the tag manager.
                                            List<MyBagItemDetails> cartListGetFromMyBag;
                                            cartListGetFromMyBag = myBag.getCartItemsForNotLoginUser(PaymentWebViewActivity.this);
                                            tagmixpanelcartevents(cartListGetFromMyBag);
                                
                                        }
                                        // Builds the same confirmation intent as the navigation
                                        // path, except that "COD" is set to false here.
                                        final Intent orderConfirmationIntent = new Intent(PaymentWebViewActivity.this, OrderConfirmationActivity.class);
                                        orderConfirmationIntent.putExtra("orderId", orderId);
                                        if (getIntent() != null && getIntent().hasExtra("preorder")) {
                                            isPreOrder = getIntent().getBooleanExtra("preorder", false);
                                            orderConfirmationIntent.putExtra("preorder", isPreOrder);
                                        }
                                        if(listSplitData!=null && listSplitData.size() >0){
                                            orderConfirmationIntent.putParcelableArrayListExtra("SplitOrderconfirmation", listSplitData);
                                        }
                                        orderConfirmationIntent.putExtra("message", message);
                                        // A boolean false here, while the navigation path stores
                                        // the message string under the same key.
                                        orderConfirmationIntent.putExtra("COD", false);
                                        orderConfirmationIntent.putExtra("CIVILID", mcivilid);
                                        orderConfirmationIntent.putExtra("deliveryName", name);
                                        orderConfirmationIntent.putExtra("deliveryAddress", address);
                                        orderConfirmationIntent.putExtra("deliveryPhone", mobile);
                                        orderConfirmationIntent.putExtra("grandtotal", grandtotal);
                                        orderConfirmationIntent.putExtra("isGiftCard", isGiftCard);
                                            orderConfirmationIntent.putExtra("paymentMode", Paymentmethod);
                                        if(selectedSlot!=null && "Express".equalsIgnoreCase(selectedSlot.getDeliveryType())) {
                                            orderConfirmationIntent.putExtra("selected_slot", selectedSlot);
                                            try {
                                                DeliveryTypeSelectionManager.INSTANCE.setSelectedSlot(null);
                                                //update slot id
                                                DeliveryTypeSelectionManager.INSTANCE.setSelectedDate("");
                                                DeliveryTypeSelectionManager.INSTANCE.setSelectedSlotId("");
                                                DeliveryTypeSelectionManager.INSTANCE.setSelectedDeliveryType("");
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        new Timer().schedule(new TimerTask(){
                                            @Override
                                            public void run() {
                                                if (isWebUrlIntercepting) {
                                                    orderConfirmationIntent.putExtra("sucessUrl", url);
                                                    isWebUrlIntercepting = false;
                                                    finish();
                                                    startActivity(orderConfirmationIntent);
                                                }
                                            }
                                        }, 200);

                                    } else if (url.contains(cancelUrl) && (!Paymentmethod.equals("myfatoorah_kn") && !Paymentmethod.equals("myfatoorah_vm"))) {
                                        // Unlike the navigation path, this cancel branch doesn't
                                        // set shouldOverride. It also tags the checkout as
                                        // abandoned before leaving.
                                        String str = url.split("\\?")[1];
                                        String[] ar = str.split("\\&");
                                        final Map<String, String> map = new HashMap<String, String>();

                                        for (int i = 0; i < ar.length; i++) {
                                            String val[] = ar[i].split("=");
                                            if (val.length > 1) {
                                                map.put(val[0].toLowerCase(), val[1].replaceAll("%20", " "));
                                            }
                                        }

                                        DateFormat inFormat = new SimpleDateFormat("MMddyyyy");
                                        Date date = inFormat.parse(map.get("postdate") + Calendar.getInstance().get(Calendar.YEAR));
                                        DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                        String goal = outFormat.format(date);

                                        final Intent paymentfailure = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                        paymentfailure.putExtra("transaction_status", map.get("result"));
                                        paymentfailure.putExtra("payment_ID", map.get("paymentid"));
                                        paymentfailure.putExtra("transaction_ID", map.get("tranid"));
                                        paymentfailure.putExtra("track_ID", map.get("trackid"));
                                        paymentfailure.putExtra("reference_NO", map.get("ref"));
                                        paymentfailure.putExtra("tran_date", goal);
                                        paymentfailure.putExtra("paymentMode", Paymentmethod);

                                        // The abandoned checkout is tagged with an empty item
                                        // list, plus the gift or pre-order item when present.
                                        ArrayList<MyBagItemDetails> cartListGetFromMyBag;
                                        cartListGetFromMyBag = new ArrayList<>();

                                        List<MyBagItemDetails> dataP = new ArrayList<>();

                                        // The extra item is added for either a pre-order or a gift
                                        // card.
                                        if ((isPreOrder || isGiftCard)
                                                && dataGiftPreOrder != null
                                                && !dataGiftPreOrder.trim().isEmpty()) {
                                            try {
                                                Gson gson = new Gson();
                                                MyBagItemDetails giftItem = gson.fromJson(dataGiftPreOrder, MyBagItemDetails.class);
                                                if (giftItem != null) {
                                                    dataP.add(giftItem);
                                                }
                                            } catch (JsonSyntaxException e) {
                                                Log.e("GiftPreorder", "Invalid JSON for dataGiftPreOrder: " + e.getMessage());
                                            } catch (Exception e) {
                                                //noinspection CallToPrintStackTrace
                                                e.printStackTrace();
                                            }
                                        }


                                        // Not guarded by purchasePost. It passes true and "close"
                                        // as the abandoned flag and label, so it runs once per
                                        // matching request.
                                        tagPurchaseOnTagManager(cartListGetFromMyBag,orderId,tempGrTotal.toString(), String.valueOf(totalTax),"0",couponCode,userSharedPreferences.getKeyGenderKey(),userSharedPreferences.getKeyGender(),
                                                isToUseCreditBalance,String.valueOf(storeCreditUsedBalance),Paymentmethod,isGiftCardEvt,isFirstTimePurchase,isPreOrder,true,"close",shippingHdFee,categoryTreeGiftCardOrPreOrder,dataP);

                                        new Timer().schedule(new TimerTask(){
                                            @Override
                                            public void run() {
                                                if (isWebUrlIntercepting) {
                                                    isWebUrlIntercepting = false;
                                                    finish();
                                                    startActivity(paymentfailure);
                                                }
                                            }
                                        }, 200);

                                    }
                                    else if (url.contains(paymentfailedUrl)) {

                                        // ar stays null when the URL has no query string.
                                        String[] ar = null;
                                        try {
                                            String[] urlParts = url.split("\\?");
                                            if (urlParts.length > 1) {
                                                ar = urlParts[1].split("\\&");
                                            } else {
                                                System.out.println("No parameters found in the URL.");
                                            }
                                        } catch (Exception e) {
                                            // Handle any exceptions that may occur during splitting and parsing
                                            e.printStackTrace();
                                        }

                                        final Map<String, String> map = new HashMap<String, String>();
                                        if (ar != null && ar.length>0 ){
                                            for (int i = 0; i < ar.length; i++) {
                                                String val[] = ar[i].split("=");
                                                if (val.length > 1) {
                                                    map.put(val[0].toLowerCase(), val[1].replaceAll("%20", " "));
                                                }
                                            }
                                        }

                                        // Here the status is always the "result" value. There is
                                        // no fallback to the alternative key layout the navigation
                                        // path uses.
                                        final Intent paymentfailure = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                        paymentfailure.putExtra("transaction_status",map.get("result"));
                                        // A postdate that can't be parsed skips the remaining
                                        // extras and the failure analytics, but the failure screen
                                        // is still opened below.
                                        try {
                                            DateFormat inFormat = new SimpleDateFormat("MMddyyyy");
                                            Date date = inFormat.parse(map.get("postdate") + Calendar.getInstance().get(Calendar.YEAR));
                                            DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                            String goal = outFormat.format(date);

                                            String PayID = map.get("paymentid");
                                            String refID = map.get("ref");
                                            String TxnID = map.get("tranid");
                                            String TrckID = map.get("trackid");

                                            paymentfailure.putExtra("payment_ID", PayID);
                                            paymentfailure.putExtra("transaction_ID", TxnID);
                                            paymentfailure.putExtra("track_ID", TrckID);
                                            paymentfailure.putExtra("reference_NO", refID);
                                            paymentfailure.putExtra("tran_date", goal);
                                            paymentfailure.putExtra("paymentMode", Paymentmethod);

                                            // Same once-only Insider and BTQ send as the
                                            // navigation path, sharing isfailedSent with it.
                                            InsiderTransactionFailedModel transactionFailedModel = InsiderTransactionFailedModel.from(userProfileSharedPreferences.getEmailId(), TxnID, map.get("result"));
                                            if(!isfailedSent) {
                                                analyticsHandler.getInsiderAnalytics().trackTransactionFailedEventInsider(transactionFailedModel);
                                                try{
                                                    int amountWithoutDecimal = grandtotal.intValue();
                                                    analyticsHandler.getBtqAnalytics().trackTransactionFailed(TxnID, map.get("result"), Paymentmethod, amountWithoutDecimal);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                isfailedSent = true;
                                            }
                                            if (Paymentmethod.equals("amex")) {
                                                String customerID = userProfileSharedPreferences.getEmailId();
                                                analyticsHandler.getFirebaseBTQAnalytics().transactionFailed(System.currentTimeMillis(), customerID,TxnID);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        new Timer().schedule(new TimerTask(){
                                            @Override
                                            public void run() {
                                                if (isWebUrlIntercepting) {
                                                    isWebUrlIntercepting = false;
                                                    finish();
                                                    startActivity(paymentfailure);
                                                }
                                            }
                                        }, 200);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }, 1000L);


                    // The request itself is never replaced; URL checks happen only as a side
                    // effect.
                    return super.shouldInterceptRequest(view,url);
                }

                // Left empty on purpose: resource loads need no handling here.
                @Override
                public void onLoadResource(WebView view, String url) {
                }

                // Hides the loading overlay once each page finishes loading.
                @Override
                public void onPageFinished(WebView view, String url) {
                    stopLoading();

                }
            });


                // Chrome client that serves file uploads from the page and answers its permission
                // requests.
                webView.setWebChromeClient(new WebChromeClient() {
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        // Double check that we don't have any existing callbacks
                        try {
                            // Only one chooser can be pending. Any older callback is completed
                            // with null before the new one is stored.
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                            uploadMessage = filePathCallback;
                            // Launched with request code 100, which onActivityResult uses to
                            // return the picked files.
                            Intent intent = fileChooserParams.createIntent();
                            try {
                                startActivityForResult(intent, 100);
                            } catch (ActivityNotFoundException e) {
                                // If no app can handle the chooser, the callback is dropped and
                                // false tells the WebView no chooser opened.
                                uploadMessage = null;
                                return false;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }


                    // Answered on the UI thread. Every requested resource is granted to an origin
                    // starting with the https checkout prefix, and everything else is denied.
                    @Override
                    public void onPermissionRequest(final android.webkit.PermissionRequest request) {
                        runOnUiThread(() -> {
                            String originStr = request.getOrigin().toString();
                            Log.d("PermissionRequest", "Origin: " + originStr);

                            if (originStr.startsWith("https://checkout")) {
                                request.grant(request.getResources());
                            } else {
                                request.deny();
                            }
                        });
                    }
                });




            // Builds a CartItem list from the application's current cart model so it can be saved
            // with the transaction details below.
            ArrayList<CartItem> cartList = null;
            try {
                cartList = new ArrayList<CartItem>();
                CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();
                // Walks every item in every collection, but only when the model and its collection
                // list exist and aren't empty; otherwise the list stays empty.
                if(cartPlusModel != null && cartPlusModel.getData() != null && cartPlusModel.getData().getItemCollection() != null && cartPlusModel.getData().getItemCollection().size()>0){
                    for(ItemCollection itemCollection : cartPlusModel.getData().getItemCollection()) {
                        for (Item item : itemCollection.getItems()) {
                            AddToCartMetaData addToCartMetaData = null;
                            String itemCategory = "";
                            String itemBrand = "";
                            String itemVariant = "na";
                            String categoryId = "na";
                            String listName = "";
                            String listId = "";
                            String suggestedItem = "";
                            String itemRating = "";
                            try {
                                Gson gson = new Gson();
                                // Each item's meta_data is JSON metadata. If it throws while
                                // parsing or mapping, that item is skipped and the rest still go
                                // in.
                                addToCartMetaData = gson.fromJson(item.getMeta_data(), AddToCartMetaData.class);
                                String itemName = StringUtils.commonNullCheck(item.getName());
                                if(addToCartMetaData != null){
                                    itemCategory = StringUtils.commonNullCheck(addToCartMetaData.getItemCategory());
                                    itemBrand = StringUtils.commonNullCheck(addToCartMetaData.getItemBrand());
                                    // Defaults: variant becomes "na" when null and category id
                                    // becomes "na" when empty. Name, category and brand go through
                                    // commonNullCheck.
                                    itemVariant = addToCartMetaData.getItemVariant()  !=null ? addToCartMetaData.getItemVariant() : "na";
                                    categoryId = !addToCartMetaData.getCategoryId().isEmpty() ? addToCartMetaData.getCategoryId(): "na" ;
                                    listName = addToCartMetaData.getListName() ;
                                    listId = addToCartMetaData.getListId() ;
                                    suggestedItem = addToCartMetaData.getSuggestedItem() ;
                                    itemRating = addToCartMetaData.getItemRating() ;
                                }
                                CartItem cartItem = new CartItem(
                                        item.getSku(),
                                        item.getProduct_id(),
                                        itemName,
                                        itemCategory,
                                        itemBrand,
                                        itemVariant,
                                        Helper.getSharedHelper().getCurrencyCode(),
                                        categoryId,
                                        item.getImage_url(),
                                        item.getQty(),
                                        listName,
                                        listId,
                                        suggestedItem,
                                        itemRating);
                                cartList.add(cartItem);
                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }

            // The cart list is added to the launch extras and the whole bundle is saved as the
            // transaction details, so it includes all the checkout values read above.
            bundleArgs.putParcelableArrayList("cartItemList", cartList);
            userSharedPreferences.setTransactionDetails(bundleArgs);

        // Loads the chosen page. If the camera permission is granted later, the same URL is loaded
        // again.
        webView.loadUrl(paymentUrl);
        updateBadgeCount(0);
        stopLoading();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On every resume of a session-based amex payment, sets the screen name and writes an "amex"
     * entry into the shared map before the base class resumes.
     */
    @Override
    protected void onResume() {
        // Needs both a non-empty session id and the amex payment mode.
        if (!TextUtils.isEmpty(sessionID) && Paymentmethod.equals("amex")){
            setPaymentWebScreenName("amex_web_page");
            Map<String, HashMap<String, Object>> map = getMap();
            if (map == null)
            {
                map = new HashMap<>();
            }

            // Records the user email, current time in milliseconds, store key, country code and
            // the tempGrTotal amount. An earlier "amex" entry is replaced.
            HashMap<String, Object> amex = new HashMap<>();
            amex.put("user_id", userProfileSharedPreferences.getEmailId());
            amex.put("time_stamp", String.valueOf(System.currentTimeMillis()));
            amex.put("user_store", Helper.getStoreKey(userSharedPreferences.getKeyGenderKey()));
            amex.put("user_country", userSharedPreferences.countryCode());
            amex.put("amount", tempGrTotal);

            map.put("amex", amex);
            setMap(map);
        }

        super.onResume();
    }

    /**
     * Connects the inflated menu items and the toolbar views into a FragmentToolbar used by
     * onCreateOptionsMenu.
     */
    public com.nornefen.cyvobex.toolbar.FragmentToolbar build(Menu menu) {
        return new FragmentToolbar.Builder()
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search))
                .setToolBar(mToolbar)
                .setToolBarTitle(mTextviewToolbarTitle)
                .setToolBarBack(mImgviewToolbarBack)
                .setToolBarLogo(mImgviewToolbarTitle)
                .build();
    }

    /**
     * Marks the app as terminated in preferences each time the screen stops.
     */
    protected void onStop()
    {
        super.onStop();
        userSharedPreferences.setAppTerminated(true);
    }

    /**
     * Releases the WebView and sets the same terminated flag as onStop.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        if(webView!=null)
            webView.destroy();
        userSharedPreferences.setAppTerminated(true);
    }

    /**
     * Inflates the shared menu, then hides the shopping actions and routes the back icon to the
     * abort dialog.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarManager.prepareToolBar(getMenuInflater(), menu);
        setToolbar(build(menu));
        FragmentToolbar fragmentToolbar = getToolbar();
        if (fragmentToolbar != null) {
            updateToolbar(fragmentToolbar);
            backIconItemListner(fragmentToolbar);
        }
        return true;
    }

    /**
     * Shows only the back icon and a title. Bag, search, wishlist, share and logo are hidden.
     */
    public void updateToolbar(FragmentToolbar fragmentToolbar) {
        fragmentToolbar.bagVisibility(false);
        fragmentToolbar.searchVisibility(false);
        fragmentToolbar.wishListVisibility(false);
        fragmentToolbar.shareVisibility(false);
        fragmentToolbar.backIconVisibility(View.VISIBLE);
        fragmentToolbar.logoVisibility(View.GONE);
        // In Arabic mode the title is a fixed Arabic string, otherwise the title_payment resource.
        fragmentToolbar.toolbarTitle(userSharedPreferences.isArabicMode() ? "يرجى إختيار طريقة الدفع" : rs(R.string.title_payment), View.VISIBLE, false);
    }

    /**
     * The toolbar back icon goes through onBackPressed, so it also asks before leaving.
     */
    public void backIconItemListner(FragmentToolbar fragmentToolbar) {
        ImageView backImage = (ImageView) fragmentToolbar.getActionBack();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Logs a Facebook purchase event worth grandTotalWithTax, with the currency and
     * comma-separated SKUs. For a gift card the SKUs come from the given list, otherwise from the
     * cart model.
     */
    private void tagmixpanelcartevents(List<MyBagItemDetails> cartListGetFromMyBag) {
        //criteoAdjustIntegration

        if (isGiftCard) {
            try {
                List<CriteoProduct> items = new ArrayList<CriteoProduct>();
                StringBuilder sb = new StringBuilder();

                // Joins SKUs with commas, with no leading comma: items with SKUs "A1" and "B2"
                // give "A1,B2". Each price is parsed with Float.parseFloat.
                for (MyBagItemDetails item : cartListGetFromMyBag) {
                    if (sb.toString().isEmpty()) {
                        sb.append(item.productSKU);
                        items.add(new CriteoProduct(Float.parseFloat(item.productPrice), item.productQty, item.productId));
                    } else {
                        sb.append("," + item.productSKU);
                        items.add(new CriteoProduct(Float.parseFloat(item.productPrice), item.productQty, item.productId));
                    }
                }


                //FACEBOOK
                AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                // Sends the shared currency code, a "product" content type and the SKU string as
                // the content id.
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Helper.getSharedHelper().getCurrencyCode());
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(sb));

                logger.logEvent(
                        AppEventsConstants.EVENT_NAME_PURCHASED,
                        grandTotalWithTax.floatValue(),
                        params
                );


            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // For a regular order the SKUs and prices come from the application's cart model, not
            // from the list passed in.
            try {
                CartPlusHelper cartPlusHelper = new CartPlusHelper();
                CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();

                // The SKU id string comes from CartPlusHelper for the whole cart model.
                String SKUids = cartPlusHelper.getCartItemsSKUIds(cartPlusModel);
                List<CriteoProduct> items = new ArrayList<CriteoProduct>();
             
                try {
                    // Builds a CriteoProduct from each cart item's total special price, quantity
                    // and product id.
                    for (int i = 0; i < cartPlusModel.getData().getItemCollection().size(); i++) {
                        for (int j = 0; j < cartPlusModel.getData().getItemCollection().get(i).getItems().size(); j++) {
                            items.add(new CriteoProduct(Float.parseFloat(cartPlusModel.getData().getItemCollection().get(i).getItems().get(j).getTotal_special_price()),
                                    cartPlusModel.getData().getItemCollection().get(i).getItems().get(j).getQty(),
                                    cartPlusModel.getData().getItemCollection().get(i).getItems().get(j).getProduct_id()));
                        }
                    }
                }catch (Exception e){
                    // Any failure in this loop, such as a price that won't parse, is rethrown and
                    // caught by the outer catch, so the Facebook event isn't logged.
                    throw new RuntimeException(e);
                }


                //FACEBOOK
                AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Helper.getSharedHelper().getCurrencyCode());
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, SKUids);

                logger.logEvent(
                        AppEventsConstants.EVENT_NAME_PURCHASED,
                        grandTotalWithTax.floatValue(),
                        params
                );


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks whether to abandon the payment. Only the yes button acts; the no button leaves the page
     * as it is.
     */
    private void showDialog() {
        showDialogWithYesNoBtn("", getString(R.string.paytm_abort), getString(R.string.btn_yes), getString(R.string.btn_no), new DialogCallback() {
            @Override
            public void clickedYes() {
                // Adds the gift or pre-order item when either flag is set and its JSON parses.
                List<MyBagItemDetails> dataP = new ArrayList<>();

                if ((isPreOrder || isGiftCard) && dataGiftPreOrder != null && !dataGiftPreOrder.trim().isEmpty()) {
                    try {
                        Gson gson2 = new Gson();
                        MyBagItemDetails giftItem = gson2.fromJson(dataGiftPreOrder, MyBagItemDetails.class);
                        if (giftItem != null) dataP.add(giftItem);
                    } catch (JsonSyntaxException e) {
                        Log.e("GiftPreorder", "Invalid JSON for dataGiftPreOrder: " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayList<MyBagItemDetails>cartListGetFromMyBag = new ArrayList<>();
                // Tags an abandoned checkout with an empty cart list, true and "Close", and passes
                // shippingHdFee as the fifth argument where the other calls pass "0".
                tagPurchaseOnTagManager(cartListGetFromMyBag,orderId,tempGrTotal.toString(), String.valueOf(totalTax),shippingHdFee,couponCode,userSharedPreferences.getKeyGenderKey(),userSharedPreferences.getKeyGender(),
                        isToUseCreditBalance,String.valueOf(storeCreditUsedBalance),Paymentmethod,isGiftCardEvt,isFirstTimePurchase,isPreOrder,true,"Close",shippingHdFee,categoryTreeGiftCardOrPreOrder,dataP);
                // Posts a close event on EventBus, a pre-order variant or a regular one, so
                // subscribers of the payment flow can close too.
                if (isPreOrder) {
                    MesssageEvent.ClosePaymentPreOrderModule finishPaytmMechantInterface = new MesssageEvent.ClosePaymentPreOrderModule();
                    finishPaytmMechantInterface.isToClose = true;
                    EventBus.getDefault().post(finishPaytmMechantInterface);
                }else{
                    MesssageEvent.ClosePaymentModule finishPaytmMechantInterface = new MesssageEvent.ClosePaymentModule();
                    finishPaytmMechantInterface.isToClose = true;
                    EventBus.getDefault().post(finishPaytmMechantInterface);
                }

                // Finishes without opening a result screen.
                finish();
            }

            @Override
            public void clickedNo() {

            }
        });

    }

    /**
     * Every back press opens the abort dialog instead of leaving directly. Errors while showing it
     * are only printed.
     */
    public void onBackPressed() {
        try {
            showDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Pending file-chooser callback set in onShowFileChooser and cleared once a result is
     * delivered or the chooser can't start.
     */
    public ValueCallback<Uri[]> uploadMessage;



    /**
     * Passes chooser results for request code 100 to the waiting page callback. Results with no
     * waiting callback are ignored.
     */
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // FileChooserParams.parseResult turns the activity result into the Uri array the page
            // expects. The callback is then cleared so each upload gets one answer.
            if (requestCode == 100) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handles the camera request from onCreate: granted reloads the payment page so it can use the
     * camera, denied shows a short toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If request is cancelled, the result arrays are empty.
        if(requestCode == 1001){
            // The result arrays are empty when the request is cancelled, so the length check
            // counts that as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                webView.loadUrl(paymentUrl);
            } else {
                Toast.makeText(PaymentWebViewActivity.this, "!Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

}

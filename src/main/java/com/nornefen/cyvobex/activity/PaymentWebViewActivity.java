/*
 * Hosts an external payment page in a WebView and turns the page's redirects into the app's next
 * screen. onCreate reads the order, totals and delivery details from the launching intent, loads
 * the payment URL, and installs a client whose URL callbacks each schedule a check one second
 * later. A URL containing the success path records purchase analytics, places the order where
 * applicable and opens the confirmation screen, while the cancel URL or failure path is parsed
 * into extras for the failure screen. The shared canNavigate flag lets only the first of these
 * scheduled navigations finish this activity. Back presses, from the device or the toolbar arrow,
 * ask for confirmation, and confirming asks the server to revert the order and posts a cancel
 * event.
 */
package com.nornefen.cyvobex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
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

import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.orderrevert.OrderRevertRequest;
import com.nornefen.cyvobex.model.orderrevert.OrderRevertResponse;

import com.facebook.appevents.AppEventsLogger;
import com.nornefen.cyvobex.rest.OrderRevertService;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import com.nornefen.cyvobex.event.PaymentCancelEvent;
import retrofit2.Call;
import retrofit2.Callback;
import com.nornefen.cyvobex.rest.ApiClient;
import retrofit2.Response;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.reporting.CriteoAnalytics;
import com.adjust.sdk.criteo.CriteoProduct;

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

/**
 * Relies on BaseActivity for initBase, progress display, toolbar config storage and screen
 * tracking. The WebView, its two clients and the fields below all live for one payment attempt;
 * the activity is finished as soon as a result screen is started.
 */
public class PaymentWebViewActivity extends BaseActivity {

    /**
     * All of these are filled from intent extras in onCreate. cancelUrl and paymentMode are tested
     * against each redirected URL, so a null value for either throws inside the timer task, where
     * it is caught and the remaining checks for that URL are skipped.
     */
    private String paymentUrl, cancelUrl, message, orderId, deliveryName, deliveryAddress, deliveryPhone, paymentMode,
            civilId, addressId, shippingHandlingFee, shippingMethodCode, totalTax;

    private Context context;
    private Bundle extras = null;
    private UserSharedPreferences userPrefs;
    private UserProfileSharedPreferences userProfilePrefs;
    private MyBag myBag;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarTitleImage;
    private ImageView toolbarBackImage;

    /**
     * Reset to false at the start of each shouldOverrideUrlLoading call and set true by its
     * delayed cancel branch; the value read when that method returns tells the WebView whether the
     * app handled the URL.
     */
    private boolean processing;


    /**
     * Pending receiver for the page's file chooser. It is held between onShowFileChooser and
     * onActivityResult with request code 100 and cleared after delivery, so each callback is
     * answered at most once.
     */
    public ValueCallback<Uri[]> filePathCallback;

    private ValueCallback<Uri> fileCallback;
    /**
     * Bundle.getFloat yields 0.0f for a missing key, so these are never null after onCreate.
     * grandTotalWithTax goes with the purchase event, grandTotal goes to the transaction report
     * and the confirmation screen, and tempGrandTotal is passed to placeOrder.
     */
    private Float grandTotal, grandTotalWithTax, storeCreditUsedBalance = 0.0f, tempGrandTotal = 0.0f;
    private Boolean isGiftCard = false;
    private boolean useCreditBalance;
    private WebView webView;
    /**
     * Redirect markers are matched with String.contains, so any URL that includes this text
     * anywhere, query string included, counts as a match.
     */
    private String successPath = "checkout/paymentsuccess";
    private String successPathAlt = "checkout/paymentsuccess";
    private String failurePath = "checkout/paymentfail";

    /**
     * Latch shared by every delayed navigation task: the first task to run sets it false, finishes
     * this activity and starts the next screen, and later tasks for repeated or overlapping URLs
     * find it false and do nothing.
     */
    private Boolean canNavigate = true;

    /**
     * JSON for one MyBagItemDetails, deserialized with Gson on success to stand in for the cart
     * when a gift card is being paid for.
     */
    String giftProductData = "";
    /**
     * String form of isGiftCard handed to placeOrder; switched to "true" in onCreate when the
     * isGiftCard extra is set.
     */
    private String giftCardFlag = "false";
    private MyBagItemDetails giftItem;


    /**
     * Builds and shows the leave-payment dialog. Arabic text is hard-coded in Arabic mode, while
     * other languages read string resources. An exception while building the dialog is only
     * logged, in which case no dialog appears and back does nothing.
     */
    private void confirmCancel() {
        try {
            String postiveStr, negativeStr, message;
            if (userPrefs.isArabicMode()) {
                message = "هل أنت متأكد من إلغاء عملية الدفع؟";
                postiveStr = "نعم";
                negativeStr = "لا";
            } else {
                message = getString(R.string.paytm_abort);
                postiveStr = getString(R.string.btn_yes);
                negativeStr = getString(R.string.btn_no);
            }
            AlertDialog alertDialog = new AlertDialog.Builder(PaymentWebViewActivity.this).create();
            alertDialog.setTitle("");
            alertDialog.setMessage(message);
            // trackScreen runs each time the dialog is built, not once per activity.
            trackScreen("Payment WebView");
            // The confirming button sits in the negative slot and the declining one in the neutral
            // slot, so on-screen positions follow those slots rather than the yes/no meaning.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, postiveStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // revertOrder only queues a request, so this activity finishes before any
                    // reply arrives. The cancel event is posted on the default EventBus before
                    // finish so subscribed screens can react to the cancellation.
                    revertOrder();
                    PaymentCancelEvent paymentCancelEvent = new PaymentCancelEvent();
                    paymentCancelEvent.setCancelled(true);
                    EventBus.getDefault().post(paymentCancelEvent);
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, negativeStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to revert orderId for the customer whose identifier is decrypted from shared
     * preferences under ENC_KEY_1. The call is asynchronous and its outcome changes nothing here:
     * a successful reply, an error reply and a network failure all end without effect on this
     * screen.
     */
    private void revertOrder() {
        try {
            OrderRevertService service = ApiClient.getClient().create(OrderRevertService.class);
            OrderRevertRequest orderRevertRequest = new OrderRevertRequest();
            orderRevertRequest.setCustomer(Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()));
            orderRevertRequest.setOrder(orderId);
            Call<OrderRevertResponse> call = service.revertOrder(orderRevertRequest);
            call.enqueue(new Callback<OrderRevertResponse>() {
                @Override
                public void onResponse(Call<OrderRevertResponse> call, Response<OrderRevertResponse> response) {
                    try {
                        if (response.body() != null) {
                            if (response.isSuccessful()) {
                                response.code();
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<OrderRevertResponse> call, Throwable t) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports a completed purchase to the app events logger and to Criteo, then records the
     * payment mode. Gift-card purchases take their products from the given list; other purchases
     * read the cart model held by the application. An exception anywhere in a branch stops the
     * remaining reports for that call and is only logged.
     */
    private void trackPurchase(List<MyBagItemDetails> data) {
        if (isGiftCard) {
            try {
                // SKUs are joined with commas in list order, e.g. items with SKUs A and B give
                // "A,B"; the first item is recognised by the builder still being empty.
                StringBuilder skuValues = new StringBuilder();
                List<CriteoProduct> items = new ArrayList<CriteoProduct>();
                for (MyBagItemDetails item : data) {
                    if (skuValues.toString().isEmpty()) {
                        skuValues.append(item.productSKU);
                        // productPrice is a string, so a value Float.parseFloat cannot read throws
                        // and skips every report below it.
                        items.add(new CriteoProduct(Float.parseFloat(item.productPrice), item.productQty, item.productId));
                    } else {
                        skuValues.append("," + item.productSKU);
                        items.add(new CriteoProduct(Float.parseFloat(item.productPrice), item.productQty, item.productId));
                    }
                }
                final AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                Bundle fbparams = new Bundle();
                fbparams.putString("fb_currency", Helper.getSharedHelper().getCurrencyCode());
                fbparams.putString("fb_content_type", "product");
                fbparams.putString("fb_content_id", String.valueOf(skuValues));
                // The purchase event carries grandTotalWithTax, while the Criteo transaction below
                // carries grandTotal.
                logger.logEvent("fb_mobile_purchase", grandTotalWithTax, fbparams);
                // The email is MD5-hashed before it is passed to the Criteo transaction report.
                String hashedEmail = Helper.md5(userProfilePrefs.getEmailId());
                CriteoAnalytics.trackTransaction(userProfilePrefs, items, orderId, "", hashedEmail, (double) grandTotal, userPrefs, skuValues.toString());
                PaymentModeTracker.getInstance().trackPaymentMode(paymentMode);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                CartPlusHelper productUtil = new CartPlusHelper();
                CartPlusModel cartPlusModel = CyvobexApplication.getInstance().getCartModel();
                // The comma-separated SKU string for the event comes from CartPlusHelper, built
                // from the same cart model as the product list below.
                String skuValues = productUtil.getCartItemsSKUIds(cartPlusModel);
                List<CriteoProduct> items = new ArrayList<CriteoProduct>();
                // Flattens every item of every item collection into one Criteo product list using
                // each item's total special price, quantity and product id; e.g. two collections
                // holding 2 and 3 items give 5 products.
                for (int iteration1 = 0; iteration1 < cartPlusModel.getData().getItemCollection().size(); iteration1++) {
                    for (int iteration2 = 0; iteration2 < cartPlusModel.getData().getItemCollection().get(iteration1).getItems().size(); iteration2++) {
                        items.add(new CriteoProduct(Float.parseFloat(cartPlusModel.getData().getItemCollection().get(iteration1).getItems().get(iteration2).getTotal_special_price()), cartPlusModel.getData().getItemCollection().get(iteration1).getItems().get(iteration2).getQty(), cartPlusModel.getData().getItemCollection().get(iteration1).getItems().get(iteration2).getProduct_id()));
                    }
                }

                final AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                Bundle fbparams = new Bundle();
                fbparams.putString("fb_currency", Helper.getSharedHelper().getCurrencyCode());
                fbparams.putString("fb_content_type", "product");
                fbparams.putString("fb_content_id", skuValues);
                logger.logEvent("fb_mobile_purchase", grandTotalWithTax, fbparams);
                String hashedEmail = Helper.md5(userProfilePrefs.getEmailId());
                CriteoAnalytics.trackTransaction(userProfilePrefs, items, orderId, "", hashedEmail, (double) grandTotal, userPrefs, skuValues);
                PaymentModeTracker.getInstance().trackPaymentMode(paymentMode);
            } catch (
                    Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Routes the toolbar back arrow through onBackPressed, so it shows the same cancel
     * confirmation as the device back key.
     */
    public void bindBackButton(ToolbarConfig toolbarConfig) {
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Gathers the menu items inflated by ToolbarInflater together with the toolbar views looked up
     * in onCreate, so it needs onCreate to have assigned those fields first.
     */
    public ToolbarConfig createToolbarConfig(Menu menu) {
        ToolbarConfig.ToolbarConfigBuilder builder = new ToolbarConfig.ToolbarConfigBuilder();

        return builder
                .setShareMenu(menu.findItem(R.id.menu_share))
                .setWishlistMenu(menu.findItem(R.id.menu_wishlist))
                .setCartMenu(menu.findItem(R.id.menu_cart))
                .setSearchMenu(menu.findItem(R.id.menu_search))
                .setToolbar(toolbar)
                .setTitleView(toolbarTitle)
                .setBackImage(toolbarBackImage)
                .setTitleImage(toolbarTitleImage)
                .build();
    }

    /**
     * Hides the share, wishlist, cart and search menus and the notification view, shows the logo,
     * and sets the title: hard-coded text in Arabic mode, a localized resource otherwise.
     */
    public void configureToolbar(ToolbarConfig toolbarConfig) {
        toolbarConfig.showShare(false);
        toolbarConfig.showWishlist(false);
        toolbarConfig.showCart(false);
        toolbarConfig.showSearch(false);
        toolbarConfig.setLogoVisibility(View.VISIBLE);
        toolbarConfig.setNotificationVisibility(View.GONE);
        String title;
        if (userPrefs.isArabicMode()) {
            title = "يرجى إختيار طريقة الدفع";
        } else {
            title = getLocalizedString(R.string.title_payment);
        }
        toolbarConfig.setTitle(title, 0, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (requestCode != 100 || filePathCallback == null) {
                    return;
                }
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                // Older API levels use the single-Uri callback with request code 1; a cancelled
                // pick or an absent intent delivers null.
                if (requestCode != 1 || fileCallback == null) {
                    return;
                }

                Uri result = null;

                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }

                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            confirmCancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initBase(this);
            setContentView(R.layout.activity_payment_webview);
            context = this;
            // getExtras returns null when the intent carries no extras; the first read below would
            // then throw, and the outer catch leaves the screen without a loaded page.
            extras = getIntent().getExtras();
            userPrefs = new UserSharedPreferences(this);
            userProfilePrefs = new UserProfileSharedPreferences(this);
            myBag = new MyBag();
            initViews();
            TextView delayTxt = (TextView) findViewById(R.id.delaytxt);
            delayTxt.setTypeface(Helper.getSharedHelper().getNormalFont());
            cancelUrl = extras.getString("cancelUrl");
            paymentUrl = extras.getString("paymentUrl");
            message = extras.getString("message");
            orderId = extras.getString("orderId");
            deliveryName = extras.getString("deliveryName");
            deliveryAddress = extras.getString("deliveryAddress");
            deliveryPhone = extras.getString("deliveryPhone");
            // getFloat and getBoolean give 0.0f and false for absent keys. The key spellings here,
            // such as grandtotal and GrandTotalWithTax, must match those the launching screen
            // puts.
            grandTotal = extras.getFloat("grandtotal");
            grandTotalWithTax = extras.getFloat("GrandTotalWithTax");
            paymentMode = extras.getString("paymentMode");
            useCreditBalance = extras.getBoolean("isToUseCreditBalance");
            storeCreditUsedBalance = extras.getFloat("storeCreditUsedBalance");
            tempGrandTotal = extras.getFloat("tempGrTotal");
            totalTax = extras.getString("totalTax");
            // civilId stays null unless the CIVILID extra is present.
            if (extras.getString("CIVILID") != null) {
                civilId = extras.getString("CIVILID");
            }
            addressId = extras.getString("address_id");
            shippingHandlingFee = extras.getString("shipping_handling_fee");
            shippingMethodCode = extras.getString("shippingMethodCode");
            isGiftCard = extras.getBoolean("isGiftCard");
            giftProductData = extras.getString("giftProductData");

            if (isGiftCard) {
                giftCardFlag = "true";
            }

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbarTitle = (TextView) toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleImage = (ImageView) toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackImage = (ImageView) toolbar.findViewById(R.id.imageview_toolbar_back);
            // Caught locally, so a failure while hiding the notification bell does not stop the
            // WebView setup that follows.
            try {
                View notificationLayout = findViewById(R.id.notification_bell_layout);
                notificationLayout.setVisibility(View.GONE);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            webView = findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are enabled so the payment page's scripts and local
            // storage work.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // Redirect detection runs in two places: shouldInterceptRequest for each resource the
            // page requests, and shouldOverrideUrlLoading for top-level navigations. Both schedule
            // the same kind of delayed check, and canNavigate keeps only the first navigation that
            // results.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Progress is hidden after each page load completes, including pages reached
                    // by redirect.
                    hideProgress();
                }

                // WebView calls this off the main thread for each resource load, so the success,
                // cancel and failure checks also run for scripts and images whose URLs contain the
                // markers. Each call starts a new Timer and returns super's result, letting the
                // WebView fetch the resource normally.
                public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {

                    Log.i("URL", url);
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        public void run() {
                            // Check the requested URL for the success, cancel or failure page
                            try {
                                // The success check comes first, so a URL that contains both the
                                // success path and the cancel URL is treated as success.
                                if (url.contains(successPath)) {
                                    List<MyBagItemDetails> allItems;
                                    // For a gift card the single purchased item is rebuilt from
                                    // giftProductData and the order is placed here; otherwise the
                                    // stored cart items are tracked and the cart is cleared
                                    // without a placeOrder call in this callback.
                                    if (isGiftCard) {
                                        allItems = new ArrayList<>();
                                        Gson gson = new Gson();
                                        giftItem = gson.fromJson(giftProductData, MyBagItemDetails.class);
                                        allItems.add(giftItem);
                                        trackPurchase(allItems);
                                        placeOrder(allItems, orderId, tempGrandTotal.toString(), String.valueOf(totalTax), "0", "",
                                                userPrefs.getKeyGenderKey(), userPrefs.getKeyGender(), useCreditBalance, String.valueOf(storeCreditUsedBalance), paymentMode, giftCardFlag);
                                    } else {
                                        allItems = myBag.getCartItemsForNotLoginUser(PaymentWebViewActivity.this);
                                        trackPurchase(allItems);
                                        myBag.clearCartForCountry(PaymentWebViewActivity.this);
                                    }
                                    // The success URL is added to the intent only inside the
                                    // latch, so the confirmation screen receives the URL of the
                                    // task that actually navigates.
                                    final Intent intent = new Intent(PaymentWebViewActivity.this, OrderConfirmationActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("message", message);
                                    intent.putExtra("COD", false);
                                    intent.putExtra("CIVILID", civilId);
                                    intent.putExtra("deliveryName", deliveryName);
                                    intent.putExtra("deliveryAddress", deliveryAddress);
                                    intent.putExtra("deliveryPhone", deliveryPhone);
                                    intent.putExtra("grandtotal", grandTotal);
                                    intent.putExtra("isGiftCard", isGiftCard);
                                    // This extra 200 ms delay follows the 1000 ms check, so
                                    // navigation happens about 1.2 seconds after the URL was seen.
                                    // finish and startActivity are both called from the timer
                                    // thread.
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            if (canNavigate) {
                                                intent.putExtra("sucessUrl", url);
                                                canNavigate = false;
                                                finish();
                                                startActivity(intent);
                                            }

                                        }
                                    }, 200L);
                                } else if (url.contains(cancelUrl) && !paymentMode.equals("myfatoorah_kn") && !paymentMode.equals("myfatoorah_vm")) {
                                    // Takes the text after the first '?'; a URL without one throws
                                    // here and the catch skips navigation. The query is split on
                                    // '&' and each pair on '=', keys are lowercased, only "%20" is
                                    // decoded, and only the part after the first '=' is kept.
                                    // Example: "PaymentID=12&Result=A%20B&flag&x=1=2" gives
                                    // paymentid=12, result="A B" and x=1, while flag is dropped
                                    // for having no value.
                                    String responseData = url.split("\\?")[1];
                                    String[] splitData = responseData.split("\\&");
                                    Map<String, String> data = new HashMap<>();

                                    for (int i = 0; i < splitData.length; i++) {
                                        String[] detailSet = splitData[i].split("=");
                                        if (detailSet.length > 1) {
                                            data.put(detailSet[0].toLowerCase(), detailSet[1].replaceAll("%20", " "));
                                        }
                                    }

                                    // postdate is read as MMdd with the current year appended,
                                    // parsed as MMddyyyy and printed as dd-MMM-yyyy with English
                                    // month names; e.g. postdate 1231 becomes "31-Dec-" followed
                                    // by this year. A missing postdate yields "null" plus the
                                    // year, which fails to parse and skips navigation.
                                    String sCurDate = data.get("postdate") + Calendar.getInstance().get(Calendar.YEAR);
                                    Date newdate = new SimpleDateFormat("MMddyyyy").parse(sCurDate);
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                    final String tran_date = sdf.format(newdate);
                                    // Both the cancel and the failure redirects open
                                    // PaymentFailure, with the parsed gateway fields passed as
                                    // extras.
                                    final Intent intent = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                    intent.putExtra("transaction_status", data.get("result"));
                                    String payment_id = data.get("paymentid");
                                    String transaction_ID = data.get("tranid");
                                    String track_ID = data.get("trackid");
                                    String reference_NO = data.get("ref");
                                    intent.putExtra("payment_ID", payment_id);
                                    intent.putExtra("transaction_ID", transaction_ID);
                                    intent.putExtra("track_ID", track_ID);
                                    intent.putExtra("reference_NO", reference_NO);
                                    intent.putExtra("tran_date", tran_date);
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            if (canNavigate) {
                                                canNavigate = false;
                                                finish();
                                                startActivity(intent);
                                            }

                                        }
                                    }, 200L);
                                } else if (url.contains(failurePath)) {
                                    // Same parsing as the cancel branch. Here a missing result key
                                    // still sends a null transaction_status extra.
                                    String responseData = url.split("\\?")[1];
                                    String[] splitData = responseData.split("\\&");
                                    Map<String, String> data = new HashMap<>();

                                    for (int i = 0; i < splitData.length; i++) {
                                        String[] detailSet = splitData[i].split("=");
                                        if (detailSet.length > 1) {
                                            data.put(detailSet[0].toLowerCase(), detailSet[1].replaceAll("%20", " "));
                                        }
                                    }
                                    String sCurDate = data.get("postdate") + Calendar.getInstance().get(Calendar.YEAR);
                                    Date newdate = new SimpleDateFormat("MMddyyyy").parse(sCurDate);
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                    final String tran_date = sdf.format(newdate);
                                    final Intent intent = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                    intent.putExtra("transaction_status", data.get("result"));
                                    String payment_id = data.get("paymentid");
                                    String transaction_ID = data.get("tranid");
                                    String track_ID = data.get("trackid");
                                    String reference_NO = data.get("ref");
                                    intent.putExtra("payment_ID", payment_id);
                                    intent.putExtra("transaction_ID", transaction_ID);
                                    intent.putExtra("track_ID", track_ID);
                                    intent.putExtra("reference_NO", reference_NO);
                                    intent.putExtra("tran_date", tran_date);
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            if (canNavigate) {
                                                canNavigate = false;
                                                finish();
                                                startActivity(intent);
                                            }

                                        }
                                    }, 200L);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);

                    return super.shouldInterceptRequest(view, url);
                }

                // processing is reset before scheduling, and the check runs a second later on a
                // timer thread, so the boolean returned is the one held now: false unless another
                // task set it in between. Returning false lets the WebView load the URL itself.
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, final String url) {

                    processing = false;
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                        public void run() {
                            Log.i("URL", url);
                            try {
                                // Unlike the intercept path, placeOrder is called here for both
                                // gift-card and cart purchases, and before the cart is cleared.
                                if (url.contains(successPath)) {
                                    List<MyBagItemDetails> allItems;
                                    if (isGiftCard) {
                                        allItems = new ArrayList<>();
                                        Gson gson = new Gson();
                                        giftItem = gson.fromJson(giftProductData, MyBagItemDetails.class);
                                        allItems.add(giftItem);
                                        trackPurchase(allItems);
                                        placeOrder(allItems, orderId, tempGrandTotal.toString(), String.valueOf(totalTax), "0", "",
                                                userPrefs.getKeyGenderKey(), userPrefs.getKeyGender(), useCreditBalance, String.valueOf(storeCreditUsedBalance), paymentMode, giftCardFlag);
                                    } else {
                                        allItems = myBag.getCartItemsForNotLoginUser(PaymentWebViewActivity.this);
                                        trackPurchase(allItems);
                                        placeOrder(allItems, orderId, tempGrandTotal.toString(), String.valueOf(totalTax), "0", "",
                                                userPrefs.getKeyGenderKey(), userPrefs.getKeyGender(), useCreditBalance, String.valueOf(storeCreditUsedBalance), paymentMode, giftCardFlag);
                                        myBag.clearCartForCountry(PaymentWebViewActivity.this);
                                    }
                                    processing = false;
                                    final Intent intent = new Intent(PaymentWebViewActivity.this, OrderConfirmationActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("message", message);
                                    intent.putExtra("CIVILID", civilId);
                                    intent.putExtra("COD", message);
                                    intent.putExtra("deliveryName", deliveryName);
                                    intent.putExtra("deliveryAddress", deliveryAddress);
                                    intent.putExtra("deliveryPhone", deliveryPhone);
                                    intent.putExtra("grandtotal", grandTotal);
                                    intent.putExtra("isGiftCard", isGiftCard);
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            if (canNavigate) {
                                                intent.putExtra("sucessUrl", url);
                                                canNavigate = false;
                                                finish();
                                                startActivity(intent);
                                            }
                                        }
                                    }, 200L);
                                } else if (url.contains(cancelUrl) && !paymentMode.equals("myfatoorah_kn") && !paymentMode.equals("myfatoorah_vm")) {
                                    // Marks the URL as handled, though this runs after this call
                                    // has already returned its value to the WebView.
                                    processing = true;
                                    String responseData = url.split("\\?")[1];
                                    String[] splitData = responseData.split("\\&");
                                    Map<String, String> data = new HashMap<>();

                                    for (int i = 0; i < splitData.length; i++) {
                                        String[] detailSet = splitData[i].split("=");
                                        if (detailSet.length > 1) {
                                            data.put(detailSet[0].toLowerCase(), detailSet[1].replaceAll("%20", " "));
                                        }
                                    }

                                    String sCurDate = data.get("postdate") + Calendar.getInstance().get(Calendar.YEAR);
                                    Date newdate = new SimpleDateFormat("MMddyyyy").parse(sCurDate);
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                    final String tran_date = sdf.format(newdate);
                                    final Intent intent = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                    intent.putExtra("transaction_status", data.get("result"));
                                    String payment_id = data.get("paymentid");
                                    String transaction_ID = data.get("tranid");
                                    String track_ID = data.get("trackid");
                                    String reference_NO = data.get("ref");
                                    intent.putExtra("payment_ID", payment_id);
                                    intent.putExtra("transaction_ID", transaction_ID);
                                    intent.putExtra("track_ID", track_ID);
                                    intent.putExtra("reference_NO", reference_NO);
                                    intent.putExtra("tran_date", tran_date);
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            if (canNavigate) {
                                                canNavigate = false;
                                                finish();
                                                startActivity(intent);
                                            }
                                        }
                                    }, 200L);
                                } else if (url.contains(failurePath)) {
                                    String responseData = url.split("\\?")[1];
                                    String[] splitData = responseData.split("\\&");
                                    Map<String, String> data = new HashMap<>();

                                    for (int i = 0; i < splitData.length; i++) {
                                        String[] detailSet = splitData[i].split("=");
                                        if (detailSet.length > 1) {
                                            data.put(detailSet[0].toLowerCase(), detailSet[1].replaceAll("%20", " "));
                                        }
                                    }
                                    final Intent intent = new Intent(PaymentWebViewActivity.this, PaymentFailure.class);
                                    String payment_id,transaction_ID,track_ID,reference_NO,tran_date,transaction_status;
                                    // A non-empty result means the first set of gateway fields
                                    // plus a postdate. Otherwise the URL is read with a second set
                                    // of keys (id, orderid, referenceid, createddate), the status
                                    // is fixed to FAILED, and the date text only has '+' turned
                                    // into a space and "%3A" into ':'. A missing createddate
                                    // throws and skips navigation.
                                    if(!TextUtils.isEmpty(data.get("result"))){
                                         transaction_status=data.get("result");
                                         payment_id = data.get("paymentid");
                                         transaction_ID = data.get("tranid");
                                         track_ID = data.get("trackid");
                                         reference_NO = data.get("ref");
                                        String sCurDate = data.get("postdate") + Calendar.getInstance().get(Calendar.YEAR);
                                        Date newdate = new SimpleDateFormat("MMddyyyy").parse(sCurDate);
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                                         tran_date = sdf.format(newdate);
                                    }else {
                                        transaction_status="FAILED";
                                        payment_id=data.get("paymentid");
                                        transaction_ID=data.get("id");
                                        track_ID=data.get("orderid");
                                        reference_NO=data.get("referenceid");
                                        tran_date=data.get("createddate").replace("+"," ").replace("%3A",":");
                                    }
                                    intent.putExtra("transaction_status", transaction_status);
                                    intent.putExtra("payment_ID", payment_id);
                                    intent.putExtra("transaction_ID", transaction_ID);
                                    intent.putExtra("track_ID", track_ID);
                                    intent.putExtra("reference_NO", reference_NO);
                                    intent.putExtra("tran_date", tran_date);
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        public void run() {
                                            if (canNavigate) {
                                                canNavigate = false;
                                                finish();
                                                startActivity(intent);
                                            }

                                        }
                                    }, 200L);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);
                    return processing;
                }
            });
            // Any callback still waiting from an earlier chooser is answered with null first,
            // because the WebView expects each callback to receive exactly one value. The new
            // callback is stored for onActivityResult with request code 100. When no app handles
            // the chooser intent, the callback is dropped and false tells the WebView that no
            // chooser was shown; true means the answer comes later.
            webView.setWebChromeClient(new WebChromeClient() {
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        WebChromeClient.FileChooserParams fileChooserParams) {

                    try {
                        if (PaymentWebViewActivity.this.filePathCallback != null) {
                            PaymentWebViewActivity.this.filePathCallback.onReceiveValue(null);
                            PaymentWebViewActivity.this.filePathCallback = null;
                        }

                        PaymentWebViewActivity.this.filePathCallback = filePathCallback;

                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent = fileChooserParams.createIntent();
                        }
                        try {
                            startActivityForResult(intent, 100);
                        } catch (ActivityNotFoundException e) {
                            PaymentWebViewActivity.this.filePathCallback = null;
                            return false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return true;
                }

            });
            // updateProgress and hideProgress come from BaseActivity; progress is hidden again by
            // onPageFinished after each page load.
            webView.loadUrl(paymentUrl);
            updateProgress(0);
            hideProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The config is stored in the base activity and read back through getToolbarConfig, so the
     * configuration applies to whatever the base holds; a null from that read skips both
     * configuration and back binding.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflate(getMenuInflater(), menu);

        // Create the toolbar configuration based on the menu
        ToolbarConfig toolbarConfig = createToolbarConfig(menu);
        setToolbarConfig(toolbarConfig);
        // Apply common toolbar configuration
        toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            bindBackButton(toolbarConfig);
        }

        return true;
    }

    /**
     * Request code 111 belongs to the camera permission request. Granting it reloads paymentUrl,
     * which restarts the payment page, while denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                webView.loadUrl(paymentUrl);
            } else {
                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Shows the user's orders and returns in two tabs once their order history has been fetched.
 * onCreate sets the layout direction from the Arabic-mode preference, styles the header and calls
 * loadOrderHistory, which shows a blocking loader and enqueues one request. A Success response
 * stores the parsed OrderHistory and calls setupTabs, which passes the order list to
 * PlacedOrderActivity in the first tab and opens OrderReturnActivity in the second. A failure, a
 * null body or a parse error switches to a no-connection panel with retry, home and close buttons,
 * and the error is reported through errorLogger. The loader dialog from showLoader is cancelled by
 * whichever callback runs.
 */
package com.nornefen.cyvobex.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.BTQLogger;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.OrderHistory;
import com.nornefen.cyvobex.model.OrderHistoryModel;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

import com.nornefen.cyvobex.reporting.ErrorLogProvider;

import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiResponseHelper;

/**
 * This class will show all the orders from my orders page
 */
public class OrderHistoryActivity extends TabActivity {
    ApiResponseHelper orderService;
    /**
     * Used only in the failure callback, to report the failed API call.
     */
    ErrorLogProvider errorLogger;
    UserSharedPreferences userPrefs;
    /**
     * Set by the indicator builders and recoloured by the tab-change listener, so they are
     * non-null only after setupTabs has built the indicators.
     */
    TextView returnsTab;
    TextView ordersTab;
    TextView buttonLabel;
    String userId;
    /**
     * Created by showLoader as a non-cancelable dialog; it is closed only by loader.cancel() in
     * onResponse or onFailure.
     */
    public Dialog loader;
    /**
     * Null until a Success response arrives; setupTabs reads its orders.
     */
    OrderHistory orderHistory;
    private TabHost tabHost;
    private TextView titleView;
    LinearLayout mainLayout;
    TextView oopsView;
    TextView pageOneView;
    TextView pageTwoView;
    TextView messageView;
    ImageView tryAgainButton;
    ImageView goHomeButton;
    ImageView closeButton;
    RelativeLayout noConnectionLayout;
    RelativeLayout tabHostLayout;
    private UserProfileSharedPreferences profilePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try  {
            CyvobexApplication.getAppComponent().inject(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.order_history);
            userPrefs=new UserSharedPreferences(this);
            // Arabic mode forces right-to-left on API 17 and above; older versions keep their
            // default direction, because setLayoutDirection does not exist there.
            if (userPrefs.isArabicMode()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }

            mainLayout=(LinearLayout)findViewById(R.id.mainlayout);
            noConnectionLayout=(RelativeLayout) findViewById(R.id.noconn);
            tabHostLayout=(RelativeLayout) findViewById(R.id.rvTabhost);
            titleView=(TextView)findViewById(R.id.textview_toolbar_title);
            titleView.setText(getResources().getString(R.string.lbl_MyOrders));
            titleView.setTypeface(Helper.getSharedHelper().getNormalFont());
            buttonLabel = (TextView)findViewById(R.id.button_label);
            buttonLabel.setTypeface(Helper.getSharedHelper().getNormalFont());
            profilePrefs = new UserProfileSharedPreferences(this);
            // The request is only enqueued here; its callbacks come later on the main thread,
            // after onCreate has finished wiring the label.
            loadOrderHistory();
            buttonLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();

                }
            });

        }
        catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void setupTabs() {
        try  {

            // Runs only after orderHistory is set. The orders tab gets the orders list in the
            // "Orderlist" extra, while the returns tab starts with no extras.
            tabHost=getTabHost();

            tabHost = (TabHost) this
                    .findViewById(android.R.id.tabhost);

            Intent orderIntent = new Intent().setClass(this, PlacedOrderActivity.class);
            orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            orderIntent.putParcelableArrayListExtra("Orderlist", orderHistory.getOrders());

            // Each indicator builder also stores its TextView in ordersTab or returnsTab for the
            // change listener below; the orders label starts in colorBrown and the returns label
            // in text_color.
            TabHost.TabSpec orderTab =  tabHost.newTabSpec("Order")
                    .setIndicator(createOrdersIndicator(getResources().getString(R.string.lbl_ORDERS), getResources().getColor(R.color.colorBrown)))
                    .setContent(orderIntent);


            Intent returnIntent = new Intent().setClass(this, OrderReturnActivity.class);
            returnIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TabHost.TabSpec returnTab =  tabHost.newTabSpec("Return")
                    .setIndicator(createReturnsIndicator(getResources().getString(R.string.lbl_RETURNS), getResources().getColor(R.color.text_color)))
                    .setContent(returnIntent);


            tabHost.addTab(orderTab);
            tabHost.addTab(returnTab);



            TabWidget tabWidget = (TabWidget) tabHost
                    .findViewById(android.R.id.tabs);
            // Child indices follow the order of the addTab calls: 0 is orders, with the
            // tabshapeleft background, and 1 is returns, with tabshaperight.
            View tabFirst = tabWidget.getChildTabViewAt(0);
            View tabSecond = tabWidget.getChildTabViewAt(1);

            tabFirst.setBackgroundResource(R.drawable.tabshapeleft);

            tabSecond.setBackgroundResource(R.drawable.tabshaperight);
            tabHost.setCurrentTab(0);

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {
                    // The selected label turns colorButton and the other text_color; for example,
                    // tapping returns makes the current tab 1, so orders turns text_color and
                    // returns turns colorButton.
                    if(tabHost.getCurrentTab()==0){


                        ordersTab.setTextColor(getResources().getColor(R.color.colorButton));
                        returnsTab.setTextColor(getResources().getColor(R.color.text_color));
                    }
                    else{

                        ordersTab.setTextColor(getResources().getColor(R.color.text_color));
                        returnsTab.setTextColor(getResources().getColor(R.color.colorButton));
                    }

                }
            });






        }
        catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * This method is used to load order history details
     */
    private void loadOrderHistory() {
        // Called before the try, so the dialog is up before the request starts.
        showLoader();
        try {
            // A null user id is sent as an empty string instead of null.
            if (profilePrefs.getUserId() != null)
                userId = profilePrefs.getUserId();
            else
                userId = "";

            orderService = ApiClient.getClient().create(ApiResponseHelper.class);
            // Sends the user id, the country code from userPrefs and the fixed arguments 1 and 20.
            Call<ResponseBody> api = orderService.getOrderHistory(userId, userPrefs.countryCode(), 1, 20);
            api.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    loader.cancel();
                    // Any response first reveals the main layouts; if parsing then fails,
                    // onFailure hides them again.
                    mainLayout.setVisibility(View.VISIBLE);
                    tabHostLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);

                    if (response.body() != null) {
                        try {

                            // The body stream is read once into text, and Gson then maps that text
                            // to OrderHistoryModel.
                            String s=response.body().string();
                            Gson gson = new Gson();

                            OrderHistoryModel orderHistoryObject=gson.fromJson(s,OrderHistoryModel.class);

                            // The status is compared ignoring case, so "success" or "SUCCESS" also
                            // builds the tabs; a null status falls to the else branch.
                            if(orderHistoryObject.getStatus()!=null && orderHistoryObject.getStatus().equalsIgnoreCase("Success")) {

                                orderHistory = orderHistoryObject.getOrderHistory();
                                setupTabs();
                            }
                            else {
                                // A non-success status that carries a message shows the no_order
                                // toast and closes the screen; if the message is also null,
                                // nothing more happens and the layouts stay visible with no tabs.
                                if(orderHistoryObject.getMessage()!=null){
                                    Toast.makeText(OrderHistoryActivity.this, getStringById(R.string.no_order), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }catch (IOException exception) {
                            exception.printStackTrace();
                            // Read and parse errors go through onFailure, so the user sees the
                            // same retry panel and the error is logged just as for network
                            // failures.
                            onFailure(call, exception);
                        }  catch (Exception e) {
                            e.printStackTrace();
                            onFailure(call, e);
                        }
                    }
                    else {
                        // A response whose body() is null is handled as a failure, so the user gets
                        // the same retry screen.
                        onFailure(call, new Throwable("Server error"));
                    }
                }

                @Override
                public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                    loader.cancel();
                    mainLayout.setVisibility(View.GONE);
                    tabHostLayout.setVisibility(View.GONE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    // The panel views are looked up afresh each time a failure occurs.
                    oopsView=(TextView) findViewById(R.id.tv_oops);
                    pageOneView=(TextView) findViewById(R.id.tv_page_one);
                    pageTwoView=(TextView) findViewById(R.id.tv_page_two);
                    messageView =(TextView) findViewById(R.id.tv_msg);
                    tryAgainButton=(ImageView) findViewById(R.id.tryagain);
                    goHomeButton=(ImageView) findViewById(R.id.gohome);
                    oopsView.setTypeface(Helper.getSharedHelper().getNormalFont());
                    pageOneView.setTypeface(Helper.getSharedHelper().getNormalFont());
                    pageTwoView.setTypeface(Helper.getSharedHelper().getNormalFont());
                    messageView.setTypeface(Helper.getSharedHelper().getNormalFont());

                    tryAgainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Try again and go home both recreate the activity, which reruns
                            // onCreate and therefore the request.
                            recreate();
                        }
                    });
                    goHomeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recreate();
                        }
                    });


                    closeButton=(ImageView)findViewById(R.id.img_close);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    // HTTP errors are only logged at debug level and keep the panel's default
                    // text; only an IOException, such as having no network, swaps in the
                    // no-internet text.
                    if (t instanceof HttpException) {
                        BTQLogger.d("https eror");
                        ((HttpException) t).code();
                    }

                    if (t instanceof IOException) {
                        BTQLogger.d("no internet");
                        pageOneView.setText(getResources().getString(R.string.no_internet_found_check_your));
                        pageTwoView.setText(getResources().getString(R.string.connection_or_try_again));
                    }
                    try

                    {
                        Gson gson = new Gson();

                        // Joins the fields with no separators: user id "42" with code "ae" gives
                        // "id: 42langae".
                        String subHeader = "id: " + userId + "lang" + userPrefs.countryCode();
                        String err = t.getMessage();
                        // The URL and body strings come from the failed call's request and go,
                        // with subHeader, an empty string and the throwable's message, to
                        // logApiError; any exception while doing so is printed, so the failure
                        // panel still stays shown.
                        String url = call.request().j().toString();
                        String requestBody = call.request().d().toString();
                        errorLogger.getErrorLogger().logApiError(url, requestBody, subHeader, "", err);


                    } catch (
                            Exception e)

                    {
                        e.printStackTrace();
                    }
                }

            });
        }
        catch (final JsonSyntaxException e) {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds a centred 15sp label and keeps it in ordersTab; each call replaces that field.
     */
    private TextView createOrdersIndicator(String text, int color) {
        ordersTab= new TextView(this);
        ordersTab.setText(text);
        ordersTab.setTextSize(15);
        ordersTab.setTypeface(null, Typeface.NORMAL);
        ordersTab.setTextColor(color);
        ordersTab.setGravity(Gravity.CENTER);

        return ordersTab;
    }

    /**
     * Mirrors the orders builder but keeps the label in returnsTab.
     */
    private TextView createReturnsIndicator(String text, int color) {
        returnsTab = new TextView(this);
        returnsTab.setText(text);
        returnsTab.setTextSize(15);
        returnsTab.setTypeface(null, Typeface.NORMAL);
        returnsTab.setTextColor(color);
        returnsTab.setGravity(Gravity.CENTER);
        return returnsTab;
    }

    public int getColorCompat(int i) {
        // Resolves the colour through ContextCompat; showLoader uses it for the loader background.
        return ContextCompat.getColor(this, i);
    }

    public String getStringById(int id) {
        // Resource string lookup, used for the no_order toast.
        return getResources().getString(id);
    }

    /**
     * This method show loader
     */
    public void showLoader() {
        try {
            // Inflated with no parent because it becomes the dialog's content view.
            View loaderView = this.getLayoutInflater().inflate(R.layout.loader_layout, null);
            ImageView imgMyWebView = (ImageView) loaderView.findViewById(R.id.myWebView);
            imgMyWebView.setBackgroundColor(getColorCompat(R.color.loading_bg_color));

            // Glide plays the raw loader resource in the image view.
            com.bumptech.glide.Glide.with(this).load(R.raw.loader).into(imgMyWebView);

            loader = new Dialog(this);
            loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loader.setContentView(loaderView);
            loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so neither the back key nor an outside touch dismisses it; only the
            // request callbacks close it.
            loader.setCancelable(false);
            loader.show();
        } catch (Exception e) {
            // If building the dialog fails, loader keeps its earlier value, which is null on the
            // first load.
            e.printStackTrace();
        }
    }
}

/*
 * Shows the signed-in user's profile (full name, gender, phone, email) and opens the edit-profile
 * or change-password screen with that profile. onCreate sets the layout and its direction, binds
 * views in init and sets up the floating chat button. Each onResume validates the token and then
 * requests the profile, so the data reloads whenever the screen comes back to the front. A
 * response with a "Success" status stores the first message in userMessage and fills the text
 * views. A failure, or any other status, replaces the whole content with the no-internet layout,
 * whose buttons recreate the activity.
 */
package com.nornefen.cyvobex.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.BTQLogger;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.TimeUtil;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.Message;
import com.nornefen.cyvobex.model.UserProfileResponse;
import com.nornefen.cyvobex.ui.chat.ChatComponents;

import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import retrofit2.Call;
import retrofit2.Callback;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiResponseHelper;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The three ChatFloatingListener callbacks tie the floating chat's loading state to the same
 * progress indicator used by the profile request.
 */
public class AccountInformationActivity extends BaseActivity implements ChatComponents.ChatFloatingListener {

    /**
     * The error-screen views (errorTitleText, pageOneText, pageTwoText, messageText) stay null
     * until the no-internet layout is inflated. onResponse treats a non-null errorTitleText as a
     * sign that this instance is showing that layout.
     */
    private TextView fullNameText,genderText,mobileText,emailText,toolbarTitleText,errorTitleText,pageOneText,pageTwoText,messageText;
    private Toolbar toolbar;
    private ImageView toolbarBackImage,toolbarTitleImage,tryAgainImage,goHomeImage,closeImage;
    private View floatingChatView;
    /**
     * Stays null until a successful profile response arrives, then holds the first entry of the
     * response's message list.
     */
    private Message userMessage;
    private GalnotraFloatingChatHelper chatHelper;
    /**
     * One listener serves both buttons and branches on the clicked view's id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_edit_profil) {
                // A non-empty name field is the check that the profile has loaded; while it is
                // empty, userMessage may still be null, so the user gets a toast instead of a new
                // screen.
                if (fullNameText.getText().length() > 0) {
                    final Intent editProfile = new Intent(AccountInformationActivity.this, EditProfileActivity.class);
                    editProfile.putExtra("user_Profile",userMessage);
                    startActivity(editProfile);
                } else {
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.btn_change_pwd) {
                if (fullNameText.getText().length() > 0) {
                    final Intent changePassword = new Intent(AccountInformationActivity.this, ChangePasswordActivity.class);
                    changePassword.putExtra("user_Profile",userMessage);
                    startActivity(changePassword);
                } else {
                    Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    /**
     * Holds the time the most recent profile load began; it is set in loadUserProfile.
     */
    private Long requestTime = null;

    /**
     * Shows the progress indicator, which only the request callbacks hide, and then hands control
     * to ApiClient.validateToken. That call receives the two decrypted preference strings and
     * invokes requestProfile through the lambda.
     */
    private void loadUserProfile() {

        showProgress();
        requestTime = TimeUtil.Companion.getCurrentTime();
        ApiClient.validateToken(
                shouldRefreshToken -> requestProfile(shouldRefreshToken),
                true,
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()),
                false,
                getApplicationContext()
        );
    }
    /**
     * Reads the stored user id, which is used only in error logs, builds the API service and
     * enqueues the profile call asynchronously. Retrofit on Android delivers both callbacks on the
     * main thread, so they can touch views directly.
     */
    private void requestProfile(boolean shouldRefreshToken) {
        try {
            UserProfileSharedPreferences userProfileSharedPreferences = new UserProfileSharedPreferences(AccountInformationActivity.this);
            final String currentLoggedinUserId = userProfileSharedPreferences.getUserId();
            ApiResponseHelper service = ApiClient
                    .getClient(context, null, false)
                    .create(ApiResponseHelper.class);

            service.getUserProfile(languageCode).enqueue(new Callback<UserProfileResponse>() {

                @Override
                public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                    // Hidden first so every path below, including the early recreate, clears the
                    // indicator.
                    hideProgress();
                    UserProfileResponse userProfileResponse;
                    List<String> keysList = null;
                    try {
                        // With a null body, keysList stays null and the check below falls to the
                        // else branch. The exception thrown there is then handled like any other
                        // failure.
                        if (response.body() != null)
                            keysList = response.body().getStatus();

                        // Only the first status entry is checked, case-insensitively. An empty
                        // status list makes get(0) throw, which the catch below turns into the
                        // error screen.
                        if (keysList != null && keysList.get(0).equalsIgnoreCase("Success")) {
                            // A non-null errorTitleText means the error layout replaced the
                            // account views earlier. Filling them now would change detached views,
                            // so the activity is recreated to restore the layout and reload. The
                            // return also skips the tracking event below.
                            if (errorTitleText != null) {
                                recreate();
                                return;
                            }
                            userProfileResponse = response.body();
                            // Only the first message is used; an empty message list throws and
                            // ends on the error screen.
                            userMessage = userProfileResponse.getMessage().get(0);
                            populateFields();
                        } else {
                            // Throwing sends a non-success status into the same catch as parsing
                            // errors. The message carries the HTTP code, for example "Profile
                            // response status 200", and is later logged as the error body.
                            throw new IllegalStateException("Profile response status " + response.code());
                        }
                    } catch (Exception e) {
                        // From here the account layout is gone, and fullNameText and the other
                        // detail fields point to views no longer on screen.
                        setContentView(R.layout.nointernet);
                        errorTitleText = (TextView) findViewById(R.id.tv_oops);
                        pageOneText = (TextView) findViewById(R.id.tv_page_one);
                        pageTwoText = (TextView) findViewById(R.id.tv_page_two);
                        messageText = (TextView) findViewById(R.id.tv_msg);
                        tryAgainImage = (ImageView) findViewById(R.id.tryagain);
                        goHomeImage = (ImageView) findViewById(R.id.gohome);
                        errorTitleText.setTypeface(Helper.getSharedHelper().getNormalFont());
                        pageOneText.setTypeface(Helper.getSharedHelper().getNormalFont());
                        pageTwoText.setTypeface(Helper.getSharedHelper().getNormalFont());
                        messageText.setTypeface(Helper.getSharedHelper().getNormalFont());
                        // Both buttons recreate the activity, which runs onCreate and onResume
                        // again and therefore starts a fresh profile load.
                        tryAgainImage.setOnClickListener(view -> recreate());
                        goHomeImage.setOnClickListener(view -> recreate());
                        closeImage = (ImageView) findViewById(R.id.img_close);
                        closeImage.setOnClickListener(view -> finish());
                        if (e instanceof HttpException) {
                            BTQLogger.d("https eror");
                            HttpException httpException = (HttpException) e;
                            httpException.code();
                        }
                        // Only I/O errors replace the page texts with the no-internet wording;
                        // other exceptions keep the layout's default texts.
                        if (e instanceof IOException) {
                            BTQLogger.d("no internet");
                            pageOneText.setText(getResources().getString(R.string.no_internet_found_check_your));
                            pageTwoText.setText(getResources().getString(R.string.connection_or_try_again));
                        }
                        // Logging has its own try so a failure while building the log cannot stop
                        // the tracking event that follows. The request body logged here is Gson's
                        // serialization of the whole Response object.
                        try {
                            String custom_header = "customer_id:" + currentLoggedinUserId + " lang:" + languageCode;
                            String requestBody = new Gson().toJson(response);
                            String errorBody = e.getMessage();
                            String requestMethod = call.request().method().toString();
                            String urlpath = call.request().url().toString();
                            logApiError(requestMethod, urlpath, custom_header, requestBody, errorBody);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // The page event is tracked after both the success and error paths; the
                    // recreate return is the only path that skips it.
                    String key = getGenderInfo().getKeyGenderKey();
                    String gender = getGenderInfo().getKeyGender();
                    trackPageEvent("Account Information",
                            key, gender, getScreenSource(), "na", null, "");
                }

                @Override
                public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                    // Runs when no HTTP response was obtained. It builds the same error screen as
                    // the catch in onResponse, but logs an empty request body because no response
                    // exists.
                    hideProgress();
                    setContentView(R.layout.nointernet);
                    UserSharedPreferences userSharedPreferences = new UserSharedPreferences(getApplicationContext());
                    errorTitleText = (TextView) findViewById(R.id.tv_oops);
                    pageOneText = (TextView) findViewById(R.id.tv_page_one);
                    pageTwoText = (TextView) findViewById(R.id.tv_page_two);
                    messageText = (TextView) findViewById(R.id.tv_msg);
                    tryAgainImage = (ImageView) findViewById(R.id.tryagain);
                    goHomeImage = (ImageView) findViewById(R.id.gohome);
                    errorTitleText.setTypeface(Helper.getSharedHelper().getNormalFont());
                    pageOneText.setTypeface(Helper.getSharedHelper().getNormalFont());
                    pageTwoText.setTypeface(Helper.getSharedHelper().getNormalFont());
                    messageText.setTypeface(Helper.getSharedHelper().getNormalFont());
                    tryAgainImage.setOnClickListener(view -> recreate());
                    goHomeImage.setOnClickListener(view -> recreate());
                    closeImage = (ImageView) findViewById(R.id.img_close);
                    closeImage.setOnClickListener(view -> finish());
                    if (t instanceof HttpException) {
                        BTQLogger.d("https eror");
                        HttpException httpException = (HttpException) t;
                        httpException.code();
                    }
                    // A timeout or a missing connection arrives here as an IOException and gets
                    // the no-internet texts.
                    if (t instanceof IOException) {
                        BTQLogger.d("no internet");
                        pageOneText.setText(getResources().getString(R.string.no_internet_found_check_your));
                        pageTwoText.setText(getResources().getString(R.string.connection_or_try_again));
                    }
                    try {
                        String custom_header = "customer_id:" + currentLoggedinUserId + " lang:" + languageCode;
                        String errorBody = t.getMessage();
                        String requestMethod = call.request().method().toString();
                        String urlpath = call.request().url().toString();
                        logApiError(requestMethod, urlpath, custom_header, "", errorBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String key = getGenderInfo().getKeyGenderKey();
                    String gender = getGenderInfo().getKeyGender();
                    trackPageEvent("Account Information",
                            key, gender, getScreenSource(), "na", null, "");

                }

            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception is only printed, leaving the fields blank. A blank name field then makes both
     * buttons show the toast instead of navigating.
     */
    private void populateFields() {
        try {
            fullNameText.setText(userMessage.getFullname());
            genderText.setText(userMessage.getGender());
            mobileText.setText(userMessage.getTelephone());
            emailText.setText(userMessage.getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the detail views, the buttons and the toolbar. setSupportActionBar must run before
     * onCreateOptionsMenu, and the toolbar views found here feed buildToolbarConfig, so init has
     * to finish in onCreate.
     */
    private void init() {
        try {
            //Details
            fullNameText = (TextView) findViewById(R.id.full_name_value_tv);
            genderText = (TextView) findViewById(R.id.gender_lbl_value);
            mobileText = (TextView) findViewById(R.id.mobile_no_value);
            emailText = (TextView) findViewById(R.id.email_ID_value);

            Button editProfileButton = (Button) findViewById(R.id.btn_edit_profil);
            Button changePasswordButton = (Button) findViewById(R.id.btn_change_pwd);

            editProfileButton.setOnClickListener(clickListener);
            changePasswordButton.setOnClickListener(clickListener);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbarTitleText = (TextView) toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleImage = (ImageView) toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackImage = (ImageView) toolbar.findViewById(R.id.imageview_toolbar_back);
            try {
                // findViewById returns null if the layout has no bell. The resulting exception is
                // caught here so it stays local.
                View notificationBell = findViewById(R.id.notification_bell_layout);
                notificationBell.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatLoading() {
        showProgress();
    }

    @Override
    public void onChatLoaded() {
        hideProgress();
    }

    /**
     * Routes the toolbar's custom back image to the normal back handling.
     */
    public void setupToolbarBackButton(ToolbarConfig config) {
        config.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Collects the menu items by id after inflation, together with the toolbar views bound in
     * init. findItem returns null for an id the menu lacks.
     */
    public ToolbarConfig buildToolbarConfig(Menu menu) {
        return new ToolbarConfig.ToolbarConfigBuilder()
                .setShareMenuItem(menu.findItem(R.id.menu_share))
                .setWishlistMenuItem(menu.findItem(R.id.menu_wishlist))
                .setCartMenuItem(menu.findItem(R.id.menu_cart))
                .setBackImage(toolbarBackImage)
                .setSearchMenuItem(menu.findItem(R.id.menu_search))
                .setToolbar(toolbar)
                .setTitleText(toolbarTitleText)
                .setTitleImage(toolbarTitleImage)
                .build();
    }

    /**
     * Hides the share, wishlist, cart and search items and the title image, and shows the
     * localized title. The value 0 passed for back visibility equals View.VISIBLE.
     */
    public void applyToolbarSettings(ToolbarConfig config) {
        config.setShareVisible(false);
        config.setWishlistVisible(false);
        config.setCartVisible(false);
        config.setSearchVisible(false);
        config.setBackVisibility(0);
        config.setTitleImageVisibility(View.GONE);
        config.setTitle(getLocalizedString(R.string.account_information), 0, false);
    }

    @Override
    public void onChatError(String message) {
        hideProgress();
    }
    /**
     * Everything, including super.onCreate, sits in one try, so a failure leaves a partly set-up
     * screen rather than a crash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.acount_info);
            UserSharedPreferences userSharedPreferences = new UserSharedPreferences(
                    AccountInformationActivity.this.getApplicationContext());
            // The Arabic-mode flag mirrors the whole window to right-to-left; otherwise it is
            // forced to left-to-right regardless of the device locale.
            if (userSharedPreferences.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            init();
            // Chat setup has its own try so a chat failure does not prevent the rest of onCreate.
            try {

                chatHelper = new GalnotraFloatingChatHelper();
                floatingChatView = findViewById(R.id.ll_fab);
                chatHelper.setupChatFloatingButton(floatingChatView, getApplicationContext(), this);
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inflates the menu, stores the built config in the base class and reads it back before
     * applying the settings. Returning true keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflateMenu(getMenuInflater(), menu);
        setToolbarConfig(this.buildToolbarConfig(menu));
        ToolbarConfig toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            applyToolbarSettings(toolbarConfig);
            setupToolbarBackButton(toolbarConfig);
        }
        return true;
    }

    /**
     * Reloading on every resume picks up changes made in EditProfileActivity or
     * ChangePasswordActivity after returning.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            loadUserProfile();
            trackScreen("Account Information");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // chatHelper is null if onCreate failed before creating it. The separate try keeps that
        // from affecting the load and screen tracking above.
        try {
            chatHelper.showFloatingChatButton(floatingChatView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

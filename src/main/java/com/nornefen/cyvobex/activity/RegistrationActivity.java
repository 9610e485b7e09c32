/*
 * Runs the account sign-up screen, which collects full name, email, password, phone number and a
 * gender choice, then registers the user through the Retrofit FilterService. Country data is kept
 * as JSON in user preferences; onCreate reads it to cap the phone field length, and when none is
 * stored fetches the country list first. isFormValid re-reads that stored country to check the
 * phone number before registerUser sends the request. On a "Success" status the profile is saved,
 * ApiClient.login runs, and onRegisterSuccess reports analytics and closes the screen according to
 * the "source" extra. The toolbar is configured from onCreateOptionsMenu, and the chat helper from
 * onCreate and onResume.
 */
package com.nornefen.cyvobex.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.CallbackManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.apicalls.response.CountryData;
import com.nornefen.cyvobex.apiservices.ApiService;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.PhoneUtils;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.RegisterRequest;
import com.nornefen.cyvobex.model.RegisterResponse;
import com.nornefen.cyvobex.reporting.RegistrationReporter;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.FilterService;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.chat.rating.ChatListener;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.io.IOException;
import java.util.Date;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the click listener for the gender, register and login buttons, and as the ChatListener
 * whose callbacks show or hide the loading indicator.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener, ChatListener {

    RelativeLayout femaleButton;
    RelativeLayout maleButton;
    RelativeLayout laterButton;
    ImageView femaleTick;
    ImageView maleTick;
    ImageView laterTick;
    TextView femaleText;
    TextView maleText;
    TextView laterText;
    TextView createAccountText;
    TextView loginButton;
    TextView loginButton2;

    Button registerButton;
    ImageView flagImage;
    TextInputEditText emailField;
    TextInputEditText passwordField;
    TextInputEditText fullNameField;
    TextInputEditText phoneField;
    CallbackManager socialLoginHelper;
    /**
     * Comes from the "source" intent extra; it picks the exit route in onRegisterSuccess and is
     * passed on to the login screen and the trackers.
     */
    String source;
    /**
     * Comes from the "grandtotal" extra and is passed back unchanged, either to the "mybag" caller
     * or to the login screen.
     */
    String grandTotal;
    /**
     * Read only in onCreate, to check the guest login and Arabic mode flags before userPrefs is
     * created.
     */
    UserSharedPreferences initialUserPrefs;

    /**
     * Female starts selected, which matches onCreate colouring the female label brown; when both
     * flags are false the "later" choice is meant.
     */
    Boolean isFemaleSelected = true, isMaleSelected = false;
    UserProfileSharedPreferences userProfilePrefs;
    UserSharedPreferences userPrefs;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarTitleImage;
    private ImageView toolbarBackImage;
    private View chatButtonLayout;
    private AppBarLayout appBarLayout;
    private GalnotraFloatingChatHelper chatHelper;
    /**
     * Stays null until onCreate or fetchCountryList parses the stored country JSON; loadFlagImage
     * and the phone length filter read it.
     */
    private Country currentCountry = null;

    /**
     * Loads the selected flag URL of the current country into flagImage, using the same white
     * placeholder while loading and on error.
     */
    private void loadFlagImage() {
        try {

            // When currentCountry is still null, this access throws, the catch below logs it and
            // the image view is left as it is.
            if (!TextUtils.isEmpty(currentCountry.flagUrl.getSelected())) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                        .load(currentCountry.flagUrl.getSelected())
                        .placeholder(R.drawable.place_holder_white).error(R.drawable.place_holder_white);

                requestBuilder
                        .into(flagImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the name and email are non-empty, the email passes isValidEmailNew,
     * and PhoneUtils reports no phone error for the stored country; the password is not checked
     * here, and any exception yields false.
     */
    private boolean isFormValid() {

        try {
            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();
            String fullName = fullNameField.getText().toString();
            // Leading zeroes are removed before validation, so "0501234567" is checked as
            // "501234567", the same form that registerUser later sends.
            String phone = StringUtils.removeLeadingZeroes(phoneField.getText().toString());

            boolean isArabic = userPrefs.isArabicMode();
            Country currentCountry = null;
            // The country is parsed again from preferences rather than taken from the field, so
            // this local variable hides the field; if the JSON is missing or malformed, null is
            // passed to PhoneUtils.
            String currentCountryStr = userPrefs.getCurrentCountryInfo();
            if (!TextUtils.isEmpty(currentCountryStr)) {
                try {
                    currentCountry = new Gson().fromJson(currentCountryStr, Country.class);
                } catch (JsonSyntaxException e) {
                    // Malformed country info leaves no digit rule, as when none is stored.
                    e.printStackTrace();
                }
            }
            //check for empty fields
            if (email.length() == 0 || fullName.length() == 0 || Helper.getSharedHelper().isValidEmailNew(email) ==false ){
                return false;
            } else if (!TextUtils.isEmpty(PhoneUtils.phoneNumberValidationError(currentCountry, phone, isArabic))) {
                return false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when neither check returned false.
        return true;
    }

    /**
     * apply custom fonts
     */
    private void applyFonts() {
        // Each font getter is called once per view; a failure on any view skips the typefaces
        // after it.
        try {
            emailField.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            passwordField.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            fullNameField.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            phoneField.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            maleText.setTypeface(Helper.getSharedHelper().getNormalFont());
            loginButton.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            loginButton2.setTypeface(Helper.getSharedHelper().getBoldFont());
            femaleText.setTypeface(Helper.getSharedHelper().getNormalFont());
            laterText.setTypeface(Helper.getSharedHelper().getNormalFont());
            createAccountText.setTypeface(Helper.getSharedHelper().getNormalFont());
            registerButton.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param name     user full name
     * @param email    user email id
     * @param mobileNo user mobile no.
     * @param password user password
     * @param gender   user gender - 1 - for male, 2 - for female, 3 - for later
     */
    private void registerUser(String name, String email, String mobileNo, String password, String gender) {
        // The loading indicator shown here is hidden in every callback branch below; if building
        // the request throws before it is sent, the catches only log the error.
        showLoading();

        try {
            FilterService filterService = ApiClient.getRetrofit(this.context, null).create(FilterService.class);
            // Passes the email trimmed, two unused slots as null, and the device locale's language
            // code as the request language.
            RegisterRequest registerRequest = new RegisterRequest(name, email.trim(), mobileNo, password, null, gender, null, getResources().getConfiguration().locale.getLanguage(), requestSource);

            // Retrofit on Android delivers these callbacks on the main thread, so they may update
            // views and show alerts directly.
            filterService.register(registerRequest).enqueue(new retrofit2.Callback<RegisterResponse>() {
                @Override
                public void onResponse(retrofit2.Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    try {
                        // When the response is not successful, body() returns null and this line
                        // throws; the catch below then reads the error body instead.
                        String loginStatus = response.body().getLoginStatus();
                        String responseMsg = response.body().getMessage();
                        Date date = new Date();

                        // The status compare ignores case, so "success" or "SUCCESS" also counts;
                        // any other status or a null status shows the server message in an alert.
                        if (loginStatus != null && loginStatus.equalsIgnoreCase("Success")) {
                            UserSharedPreferences userPrefs = new UserSharedPreferences();
                            UserProfileSharedPreferences userProfile = new UserProfileSharedPreferences();
                            userPrefs.setUserLoggedIn(true);
                            userPrefs.setGuestUserStatus(false); //isGuestUser flag is false
                            // The full name is split into first and last name before being saved
                            // to the profile.
                            if (!name.isEmpty()) {
                                StringBuilder firstName = new StringBuilder();
                                // Splits on runs of whitespace; the name is not trimmed first, so
                                // " Anna" gives ["", "Anna"], which is saved as first name "" and
                                // last name "Anna".
                                String[] parts = name.split("\\s+");

                                // Everything except the last word becomes the first name: "Anna
                                // Maria de Silva" splits into 4 parts and is saved as first name
                                // "Anna Maria de" and last name "Silva".
                                if (parts.length > 2) {
                                    firstName.append(parts[0]);
                                    for (int i = 1; i <= (parts.length - 2); i++) {
                                        firstName.append(" ");
                                        firstName.append(parts[i]);
                                    }
                                    userProfile.setFirstName(firstName.toString());
                                    userProfile.setLastName(parts[parts.length - 1]);
                                } else if (parts.length > 1) {
                                    userProfile.setFirstName(parts[0]);
                                    userProfile.setLastName(parts[1]);
                                } else {
                                    // A single word, such as "Omar", becomes the first name and
                                    // the last name is left empty.
                                    userProfile.setFirstName(parts[0]);
                                    userProfile.setLastName("");
                                }
                            }
                            userProfile.setEmailId(email);
                            userProfile.setMobileNo(mobileNo);

                            // The loading indicator stays visible until this login callback runs;
                            // after that, onRegisterSuccess does the tracking and navigation.
                            ApiClient.login(loggedIn -> {
                                hideLoading();
                                onRegisterSuccess(responseMsg, date, userProfile, name, email, gender, mobileNo);
                            }, true, email.trim(), password, false, getApplicationContext());

                        } else {
                            hideLoading();
                            showAlert(RegistrationActivity.this, responseMsg, "info_alert", null);
                        }
                    } catch (Exception e) {
                        // Falls back to the generic network_error string unless the error body is
                        // JSON with a "message" key.
                        hideLoading();
                        String errorMsg = getString(R.string.network_error);
                        try {
                            // An absent error body is replaced by "{}"; for that, or for any body
                            // without "message", getString throws JSONException and network_error
                            // is kept.
                            JSONObject jsonError = new JSONObject(response.errorBody() != null ? response.errorBody().string() : "{}");
                            if (jsonError.getString("message") != null) {
                                errorMsg = jsonError.getString("message");
                            }
                        } catch (JSONException eJson) {
                            eJson.printStackTrace();
                        } catch (IOException eIO) {
                            eIO.printStackTrace();
                        }
                        showToast(errorMsg);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<RegisterResponse> call, Throwable t) {
                    // handleApiError from the base activity reports transport failures such as
                    // timeouts or no connection.
                    hideLoading();
                    handleApiError(t);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the registration, shows the server message, then finishes the activity along one of
     * three routes chosen by source.
     */
    private void onRegisterSuccess(String responseMsg, Date date,
                                   UserProfileSharedPreferences userProfile, String name, String email, String gender, String mobileNo) {
        try {
            // The MD5 of the saved email is passed to the reporter; a failure here is logged so
            // that it does not block navigation.
            RegistrationReporter.trackRegistration(userProfile, Helper.md5(userProfile.getEmailId()), userPrefs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown before navigation; the toast uses the application context, so it outlives the
        // activity that finishes below.
        showToast(responseMsg);

        // track the registered user
        trackRegisteredUser(name, email, gender, date.toString(), "New user Registration", source, userProfile.getUserId(), "sign_up", mobileNo);

        // default registration event for Google Analytics
        mTracker.send((new com.google.android.gms.analytics.HitBuilders.EventBuilder()).setCategory("Sign-in/Sign-up").setAction("User Register").setLabel("Default Registration")
                .build());

        AnalyticsHelper.getInstance().trackSignUp(name, email, gender, date, "New user Registration", source, userProfile.getUserId(), "sign_up", mobileNo, "");
        profileTracker.setProfileProperty("customer_id", userProfile.getUserId());

        // The login callback has already hidden the indicator, so this second call covers any
        // other caller.
        hideLoading();

        // "mybag" returns the grand total, the source and the new user id to the caller through
        // RESULT_OK.
        if ("mybag".equals(source)) {

            Intent resultIntent = new Intent();
            resultIntent.putExtra("grandtotal", grandTotal);
            resultIntent.putExtra("source", "mybag");
            resultIntent.putExtra("userId", userProfile.getUserId());
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if ("orderconfirmation".equals(source)) {

            // After an order confirmation the user goes to HomeActivity with showOrderHistory set;
            // CLEAR_TOP removes activities above an existing HomeActivity.
            Intent nextScreen = new Intent(getApplicationContext(), HomeActivity.class);
            nextScreen.putExtra("showOrderHistory", true);
            nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextScreen);
            finish();
        } else {
            // Any other source, including null, just reports RESULT_OK with an empty intent.
            setResult(RESULT_OK, new Intent());
            finish();

        }
    }

    /**
     * Chat errors only clear the loading indicator that sendingRate showed.
     */
    @Override
    public void onChatError(String msg) {
        hideLoading();
    }

    /**
     * Makes the toolbar back button act like the system back press, which finishes without setting
     * a result.
     */
    public void setupToolbarBack(ToolbarConfig config) {
        config.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Connects the inflated menu items and the toolbar views found in onCreate into one
     * ToolbarConfig; the views are null if the toolbar lookup in onCreate failed.
     */
    public ToolbarConfig buildToolbarConfig(Menu menu) {
        return new ToolbarConfig.ToolbarBuilder()
                .shareItem(menu.findItem(R.id.menu_share))
                .wishlistItem(menu.findItem(R.id.menu_wishlist))
                .cartItem(menu.findItem(R.id.menu_cart))
                .searchItem(menu.findItem(R.id.menu_search))
                .toolbar(toolbar)
                .titleView(toolbarTitle)
                .backImage(toolbarBackImage)
                .titleImage(toolbarTitleImage)
                .appBarLayout(appBarLayout)
                .build();
    }

    /**
     * Fetches the country list on the IO scheduler and handles the result on the main thread;
     * every path, including onError and the outer catch, hides the loading indicator that onCreate
     * showed.
     */
    void fetchCountryList() {
        try {
            ApiClient.getCountryRetrofit(userPrefs.countryCode(), null, false).create(ApiService.class).getCountryList()
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<CountryData>() {
                        @Override
                        public void onSuccess(CountryData response) {
                            try {
                                // The whole response is cached as JSON in preferences, whether or
                                // not a current country is already stored.
                                String countryCodeListJson = new Gson().toJson(response);
                                userPrefs.setCountryListData(countryCodeListJson);
                                // A current country is derived and stored only when none is saved
                                // yet, so an existing choice is never overwritten.
                                if (TextUtils.isEmpty(userPrefs.getCurrentCountryInfo())) {
                                    currentCountry = new MyBag().saveCurrentCuntryInfo();
                                    if (currentCountry != null) {
                                        String currentCountryStr = new Gson().toJson(currentCountry);
                                        userPrefs.setCurrentCountryInfo(currentCountryStr);

                                        // country code - start
                                        String currentCountryInfoStr = userPrefs.getCurrentCountryInfo();
                                        // The stored JSON is read back and parsed, so
                                        // currentCountry comes from the same value later read by
                                        // isFormValid.
                                        if (!TextUtils.isEmpty(currentCountryInfoStr)) {
                                            currentCountry = new Gson().fromJson(currentCountryInfoStr, Country.class);
                                        }
                                        // country code - end
                                        if (currentCountry != null) {
                                            // Applies the same length cap that onCreate sets when
                                            // the country is already known.
                                            phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtils.getFieldMaxLength(currentCountry.mobileDigit))});
                                        }
                                    }
                                }
                                hideLoading();
                            } catch (Exception e) {
                                hideLoading();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Hides the share, wishlist, cart and search items, the logo and the title, removes the
     * elevation and keeps only the back button.
     */
    public void configureToolbar(ToolbarConfig config) {
        config.setShareVisible(false);
        config.setWishlistVisible(false);
        config.setCartVisible(false);
        config.setSearchVisible(false);
        config.setElevation(0);
        config.setLogoVisibility(View.GONE);
        config.setTitle("", View.GONE, false);
        config.setBackVisible(true);
    }

    /**
     * The result may come from LoginActivity (request code 1) or from the social login flow routed
     * through socialLoginHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // A "socialLoginsuccess" extra equal to "success" finishes this screen; a missing
            // extra or any other value keeps it open.
            String status = data != null ? data.getStringExtra("socialLoginsuccess") : null;
            if (status != null) {
                if (status.equals("success")) {
                    finish();
                }
            }
            // The result is forwarded to the CallbackManager even when finish was just called, so
            // the social login SDK can still complete its callback.
            socialLoginHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes without calling setResult, so an activity that started this one for a result gets
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles the close, gender, register and login buttons; any exception is logged and the click
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.add_new_address_close:
                    onBackPressed();
                    break;
                case R.id.button_male:
                    maleTick.setVisibility(View.VISIBLE);
                    femaleTick.setVisibility(View.GONE);
                    laterTick.setVisibility(View.GONE);
                    maleText.setTextColor(getColorCompat(R.color.colorBrown));
                    femaleText.setTextColor(getColorCompat(R.color.text_color));
                    laterText.setTextColor(getColorCompat(R.color.text_color));
                    // The tick, the brown text and the two flags move together, so exactly one
                    // option looks and counts as selected.
                    isMaleSelected = true;
                    isFemaleSelected = false;
                    break;

                case R.id.button_female:
                    maleTick.setVisibility(View.GONE);
                    femaleTick.setVisibility(View.VISIBLE);
                    laterTick.setVisibility(View.GONE);
                    femaleText.setTextColor(getColorCompat(R.color.colorBrown));
                    maleText.setTextColor(getColorCompat(R.color.text_color));
                    laterText.setTextColor(getColorCompat(R.color.text_color));
                    isFemaleSelected = true;
                    isMaleSelected = false;
                    break;

                case R.id.button_later:
                    laterTick.setVisibility(View.VISIBLE);
                    maleTick.setVisibility(View.GONE);
                    femaleTick.setVisibility(View.GONE);
                    laterText.setTextColor(getColorCompat(R.color.colorBrown));
                    maleText.setTextColor(getColorCompat(R.color.text_color));
                    femaleText.setTextColor(getColorCompat(R.color.text_color));
                    // Clearing both flags is what registers the "later" choice; the register case
                    // maps it to gender "3".
                    isFemaleSelected = false;
                    isMaleSelected = false;
                    break;

                case R.id.button_register:
                    String email = emailField.getText().toString();
                    String password = passwordField.getText().toString();
                    String fullName = fullNameField.getText().toString();
                    String phone = phoneField.getText().toString();

                    // On valid input, the gender code is 2 for female, 1 for male and otherwise 3;
                    // for example, the default state sends "2".
                    if (isFormValid()) {
                        String gender = "3";
                        if (isFemaleSelected) {
                            gender = "2";
                        } else if (isMaleSelected) {
                            gender = "1";
                        }
                        registerUser(fullName, email, StringUtils.removeLeadingZeroes(phone), password, gender);
                    } else {
                        Helper.getSharedHelper().isValidEmailNew(email);
                    }
                    break;

                case R.id.button_login:
                case R.id.button_login2:
                    // Both login buttons open LoginActivity for a result with request code 1,
                    // forwarding source and grand total so the login screen can return to the same
                    // flow.
                    Intent nextIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    nextIntent.putExtra("source", source);
                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    nextIntent.putExtra("grandtotal", grandTotal);
                    startActivityForResult(nextIntent, 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views, reads the intent extras, pre-fills the email for guest users, sets the
     * layout direction and loads the country, in that order, because the country step needs
     * phoneField and the chat step needs setup to have finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_registration_new);
            initBaseLayout();


            Intent intent = getIntent();

            source = intent.getStringExtra("source");
            grandTotal = intent.getStringExtra("grandtotal");

            // Creates the CallbackManager that onActivityResult forwards results to.
            socialLoginHelper = CallbackManager.Factory.create();
            initialUserPrefs = new UserSharedPreferences();

            emailField = findViewById(R.id.tie_email);
            passwordField = findViewById(R.id.tie_password);
            fullNameField = findViewById(R.id.tie_full_name);
            phoneField = findViewById(R.id.tie_phone);
            femaleTick = findViewById(R.id.img_female_tick);
            maleTick = findViewById(R.id.img_male_tick);
            laterTick = findViewById(R.id.img_later_tick);
            femaleText = findViewById(R.id.txt_female);
            maleText = findViewById(R.id.txt_male);
            laterText = findViewById(R.id.txt_later);
            createAccountText = findViewById(R.id.tv_create_cyvobex_account);
            flagImage = findViewById(R.id.imgFlag);
            loginButton = findViewById(R.id.button_login);
            loginButton2 = findViewById(R.id.button_login2);
            // The female option is highlighted here to match the isFemaleSelected default.
            femaleText.setTextColor(getColorCompat(R.color.colorBrown));

            // toolbar start
            try {
                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                toolbarTitle = toolbar.findViewById(R.id.textview_toolbar_title);
                toolbarTitleImage = toolbar.findViewById(R.id.imageview_toolbar_title);
                toolbarBackImage = toolbar.findViewById(R.id.imageview_toolbar_back);
                appBarLayout = findViewById(R.id.tool_layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // toolbar end

            userProfilePrefs = new UserProfileSharedPreferences();
            userPrefs = new UserSharedPreferences();
            // For a guest, the profile email is shown; if it is empty, a value decrypted from
            // preferences with Helper.ENC_KEY_1 is used instead.
            if (initialUserPrefs.isGuestUserLogin()) {
                String userEmailId = userProfilePrefs.getEmailId();
                String decryptedUserEmail;
                if (TextUtils.isEmpty(userEmailId)) {
                    decryptedUserEmail = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext());
                } else {
                    decryptedUserEmail = userEmailId;
                }
                emailField.setText(decryptedUserEmail);
            }

            // Arabic mode switches the whole window to right-to-left layout.
            if (initialUserPrefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            femaleButton = findViewById(R.id.button_female);
            maleButton = findViewById(R.id.button_male);
            laterButton = findViewById(R.id.button_later);
            registerButton = findViewById(R.id.button_register);

            applyFonts();

            femaleButton.setOnClickListener(this);
            maleButton.setOnClickListener(this);
            laterButton.setOnClickListener(this);
            registerButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            loginButton2.setOnClickListener(this);


            // country code - start
            String currentCountryInfo = userPrefs.getCurrentCountryInfo();
            // Malformed country JSON throws JsonSyntaxException here, which the outer catch turns
            // into an early return.
            if (!TextUtils.isEmpty(currentCountryInfo)) {
                currentCountry = new Gson().fromJson(currentCountryInfo, Country.class);
            }
            // country code - end
            if (currentCountry != null) {
                // Limits the phone input to the length PhoneUtils derives from the country's
                // mobileDigit.
                phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtils.getFieldMaxLength(currentCountry.mobileDigit))});
            }
            // country code  - if currentCountryInfo is empty start
            if (TextUtils.isEmpty(currentCountryInfo)) {
                // Shows loading before the fetch, because fetchCountryList hides it on every
                // outcome.
                showLoading();
                fetchCountryList();
            }
            // country code - end

            phoneField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any text starting with "0" clears the whole field, so a leading zero cannot
                    // be typed; the nested change leaves the field empty, and the watcher does not
                    // clear it again.
                    if (s.toString().startsWith("0")) {
                        phoneField.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Runs after the country has been parsed; when the country list is still being
            // fetched, currentCountry is null at this point.
            loadFlagImage();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // An early return here skips the chat setup below, leaving chatHelper null.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Chat setup has its own try so that a failure here leaves the form usable.
        try {
            chatHelper = new GalnotraFloatingChatHelper();
            chatButtonLayout = findViewById(R.id.ll_fab);
            chatHelper.setupChatFloatingButton(chatButtonLayout, getApplicationContext(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the toolbar config from the menu, stores it in the base activity, then applies
     * visibility and the back action to the stored instance.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflate(getMenuInflater(), menu);

        ToolbarConfig config = buildToolbarConfig(menu);
        setToolbarConfig(config);

        // Reads the config back from the base activity and only configures it when it is non-null.
        ToolbarConfig toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            setupToolbarBack(toolbarConfig);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wrapped in a try because chatHelper stays null when onCreate returned early.
        try {
            chatHelper.showFloatingChatButton(chatButtonLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chat rating callbacks show loading when a rating is sent and hide it on failure.
     */
    @Override
    public void sendingRate() {
        showLoading();
    }

    @Override
    public void sendingRateFailed() {
        hideLoading();
    }

    /**
     * Shows a custom toast layout with the rounded light font, stretched across the bottom of the
     * screen.
     */
    void showToast(String infoMsg) {
        Toast toastMsg = new Toast(getApplicationContext());
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout, null);
        TextView msg = v.findViewById(R.id.tvMessage);
        msg.setText(infoMsg);

        msg.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        // The vertical offset is the screen height divided by 13.75, cast to int; for example, a
        // 2200-pixel-high display gives an offset of 160 pixels.
        toastMsg.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, (int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels / 13.75));

        toastMsg.setView(v);
        toastMsg.show();
    }
}

/*
 * Runs a forgot-password screen: the user types an email, a tap checks it locally, and a valid
 * address starts an access-token request whose callback sends the reset request.
 * ForgotPasswordCallback then hides the loader and shows a success or error alert, or passes a
 * transport failure to handleApiError. The alert listeners call back into this activity to report
 * analytics and finish it. onCreate stores the toolbar views in fields that onCreateOptionsMenu
 * later packs into a ToolbarConfig. The language setting picks a left-to-right or right-to-left
 * layout, and a floating chat button is wired up and shown again on each resume.
 */
package com.nornefen.cyvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.FilterService;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.chat.listener.ChatListener;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ChatListener {

    private EditText emailEditText;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarTitleImage;
    private ImageView toolbarBackImage;
    private View floatingChatButton;
    private GalnotraFloatingChatHelper chatHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // One outer try wraps all setup, so an exception at any step is printed and the steps
        // after it are skipped, leaving the screen partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_forgot_password);
            UserSharedPreferences mUserSharedPreferences = new UserSharedPreferences();
            setupLanguage();
            // Arabic mode flips the whole window to right-to-left; any other mode forces
            // left-to-right.
            if (mUserSharedPreferences.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            emailEditText = findViewById(R.id.edtEmail);
            // The view with id btnLogin is this screen's submit button; onClick and applyFonts
            // both match it by that id.
            Button forgotPasswordButton = findViewById(R.id.btnLogin);
            TextView registerLink = findViewById(R.id.DonotAccount2);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbarTitle = toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleImage = toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackImage = toolbar.findViewById(R.id.imageview_toolbar_back);
            // Must run after emailEditText is bound above, because applyFonts sets its typeface.
            applyFonts();

            // This lookup has its own try so that a failure here does not skip the click listeners
            // and chat setup below.
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            forgotPasswordButton.setOnClickListener(this);
            registerLink.setOnClickListener(this);

            // A failure here can leave chatHelper or floatingChatButton unset; onResume catches
            // the exception that follows.
            try {
                chatHelper = new GalnotraFloatingChatHelper();
                floatingChatButton = findViewById(R.id.ll_fab);
                chatHelper.setupChatFloatingButton(floatingChatButton, getApplicationContext(), this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void applyFonts() {
        try {
            TextView forgotPasswordBtn = findViewById(R.id.btnLogin);
            forgotPasswordBtn.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            emailEditText.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflateMenu(getMenuInflater(), menu);
        // buildToolbar reads the toolbar views bound in onCreate; the config is stored on the base
        // activity and read back, and only a non-null config is configured and gets its back
        // button wired.
        ToolbarConfig toolbarConfig = buildToolbar(menu);
        setToolbarConfig(toolbarConfig);
        ToolbarConfig toolbarConfig1 = getToolbarConfig();

        if (toolbarConfig1 != null) {
            configureToolbar(toolbarConfig1);
            setupToolbarBackButton(toolbarConfig1);
        }
        // Returning true keeps the inflated menu displayed.
        return true;
    }

    public void setupToolbarBackButton(ToolbarConfig toolbarConfig) {
        // The toolbar's back image acts like the system back key.
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public ToolbarConfig buildToolbar(Menu menu) {
        ToolbarConfig toolBarConfig = new ToolbarConfig.ToolbarBuilder().shareItem(menu.findItem(R.id.menu_share))
                .wishlistItem(menu.findItem(R.id.menu_wishlist))
                .cartItem(menu.findItem(R.id.menu_cart))
                .searchItem(menu.findItem(R.id.menu_search))
                .toolbar(toolbar).titleView(toolbarTitle).backImage(toolbarBackImage)
                .titleImage(toolbarTitleImage).build();
        return toolBarConfig;
    }

    /**
     * Both alert listeners in this package call this after their alert is dismissed.
     */
    protected void closeScreen() {
        finish();
    }

    public void configureToolbar(ToolbarConfig toolBarConfig) {
        // Hides every menu action and the logo, so only the localized forgot-password title shows.
        toolBarConfig.setShareVisible(false);
        toolBarConfig.setWishlistVisible(false);
        toolBarConfig.setCartVisible(false);
        toolBarConfig.setSearchVisible(false);
        toolBarConfig.setLogoVisibility(View.GONE);
        toolBarConfig.setTitleVisibility(View.VISIBLE);
        toolBarConfig.setTitle(getLocalizedString(R.string.login_forgot_password), View.VISIBLE, false);
    }

    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == R.id.btnLogin) {
                String emailAddress = emailEditText.getText().toString();
                // An empty field short-circuits before isValidEmail is called; either failure
                // shows an info alert with no dismiss listener, so the screen stays open for
                // another try.
                boolean isEmailInvalid = (emailAddress.length() == 0)
                        || !Helper.getSharedHelper().isValidEmail(emailAddress);

                if (isEmailInvalid) {
                    showAlert(this,
                            getLocalizedString(R.string.alert_message_invalid_email),
                            "info_alert",
                            null);
                } else {
                    // The loader stays up until ForgotPasswordCallback hides it on response or
                    // failure. The reset call is sent only from the requestAccessToken callback,
                    // and both credential values are read through decryptPrefsString on every tap.
                    showLoader();
                    ApiClient.requestAccessToken(forgetPassword -> callApiForgotPassword(emailAddress),
                            true, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), false, getApplicationContext());
                }
            } else if (i == R.id.DonotAccount2) {
                // Opens registration without finishing, so this screen stays on the back stack.
                Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
                startActivity(intent);

            } else if (i == R.id.add_new_address_close) {
                closeScreen();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * SuccessAlertListener calls this after the success alert is dismissed; the event and campaign
     * reporters get the same email and fixed labels.
     */
    void reportForgotPasswordEvent(String email) {
        analyticsHandler.getEventReporter().trackPasswordChange("", email, "", "Change Password", "", "forget_password");
        analyticsHandler.getCampaignReporter().trackPasswordChange("", email, "", "Change Password", "", "forget_password");
    }

    private void callApiForgotPassword(String emailAddress) {
        ApiClient.getClient(activityContext, null, false).create(FilterService.class)
                .forgotPassword(emailAddress.trim(), storeCode).enqueue(new ForgotPasswordCallback(this, emailAddress));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // chatHelper may be null if its setup in onCreate failed; the catch keeps resume from
        // crashing.
        try {
            chatHelper.showFloatingChatButton(floatingChatButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void sendingRate() {
        showLoader();
    }

    @Override
    public void sendingRateFailed() {
        hideLoader();
    }

    @Override
    public void onTokenReceived(String token) {
        hideLoader();
    }
}

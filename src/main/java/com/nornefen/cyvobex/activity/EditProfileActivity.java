/*
 * Shows the signed-in user's profile for editing and sends the changes to the server. init fills
 * the form from the Message passed as the "user_Profile" extra, and one shared click listener
 * routes the save button, the gender label and the image. Saving checks the name and the
 * conditions box. submitChanges then builds a ChangeProfileRequestModel, shows the progress dialog
 * and authenticates with two decrypted stored values. Once that calls back, submitProfile enqueues
 * the edit request with an EditProfileCallback, which hides the dialog and reads nameInput,
 * genderCode, userProfilePrefs and subscribed back from this activity.
 */
package com.nornefen.cyvobex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.ChangeProfileRequestModel;
import com.nornefen.cyvobex.model.Message;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiService;
import com.nornefen.cyvobex.event.RefreshEvent;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.chat.ChatContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As a ChatContract.ChatActionListener this activity is handed to the floating chat helper in
 * onCreate; its two rating callbacks only show or hide the progress dialog.
 */
public class EditProfileActivity extends BaseActivity implements ChatContract.ChatActionListener {

    private EditText nameInput;
    private EditText contactInput;
    private EditText emailInput;
    private CheckBox subscribeCheckBox;
    private CheckBox conditionsCheckBox;
    private Button saveButton;
    private TextView genderView;
    private ImageView idImage;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarTitleImage;
    private ImageView toolbarBackImage;

    private UserSharedPreferences userPrefs;
    private UserProfileSharedPreferences userProfilePrefs;

    /**
     * Profile handed in by the caller; it stays null when the intent lacks the "user_Profile"
     * extra.
     */
    Message profile;
    /**
     * Read by EditProfileCallback after a successful save. submitChanges only ever sets it to
     * true, so once a save goes out with the box checked it stays true for the rest of this
     * activity's life.
     */
    public boolean subscribed = false;
    /**
     * Code of the gender chosen in the dialog, "1" or "2"; null until the dialog is used, in which
     * case submitChanges falls back to the label text.
     */
    private String genderCode;
    private View chatFabLayout;
    private GalnotraFloatingChatHelper chatHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The outer try logs any failure in setup; the inner tries let the bell and the chat
        // button fail on their own without skipping each other.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.edit_user_profile);
            setupBaseActivity(this);

            // applying Arabic style layout direction
            userPrefs = new UserSharedPreferences(this);
            if (userPrefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.LTR);
            }

            // init must come after setContentView, since it looks up the form widgets in that
            // layout.
            init();
            toolbar = findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
            setSupportActionBar(toolbar);

            // These three toolbar views are kept for buildToolbarConfig, which runs when the
            // options menu is created.
            toolbarTitle = toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleImage = toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackImage = toolbar.findViewById(R.id.imageview_toolbar_back);


            // hiding the notification bell
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If this block fails, chatHelper can stay null, and the call on it in onResume then
            // throws and is only logged.
            try {
                chatHelper = new GalnotraFloatingChatHelper();
                chatFabLayout = findViewById(R.id.ll_fab);
                chatHelper.setupChatFloatingButton(chatFabLayout, getApplicationContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The toolbar back arrow behaves like the system back: it hides the keyboard and finishes.
     */
    public void setBackButtonListener(ToolbarConfig toolbarConfig) {
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Gathers the menu items inflated by ToolbarInflater and the toolbar views found in onCreate
     * into one ToolbarConfig for the base activity.
     */
    public ToolbarConfig buildToolbarConfig(Menu menu) {
        ToolbarConfig.ToolbarConfigBuilder builder = new ToolbarConfig.ToolbarConfigBuilder();
        return builder.shareItem(menu.findItem(R.id.menu_share))
                .wishlistItem(menu.findItem(R.id.menu_wishlist))
                .cartItem(menu.findItem(R.id.menu_cart))
                .backImage(toolbarBackImage)
                .searchItem(menu.findItem(R.id.menu_search))
                .toolbar(toolbar)
                .titleText(toolbarTitle)
                .titleImage(toolbarTitleImage)
                .build();
    }

    /**
     * This screen uses the toolbar only as a titled bar with a back arrow; every shop action is
     * hidden and the cart count is set to zero.
     */
    public void configureToolbar(ToolbarConfig toolbarConfig) {
        toolbarConfig.setShareVisible(false);
        toolbarConfig.setWishlistVisible(false);
        toolbarConfig.setCartCount(0);
        toolbarConfig.setCartVisible(false);
        toolbarConfig.setSearchVisible(false);
        toolbarConfig.setTitleImageVisibility(View.GONE);
        toolbarConfig.setTitle(getLocalizedString(R.string.header_edit_profile), 0, false);
    }

    private void init() {
        try {
            // Without the extra, profile stays null and the first profile read below throws; the
            // catch logs it, leaving the fields empty and none of the click listeners attached.
            if (getIntent().hasExtra("user_Profile")) {
                profile = getIntent().getParcelableExtra("user_Profile");
            }
            userProfilePrefs = new UserProfileSharedPreferences(getApplicationContext());
            nameInput = findViewById(R.id.et_Name);
            contactInput = findViewById(R.id.et_contact);
            emailInput = findViewById(R.id.et_email_Id);
            subscribeCheckBox = findViewById(R.id.cb_subscribe);
            conditionsCheckBox = findViewById(R.id.cb_conditions);
            saveButton = findViewById(R.id.btn_saveProfile);
            genderView = findViewById(R.id.tv_gender);
            idImage = findViewById(R.id.iv_id);

            nameInput.setText(profile.getFullname());
            genderView.setText(profile.getGender());
            // The phone number is placed into the localised label_mobile_no format string rather
            // than shown as is.
            String tele_no = String.format(getResources().getString(R.string.label_mobile_no), profile.getTelephone());
            contactInput.setText(tele_no);
            emailInput.setText(profile.getEmail());
            // The box is only ever checked here, never unchecked, so without a subscription it
            // keeps the layout's default state.
            if (profile.getNewsletterSubscription()) {
                subscribeCheckBox.setChecked(true);
            }

            // One listener serves all five views and branches on the view id; the two check boxes
            // have no case there, so clicking them only toggles them.
            saveButton.setOnClickListener(clickListener);
            subscribeCheckBox.setOnClickListener(clickListener);
            conditionsCheckBox.setOnClickListener(clickListener);
            genderView.setOnClickListener(clickListener);
            idImage.setOnClickListener(clickListener);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items are listed male first, then female, so the picked index plus one gives the code:
     * choosing the second item makes which 1 and genderCode "2". The label only shows localised
     * text, which is why submitChanges prefers genderCode.
     */
    private void showGenderDialog() {
        try {
            CharSequence[] genders = {getLocalizedString(R.string.registration_male), getLocalizedString(R.string.registration_female)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(genders, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    genderView.setText(genders[which]);
                    genderCode = String.valueOf(which + 1);  // 1 for male and 2 for female
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues the edit call on the client built for apiContext; the reply is handled
     * asynchronously by EditProfileCallback, which holds this activity.
     */
    private void submitProfile(ChangeProfileRequestModel model, boolean isSubscribe) {
        ApiClient.getClient(apiContext, null, false).
                create(ApiService.class).editProfile(model)
                .enqueue(new EditProfileCallback(this));
    }

    @Override
    public void sendingRate() {
        showProgressDialog();
    }

    @Override
    public void sendingRateFailed() {
        hideProgressDialog();
    }

    @Override
    protected void onResume() {
        // The chat button is shown again every time the screen returns to the foreground.
        super.onResume();
        try {
            chatHelper.showFloatingChatButton(chatFabLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflateMenu(getMenuInflater(), menu);
        setToolbarConfig(buildToolbarConfig(menu));
        ToolbarConfig toolbarConfig = getToolbarConfig();
        // The null check skips toolbar setup when the base activity holds no config; returning
        // true displays the menu.
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            setBackButtonListener(toolbarConfig);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before finishing so it does not stay open once this screen
        // closes.
        hideKeyboard(this);
        finish();
    }




    /**
     * Delivered on the main thread because of ThreadMode.MAIN. A RefreshEvent that asks for a
     * refresh resubmits the current form without the name and conditions checks the click listener
     * makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        try {
            if (event != null && event.isRefreshRequired()) {
                submitChanges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitChanges() {
        try {
            // genderValue ends up as the newsletter subscription value: "1" when the box is
            // checked, otherwise "0".
            String genderValue = "0";
            new UserProfileSharedPreferences(this).getUserId();
            ChangeProfileRequestModel model = new ChangeProfileRequestModel();
            model.setLang(language);
            // A gender picked from the dialog is sent as its code. Otherwise only the exact texts
            // "Male" and "Female" set a gender, and any other text leaves the model's gender unset.
            if (genderCode != null) {
                model.setGender(genderCode);
            } else if (genderView.getText() != null) {
                String gender = genderView.getText().toString();
                switch (gender) {
                    case "Male":
                        model.setGender("1"); // Male
                        break;
                    case "Female":
                        model.setGender("2"); // Female
                        break;
                }
            }

            // Only the name and gender come from the form. Email and mobile number are taken from
            // the profile passed in, so edits to those two fields are not sent. A password change
            // is turned off with "0" and empty password strings.
            model.setFullName(nameInput.getText().toString().trim());
            model.setEmail(profile.getEmail());
            model.setChangePassword("0");
            model.setCurrentPassword("");
            model.setMobilenumber(profile.getTelephone());
            model.setPassword("");

            if (subscribeCheckBox.isChecked() == true) {
                subscribed = true;
                genderValue = "1";
            }

            model.setNewsletterSubscription(genderValue);
            // This dialog is hidden by EditProfileCallback on a response or a failure, or by
            // onAlertDismissed or sendingRateFailed.
            showProgressDialog();
            // authenticate receives the two decrypted stored values and a lambda; when the lambda
            // runs it passes its flag and the model built above to submitProfile.
            ApiClient.authenticate(isSubscribe -> EditProfileActivity.this.submitProfile(model, isSubscribe), true,
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), false,
                    getApplicationContext()
            );


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlertDismissed(String tag) {
        hideProgressDialog();
    }

    // accessors used by EditProfileCallback
    static EditText getNameInput(EditProfileActivity activity) {
        return activity.nameInput;
    }

    static String getGenderCode(EditProfileActivity activity) {
        return activity.genderCode;
    }

    static UserProfileSharedPreferences getUserProfilePrefs(EditProfileActivity activity) {
        return activity.userProfilePrefs;
    }

    /**
     * Held in one field so that init can attach the same instance to every clickable view.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_saveProfile:
                        // toString never returns null, so the length check is the real rule. A
                        // name of only spaces is rejected here, matching the trim in
                        // submitChanges.
                        if (nameInput.getText().toString() != null && nameInput.getText().toString().trim().length() != 0) {
                            // Both checks must pass before submitChanges runs; each failed check
                            // shows an "info_alert" with its own message and sends nothing.
                            if (conditionsCheckBox.isChecked() == true) {
                                submitChanges();
                            } else {
                                showAlert(EditProfileActivity.this, getLocalizedString(R.string.msg_condition), "info_alert", null);
                            }
                        } else {
                            showAlert(EditProfileActivity.this, getLocalizedString(R.string.alert_message_incomplete_data), "info_alert", null);
                        }
                        break;
                    case R.id.tv_gender:
                        showGenderDialog();
                        break;
                    // The iv_id image opens the same gender dialog as the label.
                    case R.id.iv_id:
                        showGenderDialog();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}

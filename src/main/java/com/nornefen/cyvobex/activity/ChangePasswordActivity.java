/*
 * Screen for changing the account password: the save tap checks the three password fields, and if
 * they pass, a profile-edit request carrying the current and new password is built and sent. The
 * name, email and gender for that request come from a parcelable in the launching intent under
 * "user_Profile", so they are resubmitted unchanged with the password. Sending goes through
 * ApiClient.authenticate, whose callback issues the editProfile call; a success reply shows an
 * alert whose dismissal logs analytics, clears the fields and closes the screen. A successful
 * LoginResultEvent delivered on the main thread also starts the submission.
 */
package com.nornefen.cyvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.event.LoginResultEvent;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.ChangeProfileRequestModel;
import com.nornefen.cyvobex.model.EditProfileResponse;
import com.nornefen.cyvobex.model.Message;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiService;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.chat.ChatContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity implements

        ChatContract.ChatActionListener {


    private EditText et_currentPassword;
    private EditText et_newPassword;
    private EditText et_confirmPassword;
    private TextView tv_change_password;

    private Toolbar mToolbar;
    private TextView mToolbarTitleView;
    private ImageView mToolbarTitleImage, imageView_toolbar_back;
    private View ll_fab;
    /**
     * Read in onCreate for layout direction and again in the click handler to pick the language of
     * the special-character alert; it must be set before either runs.
     */
    UserSharedPreferences userPreferences = null;
    /**
     * Created in onCreate inside its own try; if that failed, the call in onResume throws and is
     * only printed.
     */
    private GalnotraFloatingChatHelper chatHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_new);
        registerActivity(this);
        // Any failure during setup is printed and swallowed, so the activity stays open with
        // whatever views were wired before the failure.
        try {
            userPreferences = new UserSharedPreferences(this);

            // The stored Arabic flag decides the mirroring of the whole window: right-to-left when
            // set, left-to-right otherwise.
            if(userPreferences.isArabicMode()){
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }


            setupBaseViews();
            init();


            // Kept in a separate try so a chat-button failure is reported on its own rather than
            // through the outer setup handler.
            try{
                chatHelper = new GalnotraFloatingChatHelper();
                ll_fab = findViewById(R.id.ll_fab);
                chatHelper.setupChatFloatingButton(ll_fab,getApplicationContext(),this);

            }catch (Exception e){
                e.printStackTrace();
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void init(){
        try{
            et_currentPassword = (EditText)findViewById(R.id.et_curPwd);
            et_newPassword = (EditText)findViewById(R.id.et_newPwd);
            et_confirmPassword = (EditText)findViewById(R.id.et_confPwd);
            Button btn_savePassword=(Button) findViewById(R.id.btn_savePwd);

            // The same listener serves the save button and the forgot-password link; onClick tells
            // them apart by view id.
            btn_savePassword.setOnClickListener(ButtonClickListener);

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            // Registering the toolbar as the action bar is what makes onCreateOptionsMenu fill
            // this toolbar's menu.
            setSupportActionBar(mToolbar);
            mToolbarTitleView = (TextView)mToolbar.findViewById(R.id.textview_toolbar_title);
            mToolbarTitleImage = (ImageView)mToolbar.findViewById(R.id.imageview_toolbar_title);
            imageView_toolbar_back = (ImageView)mToolbar.findViewById(R.id.imageview_toolbar_back);

            tv_change_password = (TextView)findViewById(R.id.tvForgotPassword);

            tv_change_password.setOnClickListener(ButtonClickListener);

            et_currentPassword.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            et_newPassword.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            et_confirmPassword.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            btn_savePassword.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            tv_change_password.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());

            // findViewById yields null when the layout has no bell view, and the catch absorbs the
            // resulting exception so init still completes.
            try{
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Collects the menu items plus the toolbar views found in init into one config; it relies on
     * init having run first, or the toolbar, title and back fields are still null.
     */
    public ToolbarConfig getStandardToolbarConfigBuilder(Menu menu) {
        return new ToolbarConfig.ToolbarConfigBuilder()
                .setShareItem(menu.findItem(R.id.menu_share))
                .setWishlistItem(menu.findItem(R.id.menu_wishlist))
                .setCartItem(menu.findItem(R.id.menu_cart))
                .setSearchItem(menu.findItem(R.id.menu_search))
                .setToolbar(mToolbar)
                .setBackButton(imageView_toolbar_back)
                .setTitleView(mToolbarTitleView)
                .setTitleImage(mToolbarTitleImage)
                .build();
    }

    /**
     * The three ChatContract callbacks only drive the progress indicator: sendingRate shows it,
     * and success or failure hides it.
     */
    @Override
    public void sendingRateSucceeded(String message) {
        hideProgress();
    }




    public void setBackButtonListener(ToolbarConfig toolbarConfig) {
        toolbarConfig.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    /**
     * The keyboard is hidden before finishing so it is not left open over the previous screen.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        finish();
    }

    public void configureToolbar(ToolbarConfig toolbarConfig) {
        // disable the default icons
        toolbarConfig.setShareEnabled(false);
        toolbarConfig.setWishlistEnabled(false);
        toolbarConfig.setCartEnabled(false);
        toolbarConfig.setNavigationPosition(0);

        toolbarConfig.setSearchEnabled(false);
        toolbarConfig.setIconVisibility(View.GONE);

        // The title text is looked up through getLocalizedString so it follows the app's selected
        // language.
        toolbarConfig.setTitle(getLocalizedString(R.string.lbl_changePWD),
                0, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate the main menu items
        ToolbarInflater.inflate(getMenuInflater(), menu);

        // build the standard toolbar and hand it to the base activity
        ToolbarConfig toolbarConfigSearch = getStandardToolbarConfigBuilder(menu);
        setToolbarConfig(toolbarConfigSearch);

        // page specific toolbar configuration
        ToolbarConfig toolbarConfig = getToolbarConfig();
        // Page-specific setup and the back listener are applied only when the base activity holds
        // a config from the setToolbarConfig call above.
        if(toolbarConfig!=null) {
            configureToolbar(toolbarConfig);
            setBackButtonListener(toolbarConfig);
        }
        return true;
    }

    /**
     * Runs on the main thread; only a non-null event reporting success triggers a new submission,
     * and failure events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginResultEvent event) {
        try {
            if (event != null) {
                if (event.isSuccess()) {
                    submitPasswordChange();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        try{
            // Re-shows the floating chat button each time the screen returns to the foreground.
            chatHelper.showFloatingChatButton(ll_fab);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final View.OnClickListener ButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int viewId = v.getId();

            // Checks run in a fixed order and stop at the first failure: empty new password,
            // length under 6, new equal to current, new differing from confirm, then the character
            // check. For example "abc12" has length 5 and gets the incorrect-password alert before
            // the other checks run.
            if (viewId == R.id.btn_savePwd) {
                String  password = et_newPassword.getText().toString();
                if(!TextUtils.isEmpty(password)){
                    if(password.length() < 6)
                        showAlert(ChangePasswordActivity.this,getLocalizedString(R.string.login_alert_message_incorrect_password),"info_alert",null);
                    else if(password.equals(et_currentPassword.getText().toString()))
                        showAlert(ChangePasswordActivity.this,getLocalizedString(R.string.same_pwd),"info_alert",null);
                    else {
                        if (!et_newPassword.getText().toString().equals(et_confirmPassword.getText().toString()))
                            showAlert(ChangePasswordActivity.this, getLocalizedString(R.string.msg_missmatch_pwd), "info_alert", null);
                        else {
                            // Only a result of 2 submits; 1 shows the allowed-special-characters
                            // message in the current language, 0 shows the general validation
                            // alert, and any other value does nothing.
                            int validPassword = Helper.isValidPassword(password);
                            if (validPassword == 2) {
                                submitPasswordChange();
                            } else if (validPassword == 1) {
                                if(userPreferences.isArabicMode()){
                                    showAlert(ChangePasswordActivity.this,"كلمة المرور تدعم العلامات (~!@#$%&) فقط","info_alert",null);
                                }else{
                                    showAlert(ChangePasswordActivity.this,"Password supports only these special characters (~!@#$%&)","info_alert",null);
                                }
                            } else if (validPassword == 0) {
                                showAlert(ChangePasswordActivity.this, getLocalizedString(R.string.alert_message_password_validation), "info_alert",null);
                            }
                        }
                    }
                }else
                    showAlert(ChangePasswordActivity.this,getLocalizedString(R.string.alert_message_incomplete_data),"info_alert",null);
            } else if (viewId == R.id.tvForgotPassword) {
                // Opens the forgot-password flow without closing this screen.
                startActivity(new Intent(ChangePasswordActivity.this,ForgotPasswordActivity.class));
            }
        }
    };


    public void submitPasswordChange(){
        try {
            new UserProfileSharedPreferences(ChangePasswordActivity.this).getUserId();
            ChangeProfileRequestModel model = new ChangeProfileRequestModel();
            Message profileData = null;
            // Without the extra, profileData stays null and the getGender call throws; the catch
            // below prints it and no request is sent.
            if(getIntent().hasExtra("user_Profile"))
                profileData = getIntent().getParcelableExtra("user_Profile");
            model.setLang(language);
            // Any non-null gender becomes a code: "male" in any case gives "1", and every other
            // value, such as "Female", gives "2". A null gender is sent as null.
            String gender = profileData.getGender();
            if (gender != null) {
                if (gender.equalsIgnoreCase("Male"))
                    gender = "1";
                else
                    gender = "2";
            }
            model.setGender(gender);
            model.setFullName(profileData.getFullname());
            model.setEmail(profileData.getEmail());
            model.setChangePassword("1");
            model.mobilenumber = "";
            model.setCurrentPassword(et_currentPassword.getText().toString());
            // The confirm field is used as the new password; on the button path it has already
            // been checked equal to the new field.
            model.setPassword(et_confirmPassword.getText().toString());
            // authenticate receives the email and new password, and the lambda it is given calls
            // requestPasswordChange with the prepared model and the boolean the callback supplies.
            ApiClient.authenticate(showProgress -> requestPasswordChange(model, showProgress),true,profileData.getEmail(),et_confirmPassword.getText().toString(),false, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPasswordChange(final ChangeProfileRequestModel model, boolean isogin) {

        // The call is built before the progress indicator is shown; enqueue runs it off the main
        // thread and the callbacks below return on it.
        Call<EditProfileResponse> req_signup = ApiClient.getClient(activityContext,null,false).create(ApiService.class).editProfile(model);
        showProgress();
        req_signup.enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                // Progress is hidden first, so it is cleared whatever the reply holds.
                hideProgress();
                try {
                    String msg = null;
                    if(response.body() != null)
                        msg = response.body().getMessage();
                    // Success needs a non-null message and a status equal to "Success", ignoring
                    // case; only then does the confirm alert run the tracking, clearing and
                    // closing steps, in that order, once it is dismissed.
                    if(msg != null && response.body().getStatus()!=null && response.body().getStatus().equalsIgnoreCase("Success")){
                        showAlert(ChangePasswordActivity.this,msg,"success_alert",message->{
                            trackPasswordChange(model);
                            clearPasswordFields();
                            onBackPressed();

                        });
                    }
                    else if(msg != null && response.body().getStatus()!=null && response.body().getStatus().equalsIgnoreCase("Error")){
                        showToast(msg);
                    }else if(msg != null){
                        showToast(msg);
                    }else{
                        showToast("! Server Error, please try again");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                hideProgress();
                // Network or parsing failures go to the shared handler, tagged "change_password"
                // so it can tell which screen failed.
                handleApiFailure(ChangePasswordActivity.this,t,"change_password");
            }
        });
    }

    /**
     * Builds a custom toast from toast_layout, stretched across the bottom of the screen, using
     * the same rounded font as the form.
     */
    void showToast(final String msg){
        Toast toast = new Toast(getApplicationContext());

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView)layout.findViewById(R.id.tvMessage);
        tv.setText(msg);
        tv.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());

        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics(); // Get Screen Display Metrics
        // The bottom offset scales with screen height: a 1100-pixel-tall display gives 1100 /
        // 13.75 = 80 pixels.
        int height = (int) (metrics.heightPixels/13.75) ;
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, height);
        toast.setView(layout);//setting the view of custom toast layout
        toast.show();
    }

    /**
     * Turns the gender code back into a label: "1" becomes "Male" and any other non-null code
     * "Female". The event is then sent to two trackers with the same language, email, user id and
     * labels.
     */
    private void trackPasswordChange(ChangeProfileRequestModel model) {
        String gender = model.getGender();
        if (gender != null) {
            if (gender.equalsIgnoreCase("1")) {
                gender = "Male";
            } else
                gender = "Female";
        }
        String lang = model.getLang();
        String email = model.getEmail();
        String userId = new UserProfileSharedPreferences(ChangePasswordActivity.this).getUserId();
        AnalyticsTrackers.eventLogger().logAccountEvent(lang,email,userId,"Change Password",gender,"change_password");
        AnalyticsTrackers.eventTracker().trackAccountEvent(lang,email,userId,"Change Password",gender,"change_password");
    }

    /**
     * Clearing runs before onBackPressed in the success alert, so the typed passwords are removed
     * from the fields before the screen finishes.
     */
    private void clearPasswordFields() {
        try {
            et_currentPassword.setText("");
            et_newPassword.setText("");
            et_confirmPassword.setText("");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public void sendingRate() {
        showProgress();
    }

    @Override
    public void sendingRateFailed() {
        hideProgress();
    }
}

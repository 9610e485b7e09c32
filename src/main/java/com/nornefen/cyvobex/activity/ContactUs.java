/*
 * Runs the contact screen, which offers a form with name, email, phone and message fields, plus
 * rows that start a phone call, open social pages, open the in-app chat, open a WhatsApp chat and
 * compose an email. onCreate sets up views, fonts, layout direction and a phone length limit taken
 * from the stored country, and routes most clickable views to onClick, which branches on view id.
 * The send button validates the form, and submitContact shows progress and authenticates; the
 * authentication callback runs sendContactRequest, and ContactCallback shows the server's answer.
 * The last entered form values stay in fields so that a successful MessageEvent can resubmit them.
 */
package com.nornefen.cyvobex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.PhoneUtils;
import com.nornefen.cyvobex.helper.SmoochChatInitializer;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.ContactRequest;
import com.nornefen.cyvobex.model.ContactResponse;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiService;
import com.nornefen.cyvobex.event.MessageEvent;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.chat.CustomConversationActivity;
import com.nornefen.cyvobex.ui.chat.callback.ChatActionListener;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import io.smooch.core.Message;
import io.smooch.core.Smooch;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the contact rows and as the chat listener that the floating
 * chat helper drives through the progress callbacks below.
 */
public class ContactUs extends BaseActivity implements View.OnClickListener, ChatActionListener {
    /**
     * Holds the last body returned by the contact API, written by ContactCallback.onResponse
     * before the result dialog is built.
     */
    private ContactResponse response;
    private final Context context = this;
    private EditText nameInput;
    private TextInputEditText phoneInput;
    private TextInputEditText emailInput;
    private EditText messageInput;
    /**
     * These four fields take the form values from the send button before validation runs, so a
     * failed attempt still replaces what onMessageEvent would resubmit.
     */
    private String name;
    private String phone;
    private String message;
    private String email;
    private RelativeLayout emailLayout;
    private RelativeLayout callLayout;
    RelativeLayout openChatLayout;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarTitleIcon;
    private ImageView toolbarBackIcon;

    /**
     * Request code for the CALL_PHONE prompt; onRequestPermissionsResult acts only when it gets
     * this code back.
     */
    private final int callPermissionRequestCode = 3;
    private ImageView flagImage;
    /**
     * Parsed in onCreate from the stored country JSON. It stays null when nothing is stored, and
     * then the phone field gets no length filter and validation receives null.
     */
    private Country country = null;
    private UserSharedPreferences prefs;
    /**
     * Set in onCreate inside its own try; onResume uses both fields to show the floating chat
     * button again.
     */
    private View floatingButtonLayout;
    private GalnotraFloatingChatHelper chatHelper;

    private final Long timestamp = null;

    /**
     * Loads the selected flag URL of the country into flagImage with Glide, and an empty URL skips
     * the load. Any exception, such as a missing flag object, is printed and not thrown. It needs
     * country and flagImage to be set, which onCreate does before calling it.
     */
    private void loadFlagImage() {
        try {
            if (!TextUtils.isEmpty(country.getFlagUrl().getSelected())) {
                Glide.with(this)
                        .load(country.getFlagUrl().getSelected())
                        .c0(R.drawable.place_holder_white)
                        .m(R.drawable.place_holder_white)
                        .into(flagImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the system prompt for CALL_PHONE. The answer comes back asynchronously to
     * onRequestPermissionsResult under callPermissionRequestCode.
     */
    private void requestCallPermission() {
        try {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the id of the clicked view. Each branch builds its intent, starts it, and
     * records an analytics event with the click time and an empty map. The outer catch prints any
     * failure so that a broken branch cannot crash the screen.
     */
    @Override
    public void onClick(View view) {
        Intent intent, sendIntent;
        PendingIntent pendingIntent;
        Dialog dialog;
        Bundle bundle = new Bundle();
        Long timestamp = System.currentTimeMillis();
        try {
            HashMap<String, HashMap<String, Object>> mixpanelMap = new HashMap<>();
            switch (view.getId()) {
                // Call row: shows a custom dialog with cancel and call buttons. The analytics
                // event is recorded as soon as the dialog appears, whether or not the user goes on
                // to call.
                case R.id.container2:
                    timestamp = System.currentTimeMillis();
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custome_alert);
                    Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                    Button btn_call = (Button) dialog.findViewById(R.id.btn_call);
                    trackScreenView("Contact Us");

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btn_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            PendingIntent pendingIntent2;
                            // On a device without telephony nothing is dialled, but the dialog is
                            // still dismissed below.
                            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                try {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:+96555501234"));
                                    // Without the permission, this tap only requests it and closes
                                    // the dialog; the call itself is placed later from
                                    // onRequestPermissionsResult once access is granted.
                                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        requestCallPermission();
                                    } else {
                                        // Wraps the ACTION_CALL intent in an immutable
                                        // PendingIntent and launches it right away with send(). A
                                        // cancelled PendingIntent is caught and printed.
                                        pendingIntent2 = PendingIntent.getActivity(ContactUs.this, 101, callIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                        pendingIntent2.send();
                                    }
                                } catch (PendingIntent.CanceledException canceledException) {
                                    canceledException.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    // A transparent window background lets the custom alert layout draw its own
                    // shape instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    trackEvent("Social Media - Support Number", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);

                    break;


                // Each social branch puts a display NAME and a page URL into a bundle and opens
                // SocialMedia with it; only the name, the URL and the event label differ from
                // branch to branch.
                case R.id.img_fb:
                    timestamp = System.currentTimeMillis();
                    bundle.putString("NAME", "Facebook");
                    bundle.putString("URL", "https://www.facebook.com/examplestore/");
                    intent = new Intent(getApplicationContext(), SocialMedia.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    trackEvent("Social Media - FB", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);
                    break;
                case R.id.img_twit:
                    timestamp = System.currentTimeMillis();
                    bundle.putString("NAME", "Twitter");
                    bundle.putString("URL", "https://twitter.com/examplestore");
                    intent = new Intent(getApplicationContext(), SocialMedia.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    trackEvent("Social Media - Twitter", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);
                    break;
                case R.id.img_instagaram:
                    timestamp = System.currentTimeMillis();
                    bundle.putString("NAME", "Instagram");
                    bundle.putString("URL", "https://instagram.com/examplestore");
                    intent = new Intent(getApplicationContext(), SocialMedia.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    trackEvent("Social Media - InstaGram", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);
                    break;
                case R.id.img_snapchat:
                    timestamp = System.currentTimeMillis();
                    bundle.putString("NAME", "Snapchat");
                    bundle.putString("URL", "https://www.snapchat.com/");
                    intent = new Intent(getApplicationContext(), SocialMedia.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    trackEvent("Social Media - SnapChat", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);
                    break;
                case R.id.img_youtube:
                    timestamp = System.currentTimeMillis();
                    bundle.putString("NAME", "Youtube");
                    bundle.putString("URL", "https://www.youtube.com/channel/UCexamplestorechannel");
                    intent = new Intent(getApplicationContext(), SocialMedia.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    trackEvent("Social Media - Youtube", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);
                    break;
                case R.id.img_google:
                    timestamp = System.currentTimeMillis();
                    bundle.putString("NAME", "Google+");
                    bundle.putString("URL", "https://plus.google.com/u/0/+ExampleStore");
                    intent = new Intent(getApplicationContext(), SocialMedia.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    trackEvent("Social Media - Google", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);

                    break;
                // In-app chat: pushes the profile name and email to the chat SDK, sends a message
                // whose metadata holds an empty JSON object under "additionalParameters", and then
                // opens CustomConversationActivity. If anything in the try throws, the screen is
                // not opened, but the analytics event below is still recorded.
                case R.id.chat_contact:
                    timestamp = System.currentTimeMillis();

                    final UserSharedPreferences userSharedPreferences = new UserSharedPreferences(this);
                    UserProfileSharedPreferences userProfileSharedPreferences = new UserProfileSharedPreferences(this);
                    try {
                        SmoochChatInitializer.addSmoochUserInfo(
                                userProfileSharedPreferences.getFirstName(),
                                userProfileSharedPreferences.getLastName(),
                                userProfileSharedPreferences.getEmailId());

                        HashMap<String , Object> contextMap=new HashMap<>();
                        JSONObject jsonObject = new JSONObject(contextMap);
                        Map<String, Object> metadata = new HashMap<>();
                        metadata.put("additionalParameters", jsonObject);

                        // When the SDK has no conversation yet, no message is sent, but the
                        // conversation screen still opens.
                        if(Smooch.getConversation()!=null){
                            Smooch.getConversation().sendMessage(new Message("", "", metadata));
                        }
                        Intent conversationIntent = new Intent(this, CustomConversationActivity.class);
                        startActivity(conversationIntent);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    trackEvent("Social Media - Chat", userSharedPreferences.getKeyGenderKey(), userSharedPreferences.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);

                    break;
                // WhatsApp row: if the app is installed, its Conversation activity opens directly,
                // with a jid extra made from the number plus the WhatsApp user suffix. Otherwise
                // the store page opens. This branch records no analytics event.
                case R.id.rlopenChat:
                    try {
                        if (isAppInstalled("com.whatsapp")) {
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            String toNumber = PhoneNumberUtils.stripSeparators("96555501235");

                            intent.putExtra("jid", toNumber + "@s.whatsapp.net");

                            startActivity(intent);
                        } else {
                            // WhatsApp is missing: open its store page instead
                            String appPackageName = "com.whatsapp";
                            Uri uri = Uri.parse("market://details?id=" + appPackageName);
                            sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                            pendingIntent = PendingIntent.getActivity(this, 101, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            pendingIntent.send();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Opens an ACTION_SEND text/plain composer with the support address filled in and
                // an empty subject and body, launched through a PendingIntent like the call.
                case R.id.rlEmail:
                    timestamp = System.currentTimeMillis();
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.setType("text/plain");
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@shop.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, "");
                    Email.putExtra(Intent.EXTRA_TEXT, "");
                    pendingIntent = PendingIntent.getActivity(context, 101, Email, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                    trackEvent("Social Media - Email", prefs.getKeyGenderKey(), prefs.getKeyGender(), timestamp, "na", null, "", "", "", "", mixpanelMap);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports whether a package is present. getPackageInfo throws NameNotFoundException for an
     * unknown package, and that exception is the only thing that turns the result false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The whole setup sits in one try, so an exception partway leaves the later views without
     * fonts or listeners instead of crashing. setContentView must come before any findViewById,
     * and prefs must exist before the layout direction and country are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_contact_us_new);
            registerEventBus(this);


            prefs = new UserSharedPreferences(this);
            // Arabic mode forces right-to-left layout on the whole window; every other mode forces
            // left-to-right.
            if (prefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            ImageView img_fb, img_twit, img_instagaram, img_snapchat, img_youtube;
            TextView tv_support_email, tv_supportNumber;

            initBaseViews();

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            toolbarTitle = toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleIcon = toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackIcon = toolbar.findViewById(R.id.imageview_toolbar_back);


            openChatLayout = (RelativeLayout) findViewById(R.id.rlopenChat);
            nameInput = (EditText) findViewById(R.id.et_name);

            emailInput = findViewById(R.id.et_email);
            phoneInput = findViewById(R.id.et_phonenumber);

            messageInput = (EditText) findViewById(R.id.et_message);

            emailLayout = (RelativeLayout) findViewById(R.id.rlEmail);

            tv_support_email = (TextView) findViewById(R.id.tv_support_email);
            Button sendBtn = (Button) findViewById(R.id.btn_send);
            tv_supportNumber = (TextView) findViewById(R.id.tv_supportNumber);
            callLayout = (RelativeLayout) findViewById(R.id.container2);
            TextView tv_get_touch = (TextView) findViewById(R.id.tv_get_touch);
            img_fb = (ImageView) findViewById(R.id.img_fb);
            img_twit = (ImageView) findViewById(R.id.img_twit);
            img_instagaram = (ImageView) findViewById(R.id.img_instagaram);
            img_snapchat = (ImageView) findViewById(R.id.img_snapchat);
            img_youtube = (ImageView) findViewById(R.id.img_youtube);
            RelativeLayout chatLayout = (RelativeLayout) findViewById(R.id.chat_contact);
            TextView tvChatMessage = (TextView) findViewById(R.id.tvchatmessage);
            TextView tvWhatsMessage = (TextView) findViewById(R.id.tvWhatsmessage);
            TextView tvFollowUs = (TextView) findViewById(R.id.tvFollowCyvobex);
            TextView tvContactUs = (TextView) findViewById(R.id.tvContactUs);
            tvFollowUs.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            tvContactUs.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            tv_supportNumber.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            tv_support_email.setTypeface(Helper.getSharedHelper().getNormalFont());
            sendBtn.setTypeface(Helper.getSharedHelper().getNormalFont());
            tvChatMessage.setTypeface(Helper.getSharedHelper().getNormalFont());
            tv_supportNumber.setTypeface(Helper.getSharedHelper().getNormalFont());
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameInput.setTypeface(Helper.getSharedHelper().getNormalFont());
            messageInput.setTypeface(Helper.getSharedHelper().getNormalFont());
            emailInput.setTypeface(Helper.getSharedHelper().getNormalFont());
            phoneInput.setTypeface(Helper.getSharedHelper().getNormalFont());
            tvWhatsMessage.setTypeface(Helper.getSharedHelper().getNormalFont());
            tv_get_touch.setTypeface(Helper.getSharedHelper().getBoldFont());

            flagImage = findViewById(R.id.imgFlag);
            // The country is stored as a JSON string and turned back into a Country with Gson; an
            // empty string leaves country null.
            String preConfiguredCountryInfo = prefs.getCurrentCountryInfo();
            if (!TextUtils.isEmpty(preConfiguredCountryInfo)) {
                country = new Gson().fromJson(preConfiguredCountryInfo, Country.class);
                if (country != null) {
                    loadFlagImage();
                }
            }

            if (country != null) {
                // The maximum length comes from the country's mobile digit count through
                // PhoneUtils, so the field refuses characters past that limit.
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtils.getFieldMaxLength(country.getMobileDigit()))});
            }
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Any text that begins with 0 empties the field, so a leading zero can never
                    // stay; for example, typing "0", or pasting "0551", leaves the field empty.
                    // The setText call fires this watcher again with "", which does not start with
                    // 0, so it does not loop.
                    if (s.toString().startsWith("0")) {
                        phoneInput.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            chatLayout.setOnClickListener(this);
            img_fb.setOnClickListener(this);
            img_twit.setOnClickListener(this);
            img_instagaram.setOnClickListener(this);
            img_snapchat.setOnClickListener(this);
            tv_support_email.setOnClickListener(this);
            img_youtube.setOnClickListener(this);
            tv_supportNumber.setOnClickListener(this);
            openChatLayout.setOnClickListener(this);
            callLayout.setOnClickListener(this);
            emailLayout.setOnClickListener(this);
            // Checks run in this order: email must be non-empty and valid, then name must be
            // non-empty, then phone must pass PhoneUtils, then message must be non-empty. The
            // first failure shows an alert and stops, and only a form that passes every check
            // reaches submitContact.
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    email=emailInput.getText().toString().trim();
                    name = nameInput.getText().toString();
                    String value = phoneInput.getText().toString();
                    message = messageInput.getText().toString();
                    boolean arabic = prefs.isArabicMode();
                    phone = StringUtils.removeLeadingZeroes(value);
                    // Only the email is trimmed; name and message are checked for zero length as
                    // typed.
                    if (email.length() == 0 || !Helper.isValidEmail(email)) {
                        showAlert(ContactUs.this, getLocalizedString(R.string.alert_message_invalid_email), "info_alert", null);

                    } else {
                        if (name.length() == 0) {
                            showAlert(ContactUs.this, getLocalizedString(R.string.alert_message_incomplete_data), "info_alert", null);
                            return;
                        }
                        // A null or empty error string means the phone number suits the country;
                        // any other string is shown to the user as it is.
                        String error = PhoneUtils.phoneNumberValidationError(
                                country,
                                phone,
                                arabic);
                        if (!TextUtils.isEmpty(error)) {
                            showAlert(ContactUs.this, error, "info_alert",
                                    null);
                            return;
                        }
                        if (message.length() == 0) {
                            showAlert(ContactUs.this, getLocalizedString(R.string.alert_message_incomplete_data), "info_alert", null);

                            return;
                        }

                        submitContact(name, email, message, phone);
                    }
                }
            });

            // Kept in a separate try so that a failure here does not skip the rest of onCreate; in
            // that case chatHelper stays null, and onResume catches the resulting exception.
            try {
                chatHelper = new GalnotraFloatingChatHelper();
                floatingButtonLayout = findViewById(R.id.ll_fab);
                chatHelper.setupChatFloatingButton(floatingButtonLayout, getApplicationContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared toolbar menu and builds a config from its items and the toolbar views
     * found in onCreate. It stores that config, reads it back, and then hides the extra actions
     * and wires the back button. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarInflater.inflate(getMenuInflater(), menu);

        ToolbarConfig conf = buildToolbarHelper(menu);
        setToolbarConfig(conf);

        // Reads back the stored config; the null check skips setup if the base class returns none.
        ToolbarConfig cconf = getToolbarConfig();

        if (cconf != null) {
            configureToolbar(cconf);
            setupToolbarNavigation(cconf);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus while the activity is registered. A successful
     * event resubmits the last form values; if send was never pressed, those fields are still null
     * and are passed on as null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            // Resubmits the last entered contact form
            if (event != null) {

                if (event.isSuccess()) {
                    submitContact(name, email, message, phone);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only callPermissionRequestCode. When the first result is a grant on a device with
     * telephony, the call is placed directly, without showing the dialog again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == callPermissionRequestCode) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+96555501234"));
                        // Checks the permission again before ACTION_CALL and returns silently if
                        // it is still missing.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 101, callIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        pendingIntent.send();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the screen view on every resume, not just on first open, and shows the floating chat
     * button again; a null helper's exception is caught here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        trackScreenView("Contact Us");

        try {
            chatHelper.showFloatingChatButton(floatingButtonLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the screen without calling super; the toolbar back button also comes through here.
     */
    @Override
    public void onBackPressed() {
        unregisterEventBus(this);
        finish();
    }

    /**
     * Builds the API service from the inherited apiContext and sends a ContactRequest tagged with
     * the inherited requestSource. The call runs asynchronously, and ContactCallback handles the
     * result.
     */
    private void sendContactRequest(String name, String email, String message, String phone, boolean isFromStaging) {

        try {
            ApiClient.getClient(apiContext, null, false).create(ApiService.class).contactUs(new
                    ContactRequest(name, email, message, phone, requestSource)).enqueue(new ContactCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress first, and ContactCallback hides it again. ApiClient.authenticate receives
     * two credentials decrypted from preferences under ENC_KEY_1 and ENC_KEY_2, and its callback
     * goes on to send the request.
     */
    private void submitContact(final String name, final String email, final String message, final String phone) {
        showProgress();
        ApiClient.authenticate(isFromStaging -> sendContactRequest(name, email, message, phone, isFromStaging), false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), false, getApplicationContext());
    }

    /**
     * The three chat callbacks only toggle the progress indicator for chat actions started by the
     * floating chat helper; the error text is ignored.
     */
    @Override
    public void onChatError(String errorMessage) {
        hideProgress();
    }

    @Override
    public void sendingRate() {
        showProgress();
    }

    @Override
    public void sendingRateFailed() {
        hideProgress();
    }

    /**
     * Hides share, wishlist, search and cart and sets the cart count to 0. INVISIBLE keeps the
     * title icon's space in the layout, and the title is the localized "get in touch" string.
     */
    public void configureToolbar(ToolbarConfig mConf) {
        mConf.setShareVisible(false);
        mConf.setWishlistVisible(false);
        mConf.setCartCount(0);
        mConf.setSearchVisible(false);
        mConf.setCartVisible(false);
        mConf.setTitleIconVisibility(View.INVISIBLE);
        mConf.setTitle(getLocalizedString(R.string.get_in_touch), 0, false);
    }

    /**
     * Sends the toolbar back button to onBackPressed, so both exits close the screen the same way.
     */
    public void setupToolbarNavigation(ToolbarConfig mConf) {
        mConf.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Gathers the menu items by id together with the toolbar views found in onCreate; if it runs
     * before those fields are set, the config receives null views.
     */
    public ToolbarConfig buildToolbarHelper(Menu menu) {
        return new ToolbarConfig.ToolbarConfigBuilder()

                .setShareItem(menu.findItem(R.id.menu_share))
                .setWishlistItem(menu.findItem(R.id.menu_wishlist))
                .setCartItem(menu.findItem(R.id.menu_cart))
                .setSearchItem(menu.findItem(R.id.menu_search))
                .setToolbar(toolbar)

                .setBackIcon(toolbarBackIcon)
                .setTitleView(toolbarTitle)
                .setTitleImage(toolbarTitleIcon).build();
    }

    /**
     * OK handler for the result dialog, which is shown for every status. CLEAR_TOP brings an
     * existing HomeActivity forward and removes the activities above it, and this screen then
     * finishes.
     */
    private void onOkClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Retrofit delivers these callbacks on the Android main thread, so they can touch views
     * directly.
     */
    private class ContactCallback implements Callback<ContactResponse> {

        @Override
        public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
            try {
                // Hidden before the status is read or the dialog is built.
                hideProgress();
                // A null body, from a non-2xx reply or an empty body, is passed to handleApiError
                // labelled with the HTTP code, such as "HTTP 500", and no dialog is shown.
                ContactUs.this.response = response.body();
                if (ContactUs.this.response == null) {
                    ContactUs.this.handleApiError(ContactUs.this, new Exception("HTTP " + response.code()), "contact_us");
                    return;
                }
                // A status containing "Success" clears all four inputs. In both cases the dialog
                // shows the raw status as its title and the server message as its text.
                if (ContactUs.this.response.getStatus().contains("Success")) {
                    emailInput.setText("");
                    phoneInput.setText("");
                    messageInput.setText("");
                    nameInput.setText("");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(ContactUs.this);
                builder.setTitle(ContactUs.this.response.getStatus());
                builder.setMessage(ContactUs.this.response.getMessage());
                builder.setPositiveButton("OK", ContactUs.this::onOkClicked);
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Network and conversion failures end up here; progress is hidden and the throwable goes
         * to the shared error handler.
         */
        @Override
        public void onFailure(Call<ContactResponse> call, Throwable t) {
            hideProgress();
            ContactUs.this.handleApiError(ContactUs.this, t, "contact_us");
        }

    }
}

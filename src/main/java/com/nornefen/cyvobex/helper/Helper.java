/*
 * Collects app-wide utilities in one class: email, password and text checks, SHA-256 and MD5 hex
 * hashing, date and rating conversions, push-payload intents, and the routing of home-screen
 * banner taps to screens. A lazily built singleton from getSharedHelper carries per-process state:
 * typefaces filled by initFonts, a currency code, token and expiry read once from
 * UserSharedPreferences, and an encrypted preferences store. That store is created on a single
 * background thread the first time encryptPrefsString or decryptPrefsString needs it, so writes
 * queued before it exists run in order once it is built. Banner taps enter at
 * homeItemListenerHelper, which handles per-item keys itself and hands items whose id is "0" to
 * navigateToListingScreen for the list screens. Many methods catch their own exceptions and print
 * them, returning null, an empty string or a default instead of throwing.
 */
package com.nornefen.cyvobex.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.activity.SocialMedia;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag;
import com.nornefen.cyvobex.notification.NotificationIntentFactory;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.category.list.FragmentCategory;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.home.FragmentHome;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
    private static final String EMAIL_REGEX = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
    /**
     * Preference key names whose values encryptPrefsString also caches in GlobalConfig.CACHED_KEY1
     * and CACHED_KEY2, so decryptPrefsString can answer for them without touching the encrypted
     * file.
     */
    public static String ENC_KEY_1 = "ENCRYPT_KEY_1";
    public static String ENC_KEY_2 = "ENCRYPT_KEY_2";
    public static String SEARCH_TV_LIST = "";
    public static String SEARCH_CELEB_LIST = "";
    /**
     * The single instance created by getSharedHelper; initFonts writes its typefaces into this
     * instance rather than into this, so it must exist before fonts load.
     */
    public static Helper sharedHelper;

    private static final String TAG = "test";
    private static final Object MASTER_KEY_ALIAS = "";
    /**
     * Same checks as isValidEmail, except that null or empty input counts as valid, which suits an
     * optional field; any other text must pass the last-character rule and both patterns.
     */
    public static boolean isValidEmailNew(String target) {
        if(StringUtils.isNullOrEmpty(target)) {
            return true;
        }else {
            String[] tmpList = target.split("@");
            if(tmpList.length > 1) {
                String before = tmpList[0];
                try {
                    String lastChar = String.valueOf(before.charAt(before.length() - 1));

                    Pattern p = Pattern.compile("[^A-Za-z0-9]");
                    Matcher m = p.matcher(lastChar);
                    boolean b = m.matches();
                    if(b) {
                        //Last char is a special char or a space
                        return false;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both the local pattern and the platform EMAIL_ADDRESS pattern must accept the whole
        // string; either one rejecting it returns false.
        if(!Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE).matcher(target).matches()) {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Rejects null or empty input, then applies the same last-character rule and the same two
     * patterns as isValidEmailNew.
     */
    public static boolean isValidEmail(String target) {
        if(StringUtils.isNullOrEmpty(target)) {
            return false;
        }else {
            String[] tmpList = target.split("@");
            if(tmpList.length > 1) {
                String before = tmpList[0];
                try {
                    String lastChar = String.valueOf(before.charAt(before.length() - 1));

                    Pattern p = Pattern.compile("[^A-Za-z0-9]");
                    Matcher m = p.matcher(lastChar);
                    boolean b = m.matches();
                    if(b) {
                        //Last char is a special char or a space
                        return false;
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

    if(!Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE).matcher(target).matches()) {
        return false;
    }
    return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
}

    /**
     * Returns a fresh SHA-256 digest on each call, so the hashing methods never share digest
     * state; if the algorithm were unavailable it returns null and those methods end up in their
     * catch blocks.
     */
    public MessageDigest getMessageDigest() {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md;
    }

    /**
     * Normalizes an email by trimming it and lower-casing it with the default locale, then returns
     * its SHA-256 as 64 lowercase hex characters through bytesToHex. A null argument throws inside
     * the try and yields "".
     */
    public String getEmailForSNAPCAPI(String emailParam) {
        String hashEmail="";
        try {
            String email=emailParam;
            email=email.trim().toLowerCase(Locale.getDefault());
            byte[] hashInBytes =  getMessageDigest().digest(email.getBytes(StandardCharsets.UTF_8));

            hashEmail = bytesToHex(hashInBytes);
        }catch (Exception e){
            e.printStackTrace();
        }
        return hashEmail;
    }

    /**
     * Normalizes a phone number before hashing it the same way: spaces, plus signs and hyphens are
     * removed, then one leading "00" or else one leading "0". "+965 1234-5678" becomes
     * "96512345678", "0501234567" becomes "501234567" and "00 965 1234" becomes "9651234".
     */
    public String getPhoneForSNAPCAPI(String phoneNumberParam) {
        String hashPhone="";
        try {
            String phone=phoneNumberParam;
            phone=phone.replace(" ","");
            phone=phone.replace("+","");
            phone=phone.replace("-","");

            // "00" is tested first so a double-zero prefix loses both zeros; testing "0" first
            // would strip only one. replaceFirst takes a regex, but these literals contain no
            // special characters.
            if (phone.startsWith("00")) {
                phone = phone.replaceFirst("00", "");
            } else if (phone.startsWith("0")) {
                phone = phone.replaceFirst("0", "");
            }
            byte[] hashInBytes =  getMessageDigest().digest(phone.getBytes(StandardCharsets.UTF_8));

            hashPhone = bytesToHex(hashInBytes);
        }catch (Exception e){
            e.printStackTrace();
        }
        return hashPhone;
    }
    // Helper singleton class
    public static Helper getSharedHelper()
    {
        // Builds the instance once per process: typefaces start null until initFonts runs, and
        // currency code, token and expiry are copied from UserSharedPreferences at this moment.
        // Later changes reach the instance only through the setters, except for getCurrencyCode,
        // which rereads preferences on each call.
        if (sharedHelper == null)
        {
            sharedHelper = new Helper();
            sharedHelper.normalFont = null;
            sharedHelper.normalFontMyanmarMN = null;
            sharedHelper.boldFontMyanmarMN = null;
            sharedHelper.boldFont = null;
            sharedHelper.lightFont = null;
            sharedHelper.semiBoldFont = null;
            sharedHelper.thinFontSFPro = null;
            sharedHelper.regularFontSFPro = null;
            sharedHelper.lightFontSFPro = null;
            sharedHelper.roundedRegularFontSFPro = null;
            sharedHelper.roundedLightFontSFPro = null;
            sharedHelper.roundedSemiBoldFontSFPro = null;
            sharedHelper.arFfsFSansonebook = null;

            UserSharedPreferences userSharedPreferences = new UserSharedPreferences();
            sharedHelper.currencyCode = userSharedPreferences.currencyCode();
            sharedHelper.token = userSharedPreferences.getToken();
            sharedHelper.tokenExpiryTime = userSharedPreferences.getTokenExpiryTime();
        }

        return sharedHelper;
    }

    public void initContext(Context ctx) {

    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest: "BRAND name" gives
     * "Brand Name". Null and empty text come back unchanged.
     */
    public String toTitleCase(String text) {
        // Null and empty text return before the loop, so toCharArray never sees null.
        if (text == null || text.isEmpty()) return text;
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            // wordStart turns true after any whitespace, so a tab or newline also starts a new
            // word: "tv\tshow" gives "Tv\tShow". Letters after an apostrophe stay lower case, so
            // "o'neil" gives "O'neil".
            out.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /**
     * Converts a percentage rating to a five-star scale: "80" gives 80 * 5 / 100 = 4.0 and "70"
     * gives 3.5. A null or non-numeric string throws rather than returning a default, since
     * nothing here catches.
     */
    public static float getStarCount(String rating) {
        // 100 is max rating in percentage form,
        return ((Float.parseFloat(rating) * 5) / 100);
    }

    public static String getDayOfMonthSuffix(final int n) {
        // The 11 to 13 check comes first so those days get "th" instead of the last-digit rule;
        // otherwise 21 gives "st", 22 "nd", 23 "rd" and 24 "th".
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    //hiding soft keyboard
    public static void hideSoftKeyBoard(Activity context) {
        try {
            // The window token comes from the focused view, so with no focus or a null activity
            // nothing happens. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
            // SHOW_FORCED.
            if (context != null && context.getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match. ("Cyvobex", "TIQ") is true. False when either string is
     * null or empty.
     */
    public static boolean compareAndReturn(String nameText, String searhText) {
        // Both strings are lower-cased with the default locale before contains, so ("Cyvobex",
        // "VOB") matches; an empty search text gives false rather than matching everything.
        if (!StringUtils.isNullOrEmpty(searhText)) if (!StringUtils.isNullOrEmpty(nameText)) {
            return nameText.toLowerCase().contains(searhText.toLowerCase());
        }
        return false;
    }

    /**
     * Maps the stored country code to a store label, ignoring case; QA, AE, BH, SA, OM and LB each
     * have a label and any other code falls through to "Kuwait Store". The activity argument is
     * not read.
     */
    public static String getAffiliation(Activity mContext) {
        String countryCode = new UserSharedPreferences().countryCode();

        if (countryCode.equalsIgnoreCase("QA")) {
            return "Qatar Store";
        } else if (countryCode.equalsIgnoreCase("AE")) {
            return "UAE Store";
        } else if (countryCode.equalsIgnoreCase("BH")) {
            return "Bahrain Store";
        } else if (countryCode.equalsIgnoreCase("SA")) {
            return "SAR Store";
        } else if (countryCode.equalsIgnoreCase("OM")) {
            return "Oman Store";
        } else if (countryCode.equalsIgnoreCase("LB")) {
            return "International Store";
        } else {
            return "Kuwait Store";
        }
    }

    private Typeface normalFont;
    private Typeface normalFontMyanmarMN;
    private Typeface boldFontMyanmarMN;
    private Typeface boldFont;
    private Typeface lightFont;
    private Typeface semiBoldFont;

    private Typeface thinFontSFPro;
    private Typeface regularFontSFPro;
    private Typeface lightFontSFPro;
    private Typeface arFfsFSansonebold;
    private Typeface arFfsFSansonebook;

    /**
     * One worker thread, so queued encrypted-preference tasks run one at a time in submission
     * order; that ordering is what lets the task in initEncryptPrefs test encryptedPrefs without a
     * lock.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Held in memory only; nothing in this class persists these codes or reloads them from
     * preferences.
     */
    private String mCountryCode;
    private String mLangCode;


    public String getmLangCode() {
        return mLangCode;
    }

    public void setmLangCode(String pushWooshString) {
        this.mLangCode = pushWooshString;
    }


    public String getmCountryCode() {
        return mCountryCode;
    }

    public void setmCountryCode(String pushWooshString) {
        this.mCountryCode = pushWooshString;
    }

    /**
     * Loads every typeface from app assets into the singleton, taking mostly AJannatLT files in
     * Arabic mode and Futura plus SF Pro files otherwise; the Myanmar faces are the same in both.
     * getSharedHelper must have run first, or sharedHelper is null, the NullPointerException is
     * printed and every font stays null. A missing asset stops the sequence there, leaving earlier
     * fonts set and later ones null.
     */
    public void initFonts(Activity context) {
        try {
            context.getResources().getConfiguration();
            if (new UserSharedPreferences().isArabicMode()) {
                sharedHelper.normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT.ttf");
                sharedHelper.normalFontMyanmarMN = Typeface.createFromAsset(context.getAssets(), "fonts/myanmar_mn.ttf");
                sharedHelper.boldFontMyanmarMN = Typeface.createFromAsset(context.getAssets(), "fonts/myanmar_mn_bold.ttf");
                sharedHelper.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT_Regular.ttf");
                sharedHelper.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT.ttf");
                sharedHelper.semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/SF-Pro-Rounded-Semibold.otf");

                sharedHelper.thinFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT.ttf");
                sharedHelper.regularFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT_Regular.ttf");
                sharedHelper.lightFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT.ttf");

                sharedHelper.roundedRegularFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT_Regular.ttf");
                sharedHelper.roundedLightFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT.ttf");
                sharedHelper.roundedSemiBoldFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/AJannatLT-Bold.otf");
            } else {
                sharedHelper.normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/Futura_Regular.otf");
                sharedHelper.normalFontMyanmarMN = Typeface.createFromAsset(context.getAssets(), "fonts/myanmar_mn.ttf");
                sharedHelper.boldFontMyanmarMN = Typeface.createFromAsset(context.getAssets(), "fonts/myanmar_mn_bold.ttf");
                sharedHelper.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Futura_Bold.otf");
                sharedHelper.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Futura_Light.otf");
                sharedHelper.semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Futura_Semibold.otf");

                sharedHelper.thinFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/sf_pro_thin.otf");
                sharedHelper.regularFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/sf_pro_regular.otf");
                sharedHelper.lightFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/sf_pro_light.otf");

                sharedHelper.roundedRegularFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/sf_pro_rounded_regular.otf");
                sharedHelper.roundedLightFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/sf_pro_rounded_light.otf");
                sharedHelper.roundedSemiBoldFontSFPro = Typeface.createFromAsset(context.getAssets(), "fonts/sf_pro_rounded_semibold.otf");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the other typeface getters return null until initFonts has completed on the
     * singleton.
     */
    public Typeface getNormalFont() {
        return normalFont;
    }

    public Typeface getNormalFontMyanmarMN() {
        return normalFontMyanmarMN;
    }

    public Typeface getBoldFontMyanmarMN() {
        return boldFontMyanmarMN;
    }

    public Typeface getBoldFont() {
        return boldFont;
    }

    public Typeface getLightFont() {
        return lightFont;
    }

    public Typeface getSemiBoldFont() {
        return semiBoldFont;
    }

    public Typeface getThinFontSFPro() {
        return thinFontSFPro;
    }

    public Typeface getRegularFontSFPro() {
        return regularFontSFPro;
    }

    public Typeface getLightFontSFPro() {
        return lightFontSFPro;
    }

    public Typeface getRoundedRegularFontSFPro() {
        return roundedRegularFontSFPro;
    }

    public Typeface getRoundedLightFontSFPro() {
        return roundedLightFontSFPro;
    }

    public Typeface getRoundedSemiBoldFontSFPro() {
        return roundedSemiBoldFontSFPro;
    }

    /**
     * Returns the rounded light face rather than a separate field, so it follows whichever family
     * initFonts loaded.
     */
    public Typeface getArFfsFSansonebook() {
        return roundedLightFontSFPro;
    }

    /**
     * Returns the rounded regular face, so it also follows the family chosen by initFonts.
     */
    public Typeface getArFfsFSansonebold() {
        return roundedRegularFontSFPro;
    }

    private Typeface roundedRegularFontSFPro;
    private Typeface roundedLightFontSFPro;
    private Typeface roundedSemiBoldFontSFPro;

    // Currency Code variable
    private String currencyCode;

    /**
     * Rereads the currency code from UserSharedPreferences on every call, so neither
     * setCurrencyCode nor the value copied at singleton creation changes what this returns.
     */
    public String getCurrencyCode() {
        UserSharedPreferences sharedpref = new UserSharedPreferences();
        return sharedpref.currencyCode();
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Holds the value read at singleton creation until setTokenExpiryTime replaces it; nothing
     * here writes it back to preferences.
     */
    private String tokenExpiryTime;

    public String getTokenExpiryTime() {
        return tokenExpiryTime;
    }

    public void setTokenExpiryTime(String tokenExpiryTime) {
        this.tokenExpiryTime = tokenExpiryTime;
    }

    private String token;

    /**
     * Returns the cached token, not a fresh preference read, so a token saved to preferences
     * afterwards shows here only once setToken is called.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Requires the whole string to be ASCII letters and digits; with "^" and "$" anchors, find()
     * acts as a full match. It is called with one character at a time, so "é" or "_" gives false.
     */
    private static boolean alphaNumericPatterMatch(String pass) {
        Pattern pattern;
        Matcher matcher;

        final String ALPHA_NUMERIC_PATTERN = "^[a-zA-Z0-9]+$";
        pattern = Pattern.compile(ALPHA_NUMERIC_PATTERN);
        matcher = pattern.matcher(pass);
        return matcher.find();
    }

    /*
     * check upper case exist or not.
     */
    public static boolean upperCheck(String pass) {
        // Becomes true once any ASCII uppercase letter appears and never resets: "abC1" is true,
        // "abc1" is false, and "Éa" is false because "É" fails the ASCII pattern. A null argument
        // throws.
        boolean isUpperExist = false;
        for (int i = 0; i < pass.length(); i++) {
            char c = pass.charAt(i);
            String characterCheck = Character.toString(c);
            if (alphaNumericPatterMatch(characterCheck)) {
                if (Character.isUpperCase(c)) {
                    isUpperExist = true;
                }
            }
        }
        return isUpperExist;
    }

    /*
     * check lower case exist or not.
     */
    public static boolean LowerCheck(String pass) {
        // Mirror of upperCheck for ASCII lowercase letters: "ABc" is true, while "ABC1" and "ÀB"
        // are false.
        boolean isLowerExist = false;
        for (int i = 0; i < pass.length(); i++) {
            char c = pass.charAt(i);
            String characterCheck = Character.toString(c);
            if (alphaNumericPatterMatch(characterCheck)) {
                if (Character.isLowerCase(c)) {
                    isLowerExist = true;
                }
            }
        }
        return isLowerExist;
    }

    /**
     * The default method is a no-op, so a caller may pass an empty implementation. The callback
     * runs on the executor thread when the store had to be created first, and on the caller's
     * thread when it already existed.
     */
    public interface OnEncryptDataCallBackListener {
        default void onOnEncryptedDataSuccess() {
        }

    }

    /**
     * volatile because it is assigned on the executor thread and read from callers' threads in
     * encryptPrefsString and decryptPrefsString.
     */
    private volatile SharedPreferences encryptedPrefs;
    private final String PREFS_FILENAME = "ENCRYPTED_PREFS";
    /**
     * shutdownExecutorIfReady shuts the executor only when both flags are true; isInitialized is
     * set once a task has created or found the store.
     */
    private boolean isInitialized = false;
    private boolean isShutdownCalled = false;

    /**
     * Queues creation of the encrypted store and returns at once; the checked exceptions in the
     * signature are caught inside the task. The task builds the master key, opens
     * "ENCRYPTED_PREFS" with AES256_SIV for keys and AES256_GCM for values, writes the pair if
     * both are non-null and then notifies the listener.
     */
    public void initEncryptPrefs(Context ctx, String key, String value, OnEncryptDataCallBackListener listener) throws GeneralSecurityException, IOException {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again on the worker because several calls can queue this task before
                    // the first finishes; later tasks reuse the store and only write their own
                    // pair.
                    if (encryptedPrefs == null) {
                        // The key stays in the Android Keystore under this fixed alias, and
                        // reusing the same alias on each creation is what keeps values written
                        // earlier decryptable.
                        MasterKey mainKey = new MasterKey.Builder(ctx, "_androidx_security_master_key_")
                                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                                .build();
                        encryptedPrefs = EncryptedSharedPreferences.create(ctx, PREFS_FILENAME, mainKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    }
                    isInitialized = true;
                    // apply updates memory at once and writes to disk later, so the listener below
                    // already sees the new value through the store.
                    if (value != null && key != null)
                        encryptedPrefs.edit().putString(key, value).apply();
                    if (listener != null)
                        listener.onOnEncryptedDataSuccess();
                    shutdownExecutorIfReady();
                } catch (GeneralSecurityException | IOException e) {
                    shutdownExecutorIfReady();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches values for the two ENC keys in GlobalConfig first, so decryptPrefsString returns them
     * at once even while the store is still being created. If the store does not exist yet, the
     * write and callback go to the executor; otherwise the value is written now and the listener
     * runs on the calling thread. A null key throws at the first equals.
     */
    public void encryptPrefsString(String key, String value, Context ctx, OnEncryptDataCallBackListener listener) {
        if (key.equals(ENC_KEY_1)) {
            GlobalConfig.CACHED_KEY1 = value;
        }else if (key.equals(ENC_KEY_2)) {
            GlobalConfig.CACHED_KEY2 = value;
        }
        if (encryptedPrefs == null) {
            try {
                initEncryptPrefs(ctx, key, value, listener);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A null value leaves any stored entry untouched, but the listener is still called.
            if (value != null)
                encryptedPrefs.edit().putString(key, value).apply();
            if (listener != null)
                listener.onOnEncryptedDataSuccess();
        }
    }

    /**
     * Answers from the GlobalConfig cache for the two ENC keys when it is non-empty, otherwise
     * from the encrypted store; any exception, including one from a null cache field, ends in
     * null.
     */
    public String decryptPrefsString(String key, Context ctx) {
        try {
            if (key.equals(ENC_KEY_1) && !GlobalConfig.CACHED_KEY1.isEmpty()) {
                return GlobalConfig.CACHED_KEY1;
            } else if (key.equals(ENC_KEY_2) && !GlobalConfig.CACHED_KEY2.isEmpty()) {
                return GlobalConfig.CACHED_KEY2;
            }
            // Creation runs on the executor, so right after it is queued the check below can still
            // see null and the method returns null; once the worker has finished, later calls read
            // from the file.
            if (encryptedPrefs == null) {
                try {
                    initEncryptPrefs(ctx, key, null, null);

                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (encryptedPrefs != null)
                return encryptedPrefs.getString(key, null);
        }catch (Exception e){
            //Intentionally ignoring the error
        }
        return null;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; a null argument throws
     * inside the try and null is returned.
     */
    public static String md5(String s) {
        String digest = null;
        try {
            final byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes, 0, bytes.length);
            digest = convertToHex(md.digest());
        } catch (Exception e) {
            // supressed error
        }
        return digest;
    }

    public static String convertToHex(byte[] data) {
        // The bytes are read as one positive number and padded to two hex digits per byte: 16
        // bytes give "%032x", so a digest starting with byte 0x0f keeps its leading "0f".
        BigInteger bi = new BigInteger(1, data);
        String format = "%0" + (data.length << 1) + "x";
        return formatString(format, bi);
    }

    public static String formatString(String format, Object... args) {
        // Locale.US keeps the formatted digits ASCII whatever the device locale.
        return String.format(Locale.US, format, args);
    }

    /**
     * At least 6 characters
     * At least one uppercase letter
     * At least one lowercase letter
     */
    public static boolean isValidPasswordFormat(String password) {
        // The lookaheads need one ASCII lowercase and one ASCII uppercase letter anywhere, and "."
        // does not match line breaks, so text with a newline fails. "Abcdef" passes, while
        // "abcdef" and "Abc12" fail.
        return Pattern.compile("^(?=.*[a-z])(?=.*[A-Z]).{6,}$")
                .matcher(password)
                .matches();
    }

    public static boolean is6char(String password) {
        // Passes any text of six or more characters with no line terminator: "12345" fails and
        // "123456" passes.
        return Pattern.compile("^.{6,}$")
                .matcher(password)
                .matches();
    }

    /**
     * Returns 1 when the password has six or more characters and 0 otherwise; the result depends
     * on length alone, so "aaaaaa" gives 1. A null password throws.
     */
    public static int isValidPassword(String password) {
        int flag = 0;
        isValidPasswordFormat(password);
        upperCheck(password);
        if (password.length() <6) {
            flag = 0;
        } else {
            flag = 1;
        }

        return flag;
    }

    public static Date getCalculatedDate(String dateFormat, int days) {
        // Returns the current moment moved by the given number of days, keeping the time of day; a
        // negative count moves back.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return new Date(cal.getTimeInMillis());
    }

    public static float dpFromPx(final Context context, final float px) {
        // Divides by the display density: 300 px at density 3.0 gives 100 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and rewrites it as day, English month
     * abbreviation and year, with no leading zero on single-digit days. Text that does not match,
     * or null, returns null.
     */
    public String getDate(String inDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        String str = null;
        try {
            date = dateFormat.parse(inDate);
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM, yyyy",Locale.US);
            str = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return str;
    }

    public static String bytesToHex(byte[] in) {
        try {
            final StringBuilder builder = new StringBuilder(in.length * 2);
            for (byte b : in) {
                // Each byte becomes exactly two lowercase hex digits; b & 0xff turns byte -1 into
                // 255, giving "ff" instead of "ffffffff", and 0x0a gives "a", which is padded to
                // "0a". A null array returns "".
                String hex = Integer.toHexString(b & 0xff);// Ignoring the sign
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private synchronized void shutdownExecutorIfReady() {
        // synchronized so the check and the shutdown happen as one step; the executor stops only
        // when isShutdownCalled and isInitialized are both true and it is still running.
        if (this.isShutdownCalled && this.isInitialized && !this.executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    /**
     * Removes the first lowercase "k" anywhere in the text, then lower-cases the rest with the
     * default locale: "kQatar" gives "qatar", while "Kw" keeps its "K" and gives "kw". Null or
     * empty input gives "".
     */
    public static String getStoreKey(String url) {
        if (url != null && url.length() > 0) {
            return url.replaceFirst("k", "").toLowerCase();
        }
        return "";
    }

    /**
     * Starts from the intent NotificationIntentFactory returns and adds the push fields: target,
     * id, name, key, value, type and deeplink go into a JSON string under "payload", while gender
     * and the deeplink also travel as separate extras. Bundle.getString with a default turns
     * missing or null fields into "", so the JSON never holds null; extras itself must not be
     * null.
     */
    public static Intent getPushIntent(Intent intent, Bundle extras) throws JSONException {
        intent = NotificationIntentFactory.getPromotionalPushwooshIntent(intent, extras);

        String target = extras.getString("target", "");
        String id = extras.getString("id", "");
        String name = extras.getString("name", "");
        String key = extras.getString("key", "");
        String value = extras.getString("value", "");
        String gender = extras.getString("gender", "");
        String type = extras.getString("type", "");
        String payloadDeeplink = extras.getString("deeplink", "");
        String deeplink = extras.getString("deeplink", "");
        JSONObject json = new JSONObject();
        json.put("target", target);
        json.put("id", id);
        json.put("name", name);
        json.put("key", key);
        json.put("value", value);
        json.put("type", type);
        if (payloadDeeplink != null && !payloadDeeplink.isEmpty() && payloadDeeplink.length() > 0) {
            json.put("deeplink", payloadDeeplink);
        } else {
            json.put("deeplink", "");
        }
        intent.putExtra("payload", json.toString());
        intent.putExtra("pushGender", gender);
        intent.putExtra("deeplink", deeplink);
        intent.putExtra("branch_force_new_session", true);
        return intent;
    }


    public static String loadJSONFromAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // Reads the asset in a single read sized by available() and decodes it as UTF-8; an
            // IOException, including a missing file, returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Routes a banner tap. An id of "0" means "show the list" and goes to navigateToListingScreen
     * with the banner's key, an empty key does nothing, and otherwise an ecommerce impression is
     * tagged and the key picks the screen. Most branches push a fragment onto the home tab;
     * "external" opens the id as a URL and "internal" opens SocialMedia with gen as the name.
     * Every exception, including a ClassCastException when activity is not a HomeActivity, is
     * printed and swallowed.
     */
    public static void homeItemListenerHelper(Activity activity, BaseFragment fragment, Banner tempItem, HomeData.HeaderDetails tempHeader, int offerPosition, String gen) {
        try {
            String cat = tempItem.getKey();
            String id = tempItem.getId();
            String tv_id;
            String title = null, hedrdetailsid = null;
            try {
                //item click

                if (id.equals("0")) {
                    // The "0" test runs before the empty-key test, so such an item reaches the
                    // listing switch, where an empty key matches no case.
                    HomeData.HeaderDetails listingHeader = new HomeData.HeaderDetails();
                    listingHeader.setKey(tempItem.getKey());
                    listingHeader.setId(id);
                    navigateToListingScreen(listingHeader, activity, gen);
                    return;
                } else if (TextUtils.isEmpty(cat)) {
                    return;
                }
                // The impression passes offerPosition as both position fields, "Home" as the list
                // name and "na" for the other fields, and is sent before any screen opens.
                ArrayList fireImpression = new ArrayList<>(fragment.createEcommerceImpressionForItem(id, "na", "na", cat, offerPosition + "", offerPosition + "", "Home", "na"));
                ((HomeActivity) activity).tagEcommerceImpression(fireImpression, fragment.getPushGender(), fragment.getStoreValue());

                switch (cat) {
                    case "celebrity":
                        String celebId = id;
                        Fragment celebritylanding = new FragmentCelebrityLanding();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("celeb_id", celebId);
                        // Falls back to the label when the brand name is empty, so banners that
                        // carry the celebrity's name only in the label still get a title.
                        String celebrityName = tempItem.getBrandName();
                        if (TextUtils.isEmpty(celebrityName)) {
                            celebrityName = tempItem.getLabel();
                        }
                        bundle1.putString("Celebrity_Name", celebrityName);
                        celebritylanding.setArguments(bundle1);
                        if (activity != null)

                            ((HomeActivity) activity).pushFragments("tab_home_identifier", celebritylanding, true, true);

                        break;
                    case "product":
                        if (tempHeader != null) {
                            try {
                                title = tempHeader.getTitle();
                                hedrdetailsid = tempHeader.getId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Both stay 0 when the item has no catalog rule discount or no related
                        // products; totalsaving holds the count of related products, not an
                        // amount.
                        int catalogRuleId = 0;
                        int totalsaving = 0;
                        try {

                            if (null != tempItem.getCatalogRuleDiscount())
                                catalogRuleId = tempItem.getCatalogRuleDiscount().getRuleId();


                            if (tempItem.getRelatedProducts() != null && tempItem.getRelatedProducts().size() > 0) {

                                totalsaving = tempItem.getRelatedProducts().size();
                            }

                            String screenName = "";
                            // "1" for a celebrity landing fragment, "0" for home, "" for any other
                            // fragment.
                            if (fragment instanceof FragmentCelebrityLanding) {
                                screenName = "1";
                            } else if (fragment instanceof FragmentHome) {
                                screenName = "0";
                            }

                            // The exclusive celebrity id is passed only when both the exclusive
                            // text and that id are non-empty; in every other case "0" is sent.
                            if (tempItem.getExclusive() != null && !tempItem.getExclusive().isEmpty()) {
                                if (tempItem.getExclusiveCelebrity() != null && !tempItem.getExclusiveCelebrity().isEmpty()) {
                                    ((HomeActivity) activity).loadProductDetailScreenForBanner(id, tempItem.getExclusiveCelebrity(), 0, title, hedrdetailsid, catalogRuleId, false, totalsaving, screenName);

                                } else {
                                    ((HomeActivity) activity).loadProductDetailScreenForBanner(id, "0", 0, title, hedrdetailsid, catalogRuleId, false, totalsaving, screenName);

                                }
                            } else {
                                ((HomeActivity) activity).loadProductDetailScreenForBanner(id, "0", 0, title, hedrdetailsid, catalogRuleId, false, totalsaving, screenName);

                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "brand":
                        String brandId = id;
                        Fragment brandlanding = new BrandLandingFragment();
                        Bundle bundle = new Bundle();
                        // Argument keys match by exact string, so this spelling is part of the
                        // contract with BrandLandingFragment.
                        bundle.putString("BrnadID", brandId);
                        bundle.putString("BrandName", tempItem.getBrandName());
                        brandlanding.setArguments(bundle);
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).pushFragments("tab_home_identifier", brandlanding, true, true);
                        }
                        break;
                    case "category":
                        String categoryId = id;
                        Fragment categorylanding = new CategoryLandingFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("categoryId", categoryId);
                        categorylanding.setArguments(bundle2);
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).pushFragments("tab_home_identifier", categorylanding, true, true);
                        }
                        break;

                    case "bqtv":
                        tv_id = id;
                        Fragment fragment1 = new FragmentTvDetail();
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("tvId", tv_id);
                        fragment1.setArguments(bundle4);
                        if (activity instanceof HomeActivity) {
                            ((HomeActivity) activity).pushFragments("tab_home_identifier", fragment1, true, true);
                        }
                        break;

                    case "external":
                        String externalLink = id;
                        try {
                            // The id is parsed as a URL and launched through an immutable
                            // PendingIntent with request code 101; FLAG_UPDATE_CURRENT replaces
                            // the extras of an existing one with that code.
                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                    activity,
                                    101 /* Request code */,
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink)),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            );
                            pendingIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    case "internal":

                        // The page opens in SocialMedia with gen under NAME and the banner id
                        // under URL.
                        Bundle urlBundle = new Bundle();
                        Intent intent = new Intent(activity, SocialMedia.class);
                        urlBundle.putString("NAME", gen);
                        urlBundle.putString("URL", id);
                        //Add the bundle to the intent
                        intent.putExtras(urlBundle);
                        activity.startActivity(intent);

                        break;
                    case "tag":
                        // Tag screens take their slug from the banner id and their title from the
                        // label, with tag_screen_name set to true.
                        Fragment fragment_ = new DynamicTag();

                        Bundle bundle_ = new Bundle();
                        bundle_.putString("slug", tempItem.getId());
                        bundle_.putString("screen_name", tempItem.getLabel());
                        bundle_.putBoolean("tag_screen_name", true);
                        fragment_.setArguments(bundle_);
                       if(activity instanceof HomeActivity){
                           ((HomeActivity) activity).pushFragments("tab_home_identifier", fragment_, true, true);
                       }
                        break;

                    default:
                        break;

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a list screen for the header's key. Celebrity, "bqtv", brand and category lists are
     * pushed on the activity's current tab, while "tag" goes to the home tab; "external" and
     * "internal" use the header id as a URL, as in homeItemListenerHelper. An unknown key does
     * nothing, and a null key makes the String switch throw, which is caught and printed.
     */
    public static void navigateToListingScreen(HomeData.HeaderDetails tempItem, Activity activity, String gen) {
        try {
            switch (tempItem.getKey()) {
                case "celebrity":
                    FragmentCelebrity celebrityfragment = new FragmentCelebrity();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).pushFragments(((HomeActivity) activity).getmCurrentTab(), celebrityfragment, true, true);
                    }
                    break;
                case "bqtv":
                    Fragment fragment1 = new FragmentTV();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("categoryId", "0");
                    fragment1.setArguments(bundle1);

                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).pushFragments(((HomeActivity) activity).getmCurrentTab(), fragment1, true, true);

                    }
                    break;
                case "external":
                    String externalLink = tempItem.getId();
                    try {
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                activity,
                                101 /* Request code */,
                                new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink)),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        );
                        pendingIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "internal":

                    Bundle urlBundle = new Bundle();
                    Intent intent = new Intent(activity, SocialMedia.class);
                    urlBundle.putString("NAME", gen);
                    urlBundle.putString("URL", tempItem.getId());
                    //Add the bundle to the intent
                    intent.putExtras(urlBundle);
                    activity.startActivity(intent);

                    break;
                case "brand":
                    FragmentBrandListing fragmentbandlist = new FragmentBrandListing();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).pushFragments(((HomeActivity) activity).getmCurrentTab(), fragmentbandlist, true, true);
                    }
                    break;
                case "category":
                    FragmentCategory categoryfragment = new FragmentCategory();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).pushFragments(((HomeActivity) activity).getmCurrentTab(), categoryfragment, true, true);

                    }
                    break;
                case "tag":
                    Fragment fragment_ = new DynamicTag();

                    Bundle bundle_ = new Bundle();
                    bundle_.putString("slug", tempItem.getId());
                    // Unlike the banner path, the tag title here comes from the header title.
                    bundle_.putString("screen_name", tempItem.getTitle());
                    bundle_.putBoolean("tag_screen_name", true);
                    fragment_.setArguments(bundle_);

                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).pushFragments("tab_home_identifier", fragment_, true, true);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// Get starting resource Id Based on rating
    public static int getStartResourceIdBasesdOnRating(float rating) {
        // Only exact half steps from 0 to 5 get their own drawable; any other value, such as 3.25
        // from getStarCount("65"), keeps star_blank, while getStarCount("70") gives 3.5 and
        // three_half_star. Exact comparison works because half steps are exactly representable as
        // floats.
        int startRes = R.drawable.star_blank;
        if (rating == 0) {
            startRes = R.drawable.star_blank;
        } else if (rating == 0.5) {
            startRes = R.drawable.half_star;
        } else if (rating == 1.0) {
            startRes = R.drawable.one_star;
        } else if (rating == 1.5) {
            startRes = R.drawable.one_half_star;
        } else if (rating == 2.0) {
            startRes = R.drawable.two_star;
        } else if (rating == 2.5) {
            startRes = R.drawable.two_half_star;
        } else if (rating == 3.0) {
            startRes = R.drawable.three_star;
        } else if (rating == 3.5) {
            startRes = R.drawable.three_half_star;
        } else if (rating == 4.0) {
            startRes = R.drawable.four_star;
        } else if (rating == 4.5) {
            startRes = R.drawable.four_half_star;
        } else if (rating == 5.0) {
            startRes = R.drawable.five_star;
        } else {
            // do nothing if not able to get rating value.
        }
        return startRes;
    }
    public static int getStartResourceIdBasesdOnRatingNew(float rating) {
        // Whole-star variant: only exactly 1 to 5 get their drawable, so 3.5 and 0 both give
        // star_blank.
        int startRes = R.drawable.star_blank;
        if (rating != 0) {
            if (rating == 1.0) {
                startRes = R.drawable.one_star;
            } else if (rating == 2.0) {
                startRes = R.drawable.two_star;
            } else if (rating == 3.0) {
                startRes = R.drawable.three_star;
            } else if (rating == 4.0) {
                startRes = R.drawable.four_star;
            } else if (rating == 5.0) {
                startRes = R.drawable.five_star;
            } else {
                // do nothing if not able to get rating value.
            }
        }
        return startRes;
    }
}

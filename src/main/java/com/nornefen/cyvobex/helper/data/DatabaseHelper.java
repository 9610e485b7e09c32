/*
 * Opens the SQLite file it shares with the Room database through ORMLite, and hands out one DAO
 * per table. The constructor makes Room open the file before anything else; onCreate and onOpen
 * then make sure the notification table exists. onUpgrade runs version-guarded steps for older
 * installs: it creates the search suggestion table, sets flags and clears the token in
 * UserSharedPreferences, adds columns to cart_items, and, for installs below 11, starts
 * getProfileData. getProfileData asks the profile API for the user's data and pushes an analytics
 * profile. If that fails, setTraitsForOlderUser builds the same profile from stored preferences.
 */
package com.nornefen.cyvobex.helper.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.di.module.AppModule;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.Address;
import com.nornefen.cyvobex.model.Message;
import com.nornefen.cyvobex.model.ProfileDataResponse;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.selmera.appdata.dao.DatabaseBuilder;

import dagger.hilt.android.EntryPointAccessors;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "cartitemdir.db";
    /**
     * Raising this triggers onUpgrade on existing installs. Guard each new step by oldVer so
     * installs that skip versions still receive it. The file is shared with Room's CyvobexDB,
     * so this follows its version.
     */
    private static final int DATABASE_VERSION = 17;
    /**
     * The context passed in. The upgrade steps use it for the guest cart read, the notification
     * check and the preference decryption.
     */
    private final Context context;
    /**
     * Each DAO field starts null and is filled by its getter on the first call.
     */
    private Dao<MyBagItemDetails, Integer> cartDao;
    private Dao<TvItems, Integer> tvData;
    private Dao<BQNotificationModelObject, Integer> notificationDao;
    private Dao<WishItems, Integer> wishDao;
    private Dao<Address, Integer> guestaddressDao;
    private Dao<BundleProducts, Integer> cartBundleDao;
    private Dao<SearchSuggestionModel, Integer> searchSuggDBModels;
    /**
     * Holds the last country parsed from the stored country JSON and is shared by both profile
     * builders. When the stored JSON is empty, a later build reuses the earlier parse, or null if
     * there was none.
     */
    private Country country = null;
    @Inject AnalyticsHandler analyticsHandler;
    Context ctx;
    AppModule.CyvobexEntryPoint hiltEntryPoint;
    /**
     * Assigned by onUpgrade and getProfileData and read by setTraitsForOlderUser, which never
     * assigns it. getProfileData must therefore have set it before the fallback runs.
     */
    private UserSharedPreferences userSharedPreferences;

    @Inject CleverTapAPI cleverTapDefaultInstance;
    public DatabaseHelper(Context context) {
        // R.raw.ormlite_config supplies the table configuration written by DatabaseConfigUtil, so
        // DAOs are built from that file rather than from annotations scanned at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
        this.context = context;
        // Room opens the shared file before this helper, so on a new install Room creates it: Room
        // rejects a file at its version that it did not make.
        DatabaseBuilder.getInstance(context).getOpenHelper().getWritableDatabase();
        // The two @Inject fields are assigned here from the Hilt entry point on the application
        // context, so both are set as soon as the constructor returns.
        ctx = CyvobexApplication.getApplication().getApplicationContext();
        hiltEntryPoint = EntryPointAccessors.fromApplication(ctx, AppModule.CyvobexEntryPoint.class);
        analyticsHandler = hiltEntryPoint.analyticsHandler();
        cleverTapDefaultInstance = hiltEntryPoint.cleverTapAPI();
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // A fresh install needs the order notification table that the notification actions update.
        try {
            TableUtils.createTableIfNotExists(connectionSource, BQNotificationModelObject.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Room may have created the shared file first; the order notification table is made when
     * missing, through the database being opened (the helper's own source would open it again).
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        try {
            TableUtils.createTableIfNotExists(new AndroidConnectionSource(db), BQNotificationModelObject.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {

        try {
            // The search suggestion table is created for installs upgrading from below 16. An
            // SQLException here is printed and the column steps still run. Any other exception
            // returns before them.
            if (oldVer < 16) {
                TableUtils.createTable(connectionSource, SearchSuggestionModel.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVer + " to new "
                    + newVer, e);
            return;
        }

        // Every step below shares this one try. An exception not caught inside a step ends all the
        // remaining steps, so a failing ALTER in the <13 block leaves the <12 to <8 columns and
        // the profile push undone.
        try {

            // Worked case: for oldVer 12, the <16 step above runs, along with the <14, <15 and <13
            // steps here, including this migrate-security flag. The <12 and lower steps are
            // skipped.
            if (oldVer < 14) {
                userSharedPreferences = new UserSharedPreferences();
                userSharedPreferences.setMigrateSecurityBelowUserToken(true);
            }

            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android");

            // Applies to installs upgrading from below 15. A non-empty guest cart sets the cart
            // migration flag. A failure while reading the cart is printed and does not stop the
            // later steps.
            if (oldVer < 15) {
                try {
                    MyBag cartItemsDAO = new MyBag();
                    List<MyBagItemDetails> allItemsList = cartItemsDAO.getCartItemsForNotLoginUser(context);
                    if (allItemsList != null && allItemsList.size() > 0) {

                        userSharedPreferences = new UserSharedPreferences();
                        userSharedPreferences.setCartPlusMigration(true);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A second <14 step, which runs after the cart check: a stored non-empty token is
            // replaced with an empty string. The local variable here hides the field of the same
            // name.
            if (oldVer < 14) {
                UserSharedPreferences userSharedPreferences = new UserSharedPreferences();
                String token = userSharedPreferences.getToken();
                if (!TextUtils.isEmpty(token)) {
                    userSharedPreferences.setToken("");
                }
            }

            // SQLite's ALTER TABLE adds one column per statement, so each column gets its own
            // executeRaw. DEFAULT '' fills the new column in existing rows, and the returned count
            // is only logged.
            if (oldVer < 13) {

                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN track_name STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);

                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN track_category STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);

                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN track_brand STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);

                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN from_search_plus STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
            }

            // Existing rows receive 'na' for item_variant, not an empty string.
            if (oldVer < 12) {
                getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN item_variant STRING DEFAULT 'na';");
            }


            // Six columns for installs below 11, each added separately, as in the <13 block.
            if (oldVer < 11) {
                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN item_index STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN item_rating STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN suggested_item STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN list_name STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN list_id STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
                result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN item_list STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);

            }

            // Runs after the <11 columns are added. getProfileData catches its own exceptions, so
            // this step cannot stop the <10 to <8 steps. The profile request is sent with enqueue,
            // so its response is handled asynchronously.
            if (oldVer < 11) {
                UserSharedPreferences userSharedPreferences = new UserSharedPreferences();
                String countryCode = userSharedPreferences.countryCode();
                String languageCode = userSharedPreferences.countryLanguageCode();
                getProfileData(countryCode, languageCode);
            }

            if (oldVer < 10) {
                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN bundle_product_id STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
            }

            // store and store_id both belong to version 9 but sit in separate blocks; each adds
            // one column.
            if (oldVer < 9) {
                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN store STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
            }

            if (oldVer < 9) {
                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN store_id STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
            }

            if (oldVer < 8) {
                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN brand_id STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
            }
            if (oldVer < 8) {
                int result = getCartDao().executeRaw(
                        "ALTER TABLE 'cart_items' ADD COLUMN category_id STRING DEFAULT '';");
                Log.e(DatabaseHelper.class.getName(), "Unable to create datbases android " + result);
            }


        } catch (SQLException e) {
            // Both catches only log, so a failed step never makes onUpgrade throw.
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVer + " to new "
                    + newVer, e);
        } catch (Exception e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVer + " to new "
                    + newVer, e);
        }

    }

    /**
     * Built by getDao on the first call and cached in cartDao. executeRaw runs any SQL statement,
     * so onUpgrade uses this DAO for its ALTER statements on cart_items.
     */
    public Dao<MyBagItemDetails, Integer> getCartDao() throws SQLException {
        if (cartDao == null) {
            cartDao = getDao(MyBagItemDetails.class);
        }
        return cartDao;
    }


    /**
     * Follows the same lazy pattern as getCartDao; the getters below differ only in entity class
     * and field.
     */
    public Dao<TvItems, Integer> getTvData() throws SQLException {
        if (tvData == null) {
            tvData = getDao(TvItems.class);
        }
        return tvData;
    }

    /**
     * Serves the table that onCreate and onOpen create when it is missing.
     */
    public Dao<BQNotificationModelObject, Integer> getNotificationData() throws SQLException {
        if (notificationDao == null) {
            notificationDao = getDao(BQNotificationModelObject.class);
        }
        return notificationDao;
    }

    public Dao<WishItems, Integer> getWishDao() throws SQLException {
        if (wishDao == null) {
            wishDao = getDao(WishItems.class);
        }
        return wishDao;
    }

    public Dao<Address, Integer> getGuestAddressDao() throws SQLException {
        if (guestaddressDao == null) {
            guestaddressDao = getDao(Address.class);
        }
        return guestaddressDao;
    }

    public Dao<BundleProducts, Integer> getBundleProductsDao() throws SQLException {
        if (cartBundleDao == null) {
            cartBundleDao = getDao(BundleProducts.class);
        }
        return cartBundleDao;
    }

    /**
     * For older installs, its table is created by the <16 upgrade step.
     */
    public Dao<SearchSuggestionModel, Integer> getSearchSuggDBModelDao() throws SQLException {
        if (searchSuggDBModels == null) {
            searchSuggDBModels = getDao(SearchSuggestionModel.class);
        }
        return searchSuggDBModels;
    }

    /**
     * Pushes an analytics profile for the current user. With no stored user id, only store and
     * store_language are pushed, straight away. Otherwise the token is validated and the profile
     * API is called, and the callbacks decide where the data comes from. Any exception thrown
     * while setting this up is printed and swallowed.
     */
    private void getProfileData(String countryCode, String language) {

        try {
            UserProfileSharedPreferences userProfileSharedPreferences = new UserProfileSharedPreferences();
            String customerId = userProfileSharedPreferences.getUserId();
            // Sets the shared field that setTraitsForOlderUser reads later, so this assignment
            // must stay ahead of the request.
            userSharedPreferences = new UserSharedPreferences();
            if (customerId != null && !customerId.isEmpty()) {
                ApiClient.validateToken(token -> {
                    // countryCode selects the API client, and language is sent with the profile
                    // request.
                    ApiInterface api = ApiClient.getV2Client(countryCode, null, false).create(ApiInterface.class);
                    api.getProfileData(language).enqueue(new Callback<ProfileDataResponse>() {

                        @Override
                        public void onResponse(Call<ProfileDataResponse> call, Response<ProfileDataResponse> response) {

                            // Any response other than a 200 falls back to stored preferences. A
                            // 204, for example, counts as successful but still falls back.
                            if (!response.isSuccessful() || response.code() != 200) {
                                try {
                                    setTraitsForOlderUser();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // A null body or message throws, is caught below, and
                                    // nothing is pushed.
                                    Message profile = response.body().message;

                                    String userName = profile.getFullname();
                                    String gender = profile.getGender();
                                    String email = profile.getEmail();
                                    String phone = profile.getTelephone();
                                    HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                                    // The first word becomes first_name and everything after the
                                    // first space becomes last_name. "first middle last" gives
                                    // "first" and "middle last"; a single word gives last_name
                                    // "Unknown".
                                    String[] words = userName.split(" ");
                                    if (words.length > 1) {
                                        profileUpdate.put("first_name", words[0]);
                                        profileUpdate.put("last_name", userName.substring(userName.indexOf(" ") + 1));
                                    } else {
                                        profileUpdate.put("first_name", words[0]);
                                        profileUpdate.put("last_name", "Unknown");
                                    }

                                    profileUpdate.put("Name", userName);
                                    profileUpdate.put("Email", email);
                                    if (phone != null && !phone.isEmpty()) {
                                        // The stored country JSON, when present, supplies the
                                        // dialling prefix: code "+44" with phone "7000" gives
                                        // "+447000". With no usable code, the phone is sent as
                                        // returned. Malformed JSON throws JsonSyntaxException,
                                        // which is caught below, and nothing is pushed.
                                        String countryInfoJson = new UserSharedPreferences().getCurrentCountryInfo();
                                        if (!TextUtils.isEmpty(countryInfoJson)) {
                                            country = new Gson().fromJson(countryInfoJson, Country.class);
                                        }
                                        profileUpdate.put("Phone", (country != null && !TextUtils.isEmpty(country.countryIsdCode) ? country.countryIsdCode : "") + phone);
                                    }
                                    if (gender != null && !gender.isEmpty()) {
                                        profileUpdate.put("Gender", gender);
                                    }
                                    // The email, sms and whatsapp flags are always true; only
                                    // MSG-push takes its value from areNotificationsEnabled.
                                    profileUpdate.put("MSG-email", true);
                                    profileUpdate.put("MSG-push", analyticsHandler.getCleverTapBTQAnalytics().areNotificationsEnabled(context));
                                    profileUpdate.put("MSG-sms", true);
                                    profileUpdate.put("MSG-whatsapp", true);
                                    // lang is "ar" in Arabic mode and "en" otherwise. store comes
                                    // from Helper.getStoreKey applied to the gender key.
                                    String lang = "en";
                                    if (userSharedPreferences.isArabicMode()) {
                                        lang = "ar";
                                    }
                                    profileUpdate.put("store",
                                            Helper.getStoreKey(userSharedPreferences.getKeyGenderKey()));
                                    profileUpdate.put("store_language", lang);
                                    cleverTapDefaultInstance.pushProfile(profileUpdate);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // A failed call also falls back to stored preferences.
                        @Override
                        public void onFailure(Call<ProfileDataResponse> call, Throwable t) {
                            try {
                                setTraitsForOlderUser();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context), false, context);

            } else {
                // With no user id there is no name, email or phone to send, so only the store
                // fields are pushed.
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                String lang = "en";
                if (userSharedPreferences.isArabicMode()) {
                    lang = "ar";
                }
                profileUpdate.put("store",
                        Helper.getStoreKey(userSharedPreferences.getKeyGenderKey()));
                profileUpdate.put("store_language", lang);
                cleverTapDefaultInstance.pushProfile(profileUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same profile as a successful response, but from UserProfileSharedPreferences, and
     * adds customer_id. It reads the userSharedPreferences field without setting it. If that field
     * is null, the resulting exception is caught and nothing is pushed.
     */
    private void setTraitsForOlderUser() {
        try {
            UserProfileSharedPreferences userProfileSharedPreferences = new UserProfileSharedPreferences();
            String firstName = userProfileSharedPreferences.getFirstName();
            String lastName = userProfileSharedPreferences.getLastName();
            String gender = userProfileSharedPreferences.getGender();
            String customerId = userProfileSharedPreferences.getUserId();
            String emailId = userProfileSharedPreferences.getEmailId();
            String phoneNumber = userProfileSharedPreferences.getMobileNo();

            // userName always contains the joining space. With an empty lastName, "first " splits
            // to one word because split drops trailing empty strings, so last_name becomes
            // "Unknown". With both names present, last_name is everything after the first space.
            String userName = firstName + " " + lastName;
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            String[] words = userName.split(" ");
            if (words.length > 1) {
                profileUpdate.put("first_name", words[0]);
                profileUpdate.put("last_name", userName.substring(userName.indexOf(" ") + 1));
            } else {
                profileUpdate.put("first_name", words[0]);
                profileUpdate.put("last_name", "Unknown");
            }

            profileUpdate.put("Name", userName);
            profileUpdate.put("Email", emailId);
            profileUpdate.put("customer_id", customerId);
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                String countryInfoJson = new UserSharedPreferences().getCurrentCountryInfo();
                if (!TextUtils.isEmpty(countryInfoJson)) {
                    country = new Gson().fromJson(countryInfoJson, Country.class);
                }
                profileUpdate.put("Phone", (country != null && !TextUtils.isEmpty(country.countryIsdCode) ? country.countryIsdCode : "") + phoneNumber);
            }
            if (gender != null && !gender.isEmpty()) {
                profileUpdate.put("Gender", gender);
            }
            profileUpdate.put("MSG-email", true);
            profileUpdate.put("MSG-push", analyticsHandler.getCleverTapBTQAnalytics().areNotificationsEnabled(context));
            profileUpdate.put("MSG-sms", true);
            profileUpdate.put("MSG-whatsapp", true);
            String lang = "en";
            if (userSharedPreferences.isArabicMode()) {
                lang = "ar";
            }
            profileUpdate.put("store",
                    Helper.getStoreKey(userSharedPreferences.getKeyGenderKey()));
            profileUpdate.put("store_language", lang);
            cleverTapDefaultInstance.pushProfile(profileUpdate);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

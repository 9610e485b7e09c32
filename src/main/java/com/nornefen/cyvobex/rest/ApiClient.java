/*
 * Builds and caches the Retrofit clients the app uses to reach its store backends, and keeps a
 * session token and a separate auth token current. Most getters build an OkHttp client whose
 * interceptor adds a Bearer Authorization header and a JSON "param" header. The interceptor reads
 * static fields and stored preferences when each request is sent, not when the client is built.
 * Getters given a category key build a fresh client on every call, while the key-less getters keep
 * theirs in static fields until something clears them. Most static getters dereference the static
 * preference holders set by the constructor, so one ApiClient must be constructed first.
 * validateToken and validateAuthToken compare stored expiry times with now and, when a token is
 * due, fetch a new one asynchronously, store it with a one-minute early expiry, and report the
 * outcome through the callback interfaces near the end.
 */
package com.nornefen.cyvobex.rest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.nornefen.cyvobex.apicalls.response.TokenResponse;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.AuthTokenResponse;
import com.nornefen.cyvobex.model.DelayRequest;
import com.nornefen.cyvobex.model.LandingCategory;
import com.nornefen.cyvobex.model.LandingResponse;
import com.nornefen.cyvobex.model.LoginRequest;
import com.nornefen.cyvobex.model.LoginResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Guards getSessionToken and getMigrationSessionToken so that only one session-token request
     * is in flight. Both methods set it after enqueueing their call. Their failure paths and
     * refreshTokenHandling clear it again. While it is true, both methods return at once without
     * invoking the caller's callback, so a second caller during a running request gets no result
     * from that call.
     */
    private static boolean isTokenApiRunning;
    private final Context mContext;
    private final int TIME_OUT_SHORT = 41;
    private final int TIME_OUT_MORE_SHORT = 45;
    private final int TIME_OUT_MOREE_SHORT = 55;
    /**
     * Session token sent as "Bearer" by most clients. The interceptors read this field when each
     * request is sent, so when a getter reloads it from preferences, every cached client built on
     * it picks up the new value on its next request.
     */
    private static String token = "";
    /**
     * Separate auth token, loaded from the preferences' getAuthToken. It is used by the review,
     * wishlist, free-gift, coupon, order, cart, checkout and S2S clients. Like token, it is read
     * at request time by the interceptors that use it.
     */
    private static String auth_token = "";
    /**
     * Static, so every static getter shares it. It is replaced on each ApiClient construction and
     * is null until the first one.
     */
    private static UserSharedPreferences userSharedPreferences;
    /**
     * Cached client instances. Getters that test their field for null build the client only once.
     * Other getters overwrite their field on every call. resetClient and refreshTokenHandling null
     * some of these fields so that the next call rebuilds them.
     */
    public static Retrofit retrofit_v2New;
    public static Retrofit retrofit_v2NewPDP;
    public static Retrofit retrofit_v2New_Review;
    public static Retrofit retrofit_address;
    public static Retrofit retrofit_v2New_MUltiAttribute;
    public static Retrofit retrofit_recommended;
    private static Retrofit retrofit_v2NewRegisteration;
    public static Retrofit retrofit_search_plus;
    private static Retrofit retrofit_size_chart;
    public static Retrofit retrofit_feedback;
    private static Retrofit retrofit_v3New;
    private static Retrofit retrofit_free_gift_client_without_token;
    private static Retrofit retrofit_fre_gift_client_with_token;
    private static Retrofit retrofit_coupon_token;
    public static Retrofit retrofit_ksa;
    private static UserProfileSharedPreferences userProfileSharedPreferences;
    public static Retrofit retrofit_ksa_without_auth;
    public static Retrofit retrofit_s2s;
    private static Retrofit retrofit_guest_token;
    private static Retrofit retrofit_login_cart_plus;
    private static Retrofit retrofit_v2WithoutHeader;
    private static Retrofit retrofit_searchplus_verify_countrylis;
    private static Retrofit retrofit_v3WithoutHeaderCMS;
    private static Retrofit retrofit_v2WishlistNew;
    private static Retrofit retrofit_dynamic_home;
    private static Retrofit retrofit_auth_token;

    /**
     * Every client in this class starts from this builder. The backend override interceptor is
     * therefore the first one added and runs before the header interceptors. Those interceptors
     * then see the rewritten URL, while X-Orig-Host still holds the intended host.
     */
    public static OkHttpClient.Builder clientBuilder() {
        return backendOverride(new OkHttpClient.Builder());
    }

    /**
     * With the system property cyvobex.backend set (for example "http://127.0.0.1:8089"), every
     * request goes to that server instead, carrying the host it was meant for in X-Orig-Host.
     * Unset, the builder is returned unchanged.
     */
    public static OkHttpClient.Builder backendOverride(OkHttpClient.Builder builder) {
        // HttpUrl.parse returns null for the empty default and for any unparsable value, which
        // leaves the builder as it was. The property is read each time a client is built, so
        // setting it later affects only clients built afterwards, not the ones already cached.
        // Only scheme, host and port are replaced; path and query stay.
        HttpUrl backend = HttpUrl.parse(System.getProperty("cyvobex.backend", ""));
        return backend == null ? builder : builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build())
                .header("X-Orig-Host", chain.request().url().host()).build()));
    }

    /**
     * Replaces the static preference holders for the whole class, so constructing another
     * ApiClient swaps the instances that all static getters and interceptors read.
     */
    public ApiClient(Context context) {
        mContext = context;
        userSharedPreferences = new UserSharedPreferences();
        userProfileSharedPreferences = new UserProfileSharedPreferences();
    }

    /**
     * Returns a client for the www host. With isTrafic set, it delegates to getSearchPlusClient,
     * which targets the KSA host instead. With a non-null key, it builds a new uncached client
     * whose param header carries the category id for that key. If that build throws, or when the
     * key is null, it falls back to the cached retrofit_v2New, built once while the field is null.
     * It may return null if that build fails too.
     */
    public static Retrofit getV2Client(String countryCode, String mCurrentKey, boolean isTrafic) {
        // Only a non-null stored token overwrites the static one, so a null preference leaves the
        // last loaded token in place for every client.
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        if (isTrafic) {
            return getSearchPlusClient(mCurrentKey);
        } else {
            if (mCurrentKey != null) {
                try {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    // The gender is resolved inside the interceptor, so each request re-parses the
                    // stored landing response. A later matching category overwrites an earlier
                    // one. Example: categories with keys women and men and ids 1 and 2, with
                    // mCurrentKey men, give gender 2 in the param header. With no match, the
                    // stored gender stays.
                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        String genderType = userSharedPreferences.getKeyGender();
                        String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                        // Gson returns null for a null or empty string, and the null check below
                        // then keeps the stored gender.
                        LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                        if (response != null && response.categories != null && response.categories.size() > 0) {
                            for (int i = 0; i < response.categories.size(); i++) {
                                LandingCategory category = response.categories.get(i);
                                if (category.key.equals(mCurrentKey)) {
                                    genderType = category.id;
                                }
                            }
                        }
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(genderType))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    // Returned without caching, so each call with a key creates a new OkHttp
                    // client and Retrofit instance.
                    return new Retrofit.Builder()
                            .baseUrl("https://www.store.example")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Built once and then reused until resetClient or refreshTokenHandling sets the
                // field back to null. Its param header always uses the stored gender, not a
                // category id.
                if (retrofit_v2New == null && userSharedPreferences != null) {

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    retrofit_v2New = new Retrofit.Builder()
                            .baseUrl("https://www.store.example")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }

            } catch (
                    Exception e) {

                e.printStackTrace();
            }
        }
        return retrofit_v2New;
    }

    /**
     * Same three-way flow as getV2Client, but for the KSA host. The key-less client is cached in
     * retrofit_ksa, which resetClient does not clear. Because the interceptor reads token at
     * request time, the cached client still sends the current static token after a refresh.
     */
    public static Retrofit getKSAClient(String countryCode, String mCurrentKey, boolean isTrafic) {
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        if (isTrafic) {
            return getSearchPlusClient(mCurrentKey);
        } else {
            if (mCurrentKey != null) {
                try {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    // Same per-request lookup as in getV2Client: the last category whose key
                    // equals mCurrentKey supplies the gender. Otherwise the stored gender is used.
                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        String genderType = userSharedPreferences.getKeyGender();
                        String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                        LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                        if (response != null && response.categories != null && response.categories.size() > 0) {
                            for (int i = 0; i < response.categories.size(); i++) {
                                LandingCategory category = response.categories.get(i);
                                if (category.key.equals(mCurrentKey)) {
                                    genderType = category.id;
                                }
                            }
                        }
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(genderType))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

                    return new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Built only while the cache is empty and the preferences exist. Afterwards the
                // same instance is returned on every key-less call.
                if (retrofit_ksa == null && userSharedPreferences != null) {

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    retrofit_ksa = new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }

            } catch (
                    Exception e) {

                e.printStackTrace();
            }
        }
        return retrofit_ksa;
    }

    /**
     * Same flow as getKSAClient, against the same KSA host, but with its own cache,
     * retrofit_v2NewPDP. resetClient and refreshTokenHandling do not treat these two caches the
     * same: resetClient clears this one, and only getV2Client's cache is cleared after a token
     * refresh.
     */
    public static Retrofit getV2ClientPDP(String countryCode,
                                          String mCurrentKey,
                                          boolean isTrafic) {
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        if (isTrafic) {
            return getSearchPlusClient(mCurrentKey);
        } else {
            if (mCurrentKey != null) {
                try {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        String genderType = userSharedPreferences.getKeyGender();
                        String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                        LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                        if (response != null && response.categories != null && response.categories.size() > 0) {
                            for (int i = 0; i < response.categories.size(); i++) {
                                LandingCategory category = response.categories.get(i);
                                if (category.key.equals(mCurrentKey)) {
                                    genderType = category.id;
                                }
                            }
                        }
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(genderType))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    return new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The key-less client is built once. Its param header uses the stored gender only.
                if (retrofit_v2NewPDP == null && userSharedPreferences != null) {

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    retrofit_v2NewPDP = new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }

            } catch (
                    Exception e) {

                e.printStackTrace();
            }
        }
        return retrofit_v2NewPDP;
    }

    /**
     * Cached KSA client that sends the auth token rather than the session token as "Bearer".
     * auth_token is reloaded from getAuthToken only when the stored session token is non-null. The
     * interceptor reads auth_token per request, so later reloads by other getters also change this
     * client's header.
     */
    public static Retrofit getV2ClientReview(String countryCode, String mCurrentKey, boolean isTrafic) {
        if (userSharedPreferences.getToken() != null) {
            auth_token = userSharedPreferences.getAuthToken();
        }
        try {
            // Built only once. resetClient does not clear this field.
            if (retrofit_v2New_Review == null && userSharedPreferences != null) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + auth_token)
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                retrofit_v2New_Review = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

        } catch (
                Exception e) {

            e.printStackTrace();
        }
        return retrofit_v2New_Review;
    }

    /**
     * Cached KSA client for address calls. The session token is reloaded on each call, and the
     * interceptor leaves out Authorization entirely while it is null or blank.
     */
    public static Retrofit getV2ClientAddress() {
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        try {
            if (retrofit_address == null && userSharedPreferences != null) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // Example: with token "" no Authorization header is sent and only param is
                    // added. With a non-blank token, "Bearer " plus the token is sent.
                    if (token != null && !token.trim().isEmpty())
                        request.header("Authorization", "Bearer " + token);
                    request.header("param", getParamsValue(userSharedPreferences.getKeyGender()));
                    return chain.proceed(request.build());
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                retrofit_address = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

        } catch (
                Exception e) {

            e.printStackTrace();
        }
        return retrofit_address;
    }

    /**
     * Same flow as getKSAClient with its own cache, retrofit_v2New_MUltiAttribute. resetClient
     * does not clear that cache.
     */
    public static Retrofit getV2ClientMultiAttribute(String countryCode, String mCurrentKey, boolean isTrafic) {
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        if (isTrafic) {
            return getSearchPlusClient(mCurrentKey);
        } else {
            if (mCurrentKey != null) {
                try {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        String genderType = userSharedPreferences.getKeyGender();
                        String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                        LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                        if (response != null && response.categories != null && response.categories.size() > 0) {
                            for (int i = 0; i < response.categories.size(); i++) {
                                LandingCategory category = response.categories.get(i);
                                if (category.key.equals(mCurrentKey)) {
                                    genderType = category.id;
                                }
                            }
                        }
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(genderType))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    return new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (retrofit_v2New_MUltiAttribute == null && userSharedPreferences != null) {

                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                    retrofit_v2New_MUltiAttribute = new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }

            } catch (
                    Exception e) {

                e.printStackTrace();
            }
        }
        return retrofit_v2New_MUltiAttribute;
    }

    /**
     * Builds a new KSA client for each non-null category and stores it in retrofit_search_plus.
     * getSearchPlusClientTV and getTrafficExpClient write the same field, so it holds whichever
     * client was built last. A null category returns that last client, which can be null. This
     * method does not reload token; its interceptor sends whatever value another getter last
     * loaded.
     */
    public static Retrofit getSearchPlusClient(String category) {
        if (category != null) {
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    // Resolved per request: the last category whose key equals the given category
                    // supplies the gender. Otherwise the stored gender is used.
                    String genderType = userSharedPreferences.getKeyGender();
                    String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                    LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                    if (response != null && response.categories != null && response.categories.size() > 0) {
                        for (int i = 0; i < response.categories.size(); i++) {
                            LandingCategory categories = response.categories.get(i);
                            if (categories.key.equals(category)) {
                                genderType = categories.id;
                            }
                        }
                    }
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .header("param", getParamsValue(genderType))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                retrofit_search_plus = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit_search_plus;
    }

    /**
     * Same as getSearchPlusClient, except that the base URL has no trailing slash. It writes the
     * same shared field, so it replaces the client getSearchPlusClient stored there.
     */
    public static Retrofit getSearchPlusClientTV(String category) {
        if (category != null) {
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    String genderType = userSharedPreferences.getKeyGender();
                    String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                    LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                    if (response != null && response.categories != null && response.categories.size() > 0) {
                        for (int i = 0; i < response.categories.size(); i++) {
                            LandingCategory categories = response.categories.get(i);
                            if (categories.key.equals(category)) {
                                genderType = categories.id;
                            }
                        }
                    }
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .header("param", getParamsValue(genderType))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                retrofit_search_plus = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retrofit_search_plus;
    }

    /**
     * Builds a new KSA client on every call and keeps it in its own field. It sends the static
     * token as it was last loaded by another getter, since this method does not reload it, plus
     * the param header with the stored gender.
     */
    public static Retrofit getVerifyProduct(String countryCode, String mCurrentKey) {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
            retrofit_searchplus_verify_countrylis = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_searchplus_verify_countrylis;
    }

    /**
     * Cached KSA client without app headers. Only the backend override from clientBuilder can
     * change its requests. It is built only once the preferences exist; before that it returns
     * null.
     */
    public static Retrofit getKSAClientWithoutHeader(String countryCode, String mCurrentKey) {

        try {
            if (retrofit_v2WithoutHeader == null && userSharedPreferences != null) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                // Rebuilds the request without changes and passes it on.
                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                retrofit_v2WithoutHeader = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return retrofit_v2WithoutHeader;
    }

    /**
     * With a non-null key, builds a new uncached client that still sends "Bearer" with the static
     * token, plus a param header resolved for that key. With a null key, or if that build throws,
     * it uses a cached client that sends only the param header with the stored gender.
     */
    public static Retrofit getKSAClientWithoutAuthToken(String countryCode, String mCurrentKey, boolean isTrafic) {
        if (mCurrentKey != null) {
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    String genderType = userSharedPreferences.getKeyGender();
                    String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                    LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                    if (response != null && response.categories != null && response.categories.size() > 0) {
                        for (int i = 0; i < response.categories.size(); i++) {
                            LandingCategory category = response.categories.get(i);
                            if (category.key.equals(mCurrentKey)) {
                                genderType = category.id;
                            }
                        }
                    }
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .header("param", getParamsValue(genderType))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                return new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (retrofit_ksa_without_auth == null && userSharedPreferences != null) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                // Only the param header is added here; this cached client never sends
                // Authorization.
                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
                retrofit_ksa_without_auth = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

        } catch (
                Exception e) {

            e.printStackTrace();
        }
        return retrofit_ksa_without_auth;
    }

    /**
     * Rebuilds a KSA client on every call and stores it in its field. The auth token is reloaded
     * only when the stored session token is non-null, and the interceptor reads it per request.
     */
    public static Retrofit getV2ClientWishlistNew(String countryCode, String mCurrentKey) {
        if (userSharedPreferences.getToken() != null) {
            auth_token = userSharedPreferences.getAuthToken();
        }

        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + auth_token)
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
            retrofit_v2WishlistNew = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (
                Exception e) {

            e.printStackTrace();
        }
        return retrofit_v2WishlistNew;
    }

    /**
     * Serialises the request context into the JSON string sent as the param header. The context is
     * gender, a fixed app version, device id, pseudo user id, platform, channel, OS release and
     * the current traffic experiment list. Example: gender 2 gives
     * {"gender":"2","app_version":"8.5.22",...,"platform":"app","channel":"android",...}. If
     * building the object throws, it returns null.
     */
    public static String getParamsValue(String genderType) {
        try {
            JSONObject params = new JSONObject();
            // org.json removes a key when it is put with a null value, so a null gender leaves
            // "gender" out of the string rather than writing null.
            params.put("gender", genderType);
            params.put("app_version", "8.5.22");
            params.put("deviceId", userProfileSharedPreferences.getIDF());
            params.put("user_pseudo_id", userProfileSharedPreferences.getUserPseudo());
            params.put("platform", "app");
            params.put("channel", "android");
            params.put("osVersion", Build.VERSION.RELEASE);
            // Read on each call, so a change to GlobalConfig.jsonTrafficExp shows up in the next
            // request's header without rebuilding any client.
            params.put("exp_list", GlobalConfig.jsonTrafficExp);
            return params.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nulls six caches so that the next call to their getters rebuilds them: www, PDP, dynamic
     * home, Basic-auth token, guest cart and login cart. The other cached fields keep their
     * instances.
     */
    public static void resetClient() {
        retrofit_v2New = null;
        retrofit_v2NewPDP = null;
        retrofit_dynamic_home = null;
        retrofit_auth_token = null;
        retrofit_guest_token = null;
        retrofit_login_cart_plus = null;
    }

    /**
     * Cached client for the KSA host that sets only JSON Accept and Content-Type headers. It sends
     * no token or param header. resetClient clears it.
     */
    public static Retrofit getDynamicHome() {
        try {
            if (retrofit_dynamic_home == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

                retrofit_dynamic_home = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_dynamic_home;
    }

    /**
     * Same plain JSON client as getDynamicHome, but with its own cache, which resetClient does not
     * clear.
     */
    public static Retrofit getSizeChart() {
        try {
            if (retrofit_size_chart == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

                retrofit_size_chart = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_size_chart;
    }

    /**
     * Entry point for the session token; every alias near the end forwards here. A normal call
     * fetches a token when none is stored, or checks the stored one and renews it only when its
     * expiry is reached. A migration call takes the migration path whatever isTokenApiCall is.
     * With neither flag set, the callback gets true at once. Exceptions are printed and swallowed,
     * and in that case the callback may not be invoked.
     */
    public static void validateToken(final TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate
            , Context mCtx) {
        try {
            if (isTokenApiCall && !isTokenMigrate) {
                // An empty or null stored token goes straight to a fresh request with the given
                // credentials.
                if (TextUtils.isEmpty(userSharedPreferences.getToken())) {
                    getSessionToken(tokenValidation, mEmailId, mPassword, isTokenMigrate, mCtx);
                } else {
                    // -1 means the stored expiry is still ahead. 0 or 1 means it is reached or
                    // could not be read. Date.compareTo returns exactly these three values.
                    int tokenValue = getTokenExpiryValue(tokenValidation);
                    if (tokenValue == -1) {
                        tokenValidation.tokenValidationResult(true);
                    } else if (tokenValue == 1 || tokenValue == 0) {
                        getSessionToken(tokenValidation, mEmailId, mPassword, isTokenMigrate, mCtx);
                    }
                }
            } else if ((isTokenApiCall && isTokenMigrate) || (!isTokenApiCall && isTokenMigrate)) {
                // Passes the stored guest flag and user id. The migration request itself uses the
                // user id read from profile preferences.
                getMigrationSessionToken(mEmailId, mPassword, userSharedPreferences.isGuestUserLogin(), userProfileSharedPreferences.getUserId(), isTokenMigrate, tokenValidation,
                        mCtx);
            } else {
                // Neither a token call nor a migration, so it reports valid without looking at any
                // stored token.
                tokenValidation.tokenValidationResult(true);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the session-token expiry that Helper stored in yyyy:MM:dd:HH:mm:ss form and compares
     * now with it. On the same day, an expiry of 12:00:00 read at 11:59:59 gives -1, at 12:00:00
     * gives 0, and later gives 1. If parsing throws, for example on a missing or malformed value,
     * the result is 1, so the token counts as expired.
     */
    private static int getTokenExpiryValue(TokenValidation tokenValidation) throws ParseException {
        String strExpireDate = Helper.getSharedHelper().getTokenExpiryTime();
        // Uses the default time zone, the same one the storing code formats with, so stored and
        // current times are compared consistently.
        DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        try {
            Date cDate = new Date();
            Date eDate = format.parse(strExpireDate);
            return cDate.compareTo(eDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Same comparison without the callback parameter, used by reLoginWithNewToken.
     */
    private static int getTokenExpiryValue() throws ParseException {
        String strExpireDate = Helper.getSharedHelper().getTokenExpiryTime();
        DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        try {
            Date cDate = new Date();
            Date eDate = format.parse(strExpireDate);
            return cDate.compareTo(eDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Requests a new session token from the www host with email and password. A 200 reply is
     * passed on to refreshTokenHandling, which stores the token and reports true. Any other reply,
     * a network failure or an exception reports false and clears the running flag. Empty
     * credentials end the flow before any request is made.
     */
    public static void getSessionToken(final TokenValidation tokenValidation, String mEmailId, String mPassword, final boolean isTokenMigrate, Context mCtx) {
        // A request is already in flight, so this call returns without a callback.
        if (isTokenApiRunning) {
            return;
        }
        try {
            OkHttpClient mOkHttpClient;
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // No header interceptor is added here, only the backend override and the logger. The
            // credentials travel in the request body.
            mOkHttpClient = clientBuilder().addInterceptor(interceptor)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .build();
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.store.example")
                    .client(mOkHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final ApiInterface mCyvobexApiServices = retrofit.create(ApiInterface.class);
            // Nulls become empty strings, so the single check below handles both.
            final String mMEmailId = mEmailId != null ? mEmailId : "";
            final String mMPassword = mPassword != null ? mPassword : "";
            // Missing credentials cannot produce a token. The callback gets false and a
            // force-logout event is posted on the default EventBus, which any subscriber can react
            // to.
            if (mMEmailId.isEmpty() || mMPassword.isEmpty()) {
                tokenValidation.tokenValidationResult(false);
                isTokenApiRunning = false;
                MesssageEvent.IsForceLogout event = new MesssageEvent.IsForceLogout(true);
                EventBus.getDefault().post(event);
                return;
            }
            Call<TokenResponse> call = mCyvobexApiServices.getCustomerSessionToken(new DelayRequest(mMEmailId, mMPassword));
            call.enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    // isSuccessful accepts any 2xx code. The extra check means only exactly 200
                    // goes on to store the token, and other 2xx codes report false.
                    if (response.isSuccessful() && response.code() == 200) {
                        refreshTokenHandling(response.body(), tokenValidation, isTokenMigrate, mMEmailId, mMPassword, mCtx);
                    } else {
                        tokenValidation.tokenValidationResult(false);
                        isTokenApiRunning = false;
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    tokenValidation.tokenValidationResult(false);
                    isTokenApiRunning = false;
                }
            });
            // The flag is set only once enqueue has returned without throwing. If creating or
            // enqueueing the call throws, the catch below reports false and keeps it cleared.
            isTokenApiRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            tokenValidation.tokenValidationResult(false);
            isTokenApiRunning = false;
        }
    }

    /**
     * Migration variant of getSessionToken. It asks the KSA host for a session token for the user
     * id stored in profile preferences. The client sends the param header but no Authorization.
     * Success goes through refreshTokenHandling with isTokenMigrate, which picks one of the
     * migration branches there. It shares the running flag, so it and getSessionToken never run at
     * the same time.
     */
    public static void getMigrationSessionToken(String mEmailId, String mPassword, Boolean isUserGuest, final String guestUserId
            , final boolean isTokenMigrate, final TokenValidation tokenValidation, Context mCtx) {
        // Returns without a callback while either session-token request is in flight.
        if (isTokenApiRunning) {
            return;
        }
        try {
            OkHttpClient mOkHttpClient;
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            mOkHttpClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example")
                    .client(mOkHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final ApiInterface mCyvobexApiServices = retrofit.create(ApiInterface.class);
            // Read from profile preferences at call time. refreshTokenHandling later clears this
            // id in its migration branches.
            final String userId = userProfileSharedPreferences.getUserId();

            Call<TokenResponse> call = mCyvobexApiServices.getOldCustomerSessionToken(new DelayRequest(userId));
            call.enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    // As in getSessionToken, only an exact 200 stores the token.
                    if (response.isSuccessful() && response.code() == 200) {
                        refreshTokenHandling(response.body(), tokenValidation, isTokenMigrate, mEmailId, mPassword, mCtx);
                    } else {
                        tokenValidation.tokenValidationResult(false);
                        isTokenApiRunning = false;
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    tokenValidation.tokenValidationResult(false);
                    isTokenApiRunning = false;
                }
            });
            isTokenApiRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            tokenValidation.tokenValidationResult(false);
            isTokenApiRunning = false;
        }
    }

    /**
     * Cached client for the recommender host that sends only the param header with the stored
     * gender. It is built only when the preferences exist and returns null before that. This
     * method has no try block, so an exception during the build reaches the caller.
     */
    public static Retrofit getRecommendedClient() {
        if (retrofit_recommended == null && userSharedPreferences != null) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

            retrofit_recommended = new Retrofit.Builder()
                    .baseUrl("https://recommender.store.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit_recommended;
    }

    /**
     * Builds a new KSA client for a non-null key, with "Bearer" token and a per-request category
     * gender. It is never cached. A null key or a failed build returns null. The static token is
     * not reloaded here.
     */
    public static Retrofit getV3ClientCategory(String countryCode, String mCurrentKey) {
        if (mCurrentKey != null) {
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    String genderType = userSharedPreferences.getKeyGender();
                    String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                    LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                    if (response != null && response.categories != null && response.categories.size() > 0) {
                        for (int i = 0; i < response.categories.size(); i++) {
                            LandingCategory category = response.categories.get(i);
                            if (category.key.equals(mCurrentKey)) {
                                genderType = category.id;
                            }
                        }
                    }

                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .header("param", getParamsValue(genderType))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

                return new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the cached client for the KSA checkout path once it exists. The first call reloads
     * the auth token, resolves the gender for categoryKey and builds it. After that, categoryKey
     * is not looked at again.
     */
    public static Retrofit getRetrofitS2SInstance(String categoryKey) {
        // After the first build, every later call returns here, so neither the auth token reload
        // nor the category lookup below runs again.
        if (retrofit_s2s != null) {
            return retrofit_s2s;
        }
        if (userSharedPreferences.getToken() != null) {
            auth_token = userSharedPreferences.getAuthToken();
        }
        // Resolved once, at build time, unlike the other getters. finalGenderType captures it, so
        // every request from the cached client carries this gender whatever key later callers
        // pass.
        String genderType = userSharedPreferences.getKeyGender();
        String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
        LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
        if (response != null && response.categories != null && response.categories.size() > 0) {
            for (int i = 0; i < response.categories.size(); i++) {
                LandingCategory category = response.categories.get(i);
                if (category.key.equals(categoryKey)) {
                    genderType = category.id;
                }
            }
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        final String finalGenderType = genderType;
        OkHttpClient okHttpClient = clientBuilder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder()
                            .header("param", getParamsValue(finalGenderType));

                    // Authorization is added only for a non-blank auth token. auth_token is read
                    // per request, so a token stored later by another getter is sent.
                    if (auth_token != null && !auth_token.trim().isEmpty())
                        request.header("Authorization", "Bearer " + auth_token);

                    return chain.proceed(request.build());
                })
                .addInterceptor(interceptor)
                .build();

        // No RxJava2 call adapter is registered here, so service interfaces created from this
        // client cannot return RxJava types.
        retrofit_s2s = new Retrofit.Builder()
                .baseUrl("https://ksa-api.store.example/checkout/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit_s2s;
    }

    private static Retrofit retrofit_v2_create_orderDetail;

    /**
     * Rebuilds the order-history client on every call. It sends JSON headers, "Bearer" with the
     * auth token, Accept-Language with languageCode as given, and param. auth_token is replaced
     * only by a non-empty stored value. Any exception is swallowed, and the previously stored
     * instance, possibly null, is returned.
     */
    public static Retrofit getorderhistory(String languageCode) {

        try {

            userSharedPreferences.getToken();
            if (userSharedPreferences.getAuthToken() != null && !userSharedPreferences.getAuthToken().isEmpty())
                auth_token = userSharedPreferences.getAuthToken();
            userProfileSharedPreferences.getUserId();
            // equalsIgnoreCase throws on a null languageCode. The catch then returns whatever the
            // field held before. Both branches build the same client.
            if (languageCode.equalsIgnoreCase("en")) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                userSharedPreferences.countryLanguageCode();
                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Authorization", "Bearer " + auth_token)
                            .header("Accept-Language", languageCode)
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

                retrofit_v2_create_orderDetail = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            } else {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                userSharedPreferences.countryLanguageCode();
                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Authorization", "Bearer " + auth_token)
                            .header("Accept-Language", languageCode)
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

                retrofit_v2_create_orderDetail = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_v2_create_orderDetail;
    }

    private static Retrofit retrofit_v2_create_orderDetailInvoice;

    /**
     * Same structure as getorderhistory, but the invoice client sends only JSON headers and
     * "Bearer" with the auth token, with no Accept-Language or param header. A null languageCode
     * likewise returns the previous instance.
     */
    public static Retrofit getorderhistoryInvoice(String languageCode) {

        try {

            userSharedPreferences.getToken();
            if (userSharedPreferences.getAuthToken() != null && !userSharedPreferences.getAuthToken().isEmpty())
                auth_token = userSharedPreferences.getAuthToken();
            userProfileSharedPreferences.getUserId();
            if (languageCode.equalsIgnoreCase("en")) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                userSharedPreferences.countryLanguageCode();
                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Authorization", "Bearer " + auth_token)
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

                retrofit_v2_create_orderDetailInvoice = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            } else {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                userSharedPreferences.countryLanguageCode();
                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-Type", "application/json")
                            .header("Authorization", "Bearer " + auth_token)
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

                retrofit_v2_create_orderDetailInvoice = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_v2_create_orderDetailInvoice;
    }

    /**
     * Stores a new session token and its early expiry in both preference stores, then reports true
     * and clears the running flag. The migration branches also mark the user as logged in and set
     * the guest status. The non-migration branch also saves the encrypted email and password for
     * later re-login. A null response does nothing. If an exception occurs, for example a
     * non-numeric expiry, only the flag is cleared and the callback is not invoked.
     */
    private static void refreshTokenHandling(TokenResponse tokenResponse, TokenValidation tokenValidation, boolean
            isTokenMigrate, String mEmailId, String mPassword, Context mCtx) {
        if (tokenResponse != null) {
            try {
                boolean isUserGuest = userSharedPreferences.isGuestUserLogin();
                userProfileSharedPreferences.getUserId();
                String mToken = tokenResponse.token;
                String mExpiry = tokenResponse.expiry;

                DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                Date cDate = new Date();
                // Formatting and re-parsing drops the milliseconds, since the pattern stops at
                // seconds.
                cDate = format.parse(format.format(cDate));
                Calendar cal = Calendar.getInstance();
                cal.setTime(cDate);
                // expiry is given in hours; the token is renewed one minute early
                cal.add(Calendar.SECOND, Integer.valueOf(mExpiry) * 60 * 60 - 60);
                // Example: expiry 24 adds 24*3600-60 = 86340 seconds, so a token stored at
                // 10:00:00 is due at 09:59:00 on the next day.
                Date newTime = cal.getTime();
                String mStrTime = format.format(newTime);
                // Three outcomes: a migrated guest, a migrated registered user, or an ordinary
                // token request.
                if (isTokenMigrate && isUserGuest) {
                    if (userSharedPreferences != null) {
                        userSharedPreferences.setTokenExpiryTime(mStrTime);
                        userSharedPreferences.setToken(mToken);
                        // After migration, the stored user id is cleared.
                        userProfileSharedPreferences.setUserId("");
                    }
                    // for guest user only flow
                    Helper.getSharedHelper().setTokenExpiryTime(mStrTime);
                    Helper.getSharedHelper().setToken(mToken);
                    userSharedPreferences.setUserLoggedIn(true);
                    userSharedPreferences.setGuestUserStatus(true);
                    // The email saved under ENC_KEY_1 comes from profile preferences, not from
                    // mEmailId. No password is saved in either migration branch.
                    Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, userProfileSharedPreferences.getEmailId(), mCtx, null);
                } else if (isTokenMigrate && !isUserGuest) {
                    if (userSharedPreferences != null) {
                        userSharedPreferences.setTokenExpiryTime(mStrTime);
                        userSharedPreferences.setToken(mToken);
                        userProfileSharedPreferences.setUserId("");
                    }
                    Helper.getSharedHelper().setTokenExpiryTime(mStrTime);
                    Helper.getSharedHelper().setToken(mToken);
                    userSharedPreferences.setUserLoggedIn(true);
                    // Same as the guest branch, except that the guest status is set to false.
                    userSharedPreferences.setGuestUserStatus(false);
                    Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, userProfileSharedPreferences.getEmailId(), mCtx, null);
                } else {
                    if (userSharedPreferences != null) {
                        userSharedPreferences.setTokenExpiryTime(mStrTime);
                        userSharedPreferences.setToken(mToken);
                    }
                    Helper.getSharedHelper().setTokenExpiryTime(mStrTime);
                    Helper.getSharedHelper().setToken(mToken);
                    // Only this branch saves both email and password. reLoginWithNewToken later
                    // decrypts them to request a new session token.
                    Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, mEmailId, mCtx, null);
                    Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, mPassword, mCtx, null);
                }
                // Dropping the cached www client makes the next getV2Client call build a new one.
                retrofit_v2New = null;
                tokenValidation.tokenValidationResult(true);
                isTokenApiRunning = false;
            } catch (ParseException e) {
                e.printStackTrace();
                isTokenApiRunning = false;
            } catch (Exception e) {
                e.printStackTrace();
                isTokenApiRunning = false;
            }
        }
    }

    /**
     * Base64-encodes a fixed user:password string for a Basic Authorization header. NO_WRAP keeps
     * the header value on one line.
     */
    public static String getEncodeAuthHeader(String mBaseUrl) {
        String mCompleteAuthHeader = "CLIENT_USERNAME:CLIENT_PASSWORD";
        return Base64.encodeToString(mCompleteAuthHeader.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Cached client for the KSA host that sends the Basic header and nothing else. configAuthToken
     * uses it. resetClient clears it.
     */
    public static Retrofit getAuthToken() {
        try {
            if (retrofit_auth_token == null) {
                String authHeader = getEncodeAuthHeader("");
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Basic " + authHeader)
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
                retrofit_auth_token = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(mClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_auth_token;
    }

    /**
     * Builds a new client for the KSA cart path on every call and stores it in
     * retrofit_guest_token. It sends only the param header and no Authorization.
     */
    public static Retrofit getGuestCartToken() {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
            retrofit_guest_token = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/cart/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_guest_token;
    }


    /**
     * Builds a local client for the KSA checkout path that sends only the param header. It is
     * never cached and returns null if the build throws.
     */
    public static Retrofit getCheckoutGuestUser() {
        Retrofit retrofitGuestCheckout = null;
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
            retrofitGuestCheckout = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/checkout/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofitGuestCheckout;
    }

    /**
     * Same as getCheckoutGuestUser, built fresh each call and never cached.
     */
    public static Retrofit getCheckoutPDPQuantityt() {
        Retrofit retrofitCheckoutPDPQuantity = null;
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
            retrofitCheckoutPDPQuantity = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/checkout/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofitCheckoutPDPQuantity;
    }

    /**
     * Reloads the auth token whenever the preferences exist and builds a new client for the KSA
     * cart path. The scheme word is written "bearer" in lower case. The result is stored in
     * retrofit_login_cart_plus, which resetClient clears.
     */
    public static Retrofit getLoginCartPlus() {
        try {
            if (userSharedPreferences != null)
                auth_token = userSharedPreferences.getAuthToken();

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "bearer " + auth_token)
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
            retrofit_login_cart_plus = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/cart/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_login_cart_plus;
    }

    /**
     * Same as getLoginCartPlus, but for the checkout path. It writes the same field, so after this
     * call that field holds the checkout client, not the cart client.
     */
    public static Retrofit getCheckOutLoginUser() {
        try {
            if (userSharedPreferences != null)
                auth_token = userSharedPreferences.getAuthToken();

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "bearer " + auth_token)
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
            retrofit_login_cart_plus = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/checkout/")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_login_cart_plus;
    }

    /**
     * Receives the outcome of the session-token flows. It is called with true when a fresh token
     * is stored, when the stored one is still ahead of its expiry, or when no check is asked for.
     * It is called with false on missing credentials, a non-200 reply, a network failure or an
     * exception while making the request.
     */
    public interface TokenValidation {
        void tokenValidationResult(boolean tokenResult);
    }

    /**
     * TokenValidation under the result name onCheckComplete.
     */
    public interface TokenValidationCallback extends TokenValidation {
        void onCheckComplete(boolean isValid);

        @Override
        default void tokenValidationResult(boolean tokenResult) {
            onCheckComplete(tokenResult);
        }
    }

    /**
     * Receives the outcome of the auth-token flows: validateAuthToken, getAuthToken,
     * reLoginWithNewToken and configAuthToken.
     */
    public interface AuthTokenValidation {
        void authTokenValidationResult(boolean tokenResult);
    }

    /**
     * Same comparison as getTokenExpiryValue, but for the auth-token expiry kept in
     * userSharedPreferences. It returns 1 if parsing throws, so a missing auth expiry counts as
     * expired.
     */
    private static int getAuthTokenExpiryValue() {
        String strExpireDate = userSharedPreferences.getAuthTokenExpiryTime();
        DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
        Date cDate = new Date();
        try {
            Date eDate = format.parse(strExpireDate);
            return cDate.compareTo(eDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Refreshes the auth token with the stored refresh token, using a one-off client that sends
     * the Basic header. A 200 reply stores the new tokens. A 401 falls back to
     * reLoginWithNewToken. Other replies and failures report false.
     */
    public static void getAuthToken(final AuthTokenValidation authTokenValidation) {
        try {
            // Guests and logged-out users have no auth token to refresh, so they get true at once.
            if (userSharedPreferences.isGuestUserLogin() || !userSharedPreferences.isUserLogin()) {
                authTokenValidation.authTokenValidationResult(true);
                return;
            }
            String authHeader = getEncodeAuthHeader("");
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient mClient = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "Basic " + authHeader)
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example")
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // The first argument is the grant type; the second is the refresh token read from
            // preferences.
            Call<AuthTokenResponse> call = retrofit.create(CyvobexApiServices.class).getRefreshAuthToken("refresh_token", userSharedPreferences.getRefreshToken());
            call.enqueue(new Callback<AuthTokenResponse>() {
                @Override
                public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        refreshAuthTokenHandling(response.body(), authTokenValidation);
                    } else if (response.code() == 401) {
                        reLoginWithNewToken(authTokenValidation);
                    } else {
                        authTokenValidation.authTokenValidationResult(false);
                    }
                }

                @Override
                public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                    authTokenValidation.authTokenValidationResult(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            authTokenValidation.authTokenValidationResult(false);
        }
    }

    /**
     * Obtains a new auth token after a refused refresh. If the session token is still ahead of its
     * expiry, it is exchanged directly through configAuthToken. Otherwise the saved email and
     * password are decrypted, a new session token is requested, stored, and followed by login.
     * Missing credentials report false and post a force-logout event.
     */
    private static void reLoginWithNewToken(AuthTokenValidation authTokenValidation) {
        OkHttpClient mOkHttpClient;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        mOkHttpClient = clientBuilder().addInterceptor(interceptor)
                .readTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.store.example")
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final ApiInterface mCyvobexApiServices = retrofit.create(ApiInterface.class);
        try {
            // -1 means the stored session token is still valid, so no credentials are needed.
            int tokenValue = getTokenExpiryValue();
            if (tokenValue == -1) {
                configAuthToken(authTokenValidation, userSharedPreferences.getToken());

            } else if (tokenValue == 1 || tokenValue == 0) {
                // Decrypts the values that refreshTokenHandling saved under ENC_KEY_1 and
                // ENC_KEY_2 in its non-migration branch, using the application context.
                final String mMEmailId = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, CyvobexApplication.getApplication().getApplicationContext());
                final String mMPassword = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, CyvobexApplication.getApplication().getApplicationContext());
                // Without both values no token request is possible. The caller gets false, and
                // subscribers receive a force-logout event.
                if (mMEmailId == null || mMEmailId.isEmpty() || mMPassword == null || mMPassword.isEmpty()) {
                    authTokenValidation.authTokenValidationResult(false);
                    MesssageEvent.IsForceLogout event = new MesssageEvent.IsForceLogout(true);
                    EventBus.getDefault().post(event);
                    return;
                }
                // This call bypasses getSessionToken, so the running flag neither blocks it nor is
                // set by it.
                Call<TokenResponse> call = mCyvobexApiServices.getCustomerSessionToken(new DelayRequest(mMEmailId, mMPassword));
                call.enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        if (response.isSuccessful() && response.code() == 200) {
                            // The one-argument handler only stores the token and its expiry. It
                            // neither reports nor touches the running flag, so login continues the
                            // flow and produces the result.
                            refreshTokenHandling(response.body());
                            login(mMEmailId, mMPassword, authTokenValidation);
                        } else {
                            authTokenValidation.authTokenValidationResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        authTokenValidation.authTokenValidationResult(false);
                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in on the www client and, on "Success", exchanges the stored session token for an auth
     * token. It first runs validateToken with a token call and no migration. After the refresh
     * just stored, that check normally finds the token still ahead of its expiry and calls back at
     * once. The lambda goes on with the login whatever boolean it receives.
     */
    private static void login(String mEmail, String mPassword, AuthTokenValidation authTokenValidation) {
        validateToken(tokenValidation -> {
            try {
                // A null key selects the cached key-less www client, which sends the static
                // session token as last loaded.
                getV2Client(userSharedPreferences.countryCode(), null, false).create(ApiInterface.class)
                        .login(new LoginRequest(mEmail, mPassword, userSharedPreferences.countryLanguageCode())).enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        try {
                            if (response.body() != null && response.body().loginStatus != null) {
                                String loginStatus = response.body().loginStatus;
                                // Compared without regard to case, so "success" and "SUCCESS" also
                                // pass.
                                if (loginStatus != null && loginStatus.equalsIgnoreCase("Success")) {
                                    // Exchanges the stored session token for an auth token.
                                    // configAuthToken reports the final result.
                                    configAuthToken(authTokenValidation, userSharedPreferences.getToken());
                                } else {
                                    authTokenValidation.authTokenValidationResult(false);
                                }
                            } else {
                                authTokenValidation.authTokenValidationResult(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            authTokenValidation.authTokenValidationResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        authTokenValidation.authTokenValidationResult(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, true, mEmail, mPassword, false, CyvobexApplication.getApplication().getApplicationContext());
    }

    /**
     * Stores a new session token and its early expiry, computed as in the six-argument handler, in
     * both preference stores. It does not report, change the running flag or clear any cached
     * client. A null response or a non-numeric expiry leaves the stored values unchanged.
     */
    private static void refreshTokenHandling(TokenResponse tokenResponse) {
        if (tokenResponse != null) {
            try {
                String mToken = tokenResponse.token;
                String mExpiry = tokenResponse.expiry;

                DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                Date cDate = new Date();
                cDate = format.parse(format.format(cDate));
                Calendar cal = Calendar.getInstance();
                cal.setTime(cDate);
                // expiry is given in hours; the token is renewed one minute early
                cal.add(Calendar.SECOND, Integer.valueOf(mExpiry) * 60 * 60 - 60);
                Date newTime = cal.getTime();
                String mStrTime = format.format(newTime);

                if (userSharedPreferences != null) {
                    userSharedPreferences.setTokenExpiryTime(mStrTime);
                    userSharedPreferences.setToken(mToken);
                }
                Helper.getSharedHelper().setTokenExpiryTime(mStrTime);
                Helper.getSharedHelper().setToken(mToken);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the refreshed access token, its early expiry and the new refresh token, and marks the
     * user as migrated, then reports true. Here expiresIn is in seconds: 3600 gives 3540, so a
     * token stored at 10:00:00 is due at 10:59:00. If the response is null, or any step throws, no
     * result is reported.
     */
    public static void refreshAuthTokenHandling(AuthTokenResponse authTokenResponse, AuthTokenValidation authTokenValidation) {
        if (authTokenResponse != null) {
            try {
                String authToken = authTokenResponse.accessToken;
                String authTokenExpiryTime = authTokenResponse.expiresIn.toString();
                String refreshToken = authTokenResponse.refreshToken;

                DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                Date cDate = new Date();
                cDate = format.parse(format.format(cDate));
                Calendar cal = Calendar.getInstance();
                cal.setTime(cDate);
                cal.add(Calendar.SECOND, Integer.valueOf(authTokenExpiryTime) - 60);
                Date newTime = cal.getTime();
                String mStrTime = format.format(newTime);
                if (userSharedPreferences != null) {
                    userSharedPreferences.setAuthTokenExpiryTime(mStrTime);
                    userSharedPreferences.setAuthToken(authToken);
                    userSharedPreferences.setRefreshToken(refreshToken);
                    userSharedPreferences.setUserMigrate(true);
                }
                authTokenValidation.authTokenValidationResult(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests an auth token through the cached Basic-auth client. Callers in this class pass the
     * session token as mMPassword. Any 2xx reply stores the tokens through
     * responseHandlingAuthToken and reports true. Other replies and network failures report false.
     * An exception while building or enqueueing the call is printed and nothing is reported.
     */
    public static void configAuthToken(final AuthTokenValidation authTokenValidation, String mMPassword) {
        try {
            Call<AuthTokenResponse> call = getAuthToken().create(CyvobexApiServices.class).getAuthenticationToken(mMPassword);
            call.enqueue(new Callback<AuthTokenResponse>() {
                @Override
                public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                    if (response.isSuccessful()) {
                        responseHandlingAuthToken(response.body());
                        authTokenValidation.authTokenValidationResult(true);
                    } else {
                        authTokenValidation.authTokenValidationResult(false);

                    }

                }

                @Override
                public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                    authTokenValidation.authTokenValidationResult(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores nothing when the reply carries no access token.
     */
    private static void responseHandlingAuthToken(AuthTokenResponse authTokenResponse) {
        if (authTokenResponse.accessToken != null) {
            setAuthData(authTokenResponse);
        }
    }

    /**
     * Same storage and expiry computation as refreshAuthTokenHandling, without a callback. An
     * expiresIn of 3600 stores an expiry 3540 seconds ahead. On any exception nothing further is
     * stored.
     */
    public static void setAuthData(AuthTokenResponse authTokenResponse) {

        try {
            String authToken = authTokenResponse.accessToken;
            String authTokenExpiryTime = authTokenResponse.expiresIn.toString();
            String refreshToken = authTokenResponse.refreshToken;

            DateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
            Date cDate = new Date();
            cDate = format.parse(format.format(cDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(cDate);
            cal.add(Calendar.SECOND, Integer.valueOf(authTokenExpiryTime) - 60);
            Date newTime = cal.getTime();
            String mStrTime = format.format(newTime);
            if (userSharedPreferences != null) {
                userSharedPreferences.setAuthTokenExpiryTime(mStrTime);
                userSharedPreferences.setAuthToken(authToken);
                userSharedPreferences.setRefreshToken(refreshToken);
                userSharedPreferences.setUserMigrate(true);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports true at once while the auth token is ahead of its expiry; otherwise it runs
     * getAuthToken, which may in turn fall back to a full re-login.
     */
    public static void validateAuthToken(final ApiClient.AuthTokenValidation authTokenValidation) {
        try {
            // Never throws, because the helper returns 1 when parsing fails, which sends the flow
            // to a refresh.
            int tokenValue = getAuthTokenExpiryValue();
            if (tokenValue == -1) {
                authTokenValidation.authTokenValidationResult(true);
            } else if (tokenValue == 1 || tokenValue == 0) {
                getAuthToken(authTokenValidation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new KSA client on every call. It adds no headers, and only the backend override can
     * change its requests. It is stored in the public field retrofit_feedback.
     */
    public static Retrofit getFeedbackChatClient() {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(60L, TimeUnit.SECONDS).build();

            retrofit_feedback = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_feedback;
    }

    /**
     * Same flow as getV2Client without the isTrafic branch, against the KSA host. A non-null key
     * gives a new uncached client with per-request category gender. Otherwise the cached
     * retrofit_v3New is used, which resetClient does not clear.
     */
    public static Retrofit getV3Client(String countryCode, String mCurrentKey) {
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        if (mCurrentKey != null) {
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    String genderType = userSharedPreferences.getKeyGender();
                    String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                    LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                    if (response != null && response.categories != null && response.categories.size() > 0) {
                        for (int i = 0; i < response.categories.size(); i++) {
                            LandingCategory category = response.categories.get(i);
                            if (category.key.equals(mCurrentKey)) {
                                genderType = category.id;
                            }
                        }
                    }

                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .header("param", getParamsValue(genderType))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

                return new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Built once while the cache is empty. Its param header uses only the stored gender.
            if (retrofit_v3New == null && userSharedPreferences != null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();


                retrofit_v3New = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_v3New;
    }

    /**
     * Builds a local KSA client with no extra headers. It is never cached and returns null if the
     * build throws.
     */
    public static Retrofit getClientCelebrityForm() {
        Retrofit retrofit = null;
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

            retrofit = new Retrofit.Builder()
                    .baseUrl("https://ksa-api.store.example/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit;
    }

    /**
     * Cached KSA client without headers, built only once the preferences exist, with a base URL
     * that has no trailing slash.
     */
    public static Retrofit getV3ClientWithoutHeaderCms(String countryCode, String mCurrentKey) {

        try {
            if (retrofit_v3WithoutHeaderCMS == null && userSharedPreferences != null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

                retrofit_v3WithoutHeaderCMS = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return retrofit_v3WithoutHeaderCMS;
    }

    /**
     * Reloads the auth token when a session token is stored, but the client itself sends only the
     * param header. It is cached for the KSA cart path.
     */
    public static Retrofit getFreeGiftClientWithoutToken() {
        if (userSharedPreferences.getToken() != null) {
            auth_token = userSharedPreferences.getAuthToken();
        }
        try {
            if (retrofit_free_gift_client_without_token == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();


                retrofit_free_gift_client_without_token = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/cart/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_free_gift_client_without_token;
    }

    /**
     * Cached client for the KSA cart path that sends "Bearer" with the auth token, read per
     * request, plus the param header.
     */
    public static Retrofit getFreeGiftClientWithToken() {
        if (userSharedPreferences.getToken() != null) {
            auth_token = userSharedPreferences.getAuthToken();
        }
        try {
            if (retrofit_fre_gift_client_with_token == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Bearer " + auth_token)
                            .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                            .build();
                    return chain.proceed(request);
                }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();


                retrofit_fre_gift_client_with_token = new Retrofit.Builder()
                        .baseUrl("https://ksa-api.store.example/cart/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_fre_gift_client_with_token;
    }

    /**
     * Builds a new www client on every call that sends the session token, reloaded here, and the
     * param header with the stored gender. It is stored in retrofit_v2NewRegisteration.
     */
    public static Retrofit getV2ClientRegisteration(String countryCode, String mCurrentKey) {
        if (userSharedPreferences.getToken() != null) {
            token = userSharedPreferences.getToken();
        }
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .header("param", getParamsValue(userSharedPreferences.getKeyGender()))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();


            retrofit_v2NewRegisteration = new Retrofit.Builder()
                    .baseUrl("https://www.store.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_v2NewRegisteration;
    }

    /**
     * Caches the first client built for a non-null key. Its interceptor keeps resolving that first
     * key's category on each request, so later calls with another key still get the first client.
     * A null key returns the existing cache, possibly null. The auth token is reloaded only when
     * the stored session token is non-null.
     */
    public static Retrofit getRetrofitCouponClientToken(String categoryKey) {
        if (userSharedPreferences.getToken() != null) {
            auth_token = userSharedPreferences.getAuthToken();
        }
        if (categoryKey != null) {
            if (retrofit_coupon_token == null) {
                try {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                        String genderType = userSharedPreferences.getKeyGender();
                        String landingBannerResonse = userSharedPreferences.getLandingBannerResonse();
                        LandingResponse response = new Gson().fromJson(landingBannerResonse, LandingResponse.class);
                        if (response != null && response.categories != null && response.categories.size() > 0) {
                            for (int i = 0; i < response.categories.size(); i++) {
                                LandingCategory category = response.categories.get(i);
                                if (category.key.equals(categoryKey)) {
                                    genderType = category.id;
                                }
                            }
                        }
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + auth_token)
                                .header("param", getParamsValue(genderType))
                                .build();
                        return chain.proceed(request);
                    }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

                    // The assignment and the return happen together, so the cache is filled only
                    // when the build succeeds.
                    return retrofit_coupon_token = new Retrofit.Builder()
                            .baseUrl("https://ksa-api.store.example/cart/")
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return retrofit_coupon_token;
    }

    /**
     * Builds a one-off client for any base URL and returns the service proxy for cls directly.
     * With isAdjust set, it sends "Token token=" plus apiToken; otherwise it sends "Bearer" plus
     * apiToken. Content-Type is always JSON. Nothing is cached.
     */
    public static <T> T getAdjustRetrofitClient(Class<T> cls, String url, String apiToken, boolean isAdjust) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = clientBuilder();
        OkHttpClient client = builder.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (isAdjust)
                request.header("Authorization", "Token token=" + apiToken);
            else
                request.header("Authorization", "Bearer " + apiToken);
            request.header("Content-Type", "application/json");
            return chain.proceed(request.build());
        }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();
        return new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(cls);
    }

    /**
     * Builds a new client for the experiment host on every call, with "Bearer" token and param. It
     * is stored in retrofit_search_plus, the field the search-plus getters also use, so the latest
     * of these calls decides what that field holds.
     */
    public static Retrofit getTrafficExpClient() {
        try {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = clientBuilder().addInterceptor(chain -> {
                String genderType = userSharedPreferences.getKeyGender();

                Request request = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .header("param", getParamsValue(genderType))
                        .build();
                return chain.proceed(request);
            }).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).addInterceptor(interceptor).build();

            retrofit_search_plus = new Retrofit.Builder()
                    .baseUrl("https://expservice.store.example")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit_search_plus;
    }

    /**
     * Older names of the clients above: the www client (the V3 client when only a key is given),
     * the registration client, and the KSA client for the country list.
     */
    public static Retrofit getClient(String countryCode, String mCurrentKey, boolean isTrafic) {
        // Forwards all arguments unchanged to getV2Client.
        return getV2Client(countryCode, mCurrentKey, isTrafic);
    }

    public static Retrofit getClient(Context context, String mCurrentKey, boolean isTrafic) {
        // Uses the country code from preferences instead of the context.
        return getV2Client(userSharedPreferences.countryCode(), mCurrentKey, isTrafic);
    }

    public static Retrofit getClient(String mCurrentKey) {
        // Unlike the other one-argument getters, this goes to getV3Client. A null key returns the
        // cached key-less V3 client.
        return getV3Client(userSharedPreferences.countryCode(), mCurrentKey);
    }

    public static Retrofit getClient() {
        // With a null key and no traffic flag, this is the cached key-less www client.
        return getV2Client(userSharedPreferences.countryCode(), null, false);
    }

    public static Retrofit getRetrofit(Context context, String mCurrentKey) {
        // Delegates to getV2ClientRegisteration, so every call builds a new client.
        return getV2ClientRegisteration(userSharedPreferences.countryCode(), mCurrentKey);
    }

    public static Retrofit getCountryRetrofit(String countryCode, String mCurrentKey, boolean isTrafic) {
        // Forwards to getKSAClient with the same arguments.
        return getKSAClient(countryCode, mCurrentKey, isTrafic);
    }

    /**
     * The Rendavo config is read with the plain JSON client of the KSA host.
     */
    public static Retrofit getRendavoClient() {
        return getDynamicHome();
    }

    /**
     * Older names of validateToken, with the same arguments.
     */
    public static void authenticate(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    public static void ensureValidToken(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    public static void requestAccessToken(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    public static void requestWithCallback(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    public static void validateSession(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    public static void executeWithKeys(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    public static void refreshToken(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

    /**
     * The argument order differs from the other aliases: email and password come before
     * isTokenApiCall. Migration is always off.
     */
    public static void refreshToken(TokenValidation tokenValidation, String mEmailId, String mPassword, boolean isTokenApiCall, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, false, mCtx);
    }

    /**
     * Public overload of the private login(String, String, AuthTokenValidation). This form only
     * forwards to validateToken and does not call the login endpoint.
     */
    public static void login(TokenValidation tokenValidation, boolean isTokenApiCall, String mEmailId, String mPassword, boolean isTokenMigrate, Context mCtx) {
        validateToken(tokenValidation, isTokenApiCall, mEmailId, mPassword, isTokenMigrate, mCtx);
    }

}

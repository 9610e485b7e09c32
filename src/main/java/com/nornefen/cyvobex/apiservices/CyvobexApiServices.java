/*
 * Declares the Retrofit HTTP endpoints the app calls for storefront layout, search, cart,
 * checkout, order history, addresses, store credit and related features. Each method maps one
 * request: the annotations give verb, path and static headers, and the parameters become path
 * segments, query strings, form fields or a converted body. Methods return either an RxJava
 * Single, which needs an RxJava call adapter on the Retrofit instance, or a Retrofit Call, which
 * runs only when executed or enqueued. Paths starting with "/" replace the base URL's path, while
 * relative ones are appended to it, so the same interface can target different hosts.
 */
package com.nornefen.cyvobex.apiservices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest;
import com.nornefen.cyvobex.apicalls.request.CelebrityFormVisibilityRequest;
import com.nornefen.cyvobex.apicalls.request.PreScoreGuestRequest;
import com.nornefen.cyvobex.apicalls.request.PreScoreTamaraGuestRequest;
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest;
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse;
import com.nornefen.cyvobex.apicalls.response.CelebrityFormVisibilityResponse;
import com.nornefen.cyvobex.apicalls.response.CountryData;
import com.nornefen.cyvobex.apicalls.response.RecommendVisibilityResponse;
import com.nornefen.cyvobex.helper.DeepLinkRequest;
import com.nornefen.cyvobex.model.AuthTokenResponse;
import com.nornefen.cyvobex.model.BrandObjectModel;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.CreateOrderResponse;
import com.nornefen.cyvobex.model.FirstTimePurchaseCheckResponse;
import com.nornefen.cyvobex.model.LandingResponse;
import com.nornefen.cyvobex.model.RendavoConfigItem;
import com.nornefen.cyvobex.model.RequestBookSlotDSM;
import com.nornefen.cyvobex.model.RequestGuestBookSlotDSM;
import com.nornefen.cyvobex.model.RequestGuestDSM;
import com.nornefen.cyvobex.model.cartplus.AddToCartModel;
import com.nornefen.cyvobex.model.cartplus.RequestGiftCardOrderSummary;
import com.nornefen.cyvobex.model.cartplus.RequestGuestOrderSummary;
import com.nornefen.cyvobex.model.cartplus.RequestLoginOrderSummary;
import com.nornefen.cyvobex.model.cartplus.RequestPreorderSummaryModel;
import com.nornefen.cyvobex.model.coupon.CouponRequest;
import com.nornefen.cyvobex.model.coupon.CouponResponse;
import com.nornefen.cyvobex.model.forceupdate.ForceUpdate;
import com.nornefen.cyvobex.model.orderdetailnew.OrderDetailResponse;
import com.nornefen.cyvobex.model.payment.PostNewOrder;
import com.nornefen.cyvobex.model.rating.ChatRatingModel;
import com.nornefen.cyvobex.model.recommended.RecommendedProductRendavoRequest;
import com.nornefen.cyvobex.model.searchplus.SearchPlusDetailModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse;
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance;
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory;
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel;
import com.nornefen.cyvobex.ui.pdp.model.RecommendedProducts;
import com.nornefen.cyvobex.ui.pdp.preorder.RequestQuantityPDP;
import com.nornefen.cyvobex.ui.pdp.preorder.ResQuantityPDP;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/* <p>interface defining the APIs  </p> */

public interface CyvobexApiServices {

    /**
     * Each path value is percent-encoded into its segment, and a null path value makes Retrofit
     * throw; e.g. lang "en" and page "2" end in ".../en?page=2".
     */
    @GET("/storefront/rest/v1/landingpage/layout/{PageType}/{Platform}/{Tenants}/{lang}")
    Single<ResponseBody> getHomeData(@Path("PageType") String PageType,
                                     @Path("Platform") String Platform,
                                     @Path("Tenants") String Tenants,
                                     @Path("lang") String lang,
                                     @Query("page") String page);

    //Search APIs
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productList/search")
    Call<ResponseBody> getLandingDataWithoutStoreFront(@Query("l_next_page") String l_next_page, @Body SearchPlusGenericAPI l_search_obj);

    /**
     * Same search endpoint as the method above, but the JSON is converted straight into
     * BrandObjectModel instead of raw bytes.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productList/search")
    Call<BrandObjectModel> getGenericAPISearch(@Body SearchPlusGenericAPI landingAPIRequest);

    /**
     * Converts the JSON array reply into a list of products built from the detail model sent in
     * the body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/upsell")
    Call<List<BrandProduct>> getSearchUpCellCelibrityDeatil(@Body SearchPlusDetailModel searchPlusDetailModel);

    /**
     * Relative path, so it resolves against whichever base URL this interface's Retrofit instance
     * uses.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("api/getProduct")
    Call<List<RecommendedProducts>> getRecommendedPdpRendavoData(@Body RecommendedProductRendavoRequest recommendedProductRendavoRequest);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST()
    Call<ResponseBody> getLandingDataSearch2(@Url String url, @QueryMap Map<String, Object> options, @Body SearchPlusGenericAPI obj);

    /**
     * Like the method above, the target comes wholly from url, but no extra query parameters are
     * added here.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST()
    Call<ResponseBody> searchGeneric(@Body SearchPlusGenericAPI genericAPIRequest, @Url String url);

    // Home -> Landing Banner
    @Headers("Accept: application/json")
    @GET("/searchplus/rest/V2/landingbanner/{lang}")
    Single<LandingResponse> getCategoryLandingBanner(@Path("lang") String language);

    //Checkout Address Data
    @Headers("Accept: application/json")
    @GET("/consumer/rest/V4/listshippingfields/{lang}")
    Single<ResponseBody> getAddressDataMap(@Path("lang") String language);

    //Size chart Data
    @Headers("Accept: application/json")
    @GET("/camsutils/atom/v1/sizechart/sku/{SKU}/{lang}")
    Call<SizeChartResponse> getSizeChartData(@Path("SKU") String sku,
                                             @Path("lang") String lang,
                                             @Query("categoryId") String categoryId,
                                             @Query("brandId") String brandId);

    //First Time Purchase API
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("rest/events/guest/firstTimePurchase")
    Call<FirstTimePurchaseCheckResponse> firstTimePurchaseCheckGuest(@Query("customerEmail")String customerEmail);

    /**
     * Differs from the guest check only by the path; both pass the email as a query parameter.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("rest/events/firstTimePurchase")
    Call<FirstTimePurchaseCheckResponse> firstTimePurchaseCheckLogin(@Query("customerEmail")String customerEmail);

    //CartRefresh API
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V2/refershCart")
    Single<CartRefreshResponse> refershCart(@Body CartRefreshRequest genericAPIRequest);

    /**
     * Form-encoded, so the two fields are sent as a body like "grant_type=...&refresh_token=..."
     * rather than JSON.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("auth/oauth/token")
    Call<AuthTokenResponse> getRefreshAuthToken(@Field("grant_type") String grantType,
                                                @Field("refresh_token") String refreshToken);

    /**
     * Order creation comes in four forms: normal or pre-order, each with a guest path variant; all
     * post the same PostNewOrder body.
     */
    @Headers("Accept: application/json")
    @POST("rest/api/v1/createorder/{lang}")
    Call<CreateOrderResponse> createOrderNew(@Body PostNewOrder postNewOrder,
                                             @Path("lang") String lang);

    /**
     * Guest counterpart of createOrderNew; only the "/guest" path segment differs.
     */
    @Headers("Accept: application/json")
    @POST("rest/api/v1/createorder/guest/{lang}")
    Call<CreateOrderResponse> createOrderGuestNew(@Body PostNewOrder postNewOrder,
                                                  @Path("lang") String lang);

    /**
     * Pre-order counterpart of createOrderNew, posting to the createpreorder path.
     */
    @Headers("Accept: application/json")
    @POST("rest/api/v1/createpreorder/{lang}")
    Call<CreateOrderResponse> createOrderPreOrderNew(@Body PostNewOrder postNewOrder,
                                             @Path("lang") String lang);

    /**
     * Guest pre-order variant, combining the createpreorder path with the "/guest" segment.
     */
    @Headers("Accept: application/json")
    @POST("rest/api/v1/createpreorder/guest/{lang}")
    Call<CreateOrderResponse> createOrderPreOrderGuestNew(@Body PostNewOrder postNewOrder,
                                                  @Path("lang") String lang);

    //post Chat Rating API
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/catalogadmin/rest/v1/customers/feedback")
    Call<ResponseBody> chatRating(@Body ChatRatingModel chatRatingModel);

    /**
     * The existing token travels as a query parameter on a POST with no body, and the reply is
     * read as AuthTokenResponse.
     */
    @Headers("Accept: application/json")
    @POST("auth/api/v1/user/upgrade-token")
    Call<AuthTokenResponse> getAuthenticationToken(@Query("magentoToken") String magentoToken);

    /**
     * No static headers here, so only those added elsewhere on the client accompany the converted
     * DeepLinkRequest body.
     */
    @POST("engage/deep-links")
    Call<ResponseBody> createDeepLink(@Body DeepLinkRequest deepLinkRequest);

    // order detail api
    @Headers("Accept: application/json")
    @GET("/oh/v2/order-status/{order_number}")
    Call<OrderDetailResponse> getOrderDetailsDataLive(@Path("order_number") String orderNumber);

    /**
     * The four order-history methods share one path and differ only in which filters are sent;
     * e.g. page "1" gives "?page=1".
     */
    @GET("/oh/v2/order-status/")
    Call<ResponseBody> getOrderHistoryLive(@Query("page") String page);

    /**
     * Adds a start-date filter before page, giving "?order_date_from=...&page=...".
     */
    @GET("/oh/v2/order-status/")
    Call<ResponseBody> getFilterOrderHistoryLive(@Query("order_date_from") String order_date_from,
                                                 @Query("page") String page);

    /**
     * Sends the search text under the "term" query key.
     */
    @GET("/oh/v2/order-status/")
    Call<ResponseBody> getSearchOrderHistoryLive(@Query("term") String search,
                                                 @Query("page") String page);

    /**
     * Combines the date filter and the term search in one request.
     */
    @GET("/oh/v2/order-status/")
    Call<ResponseBody> getSearchFilterOrderHistoryLive(@Query("order_date_from") String order_date_from,
                                                       @Query("term") String search,
                                                       @Query("page") String page);

    // invoice data api
    @Headers("Accept: application/json")
    @GET("/oh/rest/totalInvoice/{order_number}/KW")
    Call<ResponseBody> getInvoiceData(@Path("order_number") String orderNumber);

    // get Coupon Api
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/coupon/validate")
    Call<CouponResponse> getApplyCouponData(@Body CouponRequest couponRequest);

    // Logged in Apply Coupon Api
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/cart/v1/cart/coupon")
    Call<ResponseBody> applyCouponLoginUser(@Query("couponCode") String couponCode, @Query("locale") String locale);

    /**
     * A raw Gson JsonObject body lets callers shape the feedback JSON without a model class.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/mobileappfeedback")
    Call<ResponseBody> postRateReview(@Body JsonObject obj);

    /**
     * Removes the logged-in user's coupon with a DELETE carrying only locale; no coupon code is
     * sent.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @DELETE("/cart/v1/cart/coupon")
    Call<ResponseBody> removeCouponLoginUser(@Query("locale") String locale);

    /**
     * Takes no parameters; the whole reply is converted into ForceUpdate.
     */
    @GET("/searchplus/rest/V1/appUpdate")
    @Headers("Accept: application/json")
    Call<ForceUpdate> getForceUpdateData();

    /**
     * The V3 address save and edit paths, for both logged-in and guest users, take untyped
     * JsonObject bodies and return raw bytes.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/shippingaddresssave")
    Call<ResponseBody> addNewAddressMap(@Body JsonObject obj);

    /**
     * Edit counterpart of the V3 save above, posted to the same service.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/shippingaddressedit")
    Call<ResponseBody> updateShippingAddressMap(@Body JsonObject obj);

    /**
     * Guest counterpart of the V3 save, differing only by path.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/guestshippingaddresssave")
    Call<ResponseBody> addNewAddressGuestMap(@Body JsonObject obj);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/guestshippingaddressedit")
    Call<ResponseBody> updateShippingAddressGuestMap(@Body JsonObject obj);

    //Cart Apis

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v1/cart")
    Call<ResponseBody> addCartItem(@Query("locale") String locale, @Body AddToCartModel data);

    /**
     * Same POST path as addCartItem; the server sees a different JSON shape because the body model
     * is AddToCartGiftModel.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v1/cart")
    Call<ResponseBody> addGiftItem(@Query("locale") String locale, @Body AddToCartGiftModel data);

    /**
     * Guest gift add: identical to addGiftItem plus the guestCartId query parameter.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v1/cart")
    Call<ResponseBody> addGiftItemGuest(@Query("locale") String locale, @Query("guestCartId") String guestCartId, @Body AddToCartGiftModel data);

    /**
     * Guest item add; guest cart calls identify the cart through the guestCartId query parameter.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("v1/cart")
    Call<ResponseBody> addGuestCartItem(@Query("locale") String locale, @Query("guestCartId") String guestCartId, @Body AddToCartModel data);

    /**
     * Every cart removal is a DELETE on "v1/cart", with the item chosen by query parameters; a
     * null query value is left out by Retrofit.
     */
    @DELETE("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> deleteCartItemAuthUser(@Query("productId") String productId, @Query("locale") String locale, @Query("celebrityId") String celebrityId, @Query("videoId") String videoId);

    /**
     * Guest removal adds guestCartId to the same query set as the logged-in removal.
     */
    @DELETE("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> deleteCartItemGuest(@Query("productId") String productId, @Query("locale") String locale, @Query("guestCartId") String guestCartId, @Query("celebrityId") String celebrityId, @Query("videoId") String videoId);

    /**
     * The boolean is written as "true" or "false" in the query string alongside the rule fields.
     */
    @DELETE("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> deleteGiftItem(@Query("productId") String productId, @Query("locale") String locale, @Query("isGift") boolean isGift, @Query("ruleId") String ruleId, @Query("ruleType") String ruleType);

    /**
     * Guest gift removal; same queries as deleteGiftItem plus guestCartId.
     */
    @DELETE("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> deleteGuestGiftItem(@Query("productId") String productId, @Query("locale") String locale, @Query("guestCartId") String guestCartId, @Query("isGift") boolean isGift, @Query("ruleId") String ruleId, @Query("ruleType") String ruleType);

    /**
     * Fetches a guest cart by locale and guestCartId; same request as getCartGuest.
     */
    @GET("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getGuestCartItems(@Query("locale") String locale, @Query("guestCartId") String guestCartId);

    /**
     * Takes no inputs; the raw reply is handed to the caller to parse.
     */
    @GET("v1/cart/guest/cartId")
    @Headers("Accept: application/json")
    Call<ResponseBody> getGuestCartToken();

    /**
     * Logged-in cart fetch; identical in request shape to getCartAuth.
     */
    @GET("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getCartItems(@Query("locale") String locale);

    /**
     * Guest cart fetch; same path and queries as getGuestCartItems.
     */
    @GET("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getCartGuest(@Query("locale") String locale, @Query("guestCartId") String guestcartId);

    /**
     * Logged-in cart fetch using only locale.
     */
    @GET("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getCartAuth(@Query("locale") String locale);

    /**
     * PUT on the cart path with an AddToCartModel body; the guest form adds guestCartId.
     */
    @PUT("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> putItemAuth(@Query("locale") String locale, @Body AddToCartModel data);

    /**
     * Guest form of putItemAuth, identifying the cart through guestCartId.
     */
    @PUT("v1/cart")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> putItemGuest(@Query("locale") String locale, @Query("guestCartId") String guestcartId, @Body AddToCartModel data);

    /**
     * A PUT with no body; the guest cart to merge is named only by the guestCartId query.
     */
    @PUT("v1/cart/merge")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> cartMerge(@Query("locale") String locale, @Query("guestCartId") String guestcartId);

    /**
     * V1 counterpart of the V3 address save, with the same JsonObject body style.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/shippingaddresssave")
    Call<ResponseBody> addNewAddress(@Body JsonObject obj);

    /**
     * Guest V1 save, the same request shape with a guest path.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/guestshippingaddresssave")
    Call<ResponseBody> addNewAddressGuest(@Body JsonObject obj);

    /**
     * V1 edit, the same body style as the save above.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/shippingaddressedit")
    Call<ResponseBody> updateShippingAddress(@Body JsonObject obj);

    /**
     * Guest V1 edit, differing from updateShippingAddress only by path.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/guestshippingaddressedit")
    Call<ResponseBody> updateShippingAddressGuest(@Body JsonObject obj);

    /**
     * Returns a generic JsonElement, so callers decide whether the reply is an object or an array.
     */
    @GET("/consumer/rest/V1/shippingaddresslist/{lang}")
    @Headers("Accept: application/json")
    Single<JsonElement> getCustomerAddressListNew(@Path("lang") String lang);

    /**
     * V3 form of the address list, likewise returned as an untyped JsonElement.
     */
    @GET("/consumer/rest/V3/shippingaddresslist/{lang}")
    @Headers("Accept: application/json")
    Single<JsonElement> getCustomerAddressListNewMap(@Path("lang") String lang);

    /**
     * Converts the JSON array into a list of history entries.
     */
    @GET("/rest/V2/carts/mine/balance/history/{lang}")
    @Headers("Accept: application/json")
    Call<List<StoreCreditHistory>> getCustomerStoreCreditHistory(@Path("lang") String lang);

    /**
     * Single-object reply holding the current balance.
     */
    @GET("/rest/V2/carts/mine/balance/current/{lang}")
    @Headers("Accept: application/json")
    Call<StoreCreditCurrentBalance> getCustomerCurrentBalance(@Path("lang") String lang);

    /**
     * Four pre-score calls cover two provider paths, each with guest and logged-in forms; only
     * guest forms send a request body.
     */
    @POST("rest/pre-score/v1/tabby/guest/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> preScoringGuest(@Body PreScoreGuestRequest preScoreGuestRequest, @Path("lang") String lang,
                                       @Query("addressId") String addressId);

    /**
     * Logged-in scoring posts with no body; the address is chosen by the addressId query.
     */
    @POST("rest/pre-score/v1/tabby/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> preScoringLogin(@Path("lang") String lang,
                                       @Query("addressId") String addressId);

    /**
     * Second provider's guest call, with its own request model plus addressId.
     */
    @POST("rest/pre-score/v1/tamara/guest/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> preScoringTamaraGuest(@Body PreScoreTamaraGuestRequest preScoreTamaraGuestRequest, @Path("lang") String lang,
                                             @Query("addressId") String addressId);

    /**
     * Second provider's logged-in call, with no body, like preScoringLogin.
     */
    @POST("rest/pre-score/v1/tamara/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> preScoringTamaraLogin(@Path("lang") String lang,
                                             @Query("addressId") String addressId);

    /**
     * Absolute path, so it ignores any path part of the base URL.
     */
    @GET("/searchplus/rest/V1/countrylist")
    @Headers("Accept: application/json")
    Single<CountryData> getCountryList();

    /**
     * POST with a JSON body, read back as CelebrityFormVisibilityResponse.
     */
    @POST("/searchplus/rest/config")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<CelebrityFormVisibilityResponse> getCelebrityFormVisibilityData(@Body CelebrityFormVisibilityRequest formVisibilityRequest);

    /**
     * Order summaries use separate paths and body models for pre-order, guest, logged-in and gift
     * card flows.
     */
    @POST("rest/summary/v1/preordersummary/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getOrderSummaryDataPreOrder(@Path("lang") String lang,
                                                   @Body RequestPreorderSummaryModel requestPreorderSummaryModel);

    /**
     * Guest pre-order summary; shares the RequestPreorderSummaryModel body type with the logged-in
     * call.
     */
    @POST("rest/summary/v1/preordersummary/guest/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getOrderSummaryDataPreOrderGuest(@Path("lang") String lang,
                                                        @Body RequestPreorderSummaryModel requestPreOrderSummaryModel);

    /**
     * Logged-in order summary with its own request model.
     */
    @POST("rest/summary/v1/ordersummary/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getOrderSummaryData(@Path("lang") String lang,
                                           @Body RequestLoginOrderSummary requestLoginOrderSummary);

    /**
     * The Java parameter is named lang but fills the {locale} segment; this logged-in form posts
     * no body.
     */
    @POST("rest/dsm/v1/availableslots/{locale}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getDsmData(@Path("locale") String lang);

    /**
     * Guest slot lookup posts a RequestGuestDSM body, unlike the body-less logged-in call.
     */
    @POST("rest/dsm/v1/availableslots/guest/{locale}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getDsmDataGuest(@Path("locale") String lang,
                                       @Body RequestGuestDSM requestGuestDSM);

    /**
     * Slot booking has separate logged-in and guest request models.
     */
    @POST("rest/dsm/v1/bookslot/{locale}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getBookSlotData(@Path("locale") String locale, @Body RequestBookSlotDSM requestBookSlotDSM);

    /**
     * Guest booking, posting RequestGuestBookSlotDSM.
     */
    @POST("rest/dsm/v1/bookslot/guest/{locale}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getBookSlotDataGuest(@Path("locale") String locale, @Body RequestGuestBookSlotDSM requestGuestBookSlotDSM);

    /**
     * Gift card summary uses its own request model on a separate path.
     */
    @POST("rest/summary/v1/ordersummary/giftcard/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getOrderSummaryDataGiftCard(@Path("lang") String lang,
                                                   @Body RequestGiftCardOrderSummary requestGiftCardOrderSummary);

    /**
     * Guest order summary, differing from getOrderSummaryData by path and body type.
     */
    @POST("rest/summary/v1/ordersummary/guest/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResponseBody> getOrderSummaryDataGuest(@Path("lang") String lang,
                                                @Body RequestGuestOrderSummary requestUpApiGuestRequest);

    /**
     * Posts the quantity request and converts the reply into ResQuantityPDP.
     */
    @POST("rest/summary/v1/pricecalculation/{lang}")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResQuantityPDP> getPreorderQuantity(@Body RequestQuantityPDP quantityPDP, @Path("lang") String lang);

    /**
     * Declares only Accept; the body's content type comes from the converter.
     */
    @POST("api/widget/getVisibility")
    @Headers("Accept: application/json")
    Call<List<RecommendVisibilityResponse>> getRecommendVisibility(@Body RecommendVisibilityRequest requestRecommend);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("rest/events/event")
    Call<ResponseBody> postS2SPurchaseEventLogin(@Body RequestBody requestBody);

    /**
     * Guest form of the event post, with the same header override.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("rest/events/event/guest")
    Call<ResponseBody> postS2SPurchaseEventGuest(@Body RequestBody requestBody);

    /**
     * Both path values are encoded into the URL; the reply is a list of RendavoConfigItem.
     */
    @Headers("Accept: application/json")
    @GET("/searchplus/rest/V1/rendavo/config/{country}/{environment}")
    Call<List<RendavoConfigItem>> getRendavoConfigApi(@Path("country") String country, @Path("environment") String environment);
}

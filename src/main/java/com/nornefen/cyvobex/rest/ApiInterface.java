/*
 * Declares Retrofit service methods whose implementation Retrofit generates at runtime from the
 * annotations, so each method only describes a request and returns an object that sends nothing
 * until it is run. Most methods return Call, which runs once through execute() or enqueue().
 * getSearchSuggestion returns an RxJava 2 Single, so the Retrofit instance that serves it needs an
 * RxJava 2 call adapter, and no request goes out until the Single is subscribed. Each @Body model
 * is turned into the request body by the client's converter. Replies are decoded into the declared
 * type, except where ResponseBody hands the raw bytes to the caller.
 */
package com.nornefen.cyvobex.rest;

import com.nornefen.cyvobex.model.CustomerReview;

import com.nornefen.cyvobex.apicalls.response.TokenResponse;
import com.nornefen.cyvobex.dynamicfilterTv.TvDynamicData;
import com.nornefen.cyvobex.model.AddProductReviewRequest;
import com.nornefen.cyvobex.model.AddProductReviewResponse;
import com.nornefen.cyvobex.model.AddWishListRequest;
import com.nornefen.cyvobex.model.AddtoCartResponse;
import com.nornefen.cyvobex.model.BrandListingObject;
import com.nornefen.cyvobex.model.BrandObjectModel;
import com.nornefen.cyvobex.model.CelSearchSuggestionModel;
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel;
import com.nornefen.cyvobex.model.CelebrityModel;
import com.nornefen.cyvobex.model.ChangeProfileRequestModel;
import com.nornefen.cyvobex.model.CmsContent;
import com.nornefen.cyvobex.model.ConfigProductResponse;
import com.nornefen.cyvobex.model.ContactRequest;
import com.nornefen.cyvobex.model.ContactResponse;
import com.nornefen.cyvobex.model.DelayRequest;
import com.nornefen.cyvobex.model.DeleteAddressRequest;
import com.nornefen.cyvobex.model.DeleteAddressRequestGuest;
import com.nornefen.cyvobex.model.DeleteAddressResponse;
import com.nornefen.cyvobex.model.DeleteWishListResponse;
import com.nornefen.cyvobex.model.EditProfileResponse;
import com.nornefen.cyvobex.model.FaqModel;
import com.nornefen.cyvobex.model.ForgotPasswordResponse;
import com.nornefen.cyvobex.model.LandingResponse;
import com.nornefen.cyvobex.model.LoginRequest;
import com.nornefen.cyvobex.model.LoginResponse;
import com.nornefen.cyvobex.model.NotifyMeRequest;
import com.nornefen.cyvobex.model.NotifyMeResponse;
import com.nornefen.cyvobex.model.ProductDetail;
import com.nornefen.cyvobex.model.ProfileDataResponse;
import com.nornefen.cyvobex.model.RegisterRequest;
import com.nornefen.cyvobex.model.RegisterResponse;
import com.nornefen.cyvobex.model.RemoveCartRequest;
import com.nornefen.cyvobex.model.ShopModel;
import com.nornefen.cyvobex.model.TvModel;
import com.nornefen.cyvobex.model.TvProductModel;
import com.nornefen.cyvobex.model.WishlistCount;
import com.nornefen.cyvobex.model.redeem.GiftCardCodeValRes;
import com.nornefen.cyvobex.model.redeem.GiftCardContentRes;
import com.nornefen.cyvobex.model.redeem.GiftCardRedeemSCRes;
import com.nornefen.cyvobex.model.redeem.GiftCardValidateReq;
import com.nornefen.cyvobex.model.redeem.RedeemGiftCardReq;
import com.nornefen.cyvobex.model.searchplus.SearchPLusListingModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusDetailModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;
import com.nornefen.cyvobex.model.searchplus.SearchPlusTvModel;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggRequest;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionObject;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.ResponseDynamicFilterData;
import com.nornefen.cyvobex.ui.globalsearch.model.PostBarcodeValidate;
import com.nornefen.cyvobex.ui.pdp.model.PostLimitReview;
import com.nornefen.cyvobex.ui.pdp.model.ResponseLimitReview;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Customer, account, wishlist and search endpoints. Every path starts with "/", so it is resolved
 * from the host root whatever base path the client has. Customer calls go to the www host, the
 * rest to the ksa-api host (see the client each caller builds in ApiClient).
 */
public interface ApiInterface {

    // Customer session and login (www host)
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/token")
    Call<TokenResponse> getCustomerSessionToken(@Body DelayRequest delayRequest);

    /**
     * Takes the same DelayRequest and returns the same TokenResponse as getCustomerSessionToken;
     * only the path differs, so a caller can move between the two without new models.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/token/migrate")
    Call<TokenResponse> getOldCustomerSessionToken(@Body DelayRequest delayRequest);

    /**
     * The reply is decoded into LoginResponse only for a successful HTTP status; for an error
     * status Retrofit leaves body() null and puts the payload in errorBody().
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * Shares LoginRequest and LoginResponse with login; only the guestlogin path differs.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/guestlogin")
    Call<LoginResponse> guestLogin(@Body LoginRequest loginRequest);

    /**
     * FilterService.register declares this same path with the same request and reply models.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/register")
    Call<RegisterResponse> register(@Body RegisterRequest registerRequest);

    @Headers("Accept: application/json")
    @POST("/rest/V1/customer/forgotpassword")
    Call<ForgotPasswordResponse> getForgotPassword(@Query("email") String email, @Query("lang") String lang);

    // Profile (www host)
    @Headers("Accept: application/json")
    @GET("/rest/V1/customer/profile/{lang}")
    Call<ProfileDataResponse> getProfileData(@Path("lang") String lang);

    /**
     * ApiService.editProfile declares this same path with the same request and reply types.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/profile/edit")
    Call<EditProfileResponse> editProfileRequest(@Body ChangeProfileRequestModel changeProfileRequestModel);

    // Contact, notify-me and gift cards (www host)
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/contactus")
    Call<ContactResponse> contactus(@Body ContactRequest contactRequest);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/notifyme")
    Call<NotifyMeResponse> notifyme(@Body NotifyMeRequest notifyMeRequest);

    /**
     * The {lang} segment is filled from the argument and URL-encoded by Retrofit, and the JSON
     * array in the reply is decoded into a list.
     */
    @Headers("Accept: application/json")
    @GET("/rest/V1/giftcard/content/{lang}")
    Call<List<GiftCardContentRes>> getRedeemContant(@Path("lang") String lang);

    /**
     * Takes GiftCardValidateReq, a different body type from the redeem call below, and returns
     * only the result of checking the code.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/giftcard/validate")
    Call<GiftCardCodeValRes> getGiftCardInfo(@Body GiftCardValidateReq giftCardValidateReq);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/giftcard/redeem")
    Call<GiftCardRedeemSCRes> applyGiftCardToStoreCredit(@Body RedeemGiftCardReq redeemGiftCardReq);

    // Landing, traffic experiment and CMS
    @Headers("Accept: application/json")
    @GET("/searchplus/rest/V2/landingbanner/{lang}")
    Call<LandingResponse> getLandingBanner(@Path("lang") String countryLanguageCode);

    @Headers("Accept: application/json")
    @GET("/searchplus/rest/V2/shoplanding/{lang}")
    Call<ShopModel> getShopLanding(@Path("lang") String lang);

    /**
     * The reply is a raw ResponseBody, so the caller parses the assignment itself and must close
     * the body once it has read it.
     */
    @Headers("Accept: application/json")
    @GET("/exp/v1/assign/{deviceId}")
    Call<ResponseBody> getTrafficAssign(@Path("deviceId") String deviceId);

    /**
     * The two path values are bound by name, so lang "en" and slug "about" request
     * /cms/rest/V1/page/en/about.
     */
    @Headers("Accept: application/json")
    @GET("/cms/rest/V1/page/{lang}/{slug}")
    Call<List<CmsContent>> getCms(@Path("lang") String lang, @Path("slug") String slug);

    @Headers("Accept: application/json")
    @GET("/cms/rest/V1/faq/{lang}")
    Call<FaqModel> getFaqdata(@Path("lang") String lang);

    // Search (ksa-api host)
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/suggestion")
    Single<SearchSuggestionObject> getSearchSuggestion(@Body SearchSuggRequest searchSuggRequest);

    /**
     * Returns the raw ResponseBody, so the barcode result is read by the caller rather than
     * decoded here.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V1/barcode/validate")
    Call<ResponseBody> verifyBarcodedData(@Body PostBarcodeValidate postBarcodeValidate);

    /**
     * Uses the same path and body as getFreeGiftPLP; this one decodes the reply into
     * BrandObjectModel, while that one returns it raw.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productList/search")
    Call<BrandObjectModel> searchGenericCategoryProducts(@Body SearchPlusGenericAPI searchPlusGenericAPI);

    /**
     * Takes the same SearchPlusGenericAPI body as the product search, but on the suggestion path,
     * and decodes the reply as a JSON array.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productList/suggestion")
    Call<List<CelSearchSuggestionModel>> searchSuggestionBrandGeneric(@Body SearchPlusGenericAPI searchPlusGenericAPI);

    /**
     * Takes the same SearchPlusGenericAPI body as the listing search, so one request object can
     * fetch both the products and their filters.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productList/filters")
    Call<ResponseDynamicFilterData> getDynamicFilterData(@Body SearchPlusGenericAPI searchPlusGenericAPI);

    /**
     * Takes SearchPLusListingModel, while searchGenericTv below takes SearchPlusTvModel; these are
     * two separate types.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/tv/filters")
    Call<TvDynamicData> searchGenericDynamicTvFilter(@Body SearchPLusListingModel searchPLusListingModel);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/tv/list")
    Call<TvModel> searchGenericTv(@Body SearchPlusTvModel searchPlusTvModel);

    /**
     * The detail call takes the listing model again, not SearchPlusTvModel.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/tv/detail")
    Call<TvProductModel> searchGenericTvDetail(@Body SearchPLusListingModel searchPLusListingModel);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/brandList")
    Call<BrandListingObject> searchGenericBrand(@Body SearchPLusListingModel searchPLusListingModel);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/celebrityList")
    Call<List<CelebrityModel>> searchGenericCelebrity(@Body SearchPLusListingModel searchPLusListingModel);

    /**
     * Celebrity detail takes the same SearchPLusListingModel as the celebrity list and returns a
     * single CelebrityBoutiqueModel, not a list.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/celebrityDetail")
    Call<CelebrityBoutiqueModel> searchGenericCelebrityDetail(@Body SearchPLusListingModel searchPLusListingModel);

    // Product detail and free gifts (ksa-api host)
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productDetail")
    Call<List<ProductDetail>> getProductDataMultiAttributeFreeGift(@Body SearchPlusDetailModel searchPlusDetailModel,
                                                                   @Query("isGift") boolean isGift);

    /**
     * Takes the same SearchPlusDetailModel as the product-detail call above, without its isGift
     * query, and decodes into ConfigProductResponse.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/configurableProduct")
    Call<ConfigProductResponse> getSearchConfigurableSearchCelibrityDeatil(@Body SearchPlusDetailModel searchPlusDetailModel);

    /**
     * Uses the same path as searchGenericCategoryProducts, but the undecoded body is returned for
     * the caller to parse.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V2/productList/search")
    Call<ResponseBody> getFreeGiftPLP(@Body SearchPlusGenericAPI searchPlusGenericAPI);

    // Reviews (ksa-api host, auth token)
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/review/check")
    Call<ResponseLimitReview> getCheckUserCanReview(@Body PostLimitReview postLimitReview);

    /**
     * Reply is decoded into AddProductReviewResponse on a successful status; for an error status
     * body() is null.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/review/add")
    Call<AddProductReviewResponse> addProductReview(@Body AddProductReviewRequest addProductReviewRequest);

    /**
     * Both path values bind by name and are URL-encoded, so productId 42 and lang "ar" request
     * /consumer/rest/V1/review/list/42/ar.
     */
    @Headers("Accept: application/json")
    @GET("/consumer/rest/V1/review/list/{productId}/{lang}")
    Call<List<CustomerReview>> getProductReviews(@Path("productId") String productId, @Path("lang") String lang);

    // Wishlist (ksa-api host, auth token)
    @Headers("Accept: application/json")
    @GET("/consumer/rest/V1/wishlist/{lang}")
    Call<List<WishlistCount>> getWishlistData(@Path("lang") String lang);

    /**
     * The reply is a JSON array decoded into AddtoCartResponse items, not a single object.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/wishlist/add")
    Call<List<AddtoCartResponse>> addToWishList(@Body AddWishListRequest addWishListRequest);

    /**
     * The body type is RemoveCartRequest, and the reply is a JSON array of DeleteWishListResponse.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/wishlist/remove")
    Call<List<DeleteWishListResponse>> deleteFromWishList(@Body RemoveCartRequest removeCartRequest);

    // Address delete (ksa-api host); save, edit and list are in CyvobexApiServices
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/shippingaddressdelete")
    Call<DeleteAddressResponse> deleteShippingAddress(@Body DeleteAddressRequest deleteAddressRequest);

    /**
     * Guest variant: it returns the same reply type but takes DeleteAddressRequestGuest as its
     * body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/guestshippingaddressdelete")
    Call<DeleteAddressResponse> deleteShippingAddressGuest(@Body DeleteAddressRequestGuest deleteAddressRequestGuest);

    /**
     * Same body and reply as deleteShippingAddress; only the version segment changes from V1 to
     * V3, so a caller can switch between them without changing models.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/shippingaddressdelete")
    Call<DeleteAddressResponse> deleteShippingAddressMap(@Body DeleteAddressRequest deleteAddressRequest);

    /**
     * Guest delete on the V3 path, with the same body and reply as deleteShippingAddressGuest.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/guestshippingaddressdelete")
    Call<DeleteAddressResponse> deleteShippingAddressGuestMap(@Body DeleteAddressRequestGuest deleteAddressRequestGuest);
}

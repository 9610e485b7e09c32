/*
 * Declares Retrofit calls for the older screens: four address deletes, a password reset, sign-up
 * and two filter lookups. Each returns a Call that Retrofit builds from the annotations. The Call
 * runs once through execute() or enqueue() and is decoded into its declared model on a successful
 * HTTP status.
 */
package com.nornefen.cyvobex.rest;

import com.nornefen.cyvobex.model.DeleteAddressRequest;
import com.nornefen.cyvobex.model.DeleteAddressRequestGuest;
import com.nornefen.cyvobex.model.DeleteAddressResponse;
import com.nornefen.cyvobex.model.FilterObjectModel;
import com.nornefen.cyvobex.model.ForgotPasswordResponse;
import com.nornefen.cyvobex.model.RegisterRequest;
import com.nornefen.cyvobex.model.RegisterResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Address, password, sign-up and brand/category filter calls of the older screens. The address,
 * password and sign-up calls use the same endpoints as ApiInterface.
 */
public interface FilterService {

    /**
     * V1 path; deleteMapAddress takes the same request type on the V3 path.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/shippingaddressdelete")
    Call<DeleteAddressResponse> deleteAddress(@Body DeleteAddressRequest deleteAddressRequest);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/shippingaddressdelete")
    Call<DeleteAddressResponse> deleteMapAddress(@Body DeleteAddressRequest deleteAddressRequest);

    /**
     * The guest deletes take DeleteAddressRequestGuest but return the same DeleteAddressResponse
     * as the customer deletes.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V1/guestshippingaddressdelete")
    Call<DeleteAddressResponse> deleteGuestAddress(@Body DeleteAddressRequestGuest deleteAddressRequestGuest);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/consumer/rest/V3/guestshippingaddressdelete")
    Call<DeleteAddressResponse> deleteGuestMapAddress(@Body DeleteAddressRequestGuest deleteAddressRequestGuest);

    /**
     * storeCode fills the lang query parameter, and a null value leaves that parameter out of the
     * URL.
     */
    @Headers("Accept: application/json")
    @POST("/rest/V1/customer/forgotpassword")
    Call<ForgotPasswordResponse> forgotPassword(@Query("email") String email, @Query("lang") String storeCode);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/register")
    Call<RegisterResponse> register(@Body RegisterRequest registerRequest);

    /**
     * type is "brand" or "category"; ids are the comma-separated brand or category ids already
     * chosen.
     */
    @Headers("Accept: application/json")
    @GET("/searchplus/rest/V1/filter/{type}/{filterId}/{lang}")
    Call<FilterObjectModel> getBrandFilter(@Path("filterId") String filterId, @Path("lang") String lang,
                                           @Path("type") String type, @Query("ids") String brandIds);

    /**
     * Same path template as getBrandFilter. Path values bind by name, so type, though declared
     * last, still fills the first variable segment: type "category", filterId "12" and lang "en"
     * request /searchplus/rest/V1/filter/category/12/en.
     */
    @Headers("Accept: application/json")
    @GET("/searchplus/rest/V1/filter/{type}/{filterId}/{lang}")
    Call<FilterObjectModel> getCategoryFilter(@Path("filterId") String filterId, @Path("lang") String lang,
                                              @Path("type") String type, @Query("ids") String categoryIds);
}

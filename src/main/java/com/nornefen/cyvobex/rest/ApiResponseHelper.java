package com.nornefen.cyvobex.rest;

import com.nornefen.cyvobex.model.UserProfileResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Order-history and profile calls of the older account screens, on the same endpoints as
 * CyvobexApiServices.getOrderHistoryLive and ApiInterface.getProfileData.
 */
public interface ApiResponseHelper {

    @Headers("Accept: application/json")
    @GET("/oh/v2/order-status/")
    Call<ResponseBody> getOrderHistory(@Query("customer_id") String userId, @Query("country") String countryCode,
                                       @Query("page") int page, @Query("per_page") int perPage);

    @Headers("Accept: application/json")
    @GET("/rest/V1/customer/profile/{lang}")
    Call<UserProfileResponse> getUserProfile(@Path("lang") String lang);
}

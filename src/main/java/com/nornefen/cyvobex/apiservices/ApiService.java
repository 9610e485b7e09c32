package com.nornefen.cyvobex.apiservices;

import com.google.gson.JsonElement;
import com.nornefen.cyvobex.apicalls.response.CountryData;
import com.nornefen.cyvobex.model.FilterObjectModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Address, country, promotional-page and filter calls of the older screens. The first four use the
 * same endpoints as CyvobexApiServices (address lists, country list, storefront layout).
 */
public interface ApiService {

    @GET("/consumer/rest/V1/shippingaddresslist/{lang}")
    @Headers("Accept: application/json")
    Single<JsonElement> getShippingAddresses(@Path("lang") String lang);

    @GET("/consumer/rest/V3/shippingaddresslist/{lang}")
    @Headers("Accept: application/json")
    Single<JsonElement> getMapShippingAddresses(@Path("lang") String lang);

    @GET("/searchplus/rest/V1/countrylist")
    @Headers("Accept: application/json")
    Single<CountryData> getCountryList();

    /**
     * The storefront layout of a promotional page; gender is the store id the page is shown for.
     */
    @GET("/storefront/rest/v1/landingpage/layout/{PageType}/{Platform}/{Tenants}/{lang}")
    Single<ResponseBody> getPromotionalPage(@Path("PageType") String pageId,
                                            @Query("gender") String gender,
                                            @Path("Platform") String platform,
                                            @Path("Tenants") String countryCode,
                                            @Query("page") String page,
                                            @Path("lang") String lang);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/searchplus/rest/V1/productList/filter")
    Call<FilterObjectModel> getSearchFilter(@Body SearchPlusGenericAPI searchPlusGenericAPI);
}

/*
 * Declares one JSON POST whose body the client's converter serializes, returning a Call that runs
 * once.
 */
package com.nornefen.cyvobex.rest;

import com.nornefen.cyvobex.model.orderrevert.OrderRevertRequest;
import com.nornefen.cyvobex.model.orderrevert.OrderRevertResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Reverts an order whose payment page was left without paying.
 */
public interface OrderRevertService {

    /**
     * The reply is decoded into OrderRevertResponse only on a successful HTTP status; otherwise
     * body() is null.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/checkout/rest/api/v1/revertorder")
    Call<OrderRevertResponse> revertOrder(@Body OrderRevertRequest orderRevertRequest);
}

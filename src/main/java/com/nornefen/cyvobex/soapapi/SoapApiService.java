package com.nornefen.cyvobex.soapapi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Order-confirmation SOAP service. The reply body is not read.
 */
public interface SoapApiService {

    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("/soap/orderconfirmation")
    Call<Object> confirmOrder(@Body SoapEnvelope soapEnvelope);
}

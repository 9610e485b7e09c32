package com.nornefen.cyvobex.soapapi;

import com.nornefen.cyvobex.rest.ApiClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Retrofit client for the SOAP service on the www host. Requests and replies are XML; the reply
 * is read leniently because only its arrival matters.
 */
public class SoapApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.store.example")
                    .client(ApiClient.clientBuilder().readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build())
                    .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                    .build();
        }
        return retrofit;
    }
}

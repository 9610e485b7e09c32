/*
 * Two JSON POST calls whose request bodies the client's converter serializes; each returns a Call
 * that runs once through execute() or enqueue().
 */
package com.nornefen.cyvobex.rest;

import com.nornefen.cyvobex.model.ChangeProfileRequestModel;
import com.nornefen.cyvobex.model.ContactRequest;
import com.nornefen.cyvobex.model.ContactResponse;
import com.nornefen.cyvobex.model.EditProfileResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Contact and profile calls of the older account screens; same endpoints as ApiInterface.contactus
 * and ApiInterface.editProfileRequest.
 */
public interface ApiService {

    /**
     * The reply becomes ContactResponse only on a successful status; otherwise body() is null.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/contactus")
    Call<ContactResponse> contactUs(@Body ContactRequest contactRequest);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/rest/V1/customer/profile/edit")
    Call<EditProfileResponse> editProfile(@Body ChangeProfileRequestModel changeProfileRequestModel);
}

/*
 * Callback contract for a landing request: the raw HTTP response on success, otherwise the thrown
 * error.
 */
package com.nornefen.cyvobex.landing.landingpage;

import com.nornefen.cyvobex.mvp.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface LandingView extends BaseView {
    void onLandingSuccess(Response<ResponseBody> response);
    void onLandingFailed(Throwable throwable);
}

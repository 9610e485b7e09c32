/*
 * Loads and saves the user's shipping addresses through the address API client and reports each
 * outcome to a View callback. Apart from the guest save, every request is wrapped in a
 * TokenValidation callback, and ApiClient.validateToken receives that callback together with two
 * keys decrypted from shared preferences. A preference flag picks between a map-enabled and a
 * plain variant of each endpoint. Fetched data goes through sortShippingAddressByDefault before
 * delivery. A 401 on fetch asks ApiClient for a new session token and re-runs the whole fetch when
 * that callback reports valid.
 */
package com.nornefen.cyvobex.ui.address.myaddress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.JsonExtensionKt;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.rest.ApiClient;

import javax.inject.Inject;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAddressesInteractor {

  /**
   * Results are split by operation: the ShippingAddress pair serves fetchShippingAddress and the
   * AddressSave pair serves updateAddress, whose success call also gets back the same address
   * object that was sent.
   */
  interface View {
    void onSuccessShippingAddress(JsonElement shippingAddresses);
    void onErrorShippingAddress(Throwable t);
    void onSuccessAddressSave(ResponseBody responseBody, JsonObject address);
    void onErrorAddressSave(Throwable t);
  }

  /**
   * Takes nothing and keeps no fields, so every call gets its state from its arguments.
   */
  @Inject
  MyAddressesInteractor() {}

  /**
   * Builds the request as a callback, then starts token validation; the list is fetched only when
   * ApiClient invokes that callback, and results reach view on the main thread.
   */
  public void fetchShippingAddress(
      UserSharedPreferences userSharedPreferences,
      String user_id,
      View view,
      Context context) {

    ApiClient.TokenValidation tokenValidation =
        isValid -> {
          try {
            CyvobexApiServices api =
                ApiClient.getV2ClientAddress().create(CyvobexApiServices.class);
            // The two branches differ only in the endpoint, getCustomerAddressListNewMap or
            // getCustomerAddressListNew, and both are given countryLanguageCode.
            if (userSharedPreferences.getMapEnable()) {
              // subscribeOn(Schedulers.newThread()) makes the call on a new thread, and
              // observeOn(mainThread) moves the observer callbacks, and so the view calls, onto
              // the Android main thread.
              api.getCustomerAddressListNewMap(userSharedPreferences.countryLanguageCode())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(Schedulers.newThread())
                  .subscribe(
                      new SingleObserver<JsonElement>() {
                        @Override
                        public void onSubscribe(Disposable d) {}

                        @Override
                        public void onSuccess(JsonElement jsonObject) {
                          // getAsJsonObject needs the body to be a JSON object; Gson throws
                          // IllegalStateException for an array or primitive. The view receives
                          // what sortShippingAddressByDefault returns for the shipping_address
                          // key, not the raw body.
                          JsonElement sortedResponse =
                              JsonExtensionKt.sortShippingAddressByDefault(
                                  jsonObject.getAsJsonObject(), "shipping_address");
                          view.onSuccessShippingAddress(sortedResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                          if (e instanceof HttpException) {
                            // A 401 is not shown to the view: it requests a new session token, and
                            // when that callback gets isValid true it calls fetchShippingAddress
                            // again with the same arguments, so the view hears only from the
                            // retry; with isValid false the view gets no callback.
                            if (((HttpException) e).code() == 401) {
                              ApiClient.TokenValidation tokenValidation =
                                  isValid -> {
                                    if (isValid) {
                                      fetchShippingAddress(
                                              userSharedPreferences, user_id, view, context);
                                    }
                                  };
                              String encKey1 =
                                  Helper.getSharedHelper()
                                      .decryptPrefsString(Helper.ENC_KEY_1, context.getApplicationContext());
                              String encKey2 =
                                  Helper.getSharedHelper()
                                      .decryptPrefsString(Helper.ENC_KEY_2, context.getApplicationContext());
                              ApiClient.getSessionToken(tokenValidation, encKey1, encKey2, false, context);
                            } else {
                              // Any other HTTP status goes straight to the view.
                              view.onErrorShippingAddress(e);
                            }
                          } else {
                            // Non-HTTP errors, such as network or parse failures, are passed on
                            // unchanged.
                            view.onErrorShippingAddress(e);
                          }
                        }
                      });
            } else {
              // Same handling as the map branch above, including the 401 session refresh and
              // retry.
              api.getCustomerAddressListNew(userSharedPreferences.countryLanguageCode())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribeOn(Schedulers.newThread())
                  .subscribe(
                      new SingleObserver<JsonElement>() {
                        @Override
                        public void onSubscribe(Disposable d) {}

                        @Override
                        public void onSuccess(JsonElement jsonObject) {
                          JsonElement sortedResponse =
                              JsonExtensionKt.sortShippingAddressByDefault(
                                  jsonObject.getAsJsonObject(), "shipping_address");
                          view.onSuccessShippingAddress(sortedResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                          if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401) {
                              ApiClient.TokenValidation tokenValidation =
                                  isValid -> {
                                    if (isValid) {
                                      fetchShippingAddress(
                                              userSharedPreferences, user_id, view, context);
                                    }
                                  };
                              String encKey1 =
                                  Helper.getSharedHelper()
                                      .decryptPrefsString(Helper.ENC_KEY_1, context.getApplicationContext());
                              String encKey2 =
                                  Helper.getSharedHelper()
                                      .decryptPrefsString(Helper.ENC_KEY_2, context.getApplicationContext());
                              ApiClient.getSessionToken(tokenValidation, encKey1, encKey2, false, context);
                            } else {
                              view.onErrorShippingAddress(e);
                            }
                          } else {
                            view.onErrorShippingAddress(e);
                          }
                        }
                      });
            }
          } catch (Exception e) {
            // An exception while creating the service or subscribing is only logged; the view
            // receives no callback.
            e.printStackTrace();
          }
        };
    // Both keys are decrypted from shared preferences with the application context and handed to
    // validateToken together with the callback built above.
    String encKey1 = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.getApplicationContext());
    String encKey2 = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.getApplicationContext());
    ApiClient.validateToken(tokenValidation, true, encKey1, encKey2, false, context);
  }

  /**
   * Saves address and reports through the AddressSave callbacks. Guest users send at once;
   * logged-in users go through validateToken first. Retrofit's enqueue runs the call
   * asynchronously and answers through onResponse or onFailure.
   */
  void updateAddress(
      UserSharedPreferences userSharedPreferences,
      View view,
      JsonObject address,
      Context context) {
    // Guests use the updateShippingAddressGuest endpoints and skip key decryption and token
    // validation entirely.
    if (userSharedPreferences.isGuestUserLogin()) {
      try {
        userSharedPreferences.countryCode();
        CyvobexApiServices service =
                ApiClient.getV2ClientAddress().create(CyvobexApiServices.class);
        Call<ResponseBody> mAddressCall;
        // Map-enabled accounts use the Map variant; the address object is sent as the request body
        // as given.
        if (userSharedPreferences.getMapEnable()) {
          mAddressCall = service.updateShippingAddressGuestMap(address);
        } else {
          mAddressCall = service.updateShippingAddressGuest(address);
        }
        mAddressCall.enqueue(
                new Callback<ResponseBody>() {
                  @Override
                  public void onResponse(
                          @NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                      // isSuccessful means an HTTP status from 200 to 299; any other status, 401
                      // included, becomes a generic Server Error throwable with no session
                      // refresh, unlike fetchShippingAddress.
                      if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        view.onSuccessAddressSave(responseBody, address);
                      } else {
                        view.onErrorAddressSave(new Throwable("Server Error"));
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                      // An exception in the handler is re-wrapped as a new Throwable carrying only
                      // its message.
                      view.onErrorAddressSave(new Throwable(e.getMessage()));
                    }
                  }

                  @Override
                  public void onFailure(
                          @NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                    // Transport failures, such as no connection or a cancelled call, reach the
                    // view unchanged.
                    view.onErrorAddressSave(throwable);
                  }
                });
      } catch (Exception e) {
        // Exceptions while building the service or call are only logged, and no AddressSave
        // callback fires.
        e.printStackTrace();
      }
    } else {
      // Logged-in path: identical request and response handling to the guest branch, but built
      // inside the TokenValidation callback and aimed at updateShippingAddress or
      // updateShippingAddressMap.
      ApiClient.TokenValidation tokenValidation =
              isValid -> {
                try {
                  userSharedPreferences.countryCode();
                  CyvobexApiServices service =
                          ApiClient.getV2ClientAddress().create(CyvobexApiServices.class);
                  Call<ResponseBody> mAddressCall;
                  if (userSharedPreferences.getMapEnable()) {
                    mAddressCall = service.updateShippingAddressMap(address);
                  } else {
                    mAddressCall = service.updateShippingAddress(address);
                  }
                  mAddressCall.enqueue(
                          new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(
                                    @NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                              try {
                                if (response.isSuccessful()) {
                                  ResponseBody responseBody = response.body();
                                  view.onSuccessAddressSave(responseBody, address);
                                } else {
                                  view.onErrorAddressSave(new Throwable("Server Error"));
                                }
                              } catch (Exception e) {
                                e.printStackTrace();
                                view.onErrorAddressSave(new Throwable(e.getMessage()));
                              }
                            }

                            @Override
                            public void onFailure(
                                    @NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                              view.onErrorAddressSave(throwable);
                            }
                          });
                } catch (Exception e) {
                  e.printStackTrace();
                }
              };
      String encKey1 = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, context.getApplicationContext());
      String encKey2 = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, context.getApplicationContext());
      // Nothing is sent until ApiClient invokes the callback passed here.
      ApiClient.validateToken(tokenValidation, true, encKey1, encKey2, false, context);
    }
  }
}

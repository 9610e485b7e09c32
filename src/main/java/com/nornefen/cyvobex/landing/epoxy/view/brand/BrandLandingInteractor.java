/*
 * Fetches brand landing data from the search API and reports the result to a View callback.
 * callLandingApi first asks ApiClient to validate the token, and builds the request only inside
 * that callback. It copies the custom event fields into a map, builds a search body, picks one of
 * three service endpoints from the facets, sort and page, and enqueues the call. The response
 * arrives asynchronously through View.onLandingApiSuccess or View.onLandingApiFailed.
 */
package com.nornefen.cyvobex.landing.epoxy.view.brand;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.nornefen.cyvobex.apicalls.SearchPlusURLHandle;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import javax.inject.Inject;

public class BrandLandingInteractor {
    /**
     * Empty constructor marked for injection, so Dagger can create the interactor with no
     * dependencies.
     */
    @Inject
    BrandLandingInteractor(){

    }
    /**
     * Nothing is sent until validateToken runs its callback. facetModels must not be null, because
     * its size is read. custom_events may be null, in which case the field map stays null.
     */
    public void callLandingApi(View view, String sectionID, String sortDirection, String fetchRecords, int page, JsonObject custom_events,
                               List<FacetPostData> facetModels, String sortKey, Context context, String
                                       storeId){
        ApiClient.validateToken((flag)->{
            // The Retrofit client is chosen by fetchRecords, and a new service is created on every
            // call.
            CyvobexApiServices apiServices = ApiClient.getSearchPlusClient(fetchRecords).create(CyvobexApiServices.class);

        // Copies every top-level key of custom_events except the custom_events key itself, so
        // {"custom_events": ..., "brand": "x"} becomes {brand=x}. If an exception is thrown, the
        // map keeps whatever was copied before it, which may be nothing.
        Map<String, Object> fields = null;
        if (custom_events != null) {
            fields = new HashMap<>();
            JSONObject obj = null;
            Iterator i = null;
            try {
                // Round-trips the Gson object through its JSON text to get an org.json object
                // whose keys can be iterated.
                obj = new JSONObject(String.valueOf(custom_events));
                i = obj.keys();
                while (i.hasNext()) {
                    String k = (String) i.next();
                    if (!k.equals("custom_events")) {
                        fields.put(k, obj.get(k));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        SearchPlusGenericAPI body = new SearchPlusGenericAPI("", 20, page, "", "", "null", "",
                sectionID, "null", "", sortDirection, false, false, false, false, "Brand", "",
                "", sortKey, false, storeId);
        body.facets = facetModels;
        retrofit2.Call<ResponseBody> call=null;
        // Non-empty facets, or a sort key and a sort direction that are both non-empty as read
        // back from the body, take priority and go to getLandingDataWithoutStoreFront with "0".
        if (facetModels.size() > 0
                || (!TextUtils.isEmpty(body.sortKey) && !TextUtils.isEmpty(body.sortDirection))) {
            call = apiServices.getLandingDataWithoutStoreFront("0", body);
        } else {
            // Otherwise page 1 uses searchGeneric. Pages above 1 use getLandingDataSearch2 with
            // the copied fields only when that map is non-empty, and fall back to searchGeneric
            // when it is null or empty.
            if (page == 1) {
                call = apiServices.searchGeneric(body,
                        SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
            } else {
                if (fields != null) {
                    if (fields.size() == 0 && page > 1) {
                        call = apiServices.searchGeneric(body,
                                SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                    } else {
                        call = apiServices.getLandingDataSearch2(
                                SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl(), fields, body);
                    }
                } else {
                    call = apiServices.searchGeneric(body,
                            SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                }
            }
        }
        if(call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Non-2xx responses are reported to the view as a failure.
                    if (response.isSuccessful()) {
                        view.onLandingApiSuccess(response);
                    } else {
                        view.onLandingApiFailed(new Exception("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures, such as no connection, arrive here and are passed to the
                    // view unchanged.
                    view.onLandingApiFailed(t);
                }
            });
        }

        }, false,  Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1,
                context.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2,
                context.getApplicationContext()), false, context);
    }


    /**
     * Callback the caller implements. It receives either the raw successful response or a
     * Throwable, which for non-2xx replies is built from the HTTP code.
     */
    public interface View {
        public void onLandingApiSuccess(Response<ResponseBody> response);
        public void onLandingApiFailed(Throwable t);
    }
}

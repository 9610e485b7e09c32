/*
 * Pairs the urlParams and apiMetaData objects read from JSON; both types have no fields, so only
 * whether each key was present survives.
 */
package com.nornefen.cyvobex.model.sizechart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetaData {

    /**
     * Null when the key is absent.
     */
    @SerializedName("urlParams")
    @Expose
    private UrlParams urlParams;
    @SerializedName("apiMetaData")
    @Expose
    private ApiMetaData apiMetaData;

    public UrlParams getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(UrlParams urlParams) {
        this.urlParams = urlParams;
    }

    public ApiMetaData getApiMetaData() {
        return apiMetaData;
    }

    public void setApiMetaData(ApiMetaData apiMetaData) {
        this.apiMetaData = apiMetaData;
    }

}

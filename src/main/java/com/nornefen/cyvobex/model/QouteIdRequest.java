/*
 * Request body carrying a customer id and a language code; Gson writes useId under the key
 * customer_id.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

public class QouteIdRequest {
    @SerializedName("customer_id")
    private String useId;
    @SerializedName("lang")
    private String lang ;


    /**
     * The only constructor takes both values, customer id first and language second.
     */
    public QouteIdRequest(String useId, String lang) {
        this.useId = useId;
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }

    public String getUseId() {
        return useId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }
}

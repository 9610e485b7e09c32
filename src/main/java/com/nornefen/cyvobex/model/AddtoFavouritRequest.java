/*
 * Request body that pairs a customer id with favourite brands, serialized by Gson under the keys
 * customer_id and favourites_brands.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

public class AddtoFavouritRequest {
    @SerializedName("customer_id")
    private String useId;
    @SerializedName("favourites_brands")
    private StringBuffer favbrands;

    /**
     * The buffer reference is kept, not copied, so appending to it after construction changes what
     * is later serialized.
     */
    public AddtoFavouritRequest(String useId, StringBuffer favbrands) {
        this.useId = useId;
        this.favbrands = favbrands;
    }

    public StringBuffer getFavbrands() {
        return this.favbrands;
    }

    public String getUseId() {
        return this.useId;
    }

    public void setFavbrands(StringBuffer favbrands) {
        this.favbrands = favbrands;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }
}

/*
 * Request body for picking a product variant: a parent product id, an attribute id and an option
 * id, plus a language and a celebrity id, all sent under snake_case keys.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

public class ConfigProductRequest {
    @SerializedName("attribute_id")
    private String attrrId;
    @SerializedName("celebrity_id")
    private String celebrity_id;
    @SerializedName("lang")
    private String lang;
    @SerializedName("option_id")
    private String optionId;
    @SerializedName("parent_product_id")
    private String productId;

    /**
     * The argument order differs from the field order: productId comes first, then attrrId,
     * optionId, lang and celebrity_id. For example, new ConfigProductRequest("10", "93", "5",
     * "en", null) serializes parent_product_id 10, attribute_id 93, option_id 5 and lang en.
     * celebrity_id is omitted because Gson skips null fields by default.
     */
    public ConfigProductRequest(String productId, String attrrId, String optionId, String lang, String celebrity_id) {
        this.productId = productId;
        this.attrrId = attrrId;
        this.optionId = optionId;
        this.lang = lang;
        this.celebrity_id = celebrity_id;
    }

    public String getAttrrId() {
        return this.attrrId;
    }

    public String getCelebrity_id() {
        return this.celebrity_id;
    }

    public String getLang() {
        return this.lang;
    }

    public String getOptionId() {
        return this.optionId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setAttrrId(String attrrId) {
        this.attrrId = attrrId;
    }

    public void setCelebrity_id(String celebrity_id) {
        this.celebrity_id = celebrity_id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

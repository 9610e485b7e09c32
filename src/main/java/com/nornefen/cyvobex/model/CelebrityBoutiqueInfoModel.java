/*
 * Holds one celebrity boutique response as Gson builds it from JSON. Every private field is filled
 * from the key named in its @SerializedName, and the getters and setters only hand back or replace
 * the stored references. Five sections (brand, category, filter_by, product and external) each
 * arrive as a sequence string, a status string and a payload. The ad section has a status plus a
 * list of details, and template comes as a list. The class also implements Parcelable, so Android
 * rebuilds instances through CREATOR and the private Parcel constructor.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CelebrityBoutiqueInfoModel implements Parcelable {


    @SerializedName("banner")
    @Expose
    private String banner;
    @SerializedName("celebrity_name")
    @Expose
    private String celebrity_name;
    @SerializedName("ad_status")
    @Expose
    private String ad_status;
    /**
     * A missing or null "ad_details" key leaves this list null, so code that loops over
     * getAdDetailsList() has to check for null first.
     */
    @SerializedName("ad_details")
    @Expose
    private List<CelebrityAdDetailsModelObject> adDetailsList = null;
    /**
     * With Object as the element type, Gson fills this list in its generic forms: JSON objects
     * become maps, numbers become Double and strings stay String. Callers must cast or inspect
     * each entry.
     */
    @SerializedName("contest")
    @Expose
    private List<Object> contestList = null;
    @SerializedName("template")
    @Expose
    private List<CelebrityBoutiqueTemplateModel> templateList = null;
    /**
     * Sequence and status stay the raw strings the server sent, here and in every section below.
     * Any ordering or on/off test has to parse or compare them where they are used.
     */
    @SerializedName("brand_sequence")
    @Expose
    private String brand_sequence;
    @SerializedName("brand_status")
    @Expose
    private String brand_status;
    /**
     * A JSON object under "brand" becomes a key-to-string map. Numbers are turned into text, but a
     * nested object or array as a value makes Gson throw while parsing the whole response.
     */
    @SerializedName("brand")
    @Expose
    private HashMap<String, String> brandList = null;
    @SerializedName("category_sequence")
    @Expose
    private String category_sequence;
    @SerializedName("category_status")
    @Expose
    private String category_status;
    @SerializedName("category")
    @Expose
    private List<Object> categoryList = null;
    @SerializedName("filter_by_sequence")
    @Expose
    private String filter_by_sequence;
    @SerializedName("filter_by_status")
    @Expose
    private String filter_by_status;
    /**
     * Unlike the other payloads, filter_by is one plain string, so a JSON object or array under
     * this key makes Gson fail.
     */
    @SerializedName("filter_by")
    @Expose
    private String filter_by;
    @SerializedName("product_sequence")
    @Expose
    private String product_sequence;
    @SerializedName("product_status")
    @Expose
    private String product_status;
    @SerializedName("product")
    @Expose
    private HashMap<String, String> product;
    @SerializedName("external_sequence")
    @Expose
    private String external_sequence;
    @SerializedName("external_status")
    @Expose
    private String external_status;
    @SerializedName("external")
    @Expose
    private HashMap<String, String> external;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getAd_status() {
        return ad_status;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen
     * through this model.
     */
    public List<CelebrityAdDetailsModelObject> getAdDetailsList() {
        return adDetailsList;
    }

    public void setAdDetailsList(List<CelebrityAdDetailsModelObject> adDetailsList) {
        this.adDetailsList = adDetailsList;
    }

    public List<Object> getContestList() {
        return contestList;
    }

    public void setContestList(List<Object> contestList) {
        this.contestList = contestList;
    }

    public List<CelebrityBoutiqueTemplateModel> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<CelebrityBoutiqueTemplateModel> templateList) {
        this.templateList = templateList;
    }

    public String getBrand_sequence() {
        return brand_sequence;
    }

    public void setBrand_sequence(String brand_sequence) {
        this.brand_sequence = brand_sequence;
    }

    public String getBrand_status() {
        return brand_status;
    }

    public void setBrand_status(String brand_status) {
        this.brand_status = brand_status;
    }

    public HashMap<String, String> getBrandList() {
        return brandList;
    }

    public void setBrandList(HashMap<String, String> brandList) {
        this.brandList = brandList;
    }

    public String getCategory_sequence() {
        return category_sequence;
    }

    public void setCategory_sequence(String category_sequence) {
        this.category_sequence = category_sequence;
    }

    public String getCategory_status() {
        return category_status;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }

    public List<Object> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Object> categoryList) {
        this.categoryList = categoryList;
    }

    public String getFilter_by_sequence() {
        return filter_by_sequence;
    }

    public void setFilter_by_sequence(String filter_by_sequence) {
        this.filter_by_sequence = filter_by_sequence;
    }

    public String getFilter_by_status() {
        return filter_by_status;
    }

    public void setFilter_by_status(String filter_by_status) {
        this.filter_by_status = filter_by_status;
    }

    public String getFilter_by() {
        return filter_by;
    }

    public void setFilter_by(String filter_by) {
        this.filter_by = filter_by;
    }

    public String getProduct_sequence() {
        return product_sequence;
    }

    public void setProduct_sequence(String product_sequence) {
        this.product_sequence = product_sequence;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    public HashMap<String, String> getProduct() {
        return product;
    }

    public void setProduct(HashMap<String, String> product) {
        this.product = product;
    }

    public String getExternal_sequence() {
        return external_sequence;
    }

    public void setExternal_sequence(String external_sequence) {
        this.external_sequence = external_sequence;
    }

    public String getExternal_status() {
        return external_status;
    }

    public void setExternal_status(String external_status) {
        this.external_status = external_status;
    }

    public HashMap<String, String> getExternal() {
        return external;
    }

    public void setExternal(HashMap<String, String> external) {
        this.external = external;
    }

    /**
     * Private, so an instance built from a Parcel can only come through CREATOR.
     */
    private CelebrityBoutiqueInfoModel(Parcel in) {
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the type.
     * Renaming it or dropping static stops the type from being read back from a Parcel or Bundle.
     */
    public static final Creator<CelebrityBoutiqueInfoModel> CREATOR = new Creator<CelebrityBoutiqueInfoModel>() {
        @Override
        public CelebrityBoutiqueInfoModel createFromParcel(Parcel in) {
            return new CelebrityBoutiqueInfoModel(in);
        }

        @Override
        public CelebrityBoutiqueInfoModel[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for the framework to
            // fill.
            return new CelebrityBoutiqueInfoModel[size];
        }
    };

    public String getCelebrity_name() {
        return celebrity_name;
    }

    public void setCelebrity_name(String celebrity_name) {
        this.celebrity_name = celebrity_name;
    }

    @Override
    public int describeContents() {
        // Zero states that the parceled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}

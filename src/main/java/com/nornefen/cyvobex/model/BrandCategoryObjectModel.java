/*
 * Gson model for a brand category page that can also travel between Android components as a
 * Parcelable. Gson fills its four lists from banner_image, category_name, page_info and products,
 * where products holds one inner list of BrandProduct per group. Parceling writes through
 * writeToParcel and reads back through the private Parcel constructor, which CREATOR calls. Both
 * sides must agree on the order and on the reader used for each list.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BrandCategoryObjectModel implements  Parcelable{

    @Expose
    @SerializedName("banner_image")
    private List<String> bannerImage;
    @Expose
    @SerializedName("category_name")
    private List<String> mCategoryName;
    @Expose
    @SerializedName("page_info")
    private List<BrandPageInfo> pageInfo;
    @Expose
    @SerializedName("products")
    private List<List<BrandProduct>> products;

    /**
     * The Parcelable contract requires this static field; Android looks it up by name to rebuild
     * instances from a parcel.
     */
    public static final Parcelable.Creator<BrandCategoryObjectModel> CREATOR = new Parcelable.Creator<BrandCategoryObjectModel>() {
        @Override
        public BrandCategoryObjectModel createFromParcel(Parcel source) {
            return new BrandCategoryObjectModel(source);
        }

        @Override
        public BrandCategoryObjectModel[] newArray(int size) {
            return new BrandCategoryObjectModel[size];
        }
    };

    public BrandCategoryObjectModel() {
    }

    public List<String> getBannerImage() {
        return bannerImage;
    }

    public List<BrandPageInfo> getPageInfo() {
        return pageInfo;
    }

    public List<List<BrandProduct>> getProducts() {
        return products;
    }

    public List<String> getmCategoryName() {
        return mCategoryName;
    }

    public void setBannerImage(List<String> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setPageInfo(List<BrandPageInfo> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setProducts(List<List<BrandProduct>> products) {
        this.products = products;
    }

    public void setmCategoryName(List<String> mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    /**
     * The Parcel constructor reads these back in the same order, products, pageInfo, bannerImage
     * then mCategoryName. Changing
     * only one side misreads the parcel.
     */
    @Override
    public  void writeToParcel(Parcel dest,int flags){
        dest.writeList(this.products);
       dest.writeTypedList(this.pageInfo);
        dest.writeStringList(this.bannerImage);
        dest.writeStringList(this.mCategoryName);
    }

    private BrandCategoryObjectModel (Parcel in)
    {
        // The list is created before readList fills it, so a products list written as null comes
        // back as an empty list rather than null.
        this.products=new ArrayList<>();
        in.readList(this.products, BrandProduct.class.getClassLoader());
        // Each of these three readers returns null when null was written, which keeps the
        // difference between null and empty for pageInfo, bannerImage and mCategoryName.
        this.pageInfo=in.createTypedArrayList(BrandPageInfo.CREATOR);
        this.bannerImage=in.createStringArrayList();
        this.mCategoryName=in.createStringArrayList();
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

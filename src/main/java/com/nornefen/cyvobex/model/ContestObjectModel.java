/*
 * Gson model for a contest page holding two string lists, landing_banner and terms_condition. Both
 * fields start null, so either getter returns null, not an empty list, when its key is absent.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestObjectModel {
    @Expose
    @SerializedName("landing_banner")
    private List<String> landingBanner = null;
    @Expose
    @SerializedName("terms_condition")
    private List<String> termsCondition = null;

    public List<String> getLandingBanner() {
        return this.landingBanner;
    }

    public List<String> getTermsCondition() {
        return this.termsCondition;
    }

    public void setLandingBanner(List<String> landingBanner) {
        this.landingBanner = landingBanner;
    }

    public void setTermsCondition(List<String> termsCondition) {
        this.termsCondition = termsCondition;
    }
}

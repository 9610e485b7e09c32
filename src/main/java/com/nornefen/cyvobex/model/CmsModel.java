/*
 * Gson model wrapping a content list of CmsContent; the field is spelled contentt, but the JSON
 * key and the accessors use content.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CmsModel {
    @Expose
    @SerializedName("content")
    private List<CmsContent> contentt;

    public List<CmsContent> getContent() {
        return this.contentt;
    }

    public void setContent(List<CmsContent> contentt) {
        this.contentt = contentt;
    }
}

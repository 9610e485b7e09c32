package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CmsModel {
    @Expose
    private List<CmsContent> contentt;

    public List<CmsContent> getContent() {
        return this.contentt;
    }

    public void setContent(List<CmsContent> contentt) {
        this.contentt = contentt;
    }
}

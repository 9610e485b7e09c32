/*
 * Describes one viewed page in mutable fields read and written through plain accessors; nothing is
 * validated, so unset fields read as null.
 */
package com.rendavo.personalization.androidsdk.model.context;

/**
 * The page being viewed: its type, URL and path, and the categories and breadcrumbs leading to
 * it.
 */
public class PageView {
    private String pageType;
    private String url;
    private String path;
    /**
     * Both arrays are stored and returned by reference, not copied, so a caller changing its array
     * after setCategories or setBreadcrumbs changes what this object holds.
     */
    private String[] categories;
    private String[] breadcrumbs;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public String[] getBreadcrumbs() {
        return breadcrumbs;
    }

    public void setBreadcrumbs(String[] breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }
}

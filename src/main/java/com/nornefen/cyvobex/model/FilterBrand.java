package com.nornefen.cyvobex.model;

/**
 * A brand in the brand filter list, with whether the user has ticked it.
 */
public class FilterBrand {
    private final String id;
    private final String name;
    private boolean selected;

    public FilterBrand(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

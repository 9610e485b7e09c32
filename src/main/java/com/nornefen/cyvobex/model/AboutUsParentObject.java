/*
 * Plain holder for a named group and its list of ExpandChildAboutUs entries, with no serialization
 * annotations. setItems keeps the caller's list itself, so later changes to that list show through
 * getItems.
 */
package com.nornefen.cyvobex.model;

import java.util.ArrayList;

public class AboutUsParentObject {
    private ArrayList<ExpandChildAboutUs> Items;
    private String Name;

    public ArrayList<ExpandChildAboutUs> getItems() {
        return this.Items;
    }

    public String getName() {
        return this.Name;
    }

    public void setItems(ArrayList<ExpandChildAboutUs> items) {
        this.Items = items;
    }

    public void setName(String name) {
        this.Name = name;
    }
}

/*
 * Holds one display name for an entry listed inside AboutUsParentObject.
 */
package com.nornefen.cyvobex.model;

public class ExpandChildAboutUs {
    private String Name;

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}

/*
 * Tree node used by the multilevel list: it wraps an arbitrary object with a category id,
 * selection and expansion flags, display values (attribute code, thumbnail URL, colour code,
 * quantity count) and a view builder. The parent link is fixed at construction, with null marking
 * a root. The children list is created only when hasChildren is true; nothing in this class adds
 * to it. toggle flips expansion, which the adapter reads to decide visibility.
 */
package com.nornefen.cyvobex.multilevellistview;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public class NLevelItem implements NLevelListItem {

    /**
     * Null for a root item, which the adapter always shows.
     */
    private final NLevelItem parent;
    private final Object wrappedObject;
    private final NLevelView nLevelView;
    private boolean isExpanded;
    private boolean selected;
    private boolean hasChildren;
    private String category_id;
    private int index;
    private boolean isAll = false;
    private boolean isExpandedHeightCalculated = false;
    private final String attributeCode;
    private final String thumbUrl;
    private final String colorCode;
    private final String quantityCount;

    /**
     * Stays null unless hasChildren was true at construction, so callers must check before adding.
     */
    private ArrayList<NLevelItem> children;

    public NLevelItem(Object wrappedObject, String catId, NLevelItem parent,
                      boolean isExpanded, boolean selected, boolean hasChildren, String isAll, int index,
                      String attributeCode,String thumbUrl,String colorCode, String quantityCount, NLevelView nLevelView) {
        this.wrappedObject = wrappedObject;
        this.parent = parent;
        this.nLevelView = nLevelView;
        this.isExpanded = isExpanded;
        this.selected = selected;
        this.hasChildren = hasChildren;
        this.category_id = catId;
        this.index = index;
        this.attributeCode=attributeCode;
        // A null or empty flag leaves isAll false; "0" in any case gives false, and any other
        // text, such as "1", gives true.
        if (!TextUtils.isEmpty(isAll)) {
            this.isAll = !isAll.equalsIgnoreCase("0");
        }

        if (this.hasChildren) {
            children = new ArrayList<>();
        }
        this.thumbUrl=thumbUrl;
        this.colorCode=colorCode;
        this.quantityCount=quantityCount;
    }

    public String getQuantityCount() {
        return quantityCount;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getColorCode() {
        return colorCode;
    }

    public ArrayList<NLevelItem> getChildren() {
        return children;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCategory_id() {
        return category_id;
    }

    public boolean isAll() {
        return isAll;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getWrappedObject() {
        return wrappedObject;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public NLevelListItem getParent() {
        return parent;
    }

    @Override
    public View getView() {
        // Passes itself so the view builder can read this item's fields.
        return nLevelView.getView(this);
    }

    @Override
    public void toggle() {
        isExpanded = !isExpanded;
    }

}

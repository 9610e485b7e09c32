package com.nornefen.cyvobex.multilevellistview;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * Tree node of the category filter list: wraps a data object with its category id, selection and
 * expand state. Its row view comes from the given ItemViewFactory. The same node type as
 * NLevelItem, with children typed as MultiLevelItem.
 */
public class MultiLevelItem implements NLevelListItem {

    private final MultiLevelItem parent;
    private final Object data;
    private final ItemViewFactory itemViewFactory;
    private final String categoryId;
    private final boolean hasChildren;
    private boolean isExpanded;
    private boolean selected;
    private boolean mapped = false;
    private int position;
    private ArrayList<MultiLevelItem> children;

    /**
     * attributeCode, thumbUrl, colorCode and quantityCount complete the shape NLevelItem shares;
     * the category filter passes them empty and nothing reads them back.
     */
    public MultiLevelItem(Object data, String categoryId, MultiLevelItem parent,
                          boolean isExpanded, boolean selected, boolean hasChildren, String isMapped, int position,
                          String attributeCode, String thumbUrl, String colorCode, String quantityCount,
                          ItemViewFactory itemViewFactory) {
        this.data = data;
        this.categoryId = categoryId;
        this.parent = parent;
        this.isExpanded = isExpanded;
        this.selected = selected;
        this.hasChildren = hasChildren;
        this.position = position;
        this.itemViewFactory = itemViewFactory;
        // Null or empty leaves mapped false; any other value except "0" (case ignored) makes it
        // true.
        if (!TextUtils.isEmpty(isMapped)) {
            this.mapped = !isMapped.equalsIgnoreCase("0");
        }
        // children stays null unless hasChildren is set.
        if (this.hasChildren) {
            children = new ArrayList<>();
        }
    }

    public Object getData() {
        return data;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public ArrayList<MultiLevelItem> getChildren() {
        return children;
    }

    public boolean isMapped() {
        return mapped;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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
        // Builds the view again on every call.
        return itemViewFactory.createView(this);
    }

    @Override
    public void toggle() {
        isExpanded = !isExpanded;
    }
}

package com.nornefen.cyvobex.multilevellistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornefen.cyvobex.helper.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a flat list of MultiLevelItems that shows only roots and items whose
 * ancestors are all expanded, like NLevelAdapter.
 */
public class MultiLevelListAdapter extends BaseAdapter {

    public List<MultiLevelItem> itemList;
    public List<MultiLevelItem> visibleItems;
    private final SelectionCallback callback = new SelectionCallback();

    public MultiLevelListAdapter(List<MultiLevelItem> itemList) {
        this.itemList = itemList;
        this.visibleItems = buildVisibleItems();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public MultiLevelItem getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view comes from the item itself and convertView is ignored.
        return getItem(position).getView();
    }

    /**
     * A root is always shown. A child is shown only if every ancestor up to the root is expanded.
     */
    public List<MultiLevelItem> buildVisibleItems() {
        List<MultiLevelItem> visible = new ArrayList<>();
        for (MultiLevelItem item : itemList) {
            NLevelListItem ancestor = item.getParent();
            while (ancestor != null && ancestor.isExpanded()) {
                ancestor = ancestor.getParent();
            }
            if (ancestor == null) {
                visible.add(item);
            }
        }
        return visible;
    }

    /**
     * Flips the expand state of the tapped row and saves it by category id. The rows change once
     * getCallback().onSelectionChanged() runs.
     */
    public void onItemSelected(int position, UserSharedPreferences userSharedPreferences) {
        MultiLevelItem item = visibleItems.get(position);
        item.toggle();
        userSharedPreferences.saveArrayListExpand(item.getCategoryId(), "", item.isExpanded());
    }

    public SelectionCallback getCallback() {
        return callback;
    }

    /**
     * Rebuilds the visible rows from the current expand states and redraws the list.
     */
    public class SelectionCallback {
        public void onSelectionChanged() {
            visibleItems = buildVisibleItems();
            notifyDataSetChanged();
        }
    }
}

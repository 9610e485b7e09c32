/*
 * Adapter that shows a tree of items as a flat list containing only roots and items whose every
 * ancestor is expanded. list holds all items in order, and filtered holds the visible subset,
 * built once in the constructor and rebuilt by getFilter().filter() on a background task, then
 * swapped in and announced on the main thread. toggle flips a visible row's expansion and saves it
 * to preferences but does not rebuild filtered, so the caller must run the filter afterwards for
 * the change to show.
 */
package com.nornefen.cyvobex.multilevellistview;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.CallBackAdpterSelection;

import java.util.ArrayList;
import java.util.List;

public class NLevelAdapter extends BaseAdapter {

    public List<NLevelItem> list;
    public List<NLevelListItem> filtered;
    private CallBackAdpterSelection callBackAdpterSelection;

    public NLevelAdapter(List<NLevelItem> list) {
        this.list = list;
        this.filtered = filterItems();
    }

    private void setFiltered(ArrayList<NLevelListItem> arrayList) {
        this.filtered = arrayList;
    }

    public List<NLevelListItem> getFilteredList() {
        return filtered;
    }

    /**
     * Returns the full item list, not the visible subset.
     */
    public List<NLevelItem> getFilteredListItem() {
        return list;
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public NLevelListItem getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored; each row view comes from the item's own view builder.
        return getItem(position).getView();
    }

    public NLevelFilter getFilter() {
        return new NLevelFilter();
    }

    public class NLevelFilter {

        public void filter() {
            new AsyncFilter().execute();
        }

    }

    public List<NLevelListItem> filterItems() {
        List<NLevelListItem> list = new ArrayList<>();
        for (NLevelListItem item : this.list) {
            if (item.getParent() == null) {
                list.add(item);
            } else {
                NLevelListItem parent = item;
                // Walks up the ancestors: a collapsed ancestor hides the item, and reaching an
                // expanded root shows it. Example: C under B (expanded) under root A (collapsed)
                // reaches A, sees it collapsed, and leaves C out.
                while (true) {
                    parent = parent.getParent();
                    if (parent.isExpanded()) {
                        if (parent.getParent() == null) {
                            list.add(item);
                            break;
                        }
                    } else
                        break;
                }
            }
        }
        // Visible items keep their relative order from list.
        return list;
    }

    public void toggle(int index,UserSharedPreferences userSharedPreferences) {
        filtered.get(index).toggle();
        // The cast holds while filtered comes from filterItems, whose elements all come from list
        // of NLevelItem.
        NLevelItem item= (NLevelItem) filtered.get(index);
        boolean expandStatus=item.isExpanded();
        // Stores the new expanded flag keyed by the item's category id, with an empty string as
        // the second argument.
        userSharedPreferences.saveArrayListExpand(item.getCategory_id(),"", expandStatus );
    }
    class AsyncFilter extends AsyncTask<Void, Void, ArrayList<NLevelListItem>> {

        @Override
        protected ArrayList<NLevelListItem> doInBackground(Void... params) {
            // The cast works because filterItems always builds an ArrayList.
            return (ArrayList<NLevelListItem>) filterItems();
        }

        @Override
        protected void onPostExecute(ArrayList<NLevelListItem> filtered) {
            // onPostExecute runs on the main thread, so the list swap and the change notice happen
            // where the view reads them.
            setFiltered(filtered);
            notifyDataSetChanged();
        }
    }

    public void setListner(CallBackAdpterSelection callBackAdpterSelection) {
        this.callBackAdpterSelection = callBackAdpterSelection;
    }
}

/*
 * Backs a checkbox list of filter items, one row per item with its name and selection state, and
 * lets the user narrow the list by typing. The inner Filter reads the filter manager's flat list,
 * keeps the items whose names start with the query, and passes the matches to publishResults. That
 * replaces the contents of the list given to the constructor and refreshes the rows. Ticking a row
 * flips the item's selection and reports it through the selection callback.
 */
package com.nornefen.cyvobex.dynamicfilterTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.cyvobex.NLevelFilter.SomeObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.multilevellistview.NLevelItem;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.CallBackAdpterSelection;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapterFilterTv extends BaseAdapter implements Filterable {
    /**
     * This is the caller's own list, not a copy; drawUIforCategory clears and refills it in place,
     * so the caller sees every filter result.
     */
    public List<NLevelItem> filterTvModel;
    FilterManagerTV mFilterManager;
    private final Context context;
    private final CallBackAdpterSelection callBackAdpterSelection;
    /**
     * Latest filter result, set on the UI thread in publishResults from FilterResults.values.
     */
    List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();

    public SearchAdapterFilterTv(List<NLevelItem> mFilterTvModel, Context context,
                                 FilterManagerTV mFilterManager,
                                 CallBackAdpterSelection callBackAdpterSelection)
    {
        this.context                 =  context;
        this.filterTvModel           =  mFilterTvModel;
        this.mFilterManager          =  mFilterManager;
        this.callBackAdpterSelection =  callBackAdpterSelection;
    }

    @Override
    public int getCount() {
        return filterTvModel.size();
    }

    @Override
    public Object getItem(int position)
    {
        return filterTvModel.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports the same id, so ids cannot tell rows apart.
        return -1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Any failure while binding is printed and the view is still returned, possibly only
        // partly bound.
        try {
            final ViewHolder holder;
            // Views are inflated and looked up only when no recycled row is given; a recycled row
            // carries its holder in its tag.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_first_filter, null);
                holder.mTvName = (TextView) view.findViewById(R.id.textViewName);
                holder.checkBox = view.findViewById(R.id.checkBox2);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final NLevelItem model = filterTvModel.get(position);

            // The wrapped object must be a SomeObject; its name is both the row label and the text
            // the filter matches against.
            final String name = ((SomeObject) model.getWrappedObject()).getName();
            holder.mTvName.setText(name);

            // The checked state and both drawables follow the model's flag, so a recycled row does
            // not keep the previous item's look.
            if (model.isSelected()) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                holder.checkBox.setBackgroundResource(R.drawable.ic_cb_select);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                holder.checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);

            }

            holder.mTvName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

            // A new listener replaces the previous one on each bind, so a click acts on the item
            // now at this position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NLevelItem model;
                    // The callback receives a one-item list holding the toggled item; for example,
                    // an item that was unselected arrives with its flag now true.
                    model = filterTvModel.get(position);
                    boolean flag = model.isSelected();
                    model.setSelected(!flag);
                    List<NLevelItem> mListTopProductnew = new ArrayList<>();
                    mListTopProductnew.add(model);
                    callBackAdpterSelection.OnFilterCatItemClick(mListTopProductnew);
                    holder.checkBox.setChecked(flag);
                    // Rebinding the rows makes getView reapply the checked state and drawables
                    // from the model's updated flag.
                    notifyDataSetChanged();
                }
            });
            holder.mplayicon.setBackgroundResource(R.drawable.play_icon_tv_listview_golden);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
    private final Filter filter = new Filter()
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This stays null if anything below throws, and publishResults treats that as no new
            // result.
            FilterResults results = null;
            try {
                // This shadows the field of the same name; each run builds its own list, and the
                // field is replaced only when results are published.
                final List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();

                // An empty query restores the full flat list from the filter manager, while any
                // other query searches that list. A null constraint throws
                // here and the results stay null.
                if (constraint.length() == 0) {
                    mListLocalSearchFilter.addAll(mFilterManager.getProductFlatList());
                } else {
                    List<NLevelItem> mCopyListTopProduct = mFilterManager.getProductFlatList();
                    // Case-insensitive prefix match on the item name
                    final String query = constraint.toString().toLowerCase();
                    for (int i = 0; i < mCopyListTopProduct.size(); i++) {
                        // A null name throws here and ends the run with null results. Example: the
                        // query "Ca" becomes "ca", so the names Cars, cats and Dogs give Cars and
                        // cats.
                        final String checkItem = ((SomeObject) mCopyListTopProduct.get(i).getWrappedObject()).getName() .toLowerCase();
                        if (checkItem.startsWith(query)) {
                            mListLocalSearchFilter.add(mCopyListTopProduct.get(i));
                        }
                    }
                }

                results = new FilterResults();
                results.values = (mListLocalSearchFilter);
            }catch (Exception e){
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // With null results the previously published list is drawn again; before any
                // successful run that list is empty, so the rows are cleared.
                if (results != null && results.values !=null) {
                    mListLocalSearchFilter = (List<NLevelItem>) results.values;
                    if (results.values.toString().length() > 0) {
                        drawUIforCategory(mListLocalSearchFilter);
                    } else
                        drawUIforCategory(mListLocalSearchFilter);
                }
                else
                    drawUIforCategory(mListLocalSearchFilter);
            }catch (Exception e){e.printStackTrace();}
        }
    };

    /**
     * Replaces the backing list's contents with the matches and notifies in both branches, so an
     * empty match list leaves no rows on screen.
     */
    private void drawUIforCategory(List<NLevelItem> mListSearch) {
        if(!filterTvModel.isEmpty()) {
            filterTvModel.clear();
        }
        if(!mListSearch.isEmpty()) {
            filterTvModel.addAll(mListSearch);
            notifyDataSetChanged();
        }
        else {
           notifyDataSetChanged();
        }
    }

    public class ViewHolder
    {
        TextView mTvName;
        CheckBox checkBox;
        ImageView mplayicon;
    }

}

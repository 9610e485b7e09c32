/*
 * Shows a list of filter entries, each a name with an optional count and a checkbox, and narrows
 * that list by a search query. The Filter searches FilterManager's flat list for names that start
 * with the query, ignoring case, and publishResults copies the matches into the list the adapter
 * displays, which is the same list object handed to the constructor, then asks for a redraw on the
 * activity's UI thread. Tapping a checkbox flips that entry's selection and passes the entry,
 * alone in a new list, to CallBackAdpterSelection. The context must be a
 * DynamicLayeredFilterActivity, because drawing and text layout cast it to one.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;

import com.nornefen.cyvobex.NLevelFilter.FilterManager;
import com.nornefen.cyvobex.NLevelFilter.SomeObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.multilevellistview.NLevelItem;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.DynamicLayeredFilterActivity;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.CallBackAdpterSelection;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapterFilter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * The list on screen; drawUIforCategory clears and refills this same object, so the list
     * passed to the constructor changes with every search.
     */
    public List<NLevelItem> filterTvModel;
    private final CallBackAdpterSelection callBackAdpterSelection;


    private final UserSharedPreferences userSharedPreferences;


    public SearchAdapterFilter(List<NLevelItem> tvModel, Context context, FilterManager mFilterManager, CallBackAdpterSelection callBackAdpterSelection) {
        this.context = context;
        this.filterTvModel = tvModel;
        this.mFilterManager = mFilterManager;
        this.callBackAdpterSelection = callBackAdpterSelection;

        // Read on every row bind to choose between right-to-left and left-to-right text.
        userSharedPreferences = new UserSharedPreferences();
    }

    @Override
    public int getCount() {

        int count = 0;
        // A null list and an empty list both give zero rows.
        if (filterTvModel != null && filterTvModel.size() > 0)
            count = filterTvModel.size();

        return count;
    }

    @Override
    public Object getItem(int position) {

        Object itemText = null;
        if (filterTvModel != null && filterTvModel.size() > 0)
            itemText = filterTvModel.get(position);

        return itemText;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports -1, so the adapter offers no per-row ids.
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder mViewHolder;

            // A recycled row reuses the views stored in its tag instead of looking them up again.
            if (convertView == null) {
                mViewHolder = new ViewHolder();

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.row_first_filter, null);

                mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.textViewName);
                mViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox2);              // store the holder with the view.
                convertView.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            NLevelItem filterObj = filterTvModel.get(position);

            // The wrapped object is cast to SomeObject; any other type throws, the catch below
            // logs it, and the row is returned without its text updated.
            SomeObject mProdObj = (SomeObject) filterObj.getWrappedObject();

            setnamewithCount(mProdObj.getName(), filterObj.getQuantityCount(), mViewHolder.mTvName);


            // Both the button drawable and the background follow the checked state, because a
            // recycled row may still show the state of its previous item.
            if (filterObj.isSelected()) {
                mViewHolder.checkBox.setChecked(true);
                mViewHolder.checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                mViewHolder.checkBox.setBackgroundResource(R.drawable.ic_cb_select);
            } else {
                mViewHolder.checkBox.setChecked(false);
                mViewHolder.checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                mViewHolder.checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
            }


            mViewHolder.mTvName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());


            // A new listener is set on each bind, so a recycled checkbox acts on the current
            // position and not on the one it was first inflated for.
            mViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        NLevelItem obj = filterTvModel.get(position);
                        if (obj.isSelected()) {
                            obj.setSelected(false);
                        } else {
                            obj.setSelected(true);
                        }

                        List<NLevelItem> listNew = new ArrayList<>();
                        listNew.add(obj);
                        // The flag is changed on the shared item before the callback runs, so the
                        // callback receives the item already in its new state.
                        callBackAdpterSelection.OnFilterCatItemClick(listNew);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView mTvName;
        CheckBox checkBox;
    }

    /**
     * As with android.widget.Filter, performFiltering runs on a worker thread and publishResults
     * receives its result afterwards.
     */
    private final Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            try {
                FilterResults filterResults = new FilterResults();

                // A new list is filled on every run; publishResults stores it.
                final List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();


                // An empty query restores the whole flat list from FilterManager. Otherwise that
                // list is searched.
                if (constraint.length() == 0) {

                    mListLocalSearchFilter.addAll(mFilterManager.getProductFlatList());
                } else {

                    List<NLevelItem> listfromMaster = mFilterManager.getProductFlatList();

                    // Only the start of the name is compared, so for the query "red" the name
                    // "Shoes Red" is not kept.
                    for (int i = 0; i < listfromMaster.size(); i++) {
                        SomeObject someObject = (SomeObject) listfromMaster.get(i).getWrappedObject();
                        // The item name and the query are both lowercased. For example, "Re"
                        // matches "Red Shoes".
                        if (someObject.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            mListLocalSearchFilter.add(listfromMaster.get(i));
                        }
                    }

                }

                filterResults.values = mListLocalSearchFilter;
                return filterResults;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a null constraint failing at length(), returns null,
                // and publishResults then changes nothing.
                return null;
            }

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {


                if (results != null) {
                    Object obj = results.values;
                    if (obj != null) {
                        // The published list is kept in mListLocalSearchFilter before it is copied
                        // into the displayed list.
                        mListLocalSearchFilter = (List<NLevelItem>) results.values;

                        if (results.values.toString().length() > 0) {


                            drawUIforCategory(mListLocalSearchFilter);


                        } else {

                            drawUIforCategory(mListLocalSearchFilter);

                        }


                    } else {

                        // When the values are null, the last kept results are shown again.
                        drawUIforCategory(mListLocalSearchFilter);

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * for filter
     */
    List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();
    /**
     * Supplies the full flat list that every search reads, including the empty query that restores
     * everything.
     */
    FilterManager mFilterManager;


    @Override
    public Filter getFilter() {
        return filter;
    }


    private void drawUIforCategory(List<NLevelItem> listData) {
        try {

            // Clearing and then adding replaces the contents without replacing the list object,
            // which the constructor's caller also holds.
            if (!filterTvModel.isEmpty()) {
                filterTvModel.clear();
            }
            if (!listData.isEmpty()) {
                filterTvModel.addAll(listData);
            }
            ((DynamicLayeredFilterActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the row label from the name and a count string. Names of 25 or more characters are
     * cut to their first 25 followed by "...", and the count is wrapped in a black font tag that
     * is read as HTML. It also sets the activity window's layout direction on each call:
     * right-to-left in Arabic mode, otherwise left-to-right.
     */
    private void setnamewithCount(String name, String rawCount, TextView mTvGlobalName) {
        try {
            String toalquantitycount = "";


            if (userSharedPreferences.isArabicMode()) {


                SpannableStringBuilder ssb = new SpannableStringBuilder();

                ((DynamicLayeredFilterActivity)context)
                        .getWindow()
                        .getDecorView()
                        .setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_RTL);

                if (rawCount != null && !rawCount.isEmpty()) {
                    if (!TextUtils.isEmpty(name) && name.length() >= 25) {
                        SpannableString ss = new SpannableString("(" + rawCount + ")");

                        toalquantitycount = "<font color='#000000'>" + ss + "</font>";

                        if (!TextUtils.isEmpty(name)) {
                            // Right-to-left order is the count, then "...", a no-break space and
                            // the first 25 characters, with left-to-right marks (U+200E) placed
                            // before the pieces; a long name with count "7" shows "(7)..." before
                            // the cut name.
                            ssb.append("\u200E")
                                    .append(toalquantitycount)
                                    .append("\u200E").append("...")
                                    .append("\u00a0").append("\u200E").append(name.substring(0, 25));
                        } else {
                            ssb.append("\u200E").append(toalquantitycount);
                        }


                        mTvGlobalName.setText(HtmlCompat.fromHtml(ssb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));


                    } else {
                        // Shorter names keep their full text after the count and a no-break space;
                        // with an empty name only the count and the space remain.
                        toalquantitycount = "(" + rawCount + ")";
                        toalquantitycount = "<font color='#000000'>" + toalquantitycount + "</font>";

                        if (!TextUtils.isEmpty(name)) {
                            ssb.append("\u200E").append(toalquantitycount).append("\u00a0").append("\u200E").append(name);
                        } else {
                            ssb.append("\u200E").append(toalquantitycount).append("\u00a0");
                        }

                        mTvGlobalName.setText(HtmlCompat.fromHtml(ssb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    }

                } else {
                    // Without a count, Arabic mode sets plain text with a leading left-to-right
                    // mark and does no HTML parsing.
                    if (!TextUtils.isEmpty(name)) {
                        ssb.append("\u200E").append(name);
                        mTvGlobalName.setText(ssb.toString());
                    } else {
                        ssb.append("\u200E").append("");
                        mTvGlobalName.setText(ssb);
                    }
                }


            } else {


                ((DynamicLayeredFilterActivity)context)
                        .getWindow()
                        .getDecorView()
                        .setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_LTR);

                if (rawCount != null && !rawCount.isEmpty()) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // A name of exactly 25 characters also takes this branch, so it stays whole
                    // but still gets "...". For example, "Blue Cotton Summer T-Shirt Long" (31
                    // characters) with count "12" shows "Blue Cotton Summer T-Shir... (12)".
                    if (!TextUtils.isEmpty(name) && name.length() >= 25) {
                        // The count starts with a space here, so it sits apart from the name or
                        // the "..." before it.
                        SpannableString ss = new SpannableString(" (" + rawCount + ")");

                        toalquantitycount = "<font color='#000000'>" + ss + "</font>";

                        if (!TextUtils.isEmpty(name)) {
                            ssb.append(name.substring(0, 25)).append("...").append(toalquantitycount);
                        } else {
                            ssb.append(toalquantitycount);
                        }

                        mTvGlobalName.setText(HtmlCompat.fromHtml(ssb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } else {
                        SpannableString ss = new SpannableString(" (" + rawCount + ")");

                        toalquantitycount = "<font color='#000000'>" + ss + "</font>";

                        if (!TextUtils.isEmpty(name)) {
                            ssb.append(name).append(toalquantitycount);
                        } else {
                            ssb.append(toalquantitycount);
                        }

                        mTvGlobalName.setText(HtmlCompat.fromHtml(ssb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    }


                } else {
                    // Without a count the name is set as plain text, so any HTML-like characters
                    // in it are shown as typed.
                    if (!TextUtils.isEmpty(name)) {
                        mTvGlobalName.setText(name);
                    } else {
                        mTvGlobalName.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

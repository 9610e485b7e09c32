/*
 * Turns a tree of FacetDataList facets, up to five levels deep, into a flat list of NLevelItem
 * rows that an NLevelAdapter shows in a ListView, and keeps the tri-state checkbox selection
 * consistent across that tree. initFilter walks the tree parent-first into mProductList and gives
 * each row a view builder. In that view, a tap on the checkbox or the label goes through
 * selectDeslectAllItem and then drawUIforCategory. Selection spreads down through index ranges of
 * mProductList and up through getParent links, so the list order and each row's stored index must
 * stay in step. drawUIforCategory creates the adapter on the first draw after each initFilter, and
 * on later draws only swaps its list, refreshes it and reports the adapter's visible rows to the
 * CallBackAdpterSelection given to initFilter. A name search through getFilter draws its matches
 * through the same method.
 */
package com.nornefen.cyvobex.NLevelFilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.multilevellistview.NLevelAdapter;
import com.nornefen.cyvobex.multilevellistview.NLevelItem;
import com.nornefen.cyvobex.multilevellistview.NLevelListItem;
import com.nornefen.cyvobex.multilevellistview.NLevelView;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.DynamicLayeredFilterActivity;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.CallBackAdpterSelection;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sits between the adapter and the screen's own CallBackAdpterSelection: initFilter registers this
 * object with the adapter, and the callback overloads below pass on what they receive, while
 * Filterable exposes the local name search. One instance holds one flat row list and one adapter
 * at a time, so each initFilter refills the list and builds a new adapter.
 */
public class FilterManager implements CallBackAdpterSelection, Filterable {

    private final String mSearchItem = "";

    /**
     * Created by drawUIforCategory on the first draw after each initFilter and null before that,
     * so the methods that read it throw until then.
     */
    public NLevelAdapter mAdapter;
    /**
     * Index in mProductList of the row tapped last; drawUIforCategory scrolls to it. It starts at
     * 0, so draws before any tap aim at the first row.
     */
    private int scrollPostion = 0;
    private CallBackAdpterSelection callBackAdpterSelection;
    /**
     * Flat parent-first list of every built row. Each row's getIndex equals its position here, and
     * the tap handlers, the subtree selection and the scrolling all index into it.
     */
    private List<NLevelItem> mProductList;
    private final List<NLevelItem> mSearchProductList =new ArrayList<>();
    private final Context mContext;
    /**
     * Receives each new adapter, the row-tap listener and the scroll calls.
     */
    private final ListView mLinearListView;
    /**
     * True only while initFilter runs. It sends drawUIforCategory down the path that builds a new
     * adapter and skips the selection callback, and that method sets it back to false.
     */
    private boolean isFilterStart = false;
    private final ListView listView = null;
    /**
     * When true, initFilter adds only the top-level rows, and taps on list rows no longer toggle
     * expansion. Set it before initFilter for the build to honour it.
     */
    Boolean isSearch = false;
    /**
     * Its Arabic-mode flag selects the right-to-left text layout in setnamewithCount.
     */
    private final UserSharedPreferences userSharedPreferences;
    List<NLevelItem> mListLocalSearch = new ArrayList<>();
    /**
     * Holds the rows of the last published search result. publishResults draws it even when a run
     * has no values, so such a run redraws the previous result.
     */
    List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();
/**
 * Local name search over the adapter's current rows. performFiltering builds a new list on every
 * run, and publishResults stores it in mListLocalSearchFilter.
 */
private final Filter filter = new Filter() {
    // Automatic on background thread
    protected FilterResults performFiltering(CharSequence query) {
        // Filtering your data here

        try {
            // A new list is filled on every run, so the list the adapter holds is left untouched.
            List<NLevelItem> found = new ArrayList<>();
            // An empty query copies every row of mProductList, so clearing the search brings back
            // the full list.
            if (query.length() == 0) {
                // Before initFilter has run, mProductList is null, so addAll throws and the catch
                // below makes this run return null.
                found.addAll(mProductList);
            } else {
                // A non-empty query scans the adapter's getFilteredListItem list rather than
                // mProductList, so only the rows in that list can match.
                List<NLevelItem> menuItems = mAdapter.getFilteredListItem();
                for (int i = 0; i < menuItems.size(); i++) {
                    // Both the name and the query are lower-cased, and the query is matched as a
                    // substring. For example, "red" finds "Dark Red".
                    if (((SomeObject) menuItems.get(i).getWrappedObject()).getName().toLowerCase().contains(query.toString().toLowerCase())) {
                        found.add(menuItems.get(i));
                    }
                }
            }
            FilterResults results = new FilterResults();

            results.values = found;
            return results;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the body threw, for example when a row's wrapped name is null and
        // toLowerCase fails.
        return  null;
    }


    @SuppressWarnings("unused")
    // Automatic on UI thread
    protected void publishResults(CharSequence constraint, FilterResults results) {
        try {

            // Every branch draws mListLocalSearchFilter, which takes the new results when values is
            // set.
            if (results.values != null) {
                mListLocalSearchFilter = (List<NLevelItem>) results.values;
                if (results.values.toString().length() > 0) {
                    drawUIforCategory(mListLocalSearchFilter);

                } else {
                    drawUIforCategory(mListLocalSearchFilter);
                }

            } else {
                drawUIforCategory(mListLocalSearchFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
};

    /**
     * Affects only rows built by a later initFilter and row taps made after the call.
     */
    public void setSearch(boolean search) {
        isSearch = search;

    }

    public boolean getSearch() {
        return isSearch;

    }

    /**
     * mContext must be a DynamicLayeredFilterActivity, because setnamewithCount casts it to set
     * the window's layout direction. If the cast fails, the catch there leaves the label text
     * unset. The context also serves the Glide loads and the colour lookups in the row views.
     */
    public FilterManager(Context mContext, ListView mlinearListView, UserSharedPreferences userSharedPreferences) {
        this.mContext = mContext;
        this.mLinearListView = mlinearListView;
        this.userSharedPreferences = userSharedPreferences;
    }

    /**
     * Returns the live list that initFilter clears and refills, not a copy, so callers see every
     * later rebuild and selection change. It is null until the first initFilter.
     */
    public List<NLevelItem> getProductFlatList() {
        return mProductList;

    }

    LayoutInflater minflater;

    /**
     * Rebuilds mProductList from items, a tree of FacetDataList, and redraws it. Each row is
     * appended before its children, and each child's whole subtree comes before the next sibling.
     * So every subtree fills a contiguous run of mProductList, and getIndex() equals the row's
     * position there. The range select in selectDeselectChildrenIfParentSelected depends on both.
     * Rows below the fifth level are not added.
     */
    public void initFilter(List<FacetDataList> items, LayoutInflater inflater, LinkedHashMap<String, List<FacetDataList>> mFinalFilterListMap, String key, CallBackAdpterSelection callBackAdpterSelection, LinkedHashMap<String, List<FacetPostData>> mFinalFilterPostMap) {
        // An exception anywhere stops the build. The rows added so far stay, and the draw and
        // listener registration below are skipped.
        try {
            minflater = inflater;
            this.callBackAdpterSelection = callBackAdpterSelection;
            isFilterStart = true;
            // The list object is reused and only cleared, so references taken through
            // getProductFlatList stay valid across rebuilds.
            if (mProductList == null) {
                mProductList = new ArrayList<NLevelItem>();
            }
            if (mProductList != null && mProductList.size() > 0) {
                mProductList.clear();
            }
            List<FacetDataList> lstOfcategory = mFinalFilterListMap.get(key);
            for (int i = 0; i < items.size(); i++) {
                // A null return here, from a facet that threw while being read, makes each child
                // builder below throw inside its own catch and add no row.
                NLevelItem gg = addGGItem(inflater, i, items);

                // level two
                List<FacetDataList> childCategory = items.get(i).getChildren();
                if (childCategory != null && childCategory.size() > 0) {
                    // In search mode the descent stops here, which leaves only the top-level rows.
                    if (!isSearch) {
                        for (int j = 0; j < childCategory.size(); j++) {

                            // Each level below repeats one pattern: build the row under the row
                            // above it, then descend into that facet's children.
                            NLevelItem g = addGItem(inflater, j, childCategory, gg);

                            //level three
                            if (childCategory.size() > 0) {

                                List<FacetDataList> childCategoryG = childCategory.get(j).getChildren();
                                if (childCategoryG != null && childCategoryG.size() > 0) {
                                    if (!isSearch) {

                                        for (int k = 0; k < childCategoryG.size(); k++) {
                                            NLevelItem gp = addParent(inflater, k, childCategoryG, g, 0);

                                            //level four
                                            if (childCategoryG.size() > 0) {

                                                List<FacetDataList> childCategoryGP = childCategoryG.get(k).getChildren();
                                                if (childCategoryGP != null && childCategoryGP.size() > 0) {
                                                    if (!isSearch) {
                                                        for (int l = 0; l < childCategoryGP.size(); l++) {
                                                            NLevelItem ggp = addParent(inflater, l, childCategoryGP, gp, 1);

                                                            //level five
                                                            if (childCategoryGP.size() > 0) {

                                                                List<FacetDataList> childCategoryPGC = childCategoryGP.get(l).getChildren();
                                                                if (childCategoryPGC != null && childCategoryPGC.size() > 0) {
                                                                    if (!isSearch) {
                                                                        for (int m = 0; m < childCategoryPGC.size(); m++) {
                                                                            addChild(inflater, m, childCategoryPGC, ggp);
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                        }


                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // isFilterStart is true at this point, so this draw always builds a new adapter and
            // binds it to the ListView. The listener can only be registered afterwards, once
            // mAdapter exists.
            drawUIforCategory(mProductList);
            mAdapter.setListner(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a top-level row for items[i] and returns it, or null if reading the facet throws. Its
     * view is inflated anew on every getView call, and the click handlers use the item passed in.
     */
    private NLevelItem addGGItem(LayoutInflater inflater, int i, List<FacetDataList> items) {
        try {


            String mInitialCategoryName = items.get(i).getName();

            String mInitialcatId = items.get(i).getId();
            String mattribute_code = items.get(i).getAttributeCode();
            String mIsAll = items.get(i).isAll();
            boolean mIsSelected = items.get(i).is_selected();
            String mcolorCode = items.get(i).getColorCode();
            String mThumbUrl = items.get(i).getThumbUrl();
            String mCount = items.get(i).getCount();

            // Only a non-empty child list counts, and it decides whether the arrow is shown.
            boolean mHaschild = false;
            try {
                if (items.get(i).getChildren() != null && items.get(i).getChildren().size() > 0)
                    mHaschild = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes the facet's selection flag twice, and null where the lower-level builders
            // pass the row above. i, the facet's position among its siblings, is passed in; the
            // flat position is set separately by setIndex below.
            NLevelItem gg = new NLevelItem(new SomeObject(mInitialCategoryName), mInitialcatId, null, mIsSelected, mIsSelected, mHaschild, mIsAll, i, mattribute_code, mThumbUrl, mcolorCode, mCount, new NLevelView() {
                public View getView(NLevelItem item) {
                    View view = inflater.inflate(R.layout.row_first_filter, null);
                    TextView textView = (TextView) view.findViewById(R.id.textViewName);
                    View visualSwatchView = (View) view.findViewById(R.id.visualSwatch);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    String mainCatName = ((SomeObject) item.getWrappedObject()).getName();
                    if (item.getAttributeCode().equals("category")) {
                        String count = (item.getQuantityCount());

                        setnamewithCount(mainCatName, count, textView, item);

                    } else {
                        String count = item.getQuantityCount();
                        setnamewithCount(mainCatName, count, textView, item);
                    }

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageFirstArrow);
                    imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.color6F6F6F), android.graphics.PorterDuff.Mode.SRC_IN);

                    if (item.isExpanded()) {
                        imageView.setBackgroundResource(R.drawable.arrow_up);
                    } else {
                        imageView.setBackgroundResource(R.drawable.arrow_down);
                    }
                    if (item.isHasChildren()) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkBox2);
                    // Rows with an empty or null name get no checkbox; otherwise it takes one of
                    // three looks. Checked needs the row selected and every direct child selected.
                    // Blank needs the row and all four levels below it unselected. Anything else
                    // is partial. For example, a selected row with one unselected child shows
                    // partial.
                    if (mainCatName != null && !mainCatName.isEmpty()) {

                        mCheckBox.setVisibility(View.VISIBLE);
                        if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                            mCheckBox.setChecked(true);
                            mCheckBox.setButtonDrawable(R.drawable.ic_cb_select);
                            mCheckBox.setBackgroundResource(R.drawable.ic_cb_select);
                        } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)
                        ) {
                            mCheckBox.setChecked(false);
                            mCheckBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                            mCheckBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                        } else {
                            mCheckBox.setChecked(false);
                            mCheckBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                            mCheckBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                        }
                    } else {
                        mCheckBox.setVisibility(View.GONE);
                    }

                    mCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            // Remembers the tapped row so the redraw can scroll back to it, then
                            // flips its selection across the whole flat list and redraws, which
                            // reports the new visible rows.
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";


                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);


                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }
                        }
                    });

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            // Tapping the name does the same as tapping the checkbox.
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";

                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);

                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }
                        }
                    });

                    //visual swathces

                    CircleImageView swatchImage = (CircleImageView) view.findViewById(R.id.visualSwatchImage);
                    RelativeLayout swatchImageLayout = (RelativeLayout) view.findViewById(R.id.visualSwatchView);
                    String colorCode = item.getColorCode();
                    String swatchImageUrl = item.getThumbUrl();

                    // A colour code takes priority over a thumbnail. It tints the swatch
                    // background with SRC_ATOP, through BlendModeColorFilter on Android 10 and
                    // later and through the PorterDuff overload before that. A code that
                    // Color.parseColor cannot parse makes it throw.
                    if (colorCode != null && !colorCode.isEmpty()) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            visualSwatchView.getBackground().setColorFilter(new BlendModeColorFilter(
                                    Color.parseColor(colorCode), BlendMode.SRC_ATOP));
                        } else {
                            visualSwatchView.getBackground().setColorFilter(Color.parseColor(colorCode),
                                    PorterDuff.Mode.SRC_ATOP);
                        }

                        Boolean isRtlMode = userSharedPreferences.isArabicMode();

                        visualSwatchView.setVisibility(View.VISIBLE);
                        swatchImageLayout.setVisibility(View.VISIBLE);
                        swatchImage.setVisibility(View.GONE);
                    } else {
                        if (swatchImageUrl != null && !swatchImageUrl.isEmpty()) {
                            try {
                                visualSwatchView.setVisibility(View.GONE);
                                swatchImage.setVisibility(View.VISIBLE);
                                swatchImageLayout.setVisibility(View.VISIBLE);
                                // URLs containing .gif in lower or upper case load as animated
                                // GIFs. Any exception from the load is swallowed, and the swatch
                                // stays visible.
                                if (swatchImageUrl.contains(".gif") || swatchImageUrl.contains(".GIF")) {
                                    Glide.with(mContext).asGif().load(swatchImageUrl).into(swatchImage);
                                } else {
                                    Glide.with(mContext).load(swatchImageUrl).into(swatchImage);

                                }
                            } catch (Exception e) {

                            }

                        } else {
                            // With neither a colour nor a thumbnail, the whole swatch area is
                            // removed from the layout.
                            visualSwatchView.setVisibility(View.GONE);
                            swatchImageLayout.setVisibility(View.GONE);
                            swatchImage.setVisibility(View.GONE);
                        }
                    }

                    return view;
                }
            });
            // The index is taken before the add, so it equals the row's position in mProductList.
            gg.setIndex(mProductList.size());
            mProductList.add(gg);
            return gg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Adds a second-level row for childCategory[j], attached under gg, and returns it, or null if
     * anything throws. Empty thumbnail and colour strings are passed, the view sets up no swatch,
     * and its checkbox is always shown.
     */
    private NLevelItem addGItem(LayoutInflater inflater, int j, List<FacetDataList> childCategory, NLevelItem gg) {
        try {

            String category = childCategory.get(j).getName();
            String catId = childCategory.get(j).getId();
            String mIsall = childCategory.get(j).isAll();
            String mattribute_code = childCategory.get(j).getAttributeCode();
            boolean mIsSelected = childCategory.get(j).is_selected();
            String mCount = childCategory.get(j).getCount();
            boolean mHaschild = false;
            try {
                if (childCategory.get(j) != null && childCategory.get(j).getChildren() != null && childCategory.get(j).getChildren().size() > 0)
                    mHaschild = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            NLevelItem g = new NLevelItem(new SomeObject(category), catId, gg, mIsSelected, mIsSelected, mHaschild, mIsall, j, mattribute_code, "", "", mCount, new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    View view = inflater.inflate(R.layout.row_second_filter, null);
                    TextView textView = (TextView) view.findViewById(R.id.textViewTitle);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    String categoryName = ((SomeObject) item.getWrappedObject()).getName();
                    String count = item.getQuantityCount();

                    setnamewithCount(categoryName, count, textView, item);

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageSecondArrow);
                    imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.color6F6F6F));
                    // For a row without children, no drawable is set here, so the arrow keeps
                    // whatever the layout gives it.
                    if (item.isHasChildren()) {

                        if (item.isExpanded()) {
                            imageView.setBackgroundResource(R.drawable.arrow_up);
                        } else {
                            imageView.setBackgroundResource(R.drawable.arrow_down);
                        }
                    }

                    CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkBox2);
                    // Uses the same three-way checkbox look as the top-level rows: checked, blank
                    // or partial.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)
                    ) {
                        mCheckBox.setChecked(true);
                        mCheckBox.setButtonDrawable(R.drawable.ic_cb_select);
                        mCheckBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)) {
                        mCheckBox.setChecked(false);
                        mCheckBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        mCheckBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        mCheckBox.setChecked(false);
                        mCheckBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        mCheckBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }
                    mCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            // The checkbox and the name both toggle this row through
                            // selectDeslectAllItem and then redraw the flat list.
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";
                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";
                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    return view;
                }
            });
            // Runs before g is attached to gg, so the walk up judges gg only by the children
            // already attached. When g is the first child, gg has none yet, and gg is marked
            // selected and expanded. An unselected g after siblings that are all selected
            // clears gg and its ancestors again.
            expandParentIfChildSelected(g);
            if (gg.getChildren().size() > 0 && checkAllChildrenSelceted(gg)) {
                isAllParentAndChildSelected(g);
            }
            // The row is attached first, and its index is recorded before it is added, so
            // getChildren and the flat order agree.
            gg.getChildren().add(g);
            g.setIndex(mProductList.size());
            mProductList.add(g);

            return g;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the name and count into textView. The count goes in parentheses inside a black font
     * tag and is rendered through HtmlCompat. Every call also sets the layout direction of the
     * whole window: right-to-left in Arabic mode, left-to-right otherwise. Names of 25 or more
     * characters are cut to their first 25 and marked with ..., so a name of exactly 25 gets ...
     * with nothing removed. A null name hides textView, and a null or empty count shows the name
     * alone.
     */
    private void setnamewithCount(String categoryName, String count, TextView textView, NLevelItem item) {
        try {
            if (userSharedPreferences.isArabicMode()) {

                SpannableStringBuilder sp = new SpannableStringBuilder();

                ((DynamicLayeredFilterActivity) mContext).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                if (categoryName != null) {
                    if (count != null && !count.isEmpty()) {
                        if (!TextUtils.isEmpty(categoryName) && categoryName.length() >= 25) {


                            SpannableString countStr = new SpannableString("(" + count + ")"); //this is countside with text
                            String countValue = "<font color='#000000'>" + countStr + "</font>";

                            if (!TextUtils.isEmpty(categoryName)) {
                                // In right-to-left mode the count is appended first, and each run
                                // is led by a left-to-right mark (U+200E). A no-break space
                                // (U+00A0) comes before the name, and for a long name the ... sits
                                // between the count and the cut name.
                                sp.append("\u200E").append(countValue).
                                        append("\u200E")
                                        .append("...").
                                        append("\u00A0")
                                        .append("\u200E").
                                        append(categoryName.substring(0, 25));

                                CharSequence modifiedPostfix = sp.subSequence(0, 25);
                            } else {
                                sp.append("\u200E").append(countValue);
                            }

                            textView.setText(HtmlCompat.fromHtml(sp.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            // Short names keep the same order: mark, count, no-break space, mark,
                            // name.
                            String countStr = "(" + count + ")";
                            String countValue = "<font color='#000000'>" + countStr + "</font>";
                            if (!TextUtils.isEmpty(categoryName)) {
                                sp
                                        .append("\u200E").append(countValue)
                                        .append("\u00A0")
                                        .append("\u200E").append(categoryName);

                            } else {
                                sp
                                        .append("\u200E").append(countValue)
                                        .append("\u00A0");
                            }
                            textView.setText(HtmlCompat.fromHtml(sp.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                        }
                    } else {

                        // Without a count the text is set directly, not parsed as HTML.
                        if (!TextUtils.isEmpty(categoryName)) {
                            sp.append("\u200E").append(categoryName);
                            textView.setText(sp.toString());
                        } else {
                            sp.append("\u200E").append("");
                            textView.setText(sp);

                        }

                    }
                } else {
                    textView.setVisibility(View.GONE);
                }

            } else {
                ((DynamicLayeredFilterActivity) mContext).getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                if (categoryName != null) {
                    if (count != null && !count.isEmpty()) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();

                        if (!TextUtils.isEmpty(categoryName) && categoryName.length() >= 25) {

                            // Left-to-right, the count follows the name, and the parentheses
                            // string starts with a space. For example, the 29-character name
                            // "Extra Long Category Name Here" with count 7 becomes "Extra Long
                            // Category Name ... (7)".
                            SpannableString countStr = new SpannableString(" (" + count + ")"); //this is countside with text
                            String countValue = "<font color='#000000'>" + countStr + "</font>";
                            if (!TextUtils.isEmpty(categoryName)) {
                                sb.append(categoryName.substring(0, 25)).append("...").append(countValue);

                            } else {
                                sb.append(countValue);
                            }

                            textView.setText(HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            SpannableString countStr = new SpannableString(" (" + count + ")"); //this is countside with text

                            String countValue = "<font color='#000000'>" + countStr + "</font>";

                            if (!TextUtils.isEmpty(categoryName)) {
                                sb.append(categoryName).append(countValue);
                            } else {
                                sb.append(countValue);
                            }

                            textView.setText(HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        }

                    } else {
                        if (!TextUtils.isEmpty(categoryName)) {
                            textView.setText(categoryName);
                        } else {
                            textView.setText("");
                        }

                    }
                } else {
                    textView.setVisibility(View.GONE);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a third- or fourth-level row for childCategoryG[k] under g and returns it, or null if
     * anything throws. initFilter passes chind 0 for the third level and 1 for the fourth, and
     * every chind value inflates the same layout. Unlike second-level rows, these keep the facet's
     * thumbnail and colour code, though their view sets up no swatch.
     */
    private NLevelItem addParent(LayoutInflater inflater, int k, List<FacetDataList> childCategoryG, NLevelItem g, int chind) {
        try {

            String Gcategory = childCategoryG.get(k).getName();
            String GcatId = childCategoryG.get(k).getId();
            String mIsAll = childCategoryG.get(k).isAll();
            String mattribute_code = childCategoryG.get(k).getAttributeCode();
            boolean mIsSelected = childCategoryG.get(k).is_selected();
            String mThumbUrl = childCategoryG.get(k).getThumbUrl();
            String mcolorCode = childCategoryG.get(k).getColorCode();
            String mCount = childCategoryG.get(k).getCount();

            boolean mHaschild = false;
            try {
                if (childCategoryG.get(k).getChildren() != null && childCategoryG.get(k).getChildren().size() > 0)
                    mHaschild = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            NLevelItem gp = new NLevelItem(new SomeObject(Gcategory), GcatId, g, mIsSelected, mIsSelected, mHaschild, mIsAll, k, mattribute_code, mThumbUrl, mcolorCode, mCount, new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    View view = null;
                    if (chind == 0) {
                        view = inflater.inflate(R.layout.row_second_child_filter, null);
                    } else if (chind == 1) {
                        view = inflater.inflate(R.layout.row_second_child_filter, null);
                    } else {
                        view = inflater.inflate(R.layout.row_second_child_filter, null);
                    }

                    TextView textView = (TextView) view.findViewById(R.id.textViewTitle);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    String categoryName = ((SomeObject) item.getWrappedObject()).getName();
                    String count = item.getQuantityCount();

                    setnamewithCount(categoryName, count, textView, item);

                    ImageView imageView = (ImageView) view.findViewById(R.id.imageSecondArrow);
                    imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.color6F6F6F));
                    if (item.isHasChildren()) {

                        if (item.isExpanded()) {
                            imageView.setBackgroundResource(R.drawable.arrow_up);
                        } else {
                            imageView.setBackgroundResource(R.drawable.arrow_down);
                        }
                    }

                    CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.checkBox2);
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)
                    ) {
                        mCheckBox.setChecked(true);
                        mCheckBox.setButtonDrawable(R.drawable.ic_cb_select);
                        mCheckBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)) {
                        mCheckBox.setChecked(false);
                        mCheckBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        mCheckBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        mCheckBox.setChecked(false);
                        mCheckBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        mCheckBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }
                    mCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";

                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";

                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    return view;
                }
            });
            // Same order as in addGItem: the walk up and the all-selected check run before gp
            // joins g's children, and only then is gp attached and indexed.
            expandParentIfChildSelected(gp);
            if (g.getChildren().size() > 0 && checkAllChildrenSelceted(g)) {
                isAllParentAndChildSelected(gp);
            }
            g.getChildren().add(gp);
            gp.setIndex(mProductList.size());
            mProductList.add(gp);
            return gp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a fifth-level leaf row under ggp. This level never reads the facet's children, and the
     * row is built without children. Unlike the other builders, it returns nothing.
     */
    private void addChild(LayoutInflater inflater, int m, List<FacetDataList> childCategoryPGC, NLevelItem ggp) {
        try {

            String SubCatName = childCategoryPGC.get(m).getName();
            String SubCatId = childCategoryPGC.get(m).getId();
            String mIsall = childCategoryPGC.get(m).isAll();
            String mattribute_code = childCategoryPGC.get(m).getAttributeCode();
            boolean mIsSelected = childCategoryPGC.get(m).is_selected();
            String mCount = childCategoryPGC.get(m).getCount();

            NLevelItem child = new NLevelItem(new SomeObject(SubCatName), SubCatId, ggp, mIsSelected, mIsSelected, false, mIsall, m, mattribute_code, "", "", mCount, new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    View view = inflater.inflate(R.layout.row_third_filter, null);
                    TextView txt = (TextView) view.findViewById(R.id.textViewItemName);
                    txt.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    String categoryName = ((SomeObject) item.getWrappedObject()).getName();
                    String count = item.getQuantityCount();

                    setnamewithCount(categoryName, count, txt, item);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkcategory);
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)
                    ) {
                        checkBox.setChecked(true);
                        checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                        checkBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)
                    ) {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";
                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View p1) {
                            scrollPostion = item.getIndex();
                            String mainCategoryName = "";

                            if (!TextUtils.isEmpty(mainCategoryName)) {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    return view;
                }
            });
            // Same walk-up, attach and index order as the other builders, so the row's index
            // matches its flat position.
            expandParentIfChildSelected(child);
            if (ggp.getChildren().size() > 0 && checkAllChildrenSelceted(ggp)) {
                isAllParentAndChildSelected(child);
            }
            ggp.getChildren().add(child);
            child.setIndex(mProductList.size());
            mProductList.add(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void printList() {
        List<NLevelItem> mView = new ArrayList<>();
        for (NLevelItem item : mView) {
            System.out.print("Name - " +
                    ((SomeObject) item.getWrappedObject()).getName() +
                    "Number - " +
                    item.getCategory_id() + "Duration - +" +
                    item.getIndex()
            );
            Log.d("NAme", ((SomeObject) item.getWrappedObject()).getName() + item.isSelected());


        }
    }

    /**
     * Redraws from itemsToDrawUI, which is either mProductList or a search result. It first clears
     * rows that have children but no selected row within four levels below them. If an adapter
     * exists and initFilter is not running, it swaps the adapter's list, recomputes its filtered
     * rows, refreshes the view and reports those rows to the callback. Otherwise it builds and
     * binds a new adapter and reports nothing. Finally it scrolls to the last tapped row if that
     * row is visible.
     */
    public void drawUIforCategory(List<NLevelItem> itemsToDrawUI) {
        try {
            // Example: a selected parent whose only child was just cleared has no selected
            // descendant left, so it is cleared as well. Rows without children are never changed
            // here.
            for (NLevelItem item : itemsToDrawUI) {
                if (!isAnyOfChildrenIsSelected(item)) {
                    if (item.getChildren() != null && item.getChildren().size() > 0) {
                        item.setSelected(false);
                    }
                }
            }

            printList();

            if (mAdapter != null && !isFilterStart) {
                mAdapter.list = itemsToDrawUI;
                mAdapter.filtered = mAdapter.filterItems();
                // filtered is assigned on the calling thread, while notifyDataSetChanged is posted
                // through runOnUiThread, and only when mContext is an Activity.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(() -> {
                        mAdapter.notifyDataSetChanged();
                    });
                }
                // The attribute code of the first row picks the overload: a category list uses the
                // one-argument callback, and any other code uses the two-argument one with true.
                // An empty list makes get(0) throw, and the catch below then skips both the
                // callback and the scroll.
                if (itemsToDrawUI.get(0).getAttributeCode().equalsIgnoreCase("category")) {
                    if (!isFilterStart) {
                        callBackAdpterSelection.OnFilterCatItemClick(mAdapter.getFilteredList());
                    }
                } else {
                    callBackAdpterSelection.OnFilterCatItemClick(mAdapter.getFilteredList(), true);
                }
            } else {
                // Build path, taken on the first draw after each initFilter. The ListView gets the
                // new adapter. Outside search mode, a row tap passes its position to the adapter's
                // toggle and reruns the adapter's filter, without going through
                // selectDeslectAllItem.
                mAdapter = new NLevelAdapter(itemsToDrawUI);
                mLinearListView.setAdapter(mAdapter);
                mLinearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        if (!isSearch) {
                            ((NLevelAdapter) mLinearListView.getAdapter()).toggle(position, userSharedPreferences);
                            ((NLevelAdapter) mLinearListView.getAdapter()).getFilter().filter();
                        }
                    }
                });
            }
            // Reset here so that every later draw takes the swap-and-report path.
            isFilterStart = false;

            // scrollPostion is the mProductList index of the last tapped row; it is mapped to that
            // row's position among the visible rows.
            int visiblePosition = mAdapter.getFilteredList().indexOf(mProductList.get(scrollPostion));
            // indexOf gives -1 when the row is not among the adapter's filtered rows, and then no
            // scroll happens.
            if (visiblePosition >= 0) {
                mLinearListView.smoothScrollToPosition(visiblePosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for any selected row up to four levels below item, depth-first, and returns on the
     * first hit; item's own flag is not read. For example, a top row whose only selected
     * descendant is a fifth-level leaf returns true. A null child list at any level counts as no
     * selection.
     */
    private boolean isAnyOfChildrenIsSelected(NLevelItem item) {
        if (item.getChildren() == null) {
            return false;
        }
        for (NLevelItem levelTwo : item.getChildren()) {

            if (levelTwo.isSelected()) {

                return true;

            }
            if (levelTwo.getChildren() != null) {

                for (NLevelItem levelThree : levelTwo.getChildren()) {

                    if (levelThree.isSelected()) {

                        return true;

                    }
                    if (levelThree.getChildren() != null) {
                        for (NLevelItem levelFour : levelThree.getChildren()) {

                            if (levelFour.isSelected()) {

                                return true;

                            }

                            if (levelFour.getChildren() != null) {
                                for (NLevelItem levelfive : levelFour.getChildren()) {

                                    if (levelfive.isSelected()) {

                                        return true;

                                    }

                                }
                            }
                        }
                    }

                }
            }
        }
        return false;
    }


    /**
     * Flips item's selection and spreads the new state over the tree. A row with children sets its
     * whole subtree through index ranges of mProductList. A leaf flips itself and, when that
     * clears it, clears every ancestor. Afterwards, if item ended up selected, its ancestors are
     * expanded, and each is selected only when all its direct children are.
     */
    public void selectDeslectAllItem(NLevelItem item, List<NLevelItem> mList) {
        ///for all
        if (item.isAll()) {
            // For an isAll row, the category id is a comma-separated list. Each other row whose id
            // equals one of the parts is set to the state item is about to take. For example, with
            // id "12,15" and item unselected, every row with id 12 or 15 becomes selected. Rows
            // with the same name as item, item itself included, are skipped here.
            if (item.getCategory_id() != null && item.getCategory_id().length() > 0) {
                String[] slist = item.getCategory_id().split(",");
                for (String categoryId : slist) {
                    for (NLevelItem mCItem : mList) {
                        if ((mCItem.getCategory_id().compareTo(categoryId) == 0)) {
                            if (((SomeObject) mCItem.getWrappedObject()).getName().compareTo(((SomeObject) item.getWrappedObject()).getName()) == 0) {
                            } else {
                                mCItem.setSelected(item.isSelected() ? false : true);
                            }
                        }
                    }

                }
            }
        }

        // Worked case: a selected parent with one unselected child shows partial, and a tap passes
        // false here, which clears the whole subtree. An unselected parent with a selected
        // grandchild also shows partial, and a tap selects everything below it.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            selectDeselectChildrenIfParentSelected(item, !item.isSelected());
        } else {
            item.setSelected(item.isSelected() ? false : true);
            isAllParentAndChildSelected(item);
        }
        // Acts only when item is now selected. After a subtree deselect, the parent and
        // grandparent have already been cleared directly.
        expandParentIfChildSelected(item);
    }

    /**
     * Acts only when item is unselected: just cleared, or just built unselected. Every branch then
     * writes false, so every ancestor up to the root is cleared.
     */
    private void isAllParentAndChildSelected(NLevelItem item) {


        if (!item.isSelected()) {


            NLevelItem parentItem = item;

            while (parentItem != null) {

                if (parentItem.getChildren() != null && parentItem.getChildren().size() > 0) {
                    if (checkAllChildrenSelceted(parentItem)) {
                        parentItem.setSelected(item.isSelected());

                    } else {

                        parentItem.setSelected(false);

                    }
                    parentItem = (NLevelItem) parentItem.getParent();

                } else {

                    parentItem.setSelected(item.isSelected());


                    parentItem = (NLevelItem) parentItem.getParent();

                }


            }
        }

    }

    /**
     * Together with item's own flag, decides the fully checked look. A row without children
     * passes, a row with children passes only when each direct child is selected, and null fails.
     * Grandchildren are not looked at, so a selected row whose children are all selected still
     * passes even if a grandchild is unselected.
     */
    private boolean onlyCheckAllpChildSelected(NLevelItem item) {

        if (item != null) {

            if (item.getChildren() != null && item.getChildren().size() > 0) {
                return checkAllChildrenSelceted(item);

            }
            return true;
        }
        return false;

    }

    /**
     * When item is selected, walks from item itself up through getParent to the root. Each row on
     * the way is expanded. A row with children is selected only when every direct child is
     * selected and is cleared otherwise, and a row without children is selected. For example,
     * selecting one of two unselected siblings expands their parent but leaves it unselected;
     * selecting the second then selects the parent too. An unselected item changes nothing.
     */
    private void expandParentIfChildSelected(NLevelItem item) {
        if (item.isSelected()) {

            NLevelItem parentItem = item;

            while (parentItem != null) {

                if (parentItem.getChildren() != null && parentItem.getChildren().size() > 0) {
                    if (checkAllChildrenSelceted(parentItem)) {
                        parentItem.setExpanded(item.isSelected());
                        parentItem.setSelected(item.isSelected());

                    } else {

                        parentItem.setExpanded(true);
                        parentItem.setSelected(false);

                    }
                    parentItem = (NLevelItem) parentItem.getParent();

                } else {

                    parentItem.setExpanded(true);
                    parentItem.setSelected(item.isSelected());
                    parentItem = (NLevelItem) parentItem.getParent();

                }


            }
        }

    }

    /**
     * Checks direct children only, and stops at the first unselected one. A null or empty child
     * list counts as all selected, so the builders test getChildren().size() > 0 before calling
     * it.
     */
    private boolean checkAllChildrenSelceted(NLevelItem item) {
        ArrayList<NLevelItem> lItems = item.getChildren();
        if (lItems != null && lItems.size() > 0) {
            for (int index = 0; index < lItems.size(); index++) {

                if (!lItems.get(index).isSelected()) {
                    return false;
                } else {
                    continue;
                }

            }
            return true;
        } else {
            return true;
        }


    }

    /**
     * Sets item and a run of rows after it in mProductList to selectDeselect. Item must have at
     * least one child. The run ends at item's last child L. When L has children, it ends at L's
     * last child instead, and so on down through last children to a row without children.
     * Rows are read by index, so this relies on the parent-first layout built in
     * initFilter. Afterwards item's parent and grandparent get the same state directly, without
     * looking at their other children.
     */
    private void selectDeselectChildrenIfParentSelected(NLevelItem item, boolean selectDeselect) {
        int startIndex = item.getIndex();
        NLevelItem levelThreeItem = null;

        // level four
        if (item.getChildren().get(item.getChildren().size() - 1).getChildren() != null && item.getChildren().get(item.getChildren().size() - 1).getChildren().size() > 0) {
            // level five
            levelThreeItem = item.getChildren()
                    .get(item.getChildren()
                            .size() - 1).getChildren()
                    .get(item.getChildren()
                            .get(item.getChildren().size() - 1)
                            .getChildren().size() - 1);
            while (levelThreeItem.getChildren() != null
                    && levelThreeItem.getChildren().size() > 0) {
                levelThreeItem = levelThreeItem.getChildren().get(levelThreeItem.getChildren().size() - 1);
            }


        } else {
            levelThreeItem = item.getChildren().get(item.getChildren().size() - 1);

        }


        int endIndex = levelThreeItem.getIndex();

        // Worked case: item at index 10 has children at 11 and 14, where 11 holds 12 and 13 and 14
        // holds 15 and 16. The last child, 14, has children, so the run ends at 16, and rows 10 to
        // 16 are written.
        for (int index = startIndex; index <= endIndex; index++) {

            mProductList.get(index).setSelected(selectDeselect);
        }
        // The ancestors get the state without any check of their other children. Selecting a
        // third-level row this way marks its parent and the top row selected. They still show
        // partial while a sibling stays unselected, because the checked look also needs all direct
        // children selected.
        NLevelItem mParentItem2 = (NLevelItem) item.getParent();
        if (mParentItem2 != null) {
            mParentItem2.setSelected(selectDeselect);
            if (mParentItem2.getParent() != null) {
                NLevelItem mParentItem3 = (NLevelItem) mParentItem2.getParent();
                mParentItem3.setSelected(selectDeselect);
            }

        }
    }


    /**
     * Needs an adapter, so it works only after initFilter has drawn.
     */
    public List<NLevelListItem> getFilterList() {
        return mAdapter.getFilteredList();
    }

    /**
     * These overloads pass what they receive on to the callback given to initFilter. With no
     * callback set, they only write an empty log line.
     */
    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> mListParam) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(mListParam);
        } else {
            Log.d("", "");
        }
    }

    /**
     * This overload has an empty body, so such calls have no effect.
     */
    @Override
    public void OnFilterCatItemClickTv(List<? extends NLevelListItem> mListParam, boolean IsSlider, String startProgress) {

    }

    /**
     * Hands out the single shared Filter instance, so mListLocalSearchFilter holds the result of
     * the latest search run.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> mListParam, boolean isAttribute) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(mListParam, isAttribute);
        } else {
            Log.d("", "");
        }
    }

}

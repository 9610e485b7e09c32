/*
 * Builds and drives a checkbox tree of filter options shown in a ListView. initFilter flattens up
 * to five levels of facets into mProductList in depth-first order. Each row gets an index equal to
 * its position and a view factory that draws a full, partial or empty checkbox. A checkbox tap
 * toggles the row and its subtree or ancestors; drawUIforCategory then collapses parents with
 * nothing selected below, pushes the rows into the NLevelAdapter and reports the adapter's
 * filtered rows to the callback. The Filter matches row names against a query and redraws with the
 * matches, and checkbox taps act on those matches until an empty query brings back the full list.
 * initFilter must run before taps, searches or getFilterList, since it creates the adapter and
 * stores the callback.
 */
package com.nornefen.cyvobex.dynamicfilterTv;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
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

import com.bumptech.glide.Glide;
import com.nornefen.cyvobex.NLevelFilter.SomeObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.multilevellistview.NLevelAdapter;
import com.nornefen.cyvobex.multilevellistview.NLevelItem;
import com.nornefen.cyvobex.multilevellistview.NLevelListItem;
import com.nornefen.cyvobex.multilevellistview.NLevelView;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.CallBackAdpterSelection;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements the selection callback so adapter events pass through to the screen's callback, and
 * Filterable so the screen can search rows by name.
 */
public class FilterManagerTV implements CallBackAdpterSelection, Filterable {

    /**
     * Hosts the rows; its first visible position is saved on each checkbox tap and restored after
     * each redraw.
     */
    private final ListView mLinearListView;
    private final Context mContext;
    LayoutInflater minflater;
    /**
     * Replaced by a new NLevelAdapter whenever drawUIforCategory runs with isFilterStart set or
     * with no adapter yet; otherwise the same adapter is kept and given new rows.
     */
    public NLevelAdapter mAdapter;
    private final UserSharedPreferences userSharedPreferences;
    /**
     * Receives the filtered rows after each redraw and the forwarded callbacks; null until
     * initFilter stores it.
     */
    private CallBackAdpterSelection callBackAdpterSelection;
    /**
     * Flat depth-first list of every row. Each row's index equals its position here, and
     * selectDeselectChildrenIfParentSelected relies on that to select a whole subtree as one index
     * range.
     */
    private List<NLevelItem> mProductList;
    /**
     * Example: a tap while row 12 is the first visible row saves 12, and drawUIforCategory scrolls
     * back to 12 after redrawing. initFilter does not reset it.
     */
    private int scrollPostion = 0;

    /**
     * Facet name stored on every row built and passed to the callback with each report.
     */
    private String nameFilter = "";
    /**
     * The query of the last search result. When non-empty, checkbox clicks act on
     * mSearchProductList, those results, instead of mProductList.
     */
    private String mSearchItem;
    /**
     * Filled by publishResults. Its rows are the same objects as in mProductList, so selection
     * changes made through it show in the full list too.
     */
    private final List<NLevelItem> mSearchProductList = new ArrayList<>();
    /**
     * True from initFilter until the next drawUIforCategory, which makes that call build a fresh
     * adapter instead of reporting to the callback.
     */
    private boolean isFilterStart = false;
    private final ListView listView = null;
    /**
     * While true, initFilter builds only the top level, and row taps in the list do not reach the
     * adapter's toggle.
     */
    Boolean isSearch = false;


    /**
     * Stores the collaborators only; no rows or adapter exist until initFilter runs.
     */
    public FilterManagerTV(Context context, ListView mLinearListView, UserSharedPreferences userSharedPreferences) {
        this.mContext = context;
        this.mLinearListView = mLinearListView;
        this.userSharedPreferences = userSharedPreferences;
    }

    /**
     * Read by initFilter and by the item-click listener, so set it before initFilter to get a
     * top-level-only list.
     */
    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean getSearch() {
        return isSearch;
    }

    /**
     * Returns the live list rather than a copy; null before the first initFilter.
     */
    public List<NLevelItem> getProductFlatList() {
        return this.mProductList;
    }


    /**
     * Rebuilds the whole tree for one facet and shows it through a new adapter. Level 1 comes from
     * items, and levels 2 to 5 come from the nested getChildren() lists. Each row is appended to
     * mProductList right after its parent, so a subtree stays contiguous. Example: top row A with
     * children B (children C, D) and E gives the indices A=0, B=1, C=2, D=3, E=4. An exception in
     * this body is printed and ends the build where it occurred.
     */
    public void initFilter(List<TvFilterFacet> items, final LayoutInflater inflater, LinkedHashMap<String, List<TvFilterFacet>> linkedHashMapOriginal, String nameFilters, CallBackAdpterSelection callBackAdpterSelection, LinkedHashMap<String, List<FacetPostData>> linkedHashMapPost) {
        try {

            this.minflater = inflater;
            this.callBackAdpterSelection = callBackAdpterSelection;
            // Set before the drawUIforCategory call below, so that call creates and attaches a new
            // adapter rather than updating the old one.
            this.isFilterStart = true;
            this.nameFilter = nameFilters;
            // The rebuilt list is shown whole, so no earlier search results stand any longer.
            this.mSearchItem = "";

            // The same list instance is kept and emptied, so a caller holding it from
            // getProductFlatList sees the new rows.
            if (mProductList == null) {
                mProductList = new ArrayList<>();
            }

            if (mProductList != null && mProductList.size() > 0) {
                mProductList.clear();
            }

            List<TvFilterFacet> filterFacets = linkedHashMapOriginal.get(nameFilters);

            for (int i = 0; i < items.size(); i++) {
                final NLevelItem item_level1 = addGGItem(inflater, i, items);
                List<ChildtvFilter> childrenList = items.get(i).getChildren();
                // Deeper levels are built only for a facet named "Category" or the other literal
                // tested here, and only outside search; any other facet stays one level deep.
                if (childrenList != null && childrenList.size() > 0 && !isSearch && (nameFilters.equals("Category") || nameFilters.equals("القسم"))) {
                    for (int i2 = 0; i2 < childrenList.size(); i2++) {
                        final NLevelItem item_level2 = addGItem(inflater, i2, childrenList, item_level1);

                        if (childrenList.size() > 0) {
                            List<ChildtvFilter> childrenList2 = childrenList.get(i2).getChildren();

                            if (childrenList2 != null && childrenList2.size() > 0 && !isSearch) {
                                for (int i3 = 0; i3 < childrenList2.size(); i3++) {
                                    // depth 0 marks the third level and depth 1 the fourth; both
                                    // levels use the same builder.
                                    final NLevelItem item_level3 = addParent(inflater, i3, childrenList2, item_level2, 0);

                                    if (childrenList2.size() > 0) {
                                        List<ChildtvFilter> childrenList3 = childrenList2.get(i3).getChildren();

                                        if (childrenList3 != null && childrenList3.size() > 0 && !isSearch) {
                                            for (int i4 = 0; i4 < childrenList3.size(); i4++) {
                                                final NLevelItem item_level4 = addParent(inflater, i4, childrenList3, item_level3, 1);

                                                if (childrenList3.size() > 0) {
                                                    List<ChildtvFilter> childrenList4 = childrenList3.get(i4).getChildren();

                                                    if (childrenList4 != null && childrenList4.size() > 0 && !isSearch) {
                                                        for (int i5 = 0; i5 < childrenList4.size(); i5++) {
                                                            // Fifth-level rows are leaves: addChild never
                                                            // attaches rows under them.
                                                            addChild(inflater, i5, childrenList4, item_level4);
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


            // Every row is in place now, so each ancestor is judged again against all its children.
            for (NLevelItem builtItem : mProductList) {
                expandParentIfChildSelected(builtItem);
            }

            // Because isFilterStart is true, this call creates the adapter, attaches it and the
            // item-click listener, then clears isFilterStart.
            drawUIforCategory(mProductList);
            // Needs the mAdapter set by the call above. It registers this manager, whose callback
            // methods forward to callBackAdpterSelection.
            mAdapter.setListner(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one top-level row from items.get(i) and appends it to mProductList. The row has no
     * parent and is flagged as having children only for the category facet. If building throws,
     * the error is printed and null is returned.
     */
    private NLevelItem addGGItem(final LayoutInflater inflater, int i, List<TvFilterFacet> items) {

        try {
            // Top-level names come from getCategoryName with no language choice, unlike the lower
            // levels.
            final String name = items.get(i).getCategoryName();
            final String categoryID = items.get(i).getCategoryId();
            final String attcode = nameFilter;
            final boolean isSel = items.get(i).isSelected();
            boolean liftemHasChild = false;
            try {
                if (items.get(i).getChildren() != null && items.get(i).getChildren().size() > 0 && (nameFilter.equals("Category") || nameFilter.equals("القسم"))) {
                    liftemHasChild = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean hasChild = liftemHasChild;
            final NLevelItem item_level1 = new NLevelItem(new SomeObject(name), categoryID, null, isSel, isSel, hasChild, "", i, attcode, "", "", "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    // Called on every redraw. A fresh view is inflated each time, so the checkbox
                    // state and its listener always reflect the row's current flags.
                    View view = inflater.inflate(R.layout.row_first_filter, null);
                    TextView textView = view.findViewById(R.id.textViewName);
                    View visualSwatch = view.findViewById(R.id.visualSwatch);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

                    SomeObject someObject1 = (SomeObject) item.getWrappedObject();
                    textView.setText(someObject1.getName());

                    ImageView imageViewState = view.findViewById(R.id.imageFirstArrow);
                    // The arrow points up only for an expanded row that has children, and it is
                    // hidden when the children list is empty.
                    if (item.isExpanded() && item.isHasChildren()) {
                        imageViewState.setBackgroundResource(R.drawable.arrow_up);
                    } else {
                        imageViewState.setBackgroundResource(R.drawable.arrow_down);
                    }
                    imageViewState.setColorFilter(ContextCompat.getColor(mContext, R.color.color6F6F6F), android.graphics.PorterDuff.Mode.SRC_IN);
                    if (item.getChildren() != null && item.getChildren().size() > 0) {
                        imageViewState.setVisibility(View.VISIBLE);
                    } else {
                        imageViewState.setVisibility(View.GONE);
                    }
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox2);
                    // Three-state box. It is full when the row is selected and all of its direct
                    // children are selected, or it has none. It is partial when the row is
                    // selected without all its children, or when any row up to four levels below
                    // is selected. Otherwise it is empty. Example: a parent with two children, one
                    // of them selected, shows partial.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkBox.setChecked(true);
                        checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                        checkBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (item.isSelected() || (isAnyOfChildrenIsSelected(item))) {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    }

                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is saved before the redraw so drawUIforCategory can
                            // scroll back to it.
                            scrollPostion = mLinearListView.getFirstVisiblePosition();
                            // A non-empty search query sends the toggle and the redraw to the
                            // search results instead of the full list.
                            if (mSearchItem != null && mSearchItem.length() > 0) {
                                selectDeslectAllItem(item, mSearchProductList);
                                drawUIforCategory(mSearchProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });
                    CircleImageView visualSwatchImage = view.findViewById(R.id.visualSwatchImage);
                    RelativeLayout visualSwatchView = (RelativeLayout) view.findViewById(R.id.visualSwatchView);
                    String colorCodes = item.getColorCode();
                    String imageUrl = item.getThumbUrl();

                    // A colour code wins over a thumbnail; with neither, all three swatch views
                    // are hidden.
                    if ((colorCodes != null && !colorCodes.isEmpty())) {

                        // BlendModeColorFilter exists from Android Q onward; older versions use
                        // the PorterDuff overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            visualSwatch.getBackground().setColorFilter(new BlendModeColorFilter(Color.parseColor(colorCodes), BlendMode.SRC_ATOP));
                        } else {
                            visualSwatch.getBackground().setColorFilter(Color.parseColor(colorCodes), PorterDuff.Mode.SRC_ATOP);
                        }
                        userSharedPreferences.isArabicMode();
                        visualSwatch.setVisibility(View.VISIBLE);
                        visualSwatchView.setVisibility(View.GONE);
                        visualSwatchImage.setVisibility(View.GONE);
                    } else if (imageUrl != null && !imageUrl.isEmpty()) {
                        // Swatch does not exists
                        try {
                            visualSwatch.setVisibility(View.GONE);
                            visualSwatchImage.setVisibility(View.VISIBLE);
                            visualSwatchView.setVisibility(View.VISIBLE);
                            // A URL containing .gif or .GIF is loaded by Glide as an animated GIF.
                            if (imageUrl.contains(".gif") || imageUrl.contains(".GIF")) {
                                Glide.with(mContext)
                                        .asGif().load(imageUrl)
                                        .into(visualSwatchImage);
                            } else {
                                Glide.with(mContext)
                                        .load(imageUrl)
                                        .into(visualSwatchImage);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        visualSwatch.setVisibility(View.GONE);
                        visualSwatchView.setVisibility(View.GONE);
                        visualSwatchImage.setVisibility(View.GONE);
                    }
                    return view;
                }
            });

            // The index is the position the row is about to take in mProductList.
            item_level1.setIndex(mProductList.size());
            mProductList.add(item_level1);
            return item_level1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a second-level row under item_level1, named from the Arabic or English field by the
     * current language, and appends it after the rows already built. If building throws, the error
     * is printed and null is returned.
     */
    private NLevelItem addGItem(final LayoutInflater inflater, int i, List<ChildtvFilter> childrenList, NLevelItem item_level1) {
        try {
            final String name = userSharedPreferences.isArabicMode() ? childrenList.get(i).getArName() : childrenList.get(i).getEnName();
            final String categoryID = childrenList.get(i).getId().toString();
            final String attcode = nameFilter;
            final boolean isSel = childrenList.get(i).isSelected();
            boolean liftemHasChild = false;
            try {
                if (childrenList.get(i) != null && childrenList.get(i).getChildren() != null && childrenList.get(i).getChildren().size() > 0) {
                    liftemHasChild = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean hasChild = liftemHasChild;
            final NLevelItem item_level2 = new NLevelItem(new SomeObject(name), categoryID, item_level1, isSel, isSel, hasChild, "", i, attcode, "", "", "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    View view = inflater.inflate(R.layout.row_second_filter, null);
                    TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                    textViewTitle.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    SomeObject someObject1 = (SomeObject) item.getWrappedObject();

                    textViewTitle.setText(someObject1.getName());

                    ImageView imageViewState = view.findViewById(R.id.imageSecondArrow);
                    // A row without children keeps whatever arrow background the layout gives it;
                    // only the tint below is applied.
                    if (item.isHasChildren()) {
                        if (item.isExpanded() && item.isHasChildren()) {
                            imageViewState.setBackgroundResource(R.drawable.arrow_up);
                        } else {
                            imageViewState.setBackgroundResource(R.drawable.arrow_down);
                        }
                    }
                    imageViewState.setColorFilter(ContextCompat.getColor(mContext, R.color.color6F6F6F), android.graphics.PorterDuff.Mode.SRC_IN);


                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox2);

                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkBox.setChecked(true);
                        checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                        checkBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (item.isSelected() || (isAnyOfChildrenIsSelected(item))) {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    }


                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollPostion = mLinearListView.getFirstVisiblePosition();
                            if (mSearchItem != null && mSearchItem.length() > 0) {
                                selectDeslectAllItem(item, mSearchProductList);
                                drawUIforCategory(mSearchProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }
                        }
                    });

                    return view;
                }
            });
            // The walk runs before this row is attached to its parent, so the parent is judged
            // only on the siblings added so far. Example: as the first child, the parent still has
            // no children and takes this row's selection. The final pass in initFilter corrects
            // this.
            expandParentIfChildSelected(item_level2);

            // From here on the row counts in its parent's all-children and any-descendant checks.
            item_level1.getChildren().add(item_level2);

            item_level2.setIndex(mProductList.size());
            mProductList.add(item_level2);

            return item_level2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a third- or fourth-level row under item_level2, with the same drawing and tap
     * handling as the second level; depth is captured for getView.
     */
    private NLevelItem addParent(final LayoutInflater inflater, int i, List<ChildtvFilter> childrenList2, NLevelItem item_level2, final int depth) {
        try {
            final String name = userSharedPreferences.isArabicMode() ? childrenList2.get(i).getArName() : childrenList2.get(i).getEnName();
            final String categoryID = childrenList2.get(i).getId().toString();
            final String attcode = nameFilter;
            final boolean isSel = childrenList2.get(i).isSelected();
            boolean liftemHasChild = false;
            try {
                if (childrenList2.get(i).getChildren() != null && childrenList2.get(i).getChildren().size() > 0) {
                    liftemHasChild = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean hasChild = liftemHasChild;
            final NLevelItem item_level3 = new NLevelItem(new SomeObject(name), categoryID, item_level2, isSel, isSel, hasChild, "", i, attcode, "", "", "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    View view;
                    if (depth == 0) {
                        view = inflater.inflate(R.layout.row_second_child_filter, null);
                    } else {
                        view = inflater.inflate(R.layout.row_second_child_filter, null);
                    }

                    TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                    textViewTitle.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    SomeObject someObject1 = (SomeObject) item.getWrappedObject();

                    textViewTitle.setText(someObject1.getName());

                    ImageView imageViewState = view.findViewById(R.id.imageSecondArrow);
                    // This tint uses the default mode of ImageView.setColorFilter(int), SRC_ATOP,
                    // unlike the SRC_IN used at the upper levels.
                    imageViewState.setColorFilter(ContextCompat.getColor(mContext, R.color.color6F6F6F));

                    if (item.isHasChildren()) {
                        if (item.isExpanded()) {
                            imageViewState.setBackgroundResource(R.drawable.arrow_up);
                        } else {
                            imageViewState.setBackgroundResource(R.drawable.arrow_down);
                        }
                    }


                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox2);

                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkBox.setChecked(true);
                        checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                        checkBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (item.isSelected() || (isAnyOfChildrenIsSelected(item))) {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    }

                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollPostion = mLinearListView.getFirstVisiblePosition();
                            // TextUtils.isEmpty covers both null and empty, so a missing or empty
                            // query sends the tap to the full list.
                            if (!TextUtils.isEmpty(mSearchItem) && mSearchItem.length() > 0) {
                                selectDeslectAllItem(item, mSearchProductList);
                                drawUIforCategory(mSearchProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }
                        }
                    });
                    return view;

                }

            });
            // As in addGItem, the parent is judged before this row is attached to it.
            expandParentIfChildSelected(item_level3);

            item_level2.getChildren().add(item_level3);

            item_level3.setIndex(mProductList.size());
            mProductList.add(item_level3);

            return item_level3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds a fifth-level leaf under item_level3; nothing is ever added to its children list.
     */
    private void addChild(final LayoutInflater inflater, int i, List<ChildtvFilter> childrenList4, NLevelItem item_level3) {

        try {
            final String name = userSharedPreferences.isArabicMode() ? childrenList4.get(i).getArName() : childrenList4.get(i).getEnName();
            final String categoryID = childrenList4.get(i).getId().toString();
            final String attcode = nameFilter;
            final boolean isSel = childrenList4.get(i).isSelected();
            final NLevelItem item_level4;
            item_level4 = new NLevelItem(new SomeObject(name), categoryID, item_level3, isSel, isSel, false, "", i, attcode, "", "", "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    // Leaf rows use their own layout, with no arrow and a checkbox under a
                    // different id.
                    View view = inflater.inflate(R.layout.row_third_filter, null);
                    TextView textViewItemName = view.findViewById(R.id.textViewItemName);
                    textViewItemName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
                    SomeObject someObject1 = (SomeObject) item.getWrappedObject();
                    textViewItemName.setText(someObject1.getName());

                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkcategory);

                    // A leaf shows only full or empty: onlyCheckAllpChildSelected is true for it,
                    // and it has no descendants to make it partial.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkBox.setChecked(true);

                        checkBox.setButtonDrawable(R.drawable.ic_cb_select);
                        checkBox.setBackgroundResource(R.drawable.ic_cb_select);
                    } else if (item.isSelected() || (isAnyOfChildrenIsSelected(item))) {
                        checkBox.setChecked(false);

                        checkBox.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkBox.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    } else {
                        checkBox.setChecked(false);
                        checkBox.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkBox.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    }


                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollPostion = mLinearListView.getFirstVisiblePosition();
                            if (!TextUtils.isEmpty(mSearchItem) && mSearchItem.length() > 0) {
                                selectDeslectAllItem(item, mSearchProductList);
                                drawUIforCategory(mSearchProductList);
                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }
                        }
                    });

                    return view;
                }
            });
            // Runs before the leaf is attached, so its parent is judged on earlier siblings only
            // until the final pass in initFilter.
            expandParentIfChildSelected(item_level4);
            item_level3.getChildren().add(item_level4);
            item_level4.setIndex(mProductList.size());
            mProductList.add(item_level4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void printList() {
        List<NLevelItem> tempList = new ArrayList<>();
        for (NLevelItem item : tempList) {
            System.out.print("Name - " + ((SomeObject) item.getWrappedObject()).getName() + "Number - " +
                    item.getCategory_id() + "Duration - +" + item.getIndex());
            Log.d("NAme", ((SomeObject) item.getWrappedObject()).getName() + "" + item.isSelected());
        }

    }

    /**
     * Tidies parent rows, then does one of two things. It either updates the current adapter and
     * reports to the callback, or, on the first call after initFilter, creates and attaches a new
     * adapter without reporting. Either way it clears isFilterStart and scrolls to the saved
     * position. An exception is printed and stops the rest of the call.
     */
    public void drawUIforCategory(List<NLevelItem> items) {
        try {
            for (NLevelItem item : items) {
                // A row with children and no selected row up to four levels below is deselected
                // and collapsed; leaves are never changed here. Example: a parent whose only child
                // was just unticked becomes empty and folds shut.
                if (!isAnyOfChildrenIsSelected(item)) {
                    if (item.getChildren() != null && item.getChildren().size() > 0) {
                        item.setSelected(false);
                        item.setExpanded(false);
                    }
                }
            }
            printList();
            if (mAdapter != null && !isFilterStart) {
                // The adapter takes the given list itself, so after a search it shows only the
                // matching rows.
                mAdapter.list = items;
                // The adapter recomputes its filtered rows from the new list before the view is
                // told to refresh, and the report below reads those rows.
                mAdapter.filtered = mAdapter.filterItems();
                mAdapter.notifyDataSetChanged();

                // An empty list skips the Category check and still reports to the callback.
                if (!items.isEmpty() && items.get(0).getAttributeCode().equalsIgnoreCase("Category") && !isFilterStart) {
                    callBackAdpterSelection.OnFilterCatItemClickTv(mAdapter.getFilteredList(), true, nameFilter);
                } else {
                    if (!TextUtils.isEmpty(nameFilter)) {
                        callBackAdpterSelection.OnFilterCatItemClickTv(mAdapter.getFilteredList(), true, nameFilter);
                    } else {
                        callBackAdpterSelection.OnFilterCatItemClickTv(mAdapter.getFilteredList(), true, nameFilter);
                    }
                }
            } else {
                // Runs on the first call after initFilter, or when no adapter exists yet; this
                // path makes no callback report.
                mAdapter = new NLevelAdapter(items);
                mLinearListView.setAdapter(mAdapter);
                mLinearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Expanding and collapsing by row tap is off during search. Otherwise the
                        // tap goes to the adapter's toggle and then to its filter.
                        if (!isSearch) {
                            ((NLevelAdapter) mLinearListView.getAdapter()).toggle(position, userSharedPreferences);
                            ((NLevelAdapter) mLinearListView.getAdapter()).getFilter().filter();
                        }
                    }
                });
            }
            // Cleared here so later redraws update the adapter and report to the callback.
            isFilterStart = false;
            // Uses the position saved by the last checkbox tap, or 0 if none has happened.
            mLinearListView.smoothScrollToPosition(scrollPostion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as a selected row is found among the children, grandchildren,
     * great-grandchildren or great-great-grandchildren, searched depth first. Null children lists
     * are skipped. Example: a top-level row whose only selected row is on the fifth level returns
     * true.
     */
    private boolean isAnyOfChildrenIsSelected(NLevelItem item) {
        if (item.getChildren() == null)
            return false;
        else {
            for (NLevelItem child : item.getChildren()) {
                if (child.isSelected())
                    return true;
                else {
                    if (child.getChildren() != null) {
                        for (NLevelItem child2 : child.getChildren()) {
                            if (child2.isSelected())
                                return true;
                            {
                                if (child2.getChildren() != null) {
                                    for (NLevelItem child3 : child2.getChildren()) {
                                        if (child3.isSelected())
                                            return true;
                                        else {
                                            if (child3.getChildren() != null) {
                                                for (NLevelItem child4 : child3.getChildren()) {
                                                    if (child4.isSelected())
                                                        return true;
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

        return false;
    }

    /**
     * Toggles the tapped row. For a row with children, the whole subtree takes the opposite of the
     * row's current state, and the parent and grandparent follow. For a leaf, only the row flips,
     * and if it is now unselected its ancestors are cleared.
     */
    public void selectDeslectAllItem(NLevelItem item, List<NLevelItem> listrpr) {
        // For a row flagged isAll, category_id holds comma-separated ids. Every row in listrpr
        // with one of those ids but a different name is set to the opposite of this row's state,
        // read before the row itself flips. Example: ids "12,15" on an unselected row select every
        // other row whose id is 12 or 15.
        if (item.isAll()) {
            if (item.getCategory_id() != null && item.getCategory_id().length() > 0) {
                String catIDs[] = item.getCategory_id().split(",");
                for (String ctid : catIDs) {
                    for (NLevelItem itemSetAll : listrpr) {
                        if ((itemSetAll.getCategory_id().compareTo(ctid) == 0) && ((SomeObject) itemSetAll.getWrappedObject()).getName().compareTo(((SomeObject) item.getWrappedObject()).getName()) != 0) {
                            itemSetAll.setSelected(!item.isSelected());
                        }
                    }
                }
            }
        }

        // The subtree range is taken from mProductList indices. Search results hold the same row
        // objects, so the change shows there too.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            selectDeselectChildrenIfParentSelected(item, !item.isSelected());
        } else {
            item.setSelected(!item.isSelected());
            isAllParentAndChildSelected(item);
        }
        // Runs for both branches. When the row ends up selected, its ancestors expand, and each
        // becomes selected only where all its direct children are.
        expandParentIfChildSelected(item);
    }

    /**
     * Acts only when the row has just become unselected. It walks from the row up through every
     * parent and sets each one unselected, whether or not that parent's other children are all
     * selected, so no ancestor stays ticked over an unticked leaf.
     */
    private void isAllParentAndChildSelected(NLevelItem item) {
        if (!item.isSelected()) {
            NLevelItem current = item;
            while (current != null) {
                if (current.getChildren() != null && current.getChildren().size() > 0) {
                    if (checkAllChildrenSelceted(current)) {
                        current.setSelected(item.isSelected());
                        current = (NLevelItem) current.getParent();
                    } else {
                        current.setSelected(false);
                        current = (NLevelItem) current.getParent();
                    }
                } else {
                    current.setSelected(item.isSelected());
                    current = (NLevelItem) current.getParent();
                }

            }
        }
    }


    /**
     * Returns false for null and true for a row with a null or empty children list. Otherwise it
     * is true only when every direct child is selected; grandchildren are not consulted.
     */
    private boolean onlyCheckAllpChildSelected(NLevelItem item) {
        if (item != null) {
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                return checkAllChildrenSelceted(item);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only on a selected row. Walking from the row to the root, it expands every row it
     * passes. A row with children is marked selected only when all its direct children are, and
     * unselected otherwise, and this includes the starting row. Example: parent P with child A
     * selected and child B not: the call for A expands P and leaves it unselected. Once B is
     * selected too, P becomes selected and its own parent is judged the same way.
     */
    private void expandParentIfChildSelected(NLevelItem item) {
        if (item.isSelected()) {
            NLevelItem current = item;
            while (current != null) {
                if (current.getChildren() != null && current.getChildren().size() > 0) {

                    if (checkAllChildrenSelceted(current)) {
                        current.setExpanded(item.isSelected());
                        current.setSelected(item.isSelected());
                        current = (NLevelItem) current.getParent();
                    } else {
                        current.setExpanded(true);
                        current.setSelected(false);
                        current = (NLevelItem) current.getParent();
                    }
                } else {
                    current.setExpanded(true);
                    current.setSelected(item.isSelected());
                    current = (NLevelItem) current.getParent();
                }

            }
        }
    }

    /**
     * True when there are no children; otherwise false at the first unselected direct child.
     */
    private boolean checkAllChildrenSelceted(NLevelItem item) {
        ArrayList<NLevelItem> childrenList = item.getChildren();
        if (childrenList != null && childrenList.size() > 0) {
            for (int i = 0; i < childrenList.size(); i++) {
                if (!childrenList.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Sets isSelected on a contiguous index range in mProductList. The range runs from the row
     * through the end of its subtree, found by following last children up to three levels down.
     * Example: row 2 has children at 3 and 6, and 6 has children 7 and 8, where 8 has none. That
     * gives end 8, so rows 2 to 8 change. Needs a non-empty children list.
     */
    private void selectDeselectChildrenIfParentSelected(NLevelItem item, boolean isSelected) {
        // Indices equal positions in mProductList because the build appends every row in
        // depth-first order.
        int start = item.getIndex();

        NLevelItem itemLastLevel = (NLevelItem) item.getChildren().get(item.getChildren().size() - 1);

        int end = 0;
        if (itemLastLevel.getChildren() != null && itemLastLevel.getChildren().size() > 0) {
            end = itemLastLevel.getChildren().get(itemLastLevel.getChildren().size() - 1).getIndex();

            // If the last grandchild under the last child has children, the end moves to that
            // grandchild's last child. Otherwise the end stays at the last child's last child.
            if (itemLastLevel.getChildren().get(itemLastLevel.getChildren().size() - 1).getChildren() != null && itemLastLevel.getChildren().get(itemLastLevel.getChildren().size() - 1).getChildren().size() > 0) {
                end = itemLastLevel.getChildren().get(itemLastLevel.getChildren().size() - 1).getChildren().get(itemLastLevel.getChildren().get(itemLastLevel.getChildren().size() - 1).getChildren().size() - 1).getIndex();
            }
        } else {
            end = itemLastLevel.getIndex();
        }

        // The loop is inclusive, and it starts at the row itself, so the row takes the new state
        // too.
        for (int i = start; i <= end; i++) {
            mProductList.get(i).setSelected(isSelected);
        }
        // Only the parent and grandparent are set directly here. When selecting, the
        // expandParentIfChildSelected call in selectDeslectAllItem then judges every ancestor
        // again from its children.
        NLevelItem itemDirectParent = (NLevelItem) item.getParent();
        if (itemDirectParent != null) {
            itemDirectParent.setSelected(isSelected);
            if (itemDirectParent.getParent() != null) {
                NLevelItem itemUP = (NLevelItem) itemDirectParent.getParent();
                itemUP.setSelected(isSelected);
            }
        }

    }


    /**
     * Reads the adapter's filtered rows; mAdapter must exist, so initFilter has to run first.
     */
    public List<NLevelListItem> getFilterList() {
        return mAdapter.getFilteredList();
    }

    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> items) {
        if (callBackAdpterSelection != null)
            callBackAdpterSelection.OnFilterCatItemClick(items);
        else {
            Log.d("", "");
        }
    }

    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> items, boolean isFinalFiltration) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(items, isFinalFiltration);
        } else {
            Log.d("", "");
        }
    }

    @Override
    public void OnFilterCatItemClickTv(List<? extends NLevelListItem> items, boolean isFinalFiltration, String filterName) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClickTv(items, isFinalFiltration, filterName);
        } else {
            Log.d("", "");
        }
    }

    List<NLevelItem> mListLocalSearch = new ArrayList<>();
    /**
     * Last result list published by the filter. It is drawn again when a run delivers no values.
     */
    List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread. Each
     * run builds a new result list, which publishResults stores.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            try {
                List<NLevelItem> found = new ArrayList<>();

                // An empty query keeps every row of the full list.
                if (prefix.length() == 0) {
                    found.addAll(mProductList);
                } else {

                    List mItem = mProductList;
                    for (int i = 0; i < mItem.size(); i++) {

                        // The query is lower-cased and compared against the lower-cased name.
                        if (((SomeObject) ((NLevelItem) mItem.get(i)).getWrappedObject()).getName().toLowerCase().contains(prefix.toString().toLowerCase())) {
                            found.add((NLevelItem) mItem.get(i));
                        }
                    }
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            try {
                if (results.values != null) {
                    mListLocalSearchFilter = (List<NLevelItem>) results.values;
                    // Kept for the checkbox taps, which act on and redraw these rows while a query
                    // is set.
                    mSearchItem = prefix.toString();
                    mSearchProductList.clear();
                    mSearchProductList.addAll(mListLocalSearchFilter);
                    if (results.values.toString().length() > 0) {
                        drawUIforCategory(mListLocalSearchFilter);
                    } else {
                        drawUIforCategory(mListLocalSearchFilter);
                    }
                } else {
                    // With no values, the previous results are drawn again.
                    drawUIforCategory(mListLocalSearchFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public Filter getFilter() {
        return filter;
    }
}

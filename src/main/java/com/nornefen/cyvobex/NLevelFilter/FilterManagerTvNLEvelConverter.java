/*
 * Flattens a tree of filter facets, up to five levels deep, into one ListView of NLevelItem rows,
 * each with a three-state checkbox. initFilter walks the facets depth first and appends every row
 * to mProductList, so a row's index is its list position and each subtree fills an unbroken run of
 * indices. drawUIforCategory must then run to put the rows into an NLevelAdapter. A checkbox click
 * records the row for scrolling, updates the row, its subtree and its ancestors through
 * selectDeslectAllItem, then redraws and passes the adapter's filtered rows to the
 * CallBackAdpterSelection given to initFilter. The text Filter keeps the adapter's rows whose
 * names match and redraws with those matches.
 */
package com.nornefen.cyvobex.NLevelFilter;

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

import com.bumptech.glide.Glide;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.dynamicfilterTv.ChildtvFilter;
import com.nornefen.cyvobex.dynamicfilterTv.TvFilterFacet;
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
 * Acts as a CallBackAdpterSelection only to pass calls on to the callback stored by initFilter,
 * and as Filterable for name search over the rows.
 */
public class FilterManagerTvNLEvelConverter implements CallBackAdpterSelection, Filterable {
    /**
     * Created by drawUIforCategory on the first draw after initFilter; later draws swap its list
     * instead of making a new adapter.
     */
    public NLevelAdapter mAdapter;
    LayoutInflater minflater;
    /**
     * Flat depth-first list of every row; each item's index equals its position here, which
     * selectDeselectChildrenIfParentSelected and the scroll step depend on.
     */
    private List<NLevelItem> mProductList;

    private final Context mContext;
    private final ListView mLinearListView;
    /**
     * When non-empty, checkbox clicks update and redraw mSearchProductList instead of
     * mProductList.
     */
    private String mSearchItem;

    /**
     * Set by initFilter; the On... methods below forward to it and log instead when it is null.
     */
    private CallBackAdpterSelection callBackAdpterSelection;
    /**
     * Index in mProductList of the row whose checkbox was last clicked; drawUIforCategory scrolls
     * back to it after a redraw.
     */
    private int scrollPostion = 0;
    /**
     * Copied into every row built by initFilter and passed with each OnFilterCatItemClickTv call.
     */
    private String nameFilter = "";
    private final List<NLevelItem> mSearchProductList = new ArrayList<>();
    /**
     * True from initFilter until the next drawUIforCategory finishes, which forces that draw to
     * build and attach a new adapter.
     */
    private boolean isFilterStart = false;
    private final ListView listView = null;
    private final UserSharedPreferences userSharedPreferences;
    /**
     * When true, initFilter builds only the top-level rows and list row clicks stop toggling
     * expansion.
     */
    Boolean isSearch = false;

    List<NLevelItem> mListLocalSearch = new ArrayList<>();
    /**
     * Holds the result list from the most recent filter run.
     */
    List<NLevelItem> mListLocalSearchFilter = new ArrayList<>();

    /**
     * Stores only the view, context and preferences; no rows exist until initFilter runs.
     */
    public FilterManagerTvNLEvelConverter(Context mContext, ListView mLinearListView, UserSharedPreferences userSharedPreferences) {
        this.mContext = mContext;
        this.mLinearListView = mLinearListView;
        this.userSharedPreferences = userSharedPreferences;
    }

    /**
     * Builds mProductList from productFilterList and returns it, or returns null if any step
     * throws; parents are appended before their children, and filterItems and
     * mSelectedFilterItemsPost are not read.
     */
    public List<NLevelItem> initFilter(List<TvFilterFacet> productFilterList, LayoutInflater mInflater, LinkedHashMap<String, List<TvFilterFacet>> filterItems,
                                       String nameFilter, CallBackAdpterSelection callBackAdpterSelection, LinkedHashMap<String, List<FacetPostData>> mSelectedFilterItemsPost) {
        try {
            minflater = mInflater;
            this.callBackAdpterSelection = callBackAdpterSelection;
            isFilterStart = true;
            this.nameFilter = nameFilter;

            // The same list instance is cleared and refilled rather than replaced, so every later
            // lookup by index in mProductList sees the new rows.
            if (mProductList == null)
                mProductList = new ArrayList<>();

            if (mProductList != null && mProductList.size() > 0) {
                mProductList.clear();
            }

            List<TvFilterFacet> treeLevel = filterItems.get(nameFilter);

            // Depth-first order: for facet A with child B (whose child is C) and a second child D,
            // the rows become A=0, B=1, C=2, D=3.
            for (int gg = 0; gg < productFilterList.size(); gg++) {
                NLevelItem item_level1 = addGGItem(mInflater, gg, productFilterList);

                List<ChildtvFilter> treeLevel1 = productFilterList.get(gg).getChildren();

                // Each deeper level is entered only when that node has children and isSearch is
                // false.
                if (treeLevel1 != null && treeLevel1.size() > 0 && !isSearch) {

                    for (int g = 0; g < treeLevel1.size(); g++) {
                        NLevelItem item_level2 = addGItem(mInflater, g, treeLevel1, item_level1);

                        if (treeLevel1.size() > 0) {

                            List<ChildtvFilter> treeLevel2 = treeLevel1.get(g).getChildren();
                            if (treeLevel2 != null && treeLevel2.size() > 0 && !isSearch) {

                                for (int p = 0; p < treeLevel2.size(); p++) {
                                    // Third-level rows; the trailing 0 only picks a branch in
                                    // addParent's getView.
                                    NLevelItem item_level3 = addParent(mInflater, p, treeLevel2, item_level2,0);

                                    if (treeLevel2.size() > 0) {

                                        List<ChildtvFilter> treeLevel3 = treeLevel2.get(p).getChildren();
                                        if (treeLevel3 != null && treeLevel3.size() > 0 && !isSearch) {

                                            for (int pp = 0; pp < treeLevel3.size(); pp++) {
                                                // Fourth-level rows use the same builder as the
                                                // third level, passing 1.
                                                NLevelItem item_level4 = addParent(mInflater, pp, treeLevel3, item_level3,1);
                                                if (treeLevel3.size() > 0) {

                                                    List<ChildtvFilter> treeLevel4 = treeLevel3.get(pp).getChildren();
                                                    if (treeLevel4 != null && treeLevel4.size() > 0 && !isSearch) {

                                                        for (int ppp = 0; ppp < treeLevel4.size(); ppp++) {
                                                            // Fifth-level rows are leaves with no further
                                                            // descent.
                                                            addChild(mInflater, ppp, treeLevel4, item_level4);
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
            return mProductList;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above.
        return null;
    }

    /**
     * Builds and appends a top-level row from one facet, using its category name and id and its
     * selected flag; the row has no parent, which ends every upward walk through getParent.
     */
    private NLevelItem addGGItem(LayoutInflater mInflater, int index, List<TvFilterFacet> productFilterList) {
        try {

            final String g1Str = productFilterList.get(index).getCategoryName();
            final String category_id = productFilterList.get(index).getCategoryId();

            String name = nameFilter;

            boolean isSelected = productFilterList.get(index).isSelected();

            // hasChil decides whether the row shows an expand arrow; an exception while checking
            // leaves it false.
            boolean hasChil = false;
            try {
                if (productFilterList.get(index).getChildren() != null && productFilterList.get(index).getChildren().size() > 0) {
                    hasChil = true;
                }
            } catch (Exception npe) {
                npe.printStackTrace();
            }

            // The facet's selected flag is passed to two constructor arguments, and a null parent
            // marks this as a root row.
            NLevelItem item_level1 = new NLevelItem(new SomeObject(g1Str), category_id, null, isSelected, isSelected, hasChil, "",
                    index, name, "", "", "", new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    // A fresh row view is inflated on every call, so no state from an earlier bind
                    // carries over.
                    View view = mInflater.inflate(R.layout.row_first_filter, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.textViewName);
                    View visualSwatch = view.findViewById(R.id.visualSwatch);
                    tv_title.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    tv_title.setText(((SomeObject) item.getWrappedObject()).getName());
                    ImageView iv_arrow = (ImageView) view.findViewById(R.id.imageFirstArrow);
                    // The arrow shows the current expanded state and is hidden entirely for rows
                    // without children.
                    if (item.isExpanded()) {
                        iv_arrow.setBackgroundResource(R.drawable.arrow_up);
                    } else {
                        iv_arrow.setBackgroundResource(R.drawable.arrow_down);
                    }

                    if (item.isHasChildren()) {
                        iv_arrow.setVisibility(View.VISIBLE);
                    } else {
                        iv_arrow.setVisibility(View.GONE);
                    }

                    CheckBox cbselect = (CheckBox) view.findViewById(R.id.checkBox2);

                    // Three states: filled when selected and every direct child is selected, blank
                    // when neither the row nor any descendant four levels down is selected,
                    // partial otherwise.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {

                        cbselect.setChecked(true);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);

                    } else if (item.isSelected() == false && isAnyOfChildrenIsSelected(item) == false) {
                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }

                    cbselect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Recorded before the selection changes so the redraw can scroll this
                            // row back into view.
                            scrollPostion = item.getIndex();

                            // Which list is updated depends on whether a search term is set; the
                            // same list is then redrawn.
                            if (mSearchItem != null && mSearchItem.length() > 0) {
                                selectDeslectAllItem(item, mSearchProductList);
                                drawUIforCategory(mSearchProductList);

                            } else {
                                selectDeslectAllItem(item, mProductList);
                                drawUIforCategory(mProductList);
                            }

                        }
                    });

                    CircleImageView swatchImage = (CircleImageView) view.findViewById(R.id.visualSwatchImage);
                    RelativeLayout swatchImageContainer = (RelativeLayout) view.findViewById(R.id.visualSwatchView);
                    String colorCode = item.getColorCode();
                    String thumnailUrl = item.getThumbUrl();

                    // A colour code takes precedence over a thumbnail; Color.parseColor tints the
                    // swatch background.
                    if (colorCode != null && colorCode.isEmpty() == false) {

                        // API 29 and later take a BlendModeColorFilter; older versions use the
                        // PorterDuff overload with the same SRC_ATOP mode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            visualSwatch.getBackground().setColorFilter(new BlendModeColorFilter(Color.parseColor(colorCode), BlendMode.SRC_ATOP));
                        } else {
                            visualSwatch.getBackground().setColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_ATOP);
                        }

                        userSharedPreferences.isArabicMode();
                        visualSwatch.setVisibility(View.VISIBLE);
                        swatchImageContainer.setVisibility(View.VISIBLE);
                        swatchImage.setVisibility(View.GONE);


                    } else if (thumnailUrl != null && thumnailUrl.isEmpty() == false) {

                        try {
                            visualSwatch.setVisibility(View.GONE);

                            swatchImage.setVisibility(View.VISIBLE);
                            swatchImageContainer.setVisibility(View.VISIBLE);

                            // URLs containing ".gif" in either case load through Glide's animated
                            // GIF path; any other URL loads as a still image.
                            if (thumnailUrl.contains(".gif") || thumnailUrl.contains(".GIF")) {

                                Glide.with(mContext).asGif().load(thumnailUrl).into(swatchImage);
                            } else {
                                Glide.with(mContext).load(thumnailUrl)
                                        .into(swatchImage);
                            }

                        } catch (Exception e) {
                        }

                    } else {
                        // With neither a colour nor a thumbnail, the whole swatch area is hidden.
                        visualSwatch.setVisibility(View.GONE);
                        swatchImageContainer.setVisibility(View.GONE);
                        swatchImage.setVisibility(View.GONE);
                    }


                    return view;

                }
            });

            // The index is the list size before appending, so it equals the row's position in
            // mProductList.
            item_level1.setIndex(mProductList.size());
            mProductList.add(item_level1);

            return item_level1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a second-level row under item_level1, links it into the parent's children, and
     * appends it to mProductList.
     */
    private NLevelItem addGItem(LayoutInflater mInflater, int index, List<ChildtvFilter> treeLevel1, NLevelItem item_level1) {
        try {
            final String g2Str = treeLevel1.get(index).getEnName();
            final String category_id_g2 = treeLevel1.get(index).getId().toString();
            String name = nameFilter;

            boolean isSelected = treeLevel1.get(index).isSelected();

            boolean hasChil = false;
            try {
                if (treeLevel1.get(index) != null)
                    if (treeLevel1.get(index).getChildren() != null && treeLevel1.get(index).getChildren().size() > 0) {
                        hasChil = true;
                    }

            } catch (Exception npe) {
                npe.printStackTrace();
            }

            // Passing item_level1 as the parent lets the upward walks in the selection helpers
            // reach the top-level row.
            NLevelItem item_level2 = new NLevelItem(new SomeObject(g2Str), category_id_g2, item_level1, isSelected, isSelected, hasChil,
                    "", index, name, "", "", "", new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    View view = mInflater.inflate(R.layout.row_second_filter, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.textViewTitle);
                    tv_title.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    tv_title.setText(((SomeObject) item.getWrappedObject()).getName());
                    ImageView iv_arrow = (ImageView) view.findViewById(R.id.imageSecondArrow);
                    // The arrow drawable is set only for rows with children; other rows keep
                    // whatever the layout defines.
                    if (item.isHasChildren())

                        if (item.isExpanded()) {
                            iv_arrow.setBackgroundResource(R.drawable.arrow_up);

                        } else {
                            iv_arrow.setBackgroundResource(R.drawable.arrow_down);

                        }

                    CheckBox cbselect = (CheckBox) view.findViewById(R.id.checkBox2);

                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {

                        cbselect.setChecked(true);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);

                    } else if (item.isSelected() == false && isAnyOfChildrenIsSelected(item) == false) {
                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }

                    cbselect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            scrollPostion = item.getIndex();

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

            // Runs before this row is added to its parent, so the parent's check sees only earlier
            // siblings: a selected first child leaves the parent selected and expanded, while a
            // selected child after an unselected one leaves the parent expanded but unselected.
            expandParentIfChildSelected(item_level2);
            item_level1.getChildren().add(item_level2);
            // An unselected child means not every child is selected, so a parent that an earlier
            // selected sibling marked selected is cleared again.
            if (!item_level2.isSelected() && isAnyOfChildrenIsSelected(item_level1)) {
                item_level1.setSelected(false);
            }

            item_level2.setIndex(mProductList.size());
            mProductList.add(item_level2);

            return item_level2;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds third- and fourth-level rows; callers pass i as 0 and 1 respectively, and both values
     * inflate the same layout.
     */
    private NLevelItem addParent(LayoutInflater mInflater, int index, List<ChildtvFilter> treeLevel2, final NLevelItem item_level2,int i) {
        try {
            final String g3Str = treeLevel2.get(index).getEnName();
            final String category_id_g3 = treeLevel2.get(index).getId().toString();
            String name = nameFilter;

            boolean isSelected = treeLevel2.get(index).isSelected();

            boolean hasChil = false;
            try {
                if (treeLevel2.get(index) != null)
                    if (treeLevel2.get(index).getChildren() != null && treeLevel2.get(index).getChildren().size() > 0) {
                        hasChil = true;
                    }

            } catch (Exception npe) {
                npe.printStackTrace();
            }

            NLevelItem item_level3 = new NLevelItem(new SomeObject(g3Str), category_id_g3, item_level2, isSelected, isSelected, hasChil, "", index, name, "", "", "", new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    View view;
                    if(i==0){
                        view = mInflater.inflate(R.layout.row_second_child_filter, null);

                    }else {
                        view = mInflater.inflate(R.layout.row_second_child_filter, null);

                    }

                    TextView tv_title = (TextView) view.findViewById(R.id.textViewTitle);
                    tv_title.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    tv_title.setText(((SomeObject) item.getWrappedObject()).getName());
                    ImageView iv_arrow = (ImageView) view.findViewById(R.id.imageSecondArrow);
                    if (item.isHasChildren())

                        if (item.isExpanded()) {
                            iv_arrow.setBackgroundResource(R.drawable.arrow_up);

                        } else {
                            iv_arrow.setBackgroundResource(R.drawable.arrow_down);

                        }

                    CheckBox cbselect = (CheckBox) view.findViewById(R.id.checkBox2);

                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {

                        cbselect.setChecked(true);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);

                    } else if (item.isSelected() == false && isAnyOfChildrenIsSelected(item) == false) {
                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }

                    cbselect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            scrollPostion = item.getIndex();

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

            // Unlike addGItem, nothing afterwards clears the parent when an unselected sibling
            // follows; getView still draws such a parent as partial because it also requires every
            // child to be selected.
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
     * Builds a fifth-level leaf row, always without children, and attaches it under item_level3.
     */
    private void addChild(LayoutInflater mInflater, int index, List<ChildtvFilter> treeLevel3, final NLevelItem item_level3) {
        try {

            final String g4Str = treeLevel3.get(index).getEnName();
            final String category_id_g4 = treeLevel3.get(index).getId().toString();
            String name = nameFilter;

            boolean isSelected = treeLevel3.get(index).isSelected();
            NLevelItem item_level4 = new NLevelItem(new SomeObject(g4Str), category_id_g4, item_level3, isSelected, isSelected, false, "", index, name, "", "", "", new NLevelView() {
                @Override
                public View getView(NLevelItem item) {
                    View view = mInflater.inflate(R.layout.row_third_filter, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.textViewItemName);
                    tv_title.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    tv_title.setText(((SomeObject) item.getWrappedObject()).getName());
                    CheckBox cbselect = (CheckBox) view.findViewById(R.id.checkcategory);
                    // For a leaf, onlyCheckAllpChildSelected returns true and no descendant
                    // exists, so the box is filled when selected and blank otherwise.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        cbselect.setChecked(true);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);

                    } else if (item.isSelected() == false && isAnyOfChildrenIsSelected(item) == false) {

                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        cbselect.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {

                        cbselect.setChecked(false);
                        cbselect.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        cbselect.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }

                    cbselect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            scrollPostion = item.getIndex();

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

            expandParentIfChildSelected(item_level4);
            item_level3.getChildren().add(item_level4);

            item_level4.setIndex(mProductList.size());
            mProductList.add(item_level4);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void printList() {
        List<NLevelItem> itemList=new ArrayList<>();
        for (NLevelItem info : itemList) {
            System.out.print("Name - " + ((SomeObject) info.getWrappedObject()).getName() + "Number - " + info.getCategory_id()
                    + "Duration - +"
                    + info.getIndex());
            Log.d("NAme", ((SomeObject) info.getWrappedObject()).getName() + info.isSelected());
        }

    }

    /**
     * Redraws the given rows. The first draw after initFilter attaches a new adapter; later draws
     * swap the existing adapter's list and report the filtered rows through the callback.
     * Afterwards it scrolls to the last clicked row.
     */
    public void drawUIforCategory(List<NLevelItem> list) {

        try {
            for (NLevelItem item : list) {

                // A parent with children but no selected descendant is cleared; for example, after
                // its only selected child is deselected, the parent shows blank instead of
                // partial.
                if (isAnyOfChildrenIsSelected(item) == false && item.getChildren() != null && item.getChildren().size() > 0) {
                    item.setSelected(false);
                }
            }
            printList();

            // The adapter is reused only once initFilter's draw has completed.
            if (mAdapter != null && !isFilterStart) {

                mAdapter.list = list;
                // The adapter's filtered rows are rebuilt from the new list before the view is
                // told to refresh.
                mAdapter.filtered = mAdapter.filterItems();
                mAdapter.notifyDataSetChanged();
                // An empty list throws here; the catch below then skips both the callback and the
                // scroll.
                if (list.get(0).getAttributeCode().equalsIgnoreCase("Category") && !isFilterStart) {
                    callBackAdpterSelection.OnFilterCatItemClickTv(mAdapter.getFilteredList(), true, nameFilter);
                } else {
                    TextUtils.isEmpty(nameFilter);
                    callBackAdpterSelection.OnFilterCatItemClickTv(mAdapter.getFilteredList(), true, nameFilter);
                }

            } else {
                // The adapter is built on the same list object that was passed in, so later
                // selection changes to those items show up on the next refresh.
                mAdapter = new NLevelAdapter(list);
                mLinearListView.setAdapter(mAdapter);
                mLinearListView.setOnItemClickListener(new ListView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            final int position, long arg3) {
                        // A row tap toggles expansion through the adapter, which also takes the
                        // preferences, and then re-filters the adapter so collapsed rows can
                        // change.
                        if (!isSearch) {
                            ((NLevelAdapter) mLinearListView.getAdapter()).toggle(position, userSharedPreferences);
                            ((NLevelAdapter) mLinearListView.getAdapter()).getFilter().filter();
                        }
                    }
                });
            }
            // Cleared so that the next call reuses this adapter.
            isFilterStart = false;

            // Looks up the clicked row in the adapter's filtered rows: if scrollPostion is 3 and
            // that row sits at position 2 there, the list scrolls to 2; a row missing from that
            // list gives -1 and no scroll happens.
            int visiblePosition = scrollPostion < mProductList.size() ? mAdapter.getFilteredList().indexOf(mProductList.get(scrollPostion)) : -1;
            if (visiblePosition >= 0) {
                mLinearListView.smoothScrollToPosition(visiblePosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true as soon as any descendant up to four levels below the item is selected; the
     * item's own flag is not checked, and a null child list gives false.
     */
    private boolean isAnyOfChildrenIsSelected(NLevelItem rootLevelItem) {
        boolean isSelected = false;

        if (rootLevelItem.getChildren() == null)
            return false;

        for (NLevelItem child1 : rootLevelItem.getChildren()) {

            if (child1.isSelected()) {
                isSelected = true;
                return isSelected;
            }

            if (child1.getChildren() != null) {
                for (NLevelItem child2 : child1.getChildren()) {

                    if (child2.isSelected()) {
                        isSelected = true;
                        return isSelected;
                    }

                    if (child2.getChildren() != null) {
                        for (NLevelItem child3 : child2.getChildren()) {

                            if (child3.isSelected()) {
                                isSelected = true;

                                return isSelected;
                            }

                            if (child3.getChildren() != null) {
                                for (NLevelItem child4 : child3.getChildren()) {

                                    if (child4.isSelected()) {
                                        isSelected = true;
                                        return isSelected;
                                    }
                                }
                            }

                        }
                    }

                }
            }

        }

        return isSelected;
    }

    /**
     * Toggles the row. Grouped rows update their partners first, parents update their whole
     * subtree and every ancestor, and leaves flip their own flag. For a selected result, ancestors
     * are then marked selected or partial by expandParentIfChildSelected.
     */
    public void selectDeslectAllItem(NLevelItem item, List<NLevelItem> productFilterList) {

        // For a grouped row with ids "12,15", every row in the list whose id is 12 or 15 and whose
        // name differs from this row's name gets the state this row is about to take.
        if (item.isAll() && item.getCategory_id() != null && item.getCategory_id().length() > 0) {
            String[] strings = item.getCategory_id().split(",");

            for (String id : strings) {
                for (NLevelItem listdta : productFilterList) {
                    // compareTo returning 0 means the ids are equal strings; the name check keeps
                    // the clicked row out of this loop.
                    if (listdta.getCategory_id().compareTo(id) == 0) {
                        if (((SomeObject) listdta.getWrappedObject()).getName().compareTo(((SomeObject) item.getWrappedObject()).getName()) != 0) {
                            listdta.setSelected(!item.isSelected());
                        }
                    }

                }

            }

        }

        // Parents are set to the opposite of their current flag together with their subtree;
        // leaves are flipped directly.
        if (item.getChildren() != null && item.getChildren().size() > 0) {

            selectDeselectChildrenIfParentSelected(item, !item.isSelected());

        } else {
            item.setSelected(!item.isSelected());
            isAllParentAndChildSelected(item);
        }

        // Does nothing when the result is unselected; otherwise walks up, expanding ancestors and
        // marking each selected only if all its direct children are selected.
        expandParentIfChildSelected(item);

    }

    /**
     * Runs only after a leaf has become unselected; both branches then write false, so the leaf
     * and every ancestor up to the root end up unselected.
     */
    private void isAllParentAndChildSelected(NLevelItem item) {

        if (item.isSelected() == false) {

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
     * Null gives false; a row without children counts as fully selected; otherwise every direct
     * child must be selected.
     */
    private boolean onlyCheckAllpChildSelected(NLevelItem current) {

        if (current != null) {
            if (current.getChildren() != null && current.getChildren().size() > 0) {

                return checkAllChildrenSelceted(current);


            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only for selected items and walks from the item to the root, expanding each level along
     * the way.
     */
    private void expandParentIfChildSelected(NLevelItem item) {

        if (item.isSelected()) {
            NLevelItem current = item;

            while (current != null) {

                if (current.getChildren() != null && current.getChildren().size() > 0) {
                    // At each ancestor: all direct children selected gives selected and expanded,
                    // otherwise expanded but unselected; for example, a parent with children
                    // [selected, unselected] stays open with its box drawn partial.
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
     * Checks direct children only and returns true when the list is null or empty.
     */
    private boolean checkAllChildrenSelceted(NLevelItem item) {

        boolean isChildSelected = true;
        ArrayList<NLevelItem> childrens = item.getChildren();
        if (childrens != null && childrens.size() > 0) {
            for (int i = 0; i < childrens.size(); i++) {
                if (childrens.get(i).isSelected() == false) {
                    isChildSelected = false;
                    return isChildSelected;
                }
            }
        }
        return isChildSelected;

    }

    /**
     * Requires the item to have at least one child, which selectDeslectAllItem checks first. It
     * sets the item's whole subtree in mProductList by index range, then forces every ancestor to
     * the same state.
     */
    private void selectDeselectChildrenIfParentSelected(NLevelItem item, boolean isSelected) {
        // With rows A=0, B=1, C=2, D=3 and B's last descendant C, the range is 1..2; for A, whose
        // last child D has no children, it is 0..3.
        int position = item.getIndex();
        NLevelItem child_position_1 = (NLevelItem) item.getChildren().get(item.getChildren().size() - 1);
        int last_pos = 0;
        // last_pos comes from the last descendant, reached by following the last child down
        // through every level.
        while (child_position_1.getChildren() != null && child_position_1.getChildren().size() > 0) {
            child_position_1 = (NLevelItem) child_position_1.getChildren().get(child_position_1.getChildren().size() - 1);
        }
        last_pos = child_position_1.getIndex();

        // The range covers the item itself and relies on each subtree sitting in consecutive
        // indices of mProductList, even when the click came from the search list.
        for (int i = position; i <= last_pos; i++) {   // it will select children from 1st level to all lower level
            mProductList.get(i).setSelected(isSelected);
        }

        // Every ancestor is forced to the same state.
        NLevelItem parentItem = (NLevelItem) item.getParent();
        while (parentItem != null) {
            parentItem.setSelected(isSelected);
            parentItem = (NLevelItem) parentItem.getParent();
        }

    }

    /**
     * Passes the list on to the callback, or logs when initFilter has not set one.
     */
    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> list) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(list);
        } else {
            Log.d("", "");
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = null;
            try {
                // A new list is filled on every run and returned as the result, so the list the
                // adapter already holds is left untouched. Android's Filter runs performFiltering
                // on a worker thread and publishResults on the UI thread.
                List<NLevelItem> searchResult = new ArrayList<>();
                // An empty constraint keeps all of the adapter's current rows; a null constraint
                // throws, and the catch leaves filterResults null.
                if (constraint.length() == 0) {
                    searchResult.addAll(mAdapter.getFilteredListItem());
                } else {
                    // Only rows from the adapter's getFilteredListItem are searched, so rows it
                    // does not return can never match.
                    List filteredListItem = mAdapter.getFilteredListItem();
                    for (int i = 0; i < filteredListItem.size(); i++) {
                        // Row names and the constraint are both lowercased before matching.
                        if (((SomeObject) ((NLevelItem) filteredListItem.get(i)).getWrappedObject()).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            searchResult.add((NLevelItem) filteredListItem.get(i));
                        }
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = searchResult;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            try {
                // Both branches redraw the same way, which hands the matches to the adapter as its
                // new list; null results throw here and are caught, so nothing is redrawn.
                mListLocalSearchFilter = (List<NLevelItem>) results.values;
                if (results.values != null && results.values.toString().length() > 0) {
                    drawUIforCategory(mListLocalSearchFilter);
                } else {
                    drawUIforCategory(mListLocalSearchFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * Passes the list and the apply flag on to the callback, or logs when none is set.
     */
    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> list, boolean isApplyNow) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(list, isApplyNow);
        } else {
            Log.d("", "");
        }
    }

    /**
     * Passes the list, apply flag and filter name on to the callback, or logs when none is set.
     */
    @Override
    public void OnFilterCatItemClickTv(List<? extends NLevelListItem> list, boolean isApplyNow, String name) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClickTv(list, isApplyNow, name);
        } else {
            Log.d("", "");
        }
    }
}

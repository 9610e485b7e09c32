/*
 * Turns a nested list of facet records, up to five levels deep, into one flat depth-first list of
 * NLevelItem rows with tri-state checkboxes, and shows it in a ListView through an NLevelAdapter.
 * initFilter must run first: it fills mProductList so that each item's index equals its position
 * and each item's descendants follow it in one contiguous run, which the subtree selection relies
 * on. A checkbox click goes through selectDeslectAllItem, which flips the item or its whole
 * subtree and then re-derives the selected and expanded flags of its ancestors. It then goes
 * through drawUIforCategory, which refreshes or builds the adapter and passes the adapter's
 * filtered list to the callback given to initFilter. The text filter narrows the adapter's current
 * items by name and redraws from the result.
 */
package com.nornefen.cyvobex.NLevelFilter;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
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
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.multilevellistview.NLevelAdapter;
import com.nornefen.cyvobex.multilevellistview.NLevelItem;
import com.nornefen.cyvobex.multilevellistview.NLevelListItem;
import com.nornefen.cyvobex.multilevellistview.NLevelView;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener.CallBackAdpterSelection;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the selection callback for its own rows and relays each event to the callback given to
 * initFilter.
 */
public class FilterManagerConverter implements CallBackAdpterSelection, Filterable {

    /**
     * Receiver of the relayed selection events; set by initFilter and null before it, in which
     * case the OnFilterCatItemClick overloads only log.
     */
    private CallBackAdpterSelection callBackAdpterSelection;
    LayoutInflater minflater;
    /**
     * Null until the first drawUIforCategory call creates it; later calls reuse it unless
     * isFilterStart is set.
     */
    public NLevelAdapter mAdapter;
    /**
     * Index of the item whose checkbox was clicked last; drawUIforCategory scrolls the list to
     * this position after each redraw.
     */
    private int scrollPostion = 0;
    /**
     * Used as the Glide context when swatch images load.
     */
    private final Context mContext;
    private final String mSearchItem = "";
    private final UserSharedPreferences userSharedPreferences;
    private final List<NLevelItem> mSearchProductList = new ArrayList();
    /**
     * Set by initFilter so that the next drawUIforCategory builds a new adapter even if one
     * exists; cleared at the end of every draw that completes.
     */
    private boolean isFilterStart = false;
    private final ListView listView = null;
    /**
     * While true, initFilter adds only top-level items and row clicks neither toggle nor refilter.
     */
    Boolean isSearch = false;
    List<NLevelItem> mListLocalSearch = new ArrayList();
    /**
     * Holds the last list published by the text filter; publishResults redraws from it, and before
     * any result it is an empty list.
     */
    List<NLevelItem> mListLocalSearchFilter = new ArrayList();
    /**
     * List view that receives the adapter and the row click listener.
     */
    private final ListView mLinearListView;
    /**
     * Flat, depth-first list of every item built by initFilter; each item's index is its position
     * here, so an item and all its descendants occupy one contiguous run.
     */
    private List<NLevelItem> mProductList;

    /**
     * Only stores references; no item list or adapter exists until initFilter and
     * drawUIforCategory run.
     */
    public FilterManagerConverter(Context applicationContext, ListView linearListView, UserSharedPreferences userSharedPreferences) {
        this.mContext = applicationContext;
        this.mLinearListView = linearListView;
        this.userSharedPreferences = userSharedPreferences;
    }

    /**
     * Rebuilds the item list in place from the facet tree and returns it, or null if building
     * throws. Within this method the name mProductList means the facet parameter, while
     * this.mProductList is the output list that the add methods append to. The loops go five
     * levels deep: addGGItem for the top, addGItem for the second, addParent for the third and
     * fourth, addChild for the fifth; deeper records are ignored. Each item is appended before its
     * children, which gives the depth-first order.
     */
    public List<NLevelItem> initFilter(List<FacetDataList> mProductList, LayoutInflater inflater, LinkedHashMap<String, List<FacetDataList>> languageMap, String fitlerScreen, final CallBackAdpterSelection callBackAdpterSelection, LinkedHashMap<String, List<FacetPostData>> postLanguageMap) {
        try {
            this.minflater = inflater;
            this.callBackAdpterSelection = callBackAdpterSelection;

            // Makes the next drawUIforCategory call create a fresh adapter for the rebuilt list.
            isFilterStart = true;
            if (this.mProductList == null) {
                this.mProductList = new ArrayList();
            }

            // Clearing keeps the same list object across rebuilds instead of replacing it.
            if (this.mProductList != null && this.mProductList.size() > 0) {
                this.mProductList.clear();
            }
            List<FacetDataList> list = languageMap.get(fitlerScreen);

            for (int i = 0; i < mProductList.size(); i++) {


                // If this returns null, the deeper add calls receive a null parent, throw inside
                // their own try blocks and append nothing.
                Object groupObj = addGGItem(inflater, i, mProductList);

                List<FacetDataList> childrens = mProductList.get(i).getChildren();
                // Children are descended into only when not in search mode; the same check guards
                // every deeper level.
                if (childrens != null && childrens.size() > 0 && !isSearch) {

                    for (int j = 0; j < childrens.size(); j++) {
                        /**
                         * G
                         */


                        Object childObj = addGItem(inflater, j, childrens, (NLevelItem) groupObj);


                        if (childrens.size() > 0) {
                            List<FacetDataList> grandchildren = childrens.get(j).getChildren();

                            if (grandchildren != null && grandchildren.size() > 0 && !isSearch) {
                                for (int k = 0; k < grandchildren.size(); k++) {
                                    /**
                                     * P
                                     */

                                    Object parentObj = addParent(inflater, k, grandchildren, (NLevelItem) childObj, 0);

                                    if (grandchildren.size() > 0) {


                                        List<FacetDataList> finalChildrens = grandchildren.get(k).getChildren();
                                        if (finalChildrens != null && finalChildrens.size() > 0 && !isSearch) {

                                            for (int l = 0; l < finalChildrens.size(); l++) {
                                                /**
                                                 * PC
                                                 */

                                                Object parentObjChild = addParent(inflater, l, finalChildrens, (NLevelItem) parentObj, 1);

                                                if (finalChildrens.size() > 0) {


                                                    List<FacetDataList> grandFinalChildrens = finalChildrens.get(l).getChildren();
                                                    if (grandFinalChildrens != null && grandFinalChildrens.size() > 0 && !isSearch) {

                                                        for (int m = 0; m < grandFinalChildrens.size(); m++) {
                                                            /**
                                                             * C
                                                             */
                                                            addChild(inflater, m, grandFinalChildrens, (NLevelItem) parentObjChild);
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


            // Returns the field itself, not a copy, so later selection changes show through the
            // caller's reference.
            return this.mProductList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    /**
     * Builds a top-level item with no parent from the record at index and appends it to the flat
     * list; on any exception it logs and returns null, and nothing is appended if the failure
     * comes before the add.
     */
    private NLevelItem addGGItem(LayoutInflater inflater, int index, List<FacetDataList> childrens) {
        try {
            String name = childrens.get(index).getName();
            String pageIdStr = childrens.get(index).getId();
            String code = childrens.get(index).getAttributeCode();
            String isAll = childrens.get(index).isAll();
            boolean isSelect = childrens.get(index).is_selected();
            String colorCode = childrens.get(index).getColorCode();
            String thumbUrl = childrens.get(index).getThumbUrl();

            // hasChild drives the arrow's visibility in the row; a failure while reading children
            // leaves it false.
            boolean hasChild = false;
            try {
                if (childrens.get(index).getChildren() != null && childrens.get(index).getChildren().size() > 0) {
                    hasChild = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // The NLevelView callback inflates a new row on every call and reads its state from
            // the item passed in, so each redraw reflects the current selected and expanded flags.
            NLevelItem grandParent = new NLevelItem(new SomeObject(name), pageIdStr, null, isSelect, isSelect, hasChild, isAll, index, code, thumbUrl, colorCode, "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {

                    // Inflating with a null root means the layout parameters of the row's root
                    // element are not applied against a parent.
                    View view = inflater.inflate(R.layout.row_first_filter, null);

                    TextView textView = view.findViewById(R.id.textViewName);
                    View visualSwatch = view.findViewById(R.id.visualSwatch);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    textView.setText(((SomeObject) item.getWrappedObject()).getName());

                    final ImageView imageFirstArrow = (ImageView) view.findViewById(R.id.imageFirstArrow);

                    // The arrow points up when expanded and down when collapsed, and is hidden
                    // when the item has no children.
                    if (item.isExpanded()) {
                        imageFirstArrow.setBackgroundResource(R.drawable.arrow_up);
                    } else {
                        imageFirstArrow.setBackgroundResource(R.drawable.arrow_down);
                    }

                    if (item.isHasChildren()) {
                        imageFirstArrow.setVisibility(View.VISIBLE);
                    } else {
                        imageFirstArrow.setVisibility(View.GONE);
                    }


                    CheckBox checkbox2 = (CheckBox) view.findViewById(R.id.checkBox2);


                    // The checkbox has three looks: filled when the item is selected and all its
                    // direct children are selected or it has none; blank when it is unselected and
                    // nothing up to four levels below it is selected; partial otherwise, such as a
                    // selected item with an unselected child or an unselected item with a selected
                    // grandchild.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkbox2.setChecked(true);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)) {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }
                    checkbox2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Click order matters: remember the index for scrolling, update the
                            // selection flags across the whole tree, then redraw from the full
                            // list.
                            scrollPostion = item.getIndex();
                            selectDeslectAllItem(item, mProductList);

                            drawUIforCategory(mProductList);
                        }
                    });


                    CircleImageView checkImage = (CircleImageView) view.findViewById(R.id.visualSwatchImage);
                    RelativeLayout relativeLayoutVsVisual = (RelativeLayout) view.findViewById(R.id.visualSwatchView);
                    String color = item.getColorCode();
                    String colorThumnail = item.getThumbUrl();

                    // A colour code takes precedence over the thumbnail, and with neither the
                    // whole swatch area is hidden. Color.parseColor throws
                    // IllegalArgumentException for a string it cannot parse, and this method does
                    // not catch it.
                    if (color != null && !color.isEmpty()) {
                        // BlendModeColorFilter exists only from API 29; older versions use the
                        // PorterDuff overload with the same SRC_ATOP mode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            visualSwatch.getBackground().setColorFilter(new BlendModeColorFilter(Color.parseColor(color), BlendMode.SRC_ATOP));
                        } else {
                            visualSwatch.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                        }

                        if (userSharedPreferences.isArabicMode()) {

                        }


                        visualSwatch.setVisibility(View.VISIBLE);
                        relativeLayoutVsVisual.setVisibility(View.VISIBLE);
                        checkImage.setVisibility(View.GONE);
                    } else if (colorThumnail != null && !colorThumnail.isEmpty()) {
                        try {
                            visualSwatch.setVisibility(View.GONE);
                            checkImage.setVisibility(View.VISIBLE);
                            relativeLayoutVsVisual.setVisibility(View.VISIBLE);

                            // URLs containing .gif in all lower or all upper case load through
                            // Glide's GIF path; any other URL uses the plain load, and load errors
                            // thrown here are swallowed.
                            if (colorThumnail.contains(".gif") || colorThumnail.contains(".GIF"))
                                Glide.with(mContext).asGif().load(colorThumnail).into(checkImage);
                            else
                                Glide.with(mContext).load(colorThumnail).into(checkImage);


                        } catch (Exception e) {

                        }

                    } else {
                        visualSwatch.setVisibility(View.GONE);
                        relativeLayoutVsVisual.setVisibility(View.GONE);
                        checkImage.setVisibility(View.GONE);

                    }


                    return view;
                }
            });

            // The index is set to the list size just before the add, so it equals the item's
            // position in mProductList.
            grandParent.setIndex(mProductList.size());
            mProductList.add(grandParent);


            return grandParent;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a second-level item under mParentItem, brings the parent's selection and expansion
     * flags in line with it, then links it into the parent and appends it to the flat list; on any
     * exception it logs and returns null.
     */
    private NLevelItem addGItem(LayoutInflater inflater, int index, List<FacetDataList> childrens, NLevelItem mParentItem) {
        try {
            String name = childrens.get(index).getName();
            String pageIdStr = childrens.get(index).getId();
            String code = childrens.get(index).getAttributeCode();
            String isAll = childrens.get(index).isAll();
            boolean isSelect = childrens.get(index).is_selected();
            boolean hasChild = false;
            try {
                if (childrens != null && childrens.get(index) != null && childrens.get(index).getChildren() != null && childrens.get(index).getChildren().size() > 0) {
                    hasChild = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            NLevelItem childNLevelItem = new NLevelItem(new SomeObject(name), pageIdStr, mParentItem, isSelect, isSelect, hasChild, isAll, index, code, "", "", "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    View view = inflater.inflate(R.layout.row_second_filter, null);
                    TextView textView = view.findViewById(R.id.textViewTitle);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    textView.setText(((SomeObject) item.getWrappedObject()).getName());

                    final ImageView imageFirstArrow = (ImageView) view.findViewById(R.id.imageSecondArrow);
                    // The arrow image is set only for items with children; otherwise the layout's
                    // own arrow is left as it is.
                    if (item.isHasChildren()) {
                        if (item.isExpanded()) {
                            imageFirstArrow.setBackgroundResource(R.drawable.arrow_up);
                        } else {
                            imageFirstArrow.setBackgroundResource(R.drawable.arrow_down);
                        }
                    }

                    CheckBox checkbox2 = (CheckBox) view.findViewById(R.id.checkBox2);

                    // Same three-state checkbox rule as the top-level row.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkbox2.setChecked(true);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)) {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }
                    checkbox2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scrollPostion = item.getIndex();
                            selectDeslectAllItem(item, mProductList);

                            drawUIforCategory(mProductList);
                        }
                    });
                    return view;
                }
            });


            // This runs before the item is added to its parent's children, so the parent's
            // all-children check only sees siblings added earlier. An unselected item that follows
            // siblings which are all selected therefore clears the parent and its ancestors again.
            expandParentIfChildSelected(childNLevelItem);
            // Example with children A selected, B unselected, C selected: A finds no earlier
            // siblings and marks the parent and its ancestors selected; B sees [A] all selected
            // and clears the parent and its ancestors; C sees [A, B], so the parent stays
            // unselected but expanded.
            if (mParentItem.getChildren().size() > 0 && checkAllChildrenSelceted(mParentItem)) {
                isAllParentAndChildSelected(childNLevelItem);
            }
            mParentItem.getChildren().add(childNLevelItem);


            // Children are appended after their parent, keeping the depth-first order, and the
            // index again equals the position in mProductList.
            childNLevelItem.setIndex(mProductList.size());
            mProductList.add(childNLevelItem);


            return childNLevelItem;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a third- or fourth-level item under mParentDataObj with the same linking and
     * selection steps as addGItem; initFilter passes indexData as 0 for the third level and 1 for
     * the fourth. The item also stores the record's thumbnail and colour code.
     */
    private NLevelItem addParent(LayoutInflater inflater, int index, List<FacetDataList> grandchildren, NLevelItem mParentDataObj, final int indexData) {
        try {
            String name = grandchildren.get(index).getName();
            String pageIdStr = grandchildren.get(index).getId();
            String code = grandchildren.get(index).getAttributeCode();
            String isAll = grandchildren.get(index).isAll();
            boolean isSelect = grandchildren.get(index).is_selected();
            boolean hasChild = false;
            String thumnail = grandchildren.get(index).getThumbUrl();
            String colorCode = grandchildren.get(index).getColorCode();


            try {
                if (grandchildren.get(index).getChildren() != null && grandchildren.get(index).getChildren().size() > 0) {
                    hasChild = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            NLevelItem childNLevelItem = new NLevelItem(new SomeObject(name), pageIdStr, mParentDataObj, isSelect, isSelect, hasChild, isAll, index, code, thumnail, colorCode, "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    View view;
                    if (indexData == 0) {
                        view = inflater.inflate(R.layout.row_second_child_filter, null);
                    } else
                        view = inflater.inflate(R.layout.row_second_child_filter, null);

                    TextView textView = view.findViewById(R.id.textViewTitle);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    textView.setText(((SomeObject) item.getWrappedObject()).getName());

                    final ImageView imageFirstArrow = (ImageView) view.findViewById(R.id.imageSecondArrow);
                    if (item.isHasChildren()) {
                        if (item.isExpanded()) {
                            imageFirstArrow.setBackgroundResource(R.drawable.arrow_up);
                        } else {
                            imageFirstArrow.setBackgroundResource(R.drawable.arrow_down);
                        }
                    }

                    CheckBox checkbox2 = (CheckBox) view.findViewById(R.id.checkBox2);
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkbox2.setChecked(true);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)) {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }
                    checkbox2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scrollPostion = item.getIndex();
                            selectDeslectAllItem(item, mProductList);

                            drawUIforCategory(mProductList);
                        }
                    });
                    return view;
                }
            });


            // Selection steps run before the item joins its parent, with the same effect on
            // ancestors as in addGItem.
            expandParentIfChildSelected(childNLevelItem);
            if (mParentDataObj.getChildren().size() > 0 && checkAllChildrenSelceted(mParentDataObj)) {
                isAllParentAndChildSelected(childNLevelItem);
            }
            mParentDataObj.getChildren().add(childNLevelItem);


            childNLevelItem.setIndex(mProductList.size());
            mProductList.add(childNLevelItem);

            return childNLevelItem;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a fifth-level leaf item with hasChild passed as false, and links and appends it like
     * the other levels without returning it.
     */
    private void addChild(LayoutInflater inflater, int index, List<FacetDataList> finalChildrens, NLevelItem mParentDataObj) {

        try {
            String name = finalChildrens.get(index).getName();
            String pageIdStr = finalChildrens.get(index).getId();
            String code = finalChildrens.get(index).getAttributeCode();
            String isAll = finalChildrens.get(index).isAll();
            boolean isSelect = finalChildrens.get(index).is_selected();


            NLevelItem childNLevelItem = new NLevelItem(new SomeObject(name), pageIdStr, mParentDataObj, isSelect, isSelect, false, isAll, index, code, "", "", "", new NLevelView() {
                @Override
                public View getView(final NLevelItem item) {
                    View view = inflater.inflate(R.layout.row_third_filter, null);
                    TextView textView = view.findViewById(R.id.textViewItemName);
                    textView.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                    textView.setText(((SomeObject) item.getWrappedObject()).getName());

                    CheckBox checkbox2 = (CheckBox) view.findViewById(R.id.checkcategory);

                    // No add method links children under a fifth-level item, so with an empty
                    // child list its box is filled when selected and blank otherwise.
                    if (item.isSelected() && onlyCheckAllpChildSelected(item)) {
                        checkbox2.setChecked(true);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_filled_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_filled_filter);
                    } else if (!item.isSelected() && !isAnyOfChildrenIsSelected(item)) {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_chbox_blank_filter);
                        checkbox2.setBackgroundResource(R.drawable.ic_chbox_blank_filter);
                    } else {
                        checkbox2.setChecked(false);
                        checkbox2.setButtonDrawable(R.drawable.ic_checkbox_partial);
                        checkbox2.setBackgroundResource(R.drawable.ic_checkbox_partial);
                    }

                    checkbox2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scrollPostion = item.getIndex();
                            selectDeslectAllItem(item, mProductList);

                            drawUIforCategory(mProductList);
                        }
                    });
                    return view;
                }
            });


            // This runs before the item joins its parent, so the parent's check only sees siblings
            // added earlier; an unselected item clears it again as in addGItem.
            expandParentIfChildSelected(childNLevelItem);
            if (mParentDataObj.getChildren().size() > 0 && checkAllChildrenSelceted(mParentDataObj)) {
                isAllParentAndChildSelected(childNLevelItem);
            }
            mParentDataObj.getChildren().add(childNLevelItem);


            childNLevelItem.setIndex(mProductList.size());
            mProductList.add(childNLevelItem);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    void printList() {
        List<NLevelItem> childrens = new ArrayList<>();
        for (NLevelItem item :
                childrens) {

            System.out.print("Name - " + ((SomeObject) item.getWrappedObject()).getName() + "Number - " + item.getCategory_id() + "Duration - +" + item.getIndex());
            Log.d("NAme", ((SomeObject) item.getWrappedObject()).getName() + item.isSelected());

        }
    }

    /**
     * Normalises the selection flags and shows childrens in the list. It updates the existing
     * adapter and notifies the callback, or, on the first draw after initFilter or when no adapter
     * exists yet, creates a new adapter and row click listener. Any exception is logged and skips
     * the rest, including the isFilterStart reset and the scroll.
     */
    public void drawUIforCategory(List<NLevelItem> childrens) {
        try {

            for (NLevelItem item :
                    childrens) {

                // An item with children that has nothing selected in the four levels below it is
                // deselected, so a parent cannot stay checked after its whole subtree was cleared.
                if (!isAnyOfChildrenIsSelected(item) && item.getChildren() != null && item.getChildren().size() > 0) {
                    item.setSelected(false);
                }

            }


            printList();


            if (mAdapter != null && !isFilterStart) {

                // The adapter is pointed at the given list, and its visible list is recomputed
                // before the change is announced.
                mAdapter.list = childrens;
                mAdapter.filtered = mAdapter.filterItems();

                mAdapter.notifyDataSetChanged();

                // The callback overload depends on the first item's attribute code: category lists
                // get the one-argument form, others the form with fromClick set to true. An empty
                // list throws here, and the exception is caught below.
                if (childrens.get(0).getAttributeCode().equalsIgnoreCase("category") && !isFilterStart)
                    callBackAdpterSelection.OnFilterCatItemClick(mAdapter.getFilteredList());
                else
                    callBackAdpterSelection.OnFilterCatItemClick(mAdapter.getFilteredList(), true);

            } else {

                mAdapter = new NLevelAdapter(childrens);

                mLinearListView.setAdapter(mAdapter);

                // Row clicks toggle the tapped row through the adapter and refilter its visible
                // list; checkbox taps are handled by each row's own listener.
                mLinearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (!isSearch) {
                            ((NLevelAdapter) mLinearListView.getAdapter()).toggle(i, userSharedPreferences);
                            ((NLevelAdapter) mLinearListView.getAdapter()).getFilter().filter();
                        }
                    }
                });
            }

            // Cleared only after a draw completes, so the flag set by initFilter lasts until one
            // does.
            isFilterStart = false;
            mLinearListView.smoothScrollToPosition(scrollPostion);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any descendant up to four levels below item is selected; the item's
     * own flag is not looked at. Four levels cover the whole subtree of a top-level item, since
     * initFilter builds at most five levels. A null child list counts as nothing selected.
     */
    private boolean isAnyOfChildrenIsSelected(NLevelItem item) {
        if (item.getChildren() == null) {
            return false;
        } else {
            for (NLevelItem item1 :
                    item.getChildren()) {
                if (item1.isSelected()) {
                    return true;
                }

                if (item1.getChildren() != null) {


                    for (NLevelItem item2 : item1.getChildren()) {
                        if (item2.isSelected()) {
                            return true;
                        }
                        if (item2.getChildren() != null) {
                            for (NLevelItem item3 :
                                    item2.getChildren()) {
                                if (item3.isSelected()) {
                                    return true;
                                } else {

                                    if (item3.getChildren() != null) {
                                        for (NLevelItem item4 :
                                                item3.getChildren()) {
                                            if (item4.isSelected()) {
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
        return false;
    }

    /**
     * Toggles item and propagates the change: an item with children flips itself and its whole
     * subtree, a leaf flips only itself, and then the ancestors are re-derived. The list argument
     * is used only for the isAll matching; the subtree flip uses the mProductList field.
     */
    public void selectDeslectAllItem(NLevelItem item, List<NLevelItem> mProductList) {

        // For an isAll item, each comma-separated id in its category id sets every other item with
        // that id and a different name to the inverse of the item's flag before the toggle.
        // Example: an unselected item with category id "12,15" sets every other item with id 12 or
        // 15 to selected, then becomes selected itself below.
        if (item.isAll()) {
            if (item.getCategory_id() != null && item.getCategory_id().length() > 0) {
                String[] categoryArray = item.getCategory_id().split(",");

                if (categoryArray != null && categoryArray.length > 0) {
                    for (String cat_id :
                            categoryArray) {

                        for (NLevelItem itemobj :
                                mProductList) {
                            if (itemobj.getCategory_id().compareTo(cat_id) == 0 && ((SomeObject) itemobj.getWrappedObject()).getName().compareTo(((SomeObject) item.getWrappedObject()).getName()) != 0) {
                                itemobj.setSelected(!item.isSelected());
                            }

                        }

                    }
                }
            }
        }


        // The toggle happens before the ancestor updates, which read the new flag.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            selectDeselectChildrenIfParentSelected(item, !item.isSelected());
        } else {
            item.setSelected(!item.isSelected());
            // On a leaf just turned off, this clears every ancestor; a leaf just turned on is
            // handled by the next line instead.
            isAllParentAndChildSelected(item);
        }
        // If the item is now selected, every ancestor is expanded and becomes selected only when
        // all its direct children are selected; for an unselected item this does nothing.
        expandParentIfChildSelected(item);
    }

    /**
     * This only acts when the item is unselected: just deselected, or just built unselected. It
     * walks from the item to the root, and every ancestor is deselected.
     */
    private void isAllParentAndChildSelected(NLevelItem item) {

        if (!item.isSelected()) {
            NLevelItem parent = item;
            while (parent != null) {
                if (parent.getChildren() != null && parent.getChildren().size() > 0) {

                    // Both branches end up setting false, since the walk runs only for an
                    // unselected item; the walk stops after the root, whose parent is null.
                    if (checkAllChildrenSelceted(parent)) {
                        parent.setSelected(item.isSelected());
                        parent = (NLevelItem) parent.getParent();
                    } else {
                        parent.setSelected(false);
                        parent = (NLevelItem) parent.getParent();
                    }

                } else {
                    parent.setSelected(item.isSelected());
                    parent = (NLevelItem) parent.getParent();
                }
            }
        }
    }

    /**
     * Returns false for null, true for an item without children, and otherwise whether all its
     * direct children are selected; only one level is checked.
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
     * Walks from a selected item up to the root, starting with the item itself. Every node on the
     * way is expanded; a node with children becomes selected only if all its direct children are
     * selected, and a node without children becomes selected. Lower nodes are updated first, so
     * each check sees its children's new flags; selecting the last unselected child of a parent
     * marks that parent selected.
     */
    private void expandParentIfChildSelected(NLevelItem item) {
        if (item.isSelected()) {
            NLevelItem parent = item;
            while (parent != null) {
                if (parent.getChildren() != null && parent.getChildren().size() > 0) {

                    if (checkAllChildrenSelceted(parent)) {
                        parent.setExpanded(item.isSelected());
                        parent.setSelected(item.isSelected());
                        parent = (NLevelItem) parent.getParent();
                    } else {
                        parent.setExpanded(true);
                        parent.setSelected(false);
                        parent = (NLevelItem) parent.getParent();
                    }

                } else {
                    parent.setExpanded(true);
                    parent.setSelected(item.isSelected());
                    parent = (NLevelItem) parent.getParent();
                }
            }
        }
    }

    /**
     * Checks direct children only; a null or empty child list counts as all selected.
     */
    private boolean checkAllChildrenSelceted(NLevelItem parent) {
        ArrayList<NLevelItem> childlist = parent.getChildren();
        if (childlist != null && childlist.size() > 0) {
            for (int i = 0; i < childlist.size(); i++) {
                if (!childlist.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Sets item and all its descendants to isSelected by index range, then sets only its parent
     * and grandparent to the same value. It requires item to have at least one child and the
     * indexes set by initFilter. When selecting, the caller's expandParentIfChildSelected
     * re-derives the ancestors afterwards; when deselecting, ancestors above the grandparent are
     * left as they are.
     */
    private void selectDeselectChildrenIfParentSelected(NLevelItem item, boolean isSelected) {

        // Items are stored depth-first, so the item and its descendants form a contiguous range in mProductList
        int start = item.getIndex();
        int end = 0;
        // Following the last child at each level reaches the last descendant, whose index ends the
        // run. Example: an item at 3 with children at 4 and 7, where 4 has 5 and 6 and 7 has 8,
        // gives the range 3 to 8.
        NLevelItem currentItem = item.getChildren().get(item.getChildren().size() - 1);
        while (currentItem.getChildren() != null && currentItem.getChildren().size() > 0) {
            currentItem = currentItem.getChildren().get(currentItem.getChildren().size() - 1);
        }
        end = currentItem.getIndex();


        // The range includes the item itself, so it takes the new flag too.
        for (int i = start; i <= end; i++) {
            mProductList.get(i).setSelected(isSelected);
        }


        NLevelItem parent = (NLevelItem) item.getParent();
        if (parent != null) {
            parent.setSelected(isSelected);
            if (parent.getParent() != null) {
                ((NLevelItem) parent.getParent()).setSelected(isSelected);
            }
        }
    }

    /**
     * Relays to the callback given to initFilter; without one, it only writes an empty debug log.
     */
    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> filteredList) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(filteredList);
        } else {
            Log.d("", "");
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     * performFiltering builds a new list on every run, and publishResults stores it in
     * mListLocalSearchFilter.
     */
    private final Filter filter = new Filter() {
        // Works on the adapter's current visible items: an empty constraint copies them all into a
        // new list, otherwise it keeps those whose name contains the constraint with both
        // lowercased, so "red" matches "Dark Red". Matched items leave their tree context but keep
        // their indexes. Any exception is logged and null is returned.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            try {

                List<NLevelItem> filteredItems = new ArrayList<>();


                if (constraint.length() == 0) {
                    filteredItems.addAll(mAdapter.getFilteredListItem());
                } else {
                    List<NLevelItem> mListLocalSearchFilter1 = mAdapter.getFilteredListItem();
                    for (int i = 0; i < mListLocalSearchFilter1.size(); i++) {
                        if (((SomeObject) mListLocalSearchFilter1.get(i).getWrappedObject()).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredItems.add(mListLocalSearchFilter1.get(i));
                        }
                    }
                }
                // The values hold the list built in this run.
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            try {
                // Every branch redraws from mListLocalSearchFilter, which takes the new results
                // when values is set.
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
     * Returns the same Filter instance on every call.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Has an empty body, so this event is neither handled nor relayed.
     */
    @Override
    public void OnFilterCatItemClickTv(List<? extends NLevelListItem> filteredList, boolean fromClick, String items) {

    }

    /**
     * Relays the two-argument form the same way as the one-argument overload above.
     */
    @Override
    public void OnFilterCatItemClick(List<? extends NLevelListItem> filteredList, boolean fromClick) {
        if (callBackAdpterSelection != null) {
            callBackAdpterSelection.OnFilterCatItemClick(filteredList, fromClick);
        } else {
            Log.d("", "");
        }
    }
}

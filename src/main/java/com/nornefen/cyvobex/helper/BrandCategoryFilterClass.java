/*
 * Builds a filter dialog with two panes and reports the chosen category and brand ids back through
 * OnFilterApplyListner. One pane is a multi-level category tree, flattened into mProductList for a
 * ListView. The other is a sorted brand list in a fast-scroll RecyclerView. Switching panes reads
 * the ticks of both panes into comma-separated id builders. It then fetches the other facet from
 * the server, narrowed by the current selection, and redraws it from the response held in
 * filterObjectModel. The constructor runs first, then CategoryFilter builds and shows the dialog;
 * categoryFilterModelUpdate only renders once CategoryFilter has run, and Apply needs
 * filterApplyListner to be set.
 */
package com.nornefen.cyvobex.helper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.adaptor.BrandFilterAdapter;
import com.nornefen.cyvobex.apiservices.ApiService;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.FilterErrorEvent;
import com.nornefen.cyvobex.model.CategoryFiltetChild;
import com.nornefen.cyvobex.model.FilterBrand;
import com.nornefen.cyvobex.model.FilterObjectModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;
import com.nornefen.cyvobex.multilevellistview.ItemViewFactory;
import com.nornefen.cyvobex.multilevellistview.MultiLevelItem;
import com.nornefen.cyvobex.multilevellistview.MultiLevelListAdapter;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.FilterService;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import javax.inject.Inject;

/**
 * Shows the brand and category filter dialog and reports the selection
 * through OnFilterApplyListner once the user presses apply.
 */
public class BrandCategoryFilterClass implements BrandFilterAdapter.BrandFilterListener {

    @Inject AnalyticsHandler tracker;
    private final BaseActivity activity;
    /**
     * Depth-first flattening of the category tree. Each item's position is set to its index here,
     * and selectDeselectChildrenIfParentSelected relies on this to treat a whole subtree as one
     * contiguous index range.
     */
    private List<MultiLevelItem> mProductList;
    /**
     * Created by the first drawUIforCategory after construction or CategoryFilter; later draws
     * reuse it and only swap its item list.
     */
    private MultiLevelListAdapter mAdapter;
    private ListView mLinearListView;
    /**
     * Model currently drawn. The fetch callbacks replace it and Clear resets it; tab switches
     * reset it only when nothing is selected on the other side.
     */
    private FilterObjectModel filterObjectModel;
    /**
     * The model handed to the constructor. Clear and tab switches with no selection fall back to
     * it.
     */
    private FilterObjectModel mCachedfilterObjectModel;
    /**
     * Position of the last tapped category checkbox; drawUIforCategory scrolls the list back to it
     * after each redraw.
     */
    private int scrollPostion = 0;
    /**
     * Current search text. When it is non-empty, checkbox taps and redraws work on
     * mSearchProductList instead of the full tree.
     */
    private String mSearchItem = "";
    /**
     * Subset of mProductList whose labels match mSearchItem; it holds the same item objects, so
     * ticks made here also show in the full tree.
     */
    private List<MultiLevelItem> mSearchProductList = new ArrayList<>();
    private Button search_clear;
    private TextView mBrandselect, mCategorySelect;
    private String screenName = "";
    private String pageName = "";
    private FastScrollRecyclerView rvAllBrands;
    private Button mclear;
    private Button mapply;
    private BrandFilterAdapter mbrandfilteradapter;
    private Dialog dialog;
    private ImageView filterclose;
    /**
     * Unsorted brand list built from the model's categorybrands. renderDataInUI derives the
     * displayed, sorted and search-filtered list from it.
     */
    private ArrayList<FilterBrand> filterBrandArrayList;
    //Selected brand and category ids separated with ,
    private StringBuilder brand, category;

    /**
     * These lists are cleared and refilled by calculateSelectedCategoryAndBrand each time the
     * selection is recomputed.
     */
    private final List<String> selectedBrandList = new ArrayList<>();
    private final List<String> selectedBrandListIds = new ArrayList<>();
    private final List<String> selectedBrandListIndex = new ArrayList<>();

    private final List<String> selectedCategoryList = new ArrayList<>();
    private final List<String> selectedCategoryListName = new ArrayList<>();
    private final List<String> selectedCategoryListIndes = new ArrayList<>();

    /**
     * Comma-separated labels and indexes built alongside the id builders by
     * calculateSelectedCategoryAndBrand.
     */
    private StringBuilder categoryName, brandName, categoryIndex, brandIndex;

    /**
     * Sorted and search-filtered brands; renderDataInUI clears and refills it, so CategoryFilter
     * must have created it first.
     */
    private ArrayList<FilterBrand> items;
    /**
     * Copy of items that becomes the brand adapter's brandItems; both lists share the same
     * FilterBrand objects.
     */
    private ArrayList<FilterBrand> allBrandItems;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Count of selected category items that have no selected descendant, shown beside the category
     * title or tab.
     */
    private int categorycount = 0;
    private TextView filtertitle;
    /**
     * Last brand ids passed to categoryFilterModelUpdate; Clear sets it to null.
     */
    private String brand_ids;
    private AutoCompleteTextView autocomplete;
    /**
     * Model that was in use just before the last Clear. Close restores it to undo the Clear, and
     * Apply drops it.
     */
    private FilterObjectModel mLocalOnCrossCachedfilterObjectModel;



    private RelativeLayout mCategoryscroll;
    /**
     * Chooses which request the fetch methods build. With the default -1, a filterId of "0" picks
     * the FilterService endpoints, and anything else falls through to the generic search request.
     */
    private int filterType = -1;
    private UserSharedPreferences userSharedPreferences;
    /**
     * Brand ids as of the last Apply or Clear; Close puts them back into brand.
     */
    private StringBuilder mCachedbrand;
    /**
     * Passed to ApiClient.getClient for every filter request.
     */
    private String pushGender = null;


    private final String brand_ids_push = null;
    /**
     * When non-empty, drawUIforCategory forces the items with these comma-separated ids to be
     * selected on every redraw; Clear sets it to null.
     */
    private String category_ids_push = null;
    /**
     * Category ids saved by Clear, restored by Close when it undoes that Clear.
     */
    private StringBuilder mCahcedcategory;
    /**
     * Sent only with the filterType 0 requests.
     */
    private String celebrityId = null;

    /**
     * Apply passes the category ids first, then the brand ids, each comma-separated; the brand
     * builder may end with mapped brands.
     */
    public interface OnFilterApplyListner {
        void getFilterCategoryBrandString(StringBuilder categoryMain, StringBuilder brandMain);
    }

    public void setCelebrityId(String celebrityId) {
        this.celebrityId = celebrityId;
    }

    /**
     * Must be assigned before Apply is pressed. Apply calls it without a null check, right after
     * dismissing the dialog.
     */
    public OnFilterApplyListner filterApplyListner;

    //By pass this field to true if you want to ask only category filter listing.
    private boolean isCategoryOnly = false;
    //By pass this field to true if you want to ask only brand filter listing.
    private boolean isBrandOnly = false;
    /**
     * Set by CategoryFilter once the dialog views exist; until then categoryFilterModelUpdate only
     * stores ids and does not touch views.
     */
    private boolean isfilter = false;
    /**
     * Sent with the requests. The value "0" switches to the FilterService endpoints, but only when
     * filterType is not 0 or 3.
     */
    private String filterId = null;
    /**
     * Prefixes the dialog title in brand-only mode.
     */
    private String categoryname = "";

    public String getCelebrityId() {
        return celebrityId;
    }

    public void setFilterObjectModel(FilterObjectModel filterObjectModel) {
        this.filterObjectModel = filterObjectModel;
    }


    public FilterObjectModel getFilterObjectModel() {
        return filterObjectModel;
    }


    public void setmCachedfilterObjectModel(FilterObjectModel mCachedfilterObjectModel) {
        this.mCachedfilterObjectModel = mCachedfilterObjectModel;
    }


    public FilterObjectModel getmCachedfilterObjectModel() {
        return mCachedfilterObjectModel;
    }


    /**
     * Only this constructor registers with CyvobexApplication. Both constructors keep the given
     * model as the cached model that Clear and tab switches fall back to.
     */
    public BrandCategoryFilterClass(BaseActivity activity, FilterObjectModel filterObjectModel, boolean isCategoryOnly, int filteType,String filterId,  String pushGender) {
        // Only this constructor registers the instance with CyvobexApplication.
        CyvobexApplication.getInstance().register(this);
        this.activity = activity;
        this.filterObjectModel = filterObjectModel;
        mCachedfilterObjectModel = filterObjectModel;
        this.isCategoryOnly = isCategoryOnly;
        this.filterType = filteType;
        this.filterId = filterId;
        // Makes the first drawUIforCategory build a fresh category adapter.
        isFilterStart = true;
        this.pushGender = pushGender;

    }
    /**
     * Brand-only variant. isCategoryOnly is forced false so the brand list is rendered, and
     * categoryname later prefixes the title.
     */
    public BrandCategoryFilterClass(BaseActivity activity, FilterObjectModel filterObjectModel, boolean isBrandOnly, int filteType,String filterId, String categoryname,  String pushGender) {
        this.activity = activity;
        this.filterObjectModel = filterObjectModel;
        mCachedfilterObjectModel = filterObjectModel;
        this.isCategoryOnly = false;
        this.filterType = filteType;
        this.filterId = filterId;
        isFilterStart = true;
        this.isBrandOnly = isBrandOnly;
        this.categoryname = categoryname;
        this.pushGender = pushGender;

    }

    /**
     * Example: with brand holding "12" and brandfilter "40", brand becomes "12,40". A null or
     * empty argument leaves the matching builder untouched, but brand_ids is still overwritten
     * with it.
     */
    public void categoryFilterModelUpdate(String brandfilter, String categoryFilter) {
        this.brand_ids = brandfilter;
        if (brand_ids != null && !brand_ids.isEmpty()) {
            if (brand == null) {
                brand = new StringBuilder();
            }
            brand.append(brand.length() > 0 ? "," : "").append(brand_ids);
        }
        if (categoryFilter != null && !categoryFilter.isEmpty()) {
            if (category == null) {
                category = new StringBuilder();
            }
            category.append(category.length() > 0 ? "," : "").append(categoryFilter);
        }
        // New ids are appended to any existing builders, separated by commas. Rendering happens only after
        // CategoryFilter has built the dialog; earlier calls only store the ids. In category-only
        // mode no brand list is rendered, so the loader is hidden here.
        if (filterObjectModel != null && isfilter == true) {
            // In brand-only mode the category tree is not built.
            if (!this.isBrandOnly) {
                initFilter();
            }
            // Creates a new brand adapter. renderDataInUI below replaces the adapter's brandItems,
            // so the list given to its constructor is not the one shown.
            displayBrandlisting();
            // The brand list is rebuilt from categorybrands only when it is missing or empty, with
            // every brand unticked. renderDataInUI then re-ticks the brands whose ids are in
            // brand.
            if (filterBrandArrayList == null || filterBrandArrayList.size() == 0) {
                filterBrandArrayList = new ArrayList<>();
                for (int i = 0; i < filterObjectModel.getCategorybrands().size(); i++) {
                    FilterBrand filterBrand = new FilterBrand(filterObjectModel.getCategorybrands().get(i).getBrandId(), filterObjectModel.getCategorybrands().get(i).getName(), false);
                    filterBrandArrayList.add(filterBrand);
                }
            }
            if (!this.isCategoryOnly) {
                renderDataInUI(filterBrandArrayList);
            } else {
                activity.stopLoading();
            }
        }
    }


    /**
     * Inflates the dialog, wires the tab, Clear, Apply, Close and search listeners, and renders
     * both panes when a model is already set. If no model is set yet, it blocks the UI with a
     * loader; the loader is stopped once categoryFilterModelUpdate renders the data.
     */
    public void CategoryFilter() {
        try {
            // The fetch methods and the category adapter's row clicks read this, so they depend on
            // CategoryFilter having run.
            userSharedPreferences = new UserSharedPreferences();
            // The new dialog has a new ListView, so the category adapter must be recreated rather
            // than reused.
            isFilterStart = true;
            // renderDataInUI clears and refills both lists; without these it would fail on the
            // first render.
            items = new ArrayList<>();
            allBrandItems = new ArrayList<>();
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.category_filter_new);
            mLinearListView =  dialog.findViewById(R.id.linear_listview);
            mCategoryscroll = dialog.findViewById(R.id.scrollviewcategoty);
            filterclose = dialog.findViewById(R.id.filter_close);
            rvAllBrands = dialog.findViewById(R.id.brandfilterlist);
            RelativeLayout rvBrandfilter = dialog.findViewById(R.id.rvBrandfilter);
            autocomplete =  dialog.findViewById(R.id.autoCompleteTextView1);
            autocomplete.setTypeface(Helper.getSharedHelper().getNormalFont());
            search_clear =  dialog.findViewById(R.id.search_clear);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            window.setAttributes(wlp);
            // From here on, categoryFilterModelUpdate renders into the views created above.
            isfilter = true;
            mclear =  dialog.findViewById(R.id.btn_brandfilter_clear);
            mapply =  dialog.findViewById(R.id.btn_brandfilter_apply);
            mBrandselect =  dialog.findViewById(R.id.newbrandfilter);
            mCategorySelect =  dialog.findViewById(R.id.newcategoryfilter);
            mclear.setTypeface(Helper.getSharedHelper().getNormalFont());
            mapply.setTypeface(Helper.getSharedHelper().getNormalFont());
            mBrandselect.setTypeface(Helper.getSharedHelper().getNormalFont());
            mCategorySelect.setTypeface(Helper.getSharedHelper().getNormalFont());
            LinearLayout filtersection =  dialog.findViewById(R.id.filtersection);

            filtertitle =  dialog.findViewById(R.id.filter_title);
            filtertitle.setTypeface(Helper.getSharedHelper().getNormalFont());
            View bbrandfilterline = dialog.findViewById(R.id.newbrandfilterBottom);
            View categoryBottom = dialog.findViewById(R.id.newcategoryfilterBottom);

            // Brand tab: hides the category tree and shows the brand list and its underline.
            mBrandselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mCategoryscroll.setVisibility(View.GONE);
                        autocomplete.setHint(R.string.search_brands);
                        rvAllBrands.setVisibility(View.VISIBLE);
                        bbrandfilterline.setVisibility(View.VISIBLE);
                        categoryBottom.setVisibility(View.GONE);

                        /*Calculate the selected Category and Brand first*/
                        calculateSelectedCategoryAndBrand();
                        // Clearing the text fires the TextWatcher, which resets mSearchItem to
                        // empty and re-renders whichever list the hint now selects.
                        autocomplete.setText("");
                        //Check if Category selected something or not
                        if (category != null && category.length() > 0) {
                            // With categories ticked, brands are refetched narrowed to them.
                            // Passing the ids of already ticked brands keeps those brands ticked
                            // in the new list.
                            getBrandsFilter(category.toString(), selectedBrandListIds);
                        }
                       /* now as there is not selection from Category so we get the Filter Structure from cached Object again in FilterModel*/
                        else if (filterBrandArrayList != null && filterBrandArrayList.size() == 0 || !isAnyBrandSelected()) {
                            filterObjectModel = mCachedfilterObjectModel;
                            drawBrandUI(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Category tab: the mirror of the brand tab, showing the tree and its underline.
            mCategorySelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        /*Calculate the selected Category and Brand first*/
                        calculateSelectedCategoryAndBrand();
                        rvAllBrands.setVisibility(View.GONE);
                        autocomplete.setHint(R.string.search_category);
                        autocomplete.setText("");
                        mCategoryscroll.setVisibility(View.VISIBLE);
                        bbrandfilterline.setVisibility(View.GONE);
                        categoryBottom.setVisibility(View.VISIBLE);
                        if (brand != null && brand.length() > 0) {
                            // With brands ticked, categories are refetched narrowed to them.
                            // initFilter, run on the response, copies the category ids into the
                            // mapped list so those items come back selected.
                            getCategoryFilter(brand.toString());
                        }
                        /* now as there is not selection from Brand so we get the Filter Structure from cached Object again in FilterModel*/
                        else if (mProductList != null && mProductList.size() == 0 || !isAnyOfChildrenIsSelectedIList()) {
                            filterObjectModel = mCachedfilterObjectModel;
                            initFilter();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            try {
                // Category-only: hides the brand list and the tab bar, leaving only the tree.
                if (isCategoryOnly) {
                    rvBrandfilter.setVisibility(View.GONE);
                    rvAllBrands.setVisibility(View.GONE);
                    autocomplete.setHint(R.string.search_category);
                    mCategoryscroll.setVisibility(View.VISIBLE);
                    bbrandfilterline.setVisibility(View.GONE);
                    categoryBottom.setVisibility(View.GONE);
                    filtersection.setVisibility(View.GONE);
                }
                // Brand-only: shows the brand list and hides the tab bar.
                if (isBrandOnly) {
                    rvBrandfilter.setVisibility(View.VISIBLE);
                    rvAllBrands.setVisibility(View.VISIBLE);
                    autocomplete.setHint(R.string.search_brands);
                    mCategoryscroll.setVisibility(View.VISIBLE);
                    bbrandfilterline.setVisibility(View.GONE);
                    categoryBottom.setVisibility(View.GONE);
                    filtersection.setVisibility(View.GONE);
                }
                // Wires the search box, its clear button and the keyboard hiding on brand-list
                // scroll.
                implementAutoSearch();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mclear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //reset pushed category ids, brand ids and the search text
                        category_ids_push = null;
                        // Clearing these stops drawUIforCategory from re-ticking pushed categories
                        // and drops the stored brand ids before the model is reset.
                        brand_ids = null;
                        mSearchItem = "";
                        clearFilter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //This field is used to maintain a new cachable model for cross check cancel and apply Button.
                        mLocalOnCrossCachedfilterObjectModel = null;
                        isfilter = true;
                        /*Calculate the selected Category and Brand*/
                        calculateSelectedCategoryAndBrand();
                        //=====When apply is press this is to check is user any filter brand and subcategory before clicking
                        if ((brand != null && !brand.toString().isEmpty()) || (category != null && !category.toString().isEmpty()) || isClearButtonPressed) {
                            try {
                                // An analytics failure is swallowed so the dialog still closes and
                                // the listener still runs.
                                activity.trackFilter(pageName, brand + "," + category, screenName);
                            } catch (Exception e) {
                            }
                            dialog.dismiss();

                            //=======Here we are appending the pushed brands to selected brand from filter
                            if (filterObjectModel.getMappedbrand() != null && !filterObjectModel.getMappedbrand().isEmpty()) {
                                if (brand != null && !brand.toString().isEmpty()) {
                                    brand.append(",");
                                }
                                brand.append(filterObjectModel.getMappedbrand());
                            }
                            /*
                             * Here is the logic to implement clear functionality
                             * We have cache brand and category and while during clear time we set it to null
                             */
                            mCachedbrand = brand;
                            filterApplyListner.getFilterCategoryBrandString(category, brand);
                        } else if (isBrandOnly) {
                            Toast.makeText(activity, activity.rs(R.string.filtered_brand), Toast.LENGTH_LONG).show();
                        } else if (isCategoryOnly) {
                            showToast(activity.rs(R.string.filtered_category));
                        } else {
                            showToast(activity.rs(R.string.filtered_brand_or_category));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Close drops the search text. If a Clear happened since the last Apply, it restores
            // the model and ids from before that Clear. Otherwise it only resets brand to the last
            // applied ids.
            filterclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchItem = "";
                    try {
                        if (mLocalOnCrossCachedfilterObjectModel != null) {
                            filterObjectModel = mLocalOnCrossCachedfilterObjectModel;
                            // Emptying the brand list makes the next render rebuild it from the
                            // restored model.
                            filterBrandArrayList.clear();
                            brand = mCachedbrand;
                            category = mCahcedcategory;
                        } else mLocalOnCrossCachedfilterObjectModel = null;
                        if (mCachedbrand != null) {
                            brand = mCachedbrand;
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same first render as categoryFilterModelUpdate, for a model supplied before the
            // dialog was built.
            if (filterObjectModel != null) {
                if (isfilter == true) {
                    if (!this.isBrandOnly) {
                        initFilter();
                    }
                    displayBrandlisting();
                    if (filterBrandArrayList == null || filterBrandArrayList.size() == 0) {
                        filterBrandArrayList = new ArrayList<>();
                        for (int i = 0; i < filterObjectModel.getCategorybrands().size(); i++) {
                            FilterBrand filterBrand = new FilterBrand(filterObjectModel.getCategorybrands().get(i).getBrandId(), filterObjectModel.getCategorybrands().get(i).getName(), false);
                            filterBrandArrayList.add(filterBrand);
                        }
                    }
                    if (!this.isCategoryOnly) {
                        renderDataInUI(filterBrandArrayList);
                    }
                }
            }


            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // No data yet: the blocking loader stays until categoryFilterModelUpdate renders and
            // stops it.
            if (filterObjectModel == null) {
                activity.startLoadingBlockUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in the custom toast layout, stretched across the bottom of the screen.
     */
    void showToast(String msg) {
        Toast toast = new Toast(this.activity.getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(this.activity.getApplicationContext());
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tvMessage);
        tv.setText(msg);
        tv.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0,
                (int) ((this.activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels) / 13.75)); // to show the toast near the bottom of the screen.
        toast.setView(view);

        toast.show();
    }

    /**
     * Saves the current model and ids so Close can undo the Clear, then restores the cached model.
     * It rebuilds the tree with no category ids, so nothing comes back mapped or selected, and
     * re-renders every brand unticked. Does nothing while the model is null.
     */
    public void clearFilter() {
        if (filterObjectModel != null) {
            mLocalOnCrossCachedfilterObjectModel = filterObjectModel;
            filterObjectModel = mCachedfilterObjectModel;
            mCachedbrand = brand;
            mCahcedcategory = category;
            category = null;
            brand = null;
            // category is null at this point, so isItemAlreadyMapped returns false for every item
            // and the rebuilt tree has no ticks.
            initFilter();

            filterBrandArrayList.clear();
            for (int i = 0; i < filterObjectModel.getCategorybrands().size(); i++) {
                FilterBrand filterBrand = new FilterBrand(filterObjectModel.getCategorybrands().get(i).getBrandId(), filterObjectModel.getCategorybrands().get(i).getName(), false);
                filterBrandArrayList.add(filterBrand);
            }
            if (filterBrandArrayList != null) {
                for (FilterBrand filterBrand : filterBrandArrayList) {
                    filterBrand.setSelected(false);
                    // Lets Apply accept an empty selection. It is set inside the loop, so it stays
                    // unset when the rebuilt brand list is empty.
                    isClearButtonPressed = true;
                }
            }
            renderDataInUI(filterBrandArrayList);
        }
    }



    /**
     * Returns true if the given category id is one of the mapped categories.
     */
    private boolean isItemAlreadyMapped(String categoryID) {
        // Returns false whenever the category builder is null or empty, whatever the mapped list
        // holds; otherwise it compares the id with each mapped id, ignoring case.
        boolean isItemAlreadyPresent = false;
        if (category != null && !category.toString().isEmpty()) {
            for (String item : filterObjectModel.getMappedCategory()) {

                if (item.equalsIgnoreCase(categoryID)) {
                    isItemAlreadyPresent = true;
                    break;
                }

            }
        }
        return isItemAlreadyPresent;
    }


    /**
     * Add an item as  ROOT LEVEL ITEM
     */
    private MultiLevelItem addGGItem(final LayoutInflater inflater, int position) {
        String title = filterObjectModel.getCategoryfilter().get(position).getName();
        String metaData = filterObjectModel.getCategoryfilter().get(position).getCategoryId();
        String is_All = filterObjectModel.getCategoryfilter().get(position).getIs_All();
        boolean hasChildren = filterObjectModel.getCategoryfilter().get(position).getChildren().size() > 0;
        boolean isItemMapped = isItemAlreadyMapped(metaData);
        MultiLevelItem item = new MultiLevelItem(new LabelItem( title), metaData, null, isItemMapped, isItemMapped, hasChildren,is_All, position, "","","","", new ItemViewFactory() {
            @Override
            public View createView(MultiLevelItem item) {
                View convertView;
                TextView textView;


                convertView = inflater.inflate(R.layout.row_first, null);
                textView = (TextView) convertView.findViewById(R.id.textViewName);
                textView.setTypeface(Helper.getSharedHelper().getNormalFont());
                textView.setText(((LabelItem) item.getData()).getText2());

                ImageView image = (ImageView) convertView.findViewById(R.id.imageFirstArrow);

                if (item.isExpanded()) {
                    image.setBackgroundResource(R.drawable.arrow_up);
                } else {
                    image.setBackgroundResource(R.drawable.arrow_down);
                }

                if (item.hasChildren()) {
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
                return convertView;

            }
        });
        // The position is set before the add, so it equals the item's index in mProductList.
        item.setPosition(mProductList.size());
        mProductList.add(item);
        return item;
    }

    /**
     * Add an item as a child of the given parentItem
     */
    private MultiLevelItem addGItem(final LayoutInflater inflater, int position, final List<CategoryFiltetChild> dataitem, final MultiLevelItem parentItem) {
        String title = dataitem.get(position).getName();
        String metaData = dataitem.get(position).getCategoryId();
        String is_All = dataitem.get(position).getIs_All();
        boolean hasChildren = dataitem.get(position).getChildren().size() > 0;

        boolean isItemMapped = isItemAlreadyMapped(metaData);
        MultiLevelItem item = new MultiLevelItem(new LabelItem( title), metaData, parentItem, isItemMapped, isItemMapped, hasChildren,is_All, position, "","","","", new ItemViewFactory() {
            @Override
            public View createView(MultiLevelItem item) {
                View convertView;
                TextView textView;

                convertView = inflater.inflate(R.layout.row_second, null);
                textView = (TextView) convertView.findViewById(R.id.textViewTitle);

                textView.setTypeface(Helper.getSharedHelper().getNormalFont());
                textView.setText(((LabelItem) item.getData()).getText2());

                ImageView image = (ImageView) convertView.findViewById(R.id.imageSecondArrow);
                if (item.hasChildren()) {
                    if (item.isExpanded()) {
                        image.setBackgroundResource(R.drawable.ic_remove);
                    } else {
                        image.setBackgroundResource(R.drawable.ic_filter_add);
                    }
                }


                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox2);
                if (item.isSelected() || isAnyOfChildrenIsSelected(item)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved so the redraw scrolls back to the tapped row.
                        scrollPostion = item.getPosition();
                        if (mSearchItem.length() > 0) {
                            selectDeslectAllItem(item, mSearchProductList);
                            drawUIforCategory(mSearchProductList);
                        } else {
                            selectDeslectAllItem(item, mProductList);
                            drawUIforCategory(mProductList);
                        }
                    }
                });

                return convertView;
            }
        });
        // An item built as mapped is selected, so this expands and selects it and every ancestor
        // before it is attached.
        expandParentIfChildSelected(item);
        // The child is linked to its parent and appended to the flat list; initFilter then appends
        // its descendants right after it, keeping each subtree contiguous.
        parentItem.getChildren().add(item);
        item.setPosition(mProductList.size());
        mProductList.add(item);

        return item;
    }

    /**
     * Add an item as a child of the given parentItem
     */
    private MultiLevelItem addParent(final LayoutInflater inflater, int position, final List<CategoryFiltetChild> dataitem, final MultiLevelItem parentItem, final int level) {
        String title = dataitem.get(position).getName();
        String metaData = dataitem.get(position).getCategoryId();
        String is_All = dataitem.get(position).getIs_All();
        boolean hasChildren = dataitem.get(position).getChildren().size() > 0;
        boolean isItemMapped = isItemAlreadyMapped(metaData);
        MultiLevelItem item = new MultiLevelItem(new LabelItem( title), metaData, parentItem, isItemMapped, isItemMapped, hasChildren,is_All, position, "","","","", new ItemViewFactory() {
            @Override
            public View createView(MultiLevelItem item) {
                View convertView;
                TextView textView;

                if(level==0){
                    convertView = inflater.inflate(R.layout.row_second_child, null);
                }else {
                    convertView = inflater.inflate(R.layout.row_second_child, null);
                }


                textView = (TextView) convertView.findViewById(R.id.textViewTitle);

                textView.setTypeface(Helper.getSharedHelper().getNormalFont());
                textView.setText(((LabelItem) item.getData()).getText2());

                ImageView image = (ImageView) convertView.findViewById(R.id.imageSecondArrow);
                if (item.hasChildren()) {
                    if (item.isExpanded()) {
                        image.setBackgroundResource(R.drawable.ic_remove);
                    } else {
                        image.setBackgroundResource(R.drawable.ic_filter_add);
                    }
                }




                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox2);
                if (item.isSelected() || isAnyOfChildrenIsSelected(item)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollPostion = item.getPosition();
                        if (mSearchItem.length() > 0) {
                            selectDeslectAllItem(item, mSearchProductList);
                            drawUIforCategory(mSearchProductList);
                        } else {
                            selectDeslectAllItem(item, mProductList);
                            drawUIforCategory(mProductList);
                        }

                    }
                });

                return convertView;
            }
        });
        expandParentIfChildSelected(item);
        parentItem.getChildren().add(item);
        item.setPosition(mProductList.size());
        mProductList.add(item);
        return item;
    }


    /**
     * Add an item as a child of the given parentItem
     */
    private void addChild(final LayoutInflater inflater, int position, final List<CategoryFiltetChild> dataitem, final MultiLevelItem parentItem) {
        String title = dataitem.get(position).getName();
        String metaData = dataitem.get(position).getCategoryId();
        String is_All = dataitem.get(position).getIs_All();
        boolean isItemMapped = isItemAlreadyMapped(metaData);
        MultiLevelItem item = new MultiLevelItem(new LabelItem( title), metaData, parentItem, isItemMapped, isItemMapped, false,is_All, position, "","","","", new ItemViewFactory() {
            @Override
            public View createView(MultiLevelItem item) {
                View convertView;
                TextView textView;

                convertView = inflater.inflate(R.layout.row_third, null);

                textView = (TextView) convertView.findViewById(R.id.textViewItemName);
                textView.setTypeface(Helper.getSharedHelper().getNormalFont());

                textView.setText(((LabelItem) item.getData()).getText2());


                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkcategory);
                if (item.isSelected() || isAnyOfChildrenIsSelected(item)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollPostion = item.getPosition();
                        if (mSearchItem.length() > 0) {
                            selectDeslectAllItem(item, mSearchProductList);
                            drawUIforCategory(mSearchProductList);
                        } else {
                            selectDeslectAllItem(item, mProductList);
                            drawUIforCategory(mProductList);
                        }
                    }
                });


                return convertView;
            }
        });
        expandParentIfChildSelected(item);
        parentItem.getChildren().add(item);
        item.setPosition(mProductList.size());
        mProductList.add(item);
    }


    /**
     * Returns true if any descendant of the given item (up to four levels deep) is selected.
     */
    private boolean isAnyOfChildrenIsSelected(MultiLevelItem item) {
        boolean status = false;
        if (item.getChildren() == null) {
            return false;
        }

        //Category-Group-SubCategory //we are checking only till level 3 // 0,1,2,3 levels
        for (int i = 0; i < item.getChildren().size(); i++) {
            MultiLevelItem tempParentItem = (MultiLevelItem) item.getChildren().get(i);
            //Category Level if find return true
            if (tempParentItem.isSelected()) {
                status = true;
                // Each break leaves only its own loop; outer loops keep running, but status stays
                // true, so the result is the same.
                break;
            }
            //below fors check whether any of the deeper sub items is selected.
            for (int j = 0; tempParentItem.getChildren() != null && j < tempParentItem.getChildren().size(); j++) {
                MultiLevelItem tempGroupItem = (MultiLevelItem) tempParentItem.getChildren().get(j);
                //group Level
                if (tempGroupItem.isSelected()) {
                    status = true;
                    break;
                }
                //Sub Category Level
                for (int k = 0; tempGroupItem.getChildren() != null && k < tempGroupItem.getChildren().size(); k++) {
                    MultiLevelItem tempSubCategoryItem = (MultiLevelItem) tempGroupItem.getChildren().get(k);
                    if (tempSubCategoryItem.isSelected()) {
                        status = true;
                        break;
                    }
                    for (int l = 0; tempSubCategoryItem.getChildren() != null && l < tempSubCategoryItem.getChildren().size(); l++) {
                        MultiLevelItem tempTaskItem = (MultiLevelItem) tempSubCategoryItem.getChildren().get(l);
                        if (tempTaskItem.isSelected()) {
                            status = true;
                            break;
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Reads the adapter's current brandItems, which renderDataInUI filters by the search text. A
     * ticked brand hidden by the search is therefore not counted, and a missing adapter gives
     * false.
     */
    private boolean isAnyBrandSelected() {
        boolean status = false;
        if (mbrandfilteradapter == null || mbrandfilteradapter.brandItems == null) {
            return status;
        }
        for (int i = 0; i < mbrandfilteradapter.brandItems.size(); i++) {
            FilterBrand tempParentItem = mbrandfilteradapter.brandItems.get(i);
            if (tempParentItem.isSelected()) {
                status = true;
                break;
            }
        }
        return status;
    }


    /**
     * True if any row of the full flat tree is selected, at any level.
     */
    private boolean isAnyOfChildrenIsSelectedIList() {
        boolean status = false;
        for (MultiLevelItem parentItem : mProductList) {
            if (parentItem.isSelected()) {
                status = true;
                break;
            }
        }

        return status;
    }


    /**
     * If given item has children then all children are selected/unselected.
     * Else given item is selected and all it's parents get selected
     * if all their children are selected.
     * @param item
     */
    public void selectDeslectAllItem(MultiLevelItem item, List<MultiLevelItem> mainItem) {

        // A mapped item's id may hold several comma-separated ids. Example: with id "5,8", every
        // other row whose id is 5 or 8 and whose label differs is set to the opposite of this
        // item's current state.
        if (item.isMapped() && item.getCategoryId() != null && item.getCategoryId().length() > 0) {
            String[] metaDataSplit = item.getCategoryId().split(",");
            for (String s : metaDataSplit) {
                for (MultiLevelItem itemInner : mainItem) {

                    if (itemInner.getCategoryId().compareTo(s) == 0 &&

                            ((LabelItem) itemInner.getData()).getText2().compareTo(((LabelItem) item.getData()).getText2()) != 0) {
                        itemInner.setSelected(!item.isSelected());
                    }
                }
            }
        }


        // A parent sets its whole subtree to the opposite of its current state. A leaf first runs
        // isAllParentAndChildSelected, then flips itself. If the item ends up selected, its
        // ancestors are then selected and expanded.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            selectDeselectChildrenIfParentSelected(item, !item.isSelected());
        } else {
            isAllParentAndChildSelected(mainItem);
            item.setSelected(!item.isSelected());
        }
        expandParentIfChildSelected(item);
    }

    //Calculates the brand and category selected in the filter
    private void calculateSelectedCategoryAndBrand() {
        //Brand Related
        if (selectedBrandList != null && selectedBrandList.size() > 0) {
            selectedBrandList.clear();
        }
        if (selectedCategoryList != null && selectedCategoryList.size() > 0) {
            selectedCategoryList.clear();
            selectedCategoryListName.clear();
            selectedBrandListIndex.clear();
        }
        if (selectedBrandListIds != null && selectedBrandListIds.size() > 0) {
            selectedBrandListIds.clear();
        }
        if (selectedBrandListIndex != null && selectedBrandListIndex.size() > 0) {
            selectedBrandListIndex.clear();
        }
        //Category Related
        category = new StringBuilder();
        categoryName = new StringBuilder();
        categoryIndex = new StringBuilder();

        if (mProductList != null && !isBrandOnly) {
            for (MultiLevelItem item : mProductList) {
                if ((item.isSelected()) && (item.isMapped() == false)) {
                    selectedCategoryList.add(item.getCategoryId());
                    selectedCategoryListName.add(((LabelItem) item.getData()).getText2());
                    selectedCategoryListIndes.add(item.getPosition() + "");
                    if (!item.hasChildren()) {
                        if (item.getParent() != null) {
                            selectedCategoryList.remove(((MultiLevelItem) item.getParent()).getCategoryId());
                            String subCategoryStrName = ((LabelItem) ((MultiLevelItem) item.getParent()).getData()).getText2();
                            selectedCategoryListName.remove(subCategoryStrName);
                            selectedCategoryListIndes.remove(item.getPosition() + "");
                        }
                        if (item.getParent().getParent() != null) {
                            selectedCategoryList.remove(((MultiLevelItem) item.getParent().getParent()).getCategoryId());
                            String subCategoryStrName = ((LabelItem) ((MultiLevelItem) item.getParent().getParent()).getData()).getText2();
                            selectedCategoryListName.remove(subCategoryStrName);
                            selectedCategoryListIndes.remove(((MultiLevelItem) item.getParent().getParent()).getPosition() + "");
                        }
                    }
                } else if (!item.hasChildren() && !item.isSelected() && item.getParent() != null) {
                    item.getParent().getParent();
                }
            }
        }

        for (String s : selectedCategoryList) {
            if (category != null && !category.toString().isEmpty()) {
                category.append(",");
            }
            category.append(s);
        }

        for (String s : selectedCategoryListName) {
            if (categoryName != null && !categoryName.toString().isEmpty()) {
                categoryName.append(",");
            }
            categoryName.append(s);
        }
        for (String s : selectedCategoryListIndes) {
            if (categoryIndex != null && !categoryIndex.toString().isEmpty()) {
                categoryIndex.append(",");
            }
            categoryIndex.append(s);
        }

        //Brand Algorithm
        brand = new StringBuilder();
        brandName = new StringBuilder();
        brandIndex = new StringBuilder();
        if (mbrandfilteradapter != null && mbrandfilteradapter.brandItems != null) {
            for (int i = 0; i < mbrandfilteradapter.brandItems.size(); i++) {
                FilterBrand item = mbrandfilteradapter.brandItems.get(i);
                if (item.isSelected()) {
                    if (brand != null && !brand.toString().isEmpty()) {
                        brand.append(",");
                        brandName.append(",");
                        brandIndex.append(",");
                    }
                    brand.append(item.getId());
                    brandName.append(item.getName());
                    brandIndex.append(i + "");
                    selectedBrandList.add(item.getName());
                    selectedBrandListIds.add(item.getId());

                }
            }
        }
    }


    /**
     * Selects or deselects the given item together with all its descendants,
     * which occupy a contiguous range of mProductList.
     */
    private void selectDeselectChildrenIfParentSelected(MultiLevelItem item, boolean selection) {

        int first = item.getPosition();
        //The last Element
        MultiLevelItem lastElement = (MultiLevelItem) item.getChildren().get(item.getChildren().size() - 1);
        int last = 0;
        if (lastElement.getChildren() != null && lastElement.getChildren().size() > 0) {
            MultiLevelItem lastItem = (MultiLevelItem) lastElement.getChildren().get(lastElement.getChildren().size() - 1);
            last = lastItem.getPosition();
            if (lastItem.getChildren() != null && lastItem.getChildren().size() > 0) {
                MultiLevelItem lastsubitem = (MultiLevelItem) lastItem.getChildren().get(lastItem.getChildren().size() - 1);
                last = lastsubitem.getPosition();
            }
        } else {
            last = lastElement.getPosition();
        }
        for (int i = first; i <= last; i++) {

            mProductList.get(i).setSelected(selection);
        }
    }


    /**
     * Any selected row whose children are all selected is deselected. Example: a parent with three
     * selected children becomes unselected.
     */
    private void isAllParentAndChildSelected(List<MultiLevelItem> mainItem) {
        for (MultiLevelItem item : mainItem) {

            if (item.isSelected()) {
                ArrayList<MultiLevelItem> childitem = item.getChildren();
                if (item.hasChildren() && childitem.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < childitem.size(); i++) {
                        if (childitem.get(i).isSelected()) {
                            count++;
                        }
                    }
                    if (count == childitem.size()) {
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * In case a child is selected all its parent should be expanded.
     *
     * @param item
     */
    private void expandParentIfChildSelected(MultiLevelItem item) {
        if (item.isSelected()) {
            MultiLevelItem parentItem = item;
            while (parentItem != null) {
                parentItem.setExpanded(item.isSelected());
                parentItem.setSelected(item.isSelected());
                parentItem = (MultiLevelItem) parentItem.getParent();
            }
        }
    }


    /**
     * Called by BrandFilterAdapter after a brand tap. It counts the ticks and updates the title in
     * brand-only mode, or otherwise the tab label, e.g. three ticks give the label followed by
     * "(3)".
     */
    @Override
    public void onItemClick() {
        int selectedItems = 0;
        for (int i = 0; i < mbrandfilteradapter.brandItems.size(); i++) {
            if (mbrandfilteradapter.brandItems.get(i).isSelected()) {
                selectedItems++;
            }
        }
        if (this.isBrandOnly) {
            filtertitle.setText(categoryname + " " + activity.rs(R.string.brand));
        } else {
            if (selectedItems == 0) {
                mBrandselect.setText(activity.rs(R.string.brand_filter));
            } else {
                mBrandselect.setText(activity.rs(R.string.brand_filter) + "(" + selectedItems + ")");
            }
        }
    }




    /**
     * This is for set the values for render category
     */
    private void drawUIforCategory(List<MultiLevelItem> items) {
        try {
            //Parents without any selected child are deselected
            for (MultiLevelItem item : items) {
                if (!isAnyOfChildrenIsSelected(item) ) {
                    if (item.getChildren() != null && item.getChildren().size() > 0) {
                        item.setSelected(false);
                    }
                }
            }
            // Reuses the adapter by swapping its lists in place. A new one is built when none
            // exists or the dialog has just been created, because the old adapter belongs to the
            // previous ListView.
            if (mAdapter != null && !isFilterStart) {
                mAdapter.itemList = items;
                mAdapter.visibleItems = mAdapter.buildVisibleItems();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new MultiLevelListAdapter(items);
                mLinearListView.setAdapter(mAdapter);
                //Listening to click events.
                mLinearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((MultiLevelListAdapter) mLinearListView.getAdapter()).onItemSelected(position, userSharedPreferences);
                        ((MultiLevelListAdapter) mLinearListView.getAdapter()).getCallback().onSelectionChanged();

                    }
                });
            }
            isFilterStart = false;
            mLinearListView.smoothScrollToPosition(scrollPostion);
            categorycount = 0;
            // Counts the most specific selections. Example: a root and one of its leaves selected
            // count as 1, because the root has a selected descendant.
            for (MultiLevelItem parentItem : items) {
                if (parentItem.isSelected() && !isAnyOfChildrenIsSelected(parentItem)) {
                    categorycount++;
                }
            }
            if (isCategoryOnly) {
                if (categorycount == 0) {
                    filtertitle.setText(activity.rs(R.string.fliter_by_category));
                } else {
                    filtertitle.setText(activity.rs(R.string.fliter_by_category) + "(" + categorycount + ")");
                }
            } else {
                if (categorycount == 0) {
                    mCategorySelect.setText(activity.rs(R.string.filter_category));
                } else {
                    mCategorySelect.setText(activity.rs(R.string.filter_category) + "(" + categorycount + ")");
                }
            }

            //Select the pushed category ids
            if (!TextUtils.isEmpty(category_ids_push)) {
                String[] categoryIdsList = category_ids_push.split(",");
                for (MultiLevelItem parentItem : items) {
                    String categoryIdsName = parentItem.getCategoryId();
                    for (int i = 0; i < categoryIdsList.length; i++) {
                        if (categoryIdsList[i].equals(categoryIdsName)) {
                            // Setting false first makes the toggle end on selected. For a parent,
                            // the whole subtree gets selected.
                            parentItem.setSelected(false);
                            selectDeslectAllItem(parentItem, items);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * initialize Filter for Search
     */
    private void initFilterForSearch() {
        // Matches every row label against the search text through Helper.compareAndReturn and
        // keeps the matches, expanded. On the first typed character every row is expanded. Does
        // nothing while the full tree is empty.
        if (mProductList != null && mProductList.size() > 0) {
            if (mSearchProductList == null) {
                mSearchProductList = new ArrayList<>();
            }

            mSearchProductList.clear();
            for (MultiLevelItem productItem : mProductList) {
                if (mSearchItem.length() == 1) {
                    productItem.setExpanded(true);
                }

                LabelItem mitem = (LabelItem) productItem.getData();
                if (Helper.getSharedHelper().compareAndReturn(mitem.getText2(), mSearchItem)) {
                    productItem.setExpanded(true);
                    mSearchProductList.add(productItem);
                }
            }
            drawUIforCategory(mSearchProductList);
        }
    }

    /**
     * Rebuilds the flat tree from the model's category data, five levels deep, then draws the
     * search subset when searching or the full tree otherwise. With no model, it draws an emptied
     * list.
     */
    private void initFilter() {
        if (filterObjectModel != null) {

            if (mProductList == null) {
                mProductList = new ArrayList<>();
            }

            //=====Appending Category when it comes again while calling api for filter with new brand selected
            if (category != null && category.length() > 0) {
                String[] temp = category.toString().split(",");
                //In case Subcategory is already selected by default than remove the prepopulated category;

                if (filterObjectModel.getMappedCategory() != null && filterObjectModel.getMappedCategory().size() > 0) {
                    filterObjectModel.getMappedCategory().clear();
                }


                //The Next loop will mark all the Category Mapped with Subcategory which is already selcted as mapped
                for (String s : temp) {
                    filterObjectModel.getMappedCategory().add(s);
                }
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (mProductList != null && mProductList.size() > 0) {
                mProductList.clear();
            }
            if (filterObjectModel != null && filterObjectModel.getCategoryfilter() != null && filterObjectModel.getCategoryfilter().size() > 0) {
                // Nesting order: root, level one, two levels of addParent, then leaves.
                // Depth-first appends keep every subtree contiguous in mProductList.
                for (int i = 0; i < filterObjectModel.getCategoryfilter().size(); i++) {
                    MultiLevelItem Ggparent = addGGItem(inflater, i);
                    List<CategoryFiltetChild> categoryChildren = filterObjectModel.getCategoryfilter().get(i).getChildren();
                    for (int j = 0; j < categoryChildren.size(); j++) {
                        MultiLevelItem GparentItem = addGItem(inflater, j, categoryChildren, Ggparent);
                        if (categoryChildren.size() > 0) {
                            List<CategoryFiltetChild> m = categoryChildren.get(j).getChildren();
                            for (int k = 0; k < m.size(); k++) {
                                MultiLevelItem parentItem = addParent(inflater, k, m, GparentItem, 0);
                                if (m.size() > 0) {
                                    List<CategoryFiltetChild> o = m.get(k).getChildren();
                                    for (int l = 0; l < o.size(); l++) {
                                        MultiLevelItem parentSubItem = addParent(inflater, l, o, parentItem, 1);
                                        if (o.size() > 0) {
                                            List<CategoryFiltetChild> p = o.get(l).getChildren();
                                            for (int m1 = 0; m1 < p.size(); m1++) {
                                                addChild(inflater, m1, p, parentSubItem);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (mSearchItem.length() > 0) {
                drawUIforCategory(mSearchProductList);
            } else {
                drawUIforCategory(mProductList);
            }
        } else {
            if (mProductList != null && mProductList.size() > 0) {
                mProductList.clear();
            }
            drawUIforCategory(mProductList);
        }
    }

    /**
     * Fetches the category tree narrowed to the given brand ids, with the loader blocking the UI.
     * A failure or non-2xx response stops the loader, posts a FilterErrorEvent on EventBus and
     * dismisses the dialog. Success replaces the model and rebuilds the tree.
     */
    private void getCategoryFilter(String brandIds) {

        activity.startLoadingBlockUI();
        // The request runs inside executeWithKeys, which receives two values read from preferences
        // through decryptPrefsString.
        ApiClient.executeWithKeys(
                result -> {
                    FilterService filterService = ApiClient.getClient(userSharedPreferences.countryCode(), pushGender, false).create(FilterService.class);
                    ApiService apiService = ApiClient.getClient(userSharedPreferences.countryCode(), pushGender, false).create(ApiService.class);
                    Call<FilterObjectModel> call;
                    if (filterType == 0) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", null, "", brandIds, celebrityId, "", userSharedPreferences.countryLanguageCode(), false, false, false, false, "","","","",false,""));
                    }
                    else if ( filterType == 3) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI(filterId, null, null, "", "", "", "", brandIds, "", "", userSharedPreferences.countryLanguageCode(), false, false, false, false, "","","","",false,""));
                    }
                    else if (filterId.equals("0")){
                        call = filterService.getBrandFilter(filterId, userSharedPreferences.countryLanguageCode(), "brand", brandIds);
                    }
                    else if (filterType == 4) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, "", brandIds, "", "", userSharedPreferences.countryLanguageCode(), false, false, false, true, "","","","",false,""));
                    }
                    else if (filterType == 6) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", "", "", brandIds, "", "", userSharedPreferences.countryLanguageCode(), true, false, false, false, "","","","",false,""));
                    }
                    else if (filterType == 7) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, "", brandIds, "", "", userSharedPreferences.countryLanguageCode(), false, true, false, false, "","","","",false,""));
                    } else if (filterType == 5) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, "", brandIds, "", "", userSharedPreferences.countryLanguageCode(), false, false, true, false, "","","","",false,""));
                    } else {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, "", brandIds, "", "", userSharedPreferences.countryLanguageCode(), false, false, false, false, "","","","",false,""));
                    }
                    call.enqueue(new Callback<FilterObjectModel>() {
                        @Override
                        public void onFailure(Call<FilterObjectModel> call, Throwable throwable) {
                            try {
                                activity.stopLoading();
                                FilterErrorEvent filterErrorEvent = new FilterErrorEvent();
                                filterErrorEvent.setFailed(true);
                                filterErrorEvent.setThrowable(throwable);
                                EventBus.getDefault().post(filterErrorEvent);
                                if (dialog != null) dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(Call<FilterObjectModel> call, Response<FilterObjectModel> response) {
                            if (!response.isSuccessful()) {
                                // A non-2xx reply takes the failure path, with the response
                                // message as the error text.
                                onFailure(call, new Throwable(response.message()));
                                return;
                            }
                            filterObjectModel = response.body();
                            initFilter();
                            activity.stopLoading();
                        }
                    });

                },false,Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, activity.getApplicationContext()),Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, activity.getApplicationContext()),false, activity.getApplicationContext());


    }

    /**
     * Fetches brands narrowed to the given category ids and redraws the brand list. fullbrandlist
     * keeps the already ticked brands ticked. The request is chosen by the same filterType and
     * filterId order as getCategoryFilter.
     */
    private void getBrandsFilter(String categoryids, List<String> fullbrandlist) {

        activity.startLoadingBlockUI();
        ApiClient.executeWithKeys(
                result -> {
                    FilterService filterService = ApiClient.getClient(userSharedPreferences.countryCode(), pushGender, false).create(FilterService.class);
                    ApiService apiService = ApiClient.getClient(userSharedPreferences.countryCode(), pushGender, false).create(ApiService.class);
                    Call<FilterObjectModel> call;
                    if (filterType == 0) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", null, categoryids, "", celebrityId, "", userSharedPreferences.countryLanguageCode(), false, false, false, false,  "","","","" ,false,""));
                    }
                    else if ( filterType == 3) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI(filterId, null, null, "", "", "", categoryids, "", "", "", userSharedPreferences.countryLanguageCode(), false, false, false, false,  "","","","" ,false,""));
                    } else if (filterId.equals("0")){
                        call = filterService.getCategoryFilter(filterId, userSharedPreferences.countryLanguageCode(), "category", categoryids);
                    }
                    else if (filterType == 4) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, categoryids, "", "", "", userSharedPreferences.countryLanguageCode(), false, false, false, true,  "","","","" ,false,""));
                    }
                    else if (filterType == 6) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", null, categoryids, "", "", "", userSharedPreferences.countryLanguageCode(), true, false, false, false,  "","","","" ,false,""));
                    }
                    else if (filterType == 7) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, categoryids, "", "", "", userSharedPreferences.countryLanguageCode(), false, true, false, false,  "","","","",false,""));
                    } else if (filterType == 5) {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, categoryids, "", "", "", userSharedPreferences.countryLanguageCode(), false, false, true, false,  "","","","" ,false,""));
                    } else {
                        call = apiService.getSearchFilter(new SearchPlusGenericAPI("", null, null, "", "", filterId, categoryids, "", "", "", userSharedPreferences.countryLanguageCode(), false, false, false, false,  "","","","" ,false,""));
                    }
                    call.enqueue(new Callback<FilterObjectModel>() {
                        @Override
                        public void onFailure(Call<FilterObjectModel> call, Throwable throwable) {
                            try {
                                activity.stopLoading();
                                FilterErrorEvent filterErrorEvent = new FilterErrorEvent();
                                filterErrorEvent.setFailed(true);
                                filterErrorEvent.setThrowable(throwable);
                                EventBus.getDefault().post(filterErrorEvent);
                                if (dialog != null) dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(Call<FilterObjectModel> call, Response<FilterObjectModel> response) {
                            // The body is used without a status check. A null body leaves an empty
                            // brand list, because drawBrandUI checks the model for null.
                            filterObjectModel = response.body();
                            activity.stopLoading();
                            drawBrandUI(fullbrandlist);

                        }
                    });
                },false,Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, activity.getApplicationContext()),Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, activity.getApplicationContext()),false, activity.getApplicationContext());

    }

    /**
     * Rebuilds the brand list from the model, ticking brands whose id is in brandlist; a null list
     * ticks none. Example: brandlist ["12"] with model brands 12 and 40 ticks only 12. It then
     * renders, updates the label and rewires the search box.
     */
    private void drawBrandUI(List<String> brandlist) {
        displayBrandlisting();
        filterBrandArrayList = new ArrayList<>();
        if (filterObjectModel != null && filterObjectModel.getCategorybrands() != null && filterObjectModel.getCategorybrands().size() > 0) {
            for (int i = 0; i < filterObjectModel.getCategorybrands().size(); i++) {
                FilterBrand filterBrand;
                if (brandlist != null && brandlist.size() > 0 && brandlist.contains(filterObjectModel.getCategorybrands().get(i).getBrandId())) {
                    filterBrand = new FilterBrand(filterObjectModel.getCategorybrands().get(i).getBrandId(), filterObjectModel.getCategorybrands().get(i).getName(), true);
                } else {
                    filterBrand = new FilterBrand(filterObjectModel.getCategorybrands().get(i).getBrandId(), filterObjectModel.getCategorybrands().get(i).getName(), false);
                }
                filterBrandArrayList.add(filterBrand);
            }
        }
        renderDataInUI(filterBrandArrayList);
        onItemClick();
        implementAutoSearch();
    }

    /**
     * Creates a new layout manager and adapter on every call. The adapter gets the Clear and Apply
     * buttons and this class as listener, so brand taps reach onItemClick.
     */
    private void displayBrandlisting() {
        rvAllBrands.setHasFixedSize(true);
        //Use default layout manager
        layoutManager = new LinearLayoutManager(activity);
        rvAllBrands.setLayoutManager(layoutManager);
        mbrandfilteradapter = new BrandFilterAdapter(activity, filterBrandArrayList, mclear,mapply);
        mbrandfilteradapter.setBrandFilterListener(this);
        rvAllBrands.setAdapter(mbrandfilteradapter);
        //Fast scroll colours
        rvAllBrands.setPopupBgColor(activity.getResources().getColor(R.color.colorAccent));
        rvAllBrands.setThumbColor(activity.getResources().getColor(R.color.colorAccent));

    }

    /**
     * Filters by the search text as a case-insensitive substring. Names starting with an ASCII
     * letter are sorted by case-sensitive compareTo, so "Zeta" sorts before "alpha"; all other
     * names follow in their original order. It then restores ticks from brand, stops the loader
     * and updates the count.
     */
    private void renderDataInUI(ArrayList<FilterBrand> items) {
        try{
            ArrayList<FilterBrand> letterItems = new ArrayList<>();
            ArrayList<FilterBrand> otherItems = new ArrayList<>();

            if (!StringUtils.isNullOrEmpty(mSearchItem)) {
                ArrayList<FilterBrand> filterItems = new ArrayList<>();
                for (FilterBrand filterItem : items) {
                    if (filterItem.getName().toLowerCase().contains(mSearchItem.toLowerCase())) {
                        filterItems.add(filterItem);
                    }
                }
                items = filterItems;
            }
            for (FilterBrand item : items) {
                // An empty name throws here. The empty catch then leaves the shown list as it was.
                char firstChar = item.getName().charAt(0);
                if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')) {
                    // A-Z or a-z
                    letterItems.add(item);
                } else {
                    // any other first character
                    otherItems.add(item);
                }
            }
            Collections.sort(letterItems, new Comparator<FilterBrand>() {
                @Override
                public int compare(FilterBrand item1, FilterBrand item2) {
                    return item1.getName().compareTo(item2.getName());
                }
            });
            this.items.clear();
            this.items.addAll(letterItems);
            this.items.addAll(otherItems);
            allBrandItems.clear();
            allBrandItems.addAll(this.items);
            // The adapter shares the FilterBrand objects with filterBrandArrayList, so ticks set
            // below also persist in the source list.
            mbrandfilteradapter.brandItems = allBrandItems;
            // Ticks brands whose id is in brand, ignoring case, without unticking the others.
            // Example: "12,40" ticks brands 12 and 40. With no ids, every brand is unticked.
            if (brand != null && brand.length() > 0) {
                String[] temp = brand.toString().split(",");
                for (String s : temp) {
                    for (FilterBrand filterBrand : mbrandfilteradapter.brandItems) {
                        if (filterBrand.getId().equalsIgnoreCase(s)) {
                            filterBrand.setSelected(true);
                        }
                    }
                }
            } else {
                for (FilterBrand filterBrand : mbrandfilteradapter.brandItems) {
                    filterBrand.setSelected(false);
                }
            }
            mbrandfilteradapter.notifyDataSetChanged();
            activity.stopLoading();
            int countSelected = 0;
            for (int i = 0; i < mbrandfilteradapter.brandItems.size(); i++) {
                if (mbrandfilteradapter.brandItems.get(i).isSelected()) {
                    countSelected++;
                }
            }
            if (this.isBrandOnly) {
                filtertitle.setText(categoryname + " " + activity.rs(R.string.brand));
            } else {
                if (countSelected == 0) {
                    mBrandselect.setText(activity.rs(R.string.brand_filter));
                } else {
                    mBrandselect.setText(activity.rs(R.string.brand_filter) + "(" + countSelected + ")");
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * The hint decides which list the search text filters. Brand mode is recognised only when the
     * hint equals "Search Brand", ignoring case, so the brand search hint string must read exactly
     * that.
     */
    public void implementAutoSearch() {
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autocomplete.setText("");

                if (autocomplete.getHint().toString().compareToIgnoreCase("Search Brand") == 0) {
                    renderDataInUI(filterBrandArrayList);
                } else {
                    initFilter();
                }

            }
        });
        rvAllBrands.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the soft keyboard as soon as the brand list scrolls.
                Helper.getSharedHelper().hideSoftKeyBoard(activity);
            }
        });

        autocomplete.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    search_clear.setVisibility(View.VISIBLE);
                } else {
                    search_clear.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Brand mode re-renders the brand list filtered by the text. Category mode shows
                // the matching subset, or the full tree once the text is empty.
                mSearchItem = autocomplete.getText().toString();
                if (autocomplete.getHint().toString().compareToIgnoreCase("Search Brand") == 0) {
                    renderDataInUI(filterBrandArrayList);
                } else {
                    if (mSearchItem.length() > 0) {
                        initFilterForSearch();
                    } else {
                        initFilter();
                    }
                }
                Log.d("suggestion", mSearchItem);

            }
        });
        autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView tView = (TextView) arg1;
                // Picking a suggestion only stores its text; the lists are redrawn by the text
                // watcher.
                mSearchItem = tView.getText().toString();
            }
        });
    }

    /**
     * Both values are lowercased and sent with the analytics call made by Apply; a null argument
     * throws.
     */
    public void setScreenNameForFireBase(String mScreenName, String pagename) {
        this.screenName = mScreenName.toLowerCase();
        this.pageName = pagename.toLowerCase();
    }

    public void setBrandOnly(boolean brandOnly) {
        isBrandOnly = brandOnly;
    }
    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
    /**
     * Row label for the category tree; search matching and the selected-name list read it through
     * getText2.
     */
    class LabelItem {
        public String text;

        public LabelItem(String text) {
            this.text = text;
        }
        public String getText2() {
            return text;
        }
    }

    /**
     * True from construction or CategoryFilter until the next drawUIforCategory, which then builds
     * a new adapter.
     */
    private boolean isFilterStart = false;
    /**
     * Set by clearFilter; once true, Apply accepts an empty selection.
     */
    private boolean isClearButtonPressed = false;
}

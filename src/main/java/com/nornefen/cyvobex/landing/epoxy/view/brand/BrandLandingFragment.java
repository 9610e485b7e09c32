package com.nornefen.cyvobex.landing.epoxy.view.brand;

import dagger.hilt.android.AndroidEntryPoint;
import com.nornefen.cyvobex.landing.landingpage.BTQLandingPage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.airbnb.epoxy.EpoxyVisibilityTracker;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nornefen.cyvobex.Constants;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.SearchPlusURLHandle;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.fragment.FragmentProductPopularity;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;
import com.nornefen.cyvobex.helper.DynamicLinkCreation;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.HomeHelper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.StickyGridLayoutManager;
import com.nornefen.cyvobex.landing.epoxy.model.plp.LandingProductsHeader;
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController;
import com.nornefen.cyvobex.landing.landingpage.LandingPresenter;
import com.nornefen.cyvobex.landing.landingpage.LandingView;
import com.nornefen.cyvobex.landing.model.LandingData;
import com.nornefen.cyvobex.landing.widget.branddetails.BrandDetails;
import com.nornefen.cyvobex.model.BrandObjectModel;
import com.nornefen.cyvobex.model.BrandPageInfo;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.ProductSortingInfo;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.DynamicLayeredFilterActivity;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.DataPersist;
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetPostData;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import javax.inject.Inject;

/**
 * Hilt injects presenter and analyticsHandler. With the annotation's value form, the class extends
 * Hilt_BrandLandingFragment, which in turn extends BTQLandingPage; fields used here but not
 * declared, such as mActivity, mSwipeRefresh, isPlpPagination and isPullWorking, come from that
 * chain. The fragment is the LandingView that the presenter and the controller call back into, and
 * it handles clicks on the share view.
 */
@AndroidEntryPoint(BTQLandingPage.class)
public class BrandLandingFragment extends Hilt_BrandLandingFragment implements LandingView, View.OnClickListener {

    /**
     * Every NDData event that passes the screen and brand check in onMessageEvent is stored here,
     * even when its store or language does not match. addNativeDisplayWidgets uses the list to
     * insert the matching events again after page 1 is rebuilt. From the second event on, an event
     * whose unit id is already listed is dropped.
     */
    private final ArrayList<MesssageEvent.NDData> homeNDDataList = new ArrayList<>();
    /**
     * Built in initEpoxy and fed through setData(widgets, products, a, b). In this class the
     * fourth argument is true only when the current page is the last one. The third argument is
     * true only in loadMore and callAfterFilterSelected, just before a new request starts.
     */
    private LandingController landingController;
    /**
     * Injected by Hilt. onCreateView falls back to a LandingPresenter over BrandLandingInteractor
     * if this is still null. It fetches landing pages and reports back through onLandingSuccess or
     * onLandingFailed.
     */
    @Inject LandingPresenter presenter;
    private EpoxyRecyclerView rcvLanding;
    private View root;
    private UserSharedPreferences userSharedPreferences;
    private TextView tvNoProduct;
    private Button buttonReturnToTop;
    /**
     * Value of the "slug" argument; the default "na" applies only when the key exists with a null
     * value. It is sent with every presenter call and in every SearchPlusGenericAPI body built
     * here.
     */
    private String slugbrandLanding;
    /**
     * autocomplete, mcloseSearch, msearchDone and rcvLocalSearch are handed out through the
     * LandingView getters below. Results of the search that uses them arrive in localSearchResult.
     */
    private AutoCompleteTextView autocomplete;
    private LinearLayout mseachlayout;
    private AppCompatImageView mcloseSearch;
    private ImageView msearchDone;

    private RecyclerView rcvLocalSearch;

    //pagination
    private boolean isAPIRunning;

    /**
     * Page size sent as the second SearchPlusGenericAPI argument in each paged request.
     * getCategoryFilter sends null there because it only opens the filter screen.
     */
    private final int productnumber =20;
    /**
     * Taken from the argument key "BrnadID", spelled as is. If that key is absent,
     * handleLandingResponse fills it from the response's top-level "id". It is the landing id in
     * requests and analytics calls.
     */
    private String brandID;
    /**
     * Page count of the most recent getCachedBrandProducts response. It only decides whether that
     * method prefetches one more page.
     */
    private int totalPages = 0;
    /**
     * Prefetch state for getCachedBrandProducts. tempCall is 1 while its single follow-up request
     * is in flight. mCurrentPage counts the pages fetched that way; it starts at 2 and goes back
     * to 1 whenever a filter or sort is applied.
     */
    private int tempCall = 0, mCurrentPage = 2;
    /**
     * jsonMetaData is the "metadata" object of the latest response that had one. Each direct
     * request copies its keys, except "custom_events", into query options used for pages after the
     * first. jsonCustomEvents is the "custom_events" part taken on a page-1 landing load and
     * replayed in onResume.
     */
    private JsonObject jsonMetaData, jsonCustomEvents;
    private String mCountryCode, mCountryLangCode;
    /**
     * Set by localSearchResult when the search type is "sku", so later search pages are requested
     * as "sku" searches rather than "search" ones.
     */
    boolean isSKU = false;

    /**
     * Search text from localSearchResult, reused as the query for later search pages.
     */
    private String mFilterLabel;
    /**
     * Sort chosen in the sort dialog; null means unsorted. A non-null value sends loadMore and
     * onRefreshUpdateData to getSortProcucts unless a filter mode comes first. localSearchResult
     * and the clear-all-facets path set it back to null.
     */
    private ProductSortingInfo sortingInfo;

    /**
     * A product response fetched ahead by getCachedBrandProducts and not yet drawn. renderDataInUI
     * clears it after drawing, and starting a filter drops it.
     */
    BrandObjectModel mCatchResponse;
    /**
     * Chooses the tag that renderDataInUI passes to filterData: "filter" when filterSelected is
     * set, else "sort" when sortSelected is set. With neither set, the page is not added.
     */
    private boolean filterSelected, sortSelected;
    /**
     * Copy of the category_ids argument, null when that was absent. It is sent as the category id
     * in filtered requests.
     */
    StringBuilder mCategory;
    /**
     * Request code for the sort dialog's result, checked in onActivityResult. The filter screen
     * uses 21.
     */
    private final int SEARCH_RESULT = 11;
    private final boolean ifFilterResponse = false;
    /**
     * Totals and current page of the product list. It is replaced whenever a response's page_info
     * is read, and set to null by pull-to-refresh, the refresh event and clearing all facets.
     * loadMore reads it to decide whether another page exists.
     */
    public BrandPageInfo brandPageInfo;
    /**
     * Both are filled in initEpoxy and handed to the controller.
     */
    private List<String> wishlistitems = null;
    private MyBag bag = null;
    /**
     * Visibility reports from the Epoxy models: -2 means nothing reported yet, otherwise 0 or 1.
     * Only isbrandBannerVisiable and isstoreFrontVisiable are read, by the scroll listener in
     * onCreateView. onScrollSortFilter puts three of them back to -2 during a pull-to-refresh.
     */
    private int isHeaderVisiable = -2;
    private int isplpVisiable = -2;
    private int isstoreFrontVisiable = -2;
    private int isbrandBannerVisiable = -2;
    /**
     * The category_ids argument. While it is non-null, each successful landing load is followed by
     * a filtered product request. getCachedBrandProducts sets it to null, after which landing
     * loads no longer trigger that request.
     */
    private String category_ids;
    /**
     * When true, the next drawn product page scrolls the list to the product header. gotoPlpHeader
     * and gotoPlpHeaderPlus set it back to false when they run.
     */
    private boolean isFilterApplied;
    private ImageView menu_share;
    /**
     * Set by callAfterFilterSelected so that getFilterSort shows the blocking loader. It is
     * cleared when getFilterSort gets a response.
     */
    private boolean isToShowLoader;
    /**
     * First "category_name" value from a landing response. It is set only while still empty and
     * then shown as the toolbar title.
     */
    private String headerTitle = "";
    /**
     * First "track_category_name" value, or the response's tracking name after an empty filtered
     * page. It builds the "Brand [name]" page and screen names; when it is empty the plain "Brand"
     * name is used.
     */
    private String trackCategoryName = "";
    private String entityName = "";
    /**
     * Mode flags for the product list: isfilter for filtered results, issort for sorted results,
     * issearch for search results. loadMore and onRefreshUpdateData read them to repeat the same
     * kind of request for another page.
     */
    private boolean isfilter;
    private boolean issort;
    private boolean issearch;
    /**
     * Chat floating button helper. It is set up in onCreateView and shown again in each onResume.
     */
    private GalnotraFloatingChatHelper galnotraFloatingChatHelper;
    private View ll_fab;
    private final String slugPdP = "";
    /**
     * The response's "slug" value from the last landing load.
     */
    private String slugBrand = "";
    /**
     * Time of the first load in onCreateView, used for the page-1 load event and in onResume. Most
     * request methods time themselves with a local of the same name, but getSearchBrandProductList
     * uses this field.
     */
    private Long start_time2;
    @Inject AnalyticsHandler analyticsHandler;
    /**
     * Facets posted with most product requests and every presenter call. They are seeded from the
     * category_ids and brand_ids arguments, then replaced by each filter screen result.
     * filterDataPostOld holds the same selection as DataPersist entries and goes back to the
     * filter screen as "dataOld".
     */
    private final List<FacetPostData> filterDataPost = new ArrayList<>();
    private final ArrayList<DataPersist> filterDataPostOld = new ArrayList<>();
    /**
     * Set to true when a landing response brings payload widgets or brand details.
     */
    private boolean showMenuShare = false;
    private boolean isFromNativeDisplay = false;
    /**
     * Last response model kept by paginationdata or by the filter-sort, sort and search calls.
     * shareThroughOption and createDeepLink read the banner image of its first brand detail.
     */
    private BrandObjectModel brandObjectModel;
    /**
     * Set to true the first time getFilterSort builds a request. Nothing in this class sets it
     * back to false, so from then on loadMore and onRefreshUpdateData page through getFilterSort.
     */
    private boolean filterosrt;
    /**
     * Type and row count of the last payload item on a page-1 landing load, since each item
     * overwrites them. Both are sent with the screen tags.
     */
    private String block_name = "";
    private String block_position = "";
    /**
     * Products of the latest landing response, used for the impression event once a deep link
     * event arrives.
     */
    private List<BrandProduct> products = new ArrayList<>();

    /**
     * Sets the inherited fields isToPerformDi and type; the type for this page is "LandingBrand".
     */
    public BrandLandingFragment() {
        isToPerformDi = true;
        this.type = "LandingBrand";
    }

    /**
     * Turns on options-menu callbacks, so onCreateOptionsMenu and onOptionsItemSelected run for
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setHasOptionsMenu(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the view only once per fragment instance: root is kept, so a later call returns the
     * same view without rereading arguments or requesting again. The first pass reads the
     * arguments, turns category_ids and brand_ids into starting facets, asks the presenter for
     * page 1, then sets up Epoxy and scroll handling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            try {

                root = inflater.inflate(R.layout.fragment_brand_landing, container, false);
                rcvLanding = root.findViewById(R.id.rcvLanding);
                tvNoProduct = root.findViewById(R.id.tvNoProduct);
                autocomplete = root.findViewById(R.id.autoCompleteTextView1);
                autocomplete.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                mcloseSearch = root.findViewById(R.id.search_close);
                msearchDone = root.findViewById(R.id.search_done);
                mseachlayout = root.findViewById(R.id.ll_search_hamburger);
                rcvLocalSearch = root.findViewById(R.id.rcv_local_search);
                buttonReturnToTop = root.findViewById(R.id.button_return_to_top);
                // The search bar and the local results stay hidden until onSearchIconClicked opens
                // them.
                mseachlayout.setVisibility(View.GONE);
                rcvLocalSearch.setVisibility(View.GONE);
                menu_share = root.findViewById(R.id.menu_share);
                menu_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareThroughOption();
                    }
                });
                userSharedPreferences = new UserSharedPreferences();
                // The country code comes from the host activity and the language code from shared
                // preferences. Both are reused in later requests.
                mCountryCode = mActivity.mCountryCode;
                mCountryLangCode = userSharedPreferences.countryLanguageCode();
                // Blocks the UI until onLandingSuccess or onLandingFailed calls hideProgress.
                showProgress();
                start_time2 = System.currentTimeMillis();
                Bundle mBundle = getArguments();
                // The key is spelled "BrnadID", and callers must use that spelling.
                if (mBundle != null && mBundle.containsKey("BrnadID")) {
                    brandID = mBundle.getString("BrnadID");
                }

                if (mBundle != null) {
                    // Defaults to false when the caller did not pass the flag.
                    isFromNativeDisplay = mBundle.getBoolean("isFromNativeDisplay", false);
                    if (mBundle.containsKey("category_ids")) {
                        category_ids = mBundle.getString("category_ids");
                    }
                }
                if (category_ids != null) {
                    mCategory = new StringBuilder(category_ids);
                }
                if (mBundle != null && mBundle.containsKey("slug")) {
                    slugbrandLanding = mBundle.getString("slug", "na");
                    userSharedPreferences.isArabicMode();
                }
                // The id list is split only to check that it has entries; the whole string is kept
                // as one facet. For example "12,15" becomes one FacetPostData with key and
                // attribute code "category" and ids "12,15", plus a matching DataPersist entry for
                // the filter screen.
                if ((mBundle).containsKey("category_ids")) {
                    String categoryList = mBundle.getString("category_ids");
                    if (categoryList != null && !categoryList.isEmpty()) {
                        List<String> values = new ArrayList<String>
                                (Arrays.asList(categoryList.split(",")));
                        if (values.size() > 0) {
                            DataPersist dataPersistOld = new DataPersist();
                            FacetPostData dataPersist = new FacetPostData();
                            dataPersist.setKey("category");
                            dataPersist.setAttributeCode("category");
                            dataPersist.setIds(categoryList);
                            dataPersistOld.setKey("category");
                            dataPersistOld.setListId(categoryList);
                            dataPersistOld.setNamekey("category");
                            filterDataPost.add(dataPersist);
                            filterDataPostOld.add(dataPersistOld);
                        }
                    }
                }
                // Same as the category case, but the brand facet gets no attribute code. For
                // example "7,9" becomes one facet with key "brand" and ids "7,9".
                if ((mBundle).containsKey("brand_ids")) {
                    String brandList = mBundle.getString("brand_ids");
                    if (brandList != null && !brandList.isEmpty()) {
                        List<String> values = new ArrayList<String>
                                (Arrays.asList(brandList.split(",")));
                        if (values.size() > 0) {
                            FacetPostData dataPersist = new FacetPostData();
                            DataPersist dataPersistOld = new DataPersist();
                            dataPersist.setKey("brand");
                            dataPersist.setIds(brandList);
                            dataPersistOld.setKey("brand");
                            dataPersistOld.setNamekey("brand");
                            dataPersistOld.setListId(brandList);
                            filterDataPost.add(dataPersist);
                            filterDataPostOld.add(dataPersistOld);
                        }
                    }
                }
                if (presenter == null) {
                    presenter = new LandingPresenter(new BrandLandingInteractor(), this);
                }
                // First landing request, for page 1. jsonMetaData is still null here and later
                // responses supply it. The facets seeded above go with this request.
                presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), 1, jsonMetaData, filterDataPost, slugbrandLanding, getActivity(), getProductType());
                initEpoxy();
                initScrollListener();

                buttonReturnToTop.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
                // A tap jumps to position 0 and hides the button.
                buttonReturnToTop.setOnClickListener(v -> returnToTopClickHandle());

                // Shows or hides the return-to-top button relative to the product header. When
                // scrolling up (dy < 0) with the first fully visible item at or above the header,
                // the button is hidden if the brand banner or the store front reported 0, or if
                // item 0 is in view. Otherwise it is shown once the first fully visible item is at
                // least two past the header, e.g. item 5 with the header at 3.
                getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        try {
                            // Runs only when the model at the controller's header position really
                            // is a LandingProductsHeader, so nothing happens before the product
                            // section exists.
                            if (landingController.getAdapter().getModelAtPosition(landingController.getPlpHeaderPos()) instanceof LandingProductsHeader) {
                                int plp_pos = landingController.getPlpHeaderPos();
                                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= plp_pos && dy < 0) {
                                    if (isbrandBannerVisiable == 0) {
                                        buttonReturnToTop.setVisibility(View.GONE);
                                    } else {
                                        if (isstoreFrontVisiable == 0) {
                                            buttonReturnToTop.setVisibility(View.GONE);
                                        } else {
                                            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                                                buttonReturnToTop.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // No button is shown while widgets exist but the header
                                    // position reads 0.
                                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() >= (plp_pos + 2) && !(getWidgets().size() > 0 && plp_pos == 0)) {
                                        buttonReturnToTop.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
            } catch (Exception ex) {

                ex.printStackTrace();
            }

            // Runs in its own try, so a failure while building the list above does not skip the
            // chat button setup.
            try {
                //FloatingButton
                //Chat With US
                galnotraFloatingChatHelper = new GalnotraFloatingChatHelper();
                ll_fab = root.findViewById(R.id.ll_fab);
                galnotraFloatingChatHelper.setupChatFloatingButton(ll_fab, FacebookSdk.getApplicationContext(), mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return root;
    }

    private void returnToTopClickHandle() {
        getRecyclerView().scrollToPosition(0);
        buttonReturnToTop.setVisibility(View.GONE);
    }

    /**
     * Reads the wishlist first because the controller takes it at construction. The grid has 2
     * columns, and the controller's span lookup decides how many columns each model takes, so
     * setSpanCount must match that count.
     */
    private void initEpoxy() {
        try {
            bag = new MyBag();
            wishlistitems = bag.getWishList(getContext());
            landingController = new LandingController(this, userSharedPreferences, wishlistitems, bag,
                    this, this, this.getPushGender(), this.getStoreValue(), getContext(), this, analyticsHandler,
                    "Brand", ("Brand [" + getLandingName() + "]"), getLandingName(), getLandingId(),this.getRecyclerView(),isAllProductVisible(),false,"",mActivity.cyvobexImageLoader);
            GridLayoutManager manager = new StickyGridLayoutManager(
                    getContext(),
                    2);


            rcvLanding.setLayoutManager(manager);
            landingController.setSpanCount(2);
            manager.setSpanSizeLookup(landingController.getSpanSizeLookup());

            rcvLanding.setController(landingController);

            // The tracker lets Epoxy models receive visibility changes while scrolling. With the
            // item animator off, each setData redraw swaps rows without animation.
            EpoxyVisibilityTracker tracker = new EpoxyVisibilityTracker();
            tracker.attach(rcvLanding);
            rcvLanding.setItemAnimator(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Share view clicks go to the same share flow as the toolbar item.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_share) {
            shareThroughOption();
        }
    }

    /**
     * Shares the brand through DynamicLinkCreation, using the first brand detail's banner image or
     * an empty image when there is none. brandObjectModel stays null until a sort, filter or
     * search response arrives; until then the inner catch keeps the image empty.
     */
    private void shareThroughOption() {

        try {
            String image = "";
            try {
                if (brandObjectModel.getBrandDetails()!=null&&brandObjectModel.getBrandDetails().size()>0){

                    if (brandObjectModel.getBrandDetails().get(0).getBanner_image()!=null&&
                            brandObjectModel.getBrandDetails().size()>0) {
                        String bannerImage = brandObjectModel.getBrandDetails().get(0).getBanner_image();
                        if (bannerImage != null) {
                            image = brandObjectModel.getBrandDetails().get(0).getBanner_image();
                        }

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            DynamicLinkCreation dynamicLinkCreation = new DynamicLinkCreation(mActivity,"brand_id",getLandingId(),image,
                    null,null,"");
            dynamicLinkCreation.createBranchIOLinkForSharing(this.getPushGender(), this.getStoreValue(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public EpoxyRecyclerView getRecyclerView() {
        return rcvLanding;
    }

    @Override
    public LandingController getBTQLandingAdapter() {
        return landingController;
    }

    /**
     * During a pull-to-refresh it resets three visibility reports to -2 so values from before the
     * reload are not kept. Otherwise it only reads the widget list size.
     */
    @Override
    public void onScrollSortFilter(boolean isHomeDataFilterEnable, int firstVisibleItemPos, int lastVisibleItemPos) {
        try {
            if (isPullWorking) {
                isHeaderVisiable = -2;
                isplpVisiable = -2;
                isbrandBannerVisiable = -2;
                return;
            }

            getWidgets().size();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only 0 or 1 are stored; any other value leaves isHeaderVisiable unchanged.
     */
    @Override
    public void sortVisibilityEpoxy(int value) {

        if (value == 1 || value == 0) {
            try {
                isHeaderVisiable = value;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Only reports for model -15 with value 0 or 1 are stored. The scroll listener hides the
     * return-to-top button on upward scrolls while this is 0.
     */
    @Override
    public void storeFrontVisibilityEpoxy(int model, int value) {

        if (model == -15) {
            if (value == 1 || value == 0) {
                isstoreFrontVisiable = value;

            }
        }

    }

    /**
     * pos -9 reports the product list and pos -10 the brand banner; only values 0 or 1 are kept. A
     * brand banner value of 0 hides the return-to-top button on upward scrolls.
     */
    @Override
    public void epoxyWidgetPosition(int pos, int position) {
        try {

            if (pos == -9) {
                if (position == 1 || position == 0) {
                    isplpVisiable = position;
                }

            }
            if (pos == -10) {
                if (position == 1 || position == 0) {
                    isbrandBannerVisiable = position;

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the login and signup screen with source "wishlist". Any exception, such as one from a
     * null activity, is only printed.
     */
    @Override
    public void wishListLogin() {

        try {
            Intent intent = new Intent(getActivity(), TabActivityLoginSignup.class);
            intent.putExtra("source", "wishlist");
            getActivity().startActivity(intent);
        } catch (Exception e) {
            try {


                e.printStackTrace();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same share action as the share view, but only for a view whose id is menu_share.
     */
    @Override
    public void clickonBrandModelShare(View v) {
        if (v.getId() == R.id.menu_share) {
            shareThroughOption();
        }
    }


    @Override
    public String getFilterType() {
        return "category_filter";
    }

    @Override
    public String getScreenName() {
        return "Brand";
    }

    /**
     * Read from the "BrandName" argument on each call, so it is null when the caller passed none.
     * onResume and apiError fall back to a plain name in that case.
     */
    @Override
    public String getLandingName() {
        Bundle bundle = getArguments();
        return bundle.getString("BrandName");


    }

    @Override
    public String getLandingId() {
        return brandID;
    }

    @Override
    public String getProductType() {
        return "";
    }

    @Override
    public String getLandingSlug() {
        return slugbrandLanding;
    }

    /**
     * With trackCategoryName "Shoes" this gives "Brand [Shoes]"; an empty or null name gives
     * "Brand".
     */
    @Override
    public String getPageName() {
        if (trackCategoryName != null && !trackCategoryName.isEmpty()) {
            return (getScreenName() + " [" + trackCategoryName + "]");
        } else {
            return getScreenName();
        }
    }


    @Override
    public String getLandingSearchType() {
        return "search_type_brand";
    }

    @Override
    public AutoCompleteTextView getSearchCompletion() {
        return autocomplete;
    }

    @Override
    public AppCompatImageView getCloseSearch() {
        return mcloseSearch;
    }

    @Override
    public ImageView getSearchDone() {
        return msearchDone;
    }


    @Override
    public RecyclerView getRcvLocalSearch() {
        return rcvLocalSearch;
    }

    /**
     * Fetches the next product page, and does nothing while isAPIRunning is set. It first redraws
     * with the loading flag and scrolls to the end. It then picks the request by mode in this
     * order: getFilterSort, filter, sort, SKU or text search, and otherwise cached brand products.
     * The page asked for is brandPageInfo's current page + 1, and only while that page number is
     * not past the total. When the list came from the presenter, the presenter is asked instead.
     */
    @Override
    public void loadMore(int current_page) {

        if (isAPIRunning) {
            return;
        }
        try {
            landingController.setData(getWidgets(), getPlpProducts(), true, false);
            // Scrolling to getItemCount() targets the end of the list.
            int position = landingController.getAdapter().getItemCount();
            getRecyclerView().smoothScrollToPosition(position);
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception exx) {
                exx.printStackTrace();
                return;
            }

        }
        try {
            if (isPlpPagination) {
                // On page 2 of 5, page 3 is requested; on page 5 of 5 nothing is. A null total
                // also stops paging.
                if (brandPageInfo.getTotalPages() != null && brandPageInfo.getCurrentPage() < brandPageInfo.getTotalPages()) {
                    if (filterosrt) {
                        getFilterSort(sortingInfo.sortBy, sortingInfo.order, brandPageInfo.getCurrentPage() + 1);
                    } else if (!filterosrt && isfilter) {
                        getFilterProducts(mCategory, brandPageInfo.getCurrentPage() + 1);
                    } else {
                        if (sortingInfo != null) {
                            getSortProcucts(sortingInfo, brandPageInfo.getCurrentPage() + 1);
                        } else {
                            if (issearch) {
                                if (isSKU) {
                                    getSearchBrandProductList("sku", mFilterLabel, brandPageInfo.getCurrentPage() + 1);
                                } else {
                                    getSearchBrandProductList("search", mFilterLabel, brandPageInfo.getCurrentPage() + 1);
                                }
                            } else {
                                getCachedBrandProducts(getLandingId(), brandPageInfo.getCurrentPage() + 1);
                            }
                        }

                    }
                }
            } else {
                // Presenter path: isAPIRunning is set before the call, so a second loadMore waits
                // until onLandingSuccess or onLandingFailed clears it. The page sent is whatever
                // getCurrentPage() already holds.
                isAPIRunning = true;
                brandPageInfo.setCurrentPage(getCurrentPage());
                setCurrentPage(getCurrentPage());
                presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), getCurrentPage(), jsonMetaData, filterDataPost, slugbrandLanding, getActivity(), getProductType());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getCelebId() {
        return "";
    }

    @Override
    public String getCelebrityName() {
        return "";
    }


    @Override
    public boolean isApiRunnig() {
        return isAPIRunning;
    }

    /**
     * Toggles the search bar. Hiding it also hides the local results and the keyboard; showing it
     * focuses the bar and asks for the keyboard.
     */
    public void onSearchIconClicked() {
        try {
            if (mseachlayout.getVisibility() == View.VISIBLE) {
                mseachlayout.setVisibility(View.GONE);
                rcvLocalSearch.setVisibility(View.GONE);
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(autocomplete.getWindowToken(), 0);
            } else {
                mseachlayout.setVisibility(View.VISIBLE);
                mseachlayout.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(autocomplete, InputMethodManager.SHOW_IMPLICIT);


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a page from the presenter. After parsing, a non-null category_ids switches straight
     * into a filtered product request for page 1. Otherwise the list is redrawn, with the end flag
     * on the last page, and on page 1 any stored NDData widgets are inserted first. The refresh
     * spinner, loader and running flag are then cleared, and page 1 sends the load event with the
     * metadata's custom events.
     */
    @Override
    public void onLandingSuccess(Response<ResponseBody> dataResponse) {
        try {


            handleLandingResponse(dataResponse);
            // Filter mode from the argument: the prefetch counter and cache are reset and the
            // category list is set before page 1 is requested.
            if (category_ids != null) {
                isFilterApplied = true;
                filterSelected = true;
                sortSelected = false;
                mCurrentPage = 1;
                mCatchResponse = null;
                setCategoryId(mCategory.toString());
                isfilter = true;
                issearch = false;
                getFilterProducts(mCategory, 1);
            } else {
                // A total of 1, or page 4 of 4, counts as the last page; page 2 of 4 does not.
                if (getTotalPage() == 1 || getCurrentPage() >= getTotalPage()) {
                    if (getCurrentPage() == 1&&homeNDDataList.size()>0) {
                        addNativeDisplayWidgets();
                    }
                    landingController.setData(getWidgets(), getPlpProducts(), false, true);

                    // The no-product text shows only when the product list is empty and exactly
                    // one widget is left.
                    if (getPlpProducts() != null && getPlpProducts().size() == 0) {
                        if (getWidgets() != null && getWidgets().size() == 1) {
                            tvNoProduct.setVisibility(View.VISIBLE);
                        } else {
                            tvNoProduct.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (getCurrentPage() == 1&&homeNDDataList.size()>0) {
                        addNativeDisplayWidgets();
                    }
                    landingController.setData(getWidgets(), getPlpProducts(), false, false);
                    tvNoProduct.setVisibility(View.GONE);
                }
            }
            mSwipeRefresh.setRefreshing(false);
            isPullWorking = false;
            hideProgress();
            isAPIRunning = false;

            //Call events
            try {
                // Only page 1 with metadata sends the load event, and jsonCustomEvents is kept for
                // onResume.
                if (getCurrentPage() == 1) {
                    if (jsonMetaData != null) {
                        jsonCustomEvents = HomeHelper.getJsonObject(jsonMetaData, "custom_events");
                        JSONObject jsonCommonEventsLisitng = new JSONObject(String.valueOf(jsonCustomEvents));
                        pageLoadEvent(start_time2,jsonCommonEventsLisitng);
                    }

                }
            } catch (JSONException exx) {
                exx.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        } catch (IOException e) {
            e.printStackTrace();
            hideProgress();
        }

    }

    /**
     * Stops the refresh spinner and sends the load event without custom events. After a failed
     * later page it moves the page counter back one, e.g. from 3 to 2, so the counters match the
     * last page that loaded. apiError then redraws and may open the failure screen.
     */
    @Override
    public void onLandingFailed(Throwable t) {
        try {
            mSwipeRefresh.setRefreshing(false);
            isPullWorking = false;
            pageLoadEvent(start_time2, null);
            if (getCurrentPage() > 1) {
                brandPageInfo.setCurrentPage(getCurrentPage() - 1);
                setCurrentPage(getCurrentPage() - 1);
            }
            isAPIRunning = false;
            apiError(t);
            hideProgress();
        } catch (Exception e) {

            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * startLoadingBlockUI and stopLoading on the host activity pair up. hideProgress is called on
     * every presenter result.
     */
    public void showProgress() {
        mActivity.startLoadingBlockUI();
    }

    public void hideProgress() {
        mActivity.stopLoading();
    }

    /**
     * Reads the body once into a string, since an OkHttp body can be consumed only once. It then
     * walks the JSON in order: the landing_page status, metadata, the tracking name, the
     * landing_page payload widgets, and finally every other top-level array such as brand_details,
     * category_name, products and page_info.
     */
    private void handleLandingResponse(Response<ResponseBody> dataResponse) throws JSONException, IOException {
        try {

            JSONObject jsonObject = new JSONObject(dataResponse.body().string());
            JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonObject.class);
            if (obj == null) {
                return;
            }

            if(obj.has("slug")){
                slugBrand = obj.get("slug").getAsString();
            }
            if (obj.has("landing_page")) {
                JsonObject landingPageObject = HomeHelper.getJsonObject(obj, "landing_page");
                JsonObject statusObject = landingPageObject.getAsJsonObject("status");

                String successStatus = "";
                String error = "";
                if (statusObject != null) {
                    DynamicAddressHelper.getKeyValue(statusObject, "httpStatusCode");
                    successStatus = DynamicAddressHelper.getKeyValue(statusObject, "success");
                    error = DynamicAddressHelper.getKeyValue(statusObject, "error");
                }
                // A status whose success is not "true" and whose error is non-empty stops parsing
                // with a "No data found" toast, so nothing from this response is added. A missing
                // status object leaves both strings empty and parsing goes on.
                if (!successStatus.equals("true") && !error.equals("")) {
                    showToast("No data found");
                    hideDialog();
                    return;
                }
            }

            if (obj.has("metadata")) {
                jsonMetaData = HomeHelper.getJsonObject(obj, "metadata");
            }
            try {
                if (obj.has("track_category_name")) {
                    JsonObject jsonCategoryTrack = new JsonObject();
                    // Only the first name is kept: ["Shoes","Bags"] sets trackCategoryName to
                    // "Shoes".
                    jsonCategoryTrack.add("track_category_name", obj.getAsJsonArray("track_category_name"));
                    JsonElement trackCategoryNameElement = jsonCategoryTrack.getAsJsonArray("track_category_name");
                    Gson gson = new Gson();
                    Type typeTrack = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> TrackCategoryNameList = gson.fromJson(trackCategoryNameElement.toString(), typeTrack);
                    if (TrackCategoryNameList != null && TrackCategoryNameList.size() > 0) {
                        trackCategoryName = TrackCategoryNameList.get(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Home-Data
            if (obj.has("landing_page")) {
                // The widgets come from landing_page.data, read as a LandingData payload list.
                JsonObject homeJson = HomeHelper.getJsonObject(obj, "landing_page").getAsJsonObject("data");
                Gson gson = new Gson();
                LandingData homeResponse = gson.fromJson(homeJson.toString(), LandingData.class);
                if (homeResponse != null) {
                    // Each payload item of a known type becomes a widget and a key; other types
                    // are skipped but still logged as impressions. For items of type banner,
                    // slider and product, three widgets and the keys banner, slider and product
                    // are added.
                    List<HomeData> businessUnits = homeResponse.getPayLoad();

                    if (businessUnits != null && businessUnits.size() > 0) {
                        for (int i = 0; i < businessUnits.size(); i++) {
                            showMenuShare = true;
                            HomeData payloadInfo = businessUnits.get(i);
                            String type =payloadInfo.getType();
                            // On page 1 the last item wins; in the example above block_name ends
                            // as "product".
                            if(getCurrentPage()==1){
                                block_position = payloadInfo.getRowCount();
                                block_name = payloadInfo.getType();
                            }
                            if (type.equals("advertisement") || type.equals("banner")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            } else if (type.equals("celebrity")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            } else if (type.equals("slider")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            } else if (type.equals("product") || type.equals("category_product")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            } else if (type.equals("bqtv")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            } else if (type.equals("category")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            } else if (type.equals("brand")) {
                                addWidgets(payloadInfo);
                                addKeys(type);
                            }
                            HomeHelper.logWidgetImpression(analyticsHandler, i, i, payloadInfo, payloadInfo.getDetails(), this.getPushGender(), this.getStoreValue(), getPageName(), 0L);
                        }

                    }
                }
            }

            // Any failure while walking the top-level keys stops the walk
            Iterator iterator = obj.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator.next();
                String key = entry.getKey();
                if (key.equals("landing_page")) {
                    continue;
                }
                // A landing id from the arguments wins. Otherwise a primitive id such as 42
                // becomes "42", and any other value is kept as its JSON text.
                if (key.equals("id") && brandID == null) {
                    brandID = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : String.valueOf(entry.getValue());
                }
                // Only array values are handled below; other top-level values are skipped.
                if (obj.get(key) instanceof JsonArray) {

                    JsonObject jsonObj = new JsonObject();
                    jsonObj.add(key, obj.getAsJsonArray(key));
                    if (key.equals("brand_details")) {
                        JsonElement jObj = jsonObj.getAsJsonArray("brand_details");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<BrandDetails>>() {
                        }.getType();
                        final List<BrandDetails> resultFil = gson.fromJson(jObj.toString(), type);

                        // Once the brand_details key is recorded, later responses do not add the
                        // brand widget again. Only the first entry becomes a widget.
                        if (getKeys().contains(key)) {

                        } else {
                            if (jObj.getAsJsonArray().size() > 0) {
                                showMenuShare = true;
                                addWidgets(resultFil.get(0));
                                addKeys(key);
                            }
                        }

                    } else if (key.equals("category_name")) {
                        JsonElement jObj = jsonObj.getAsJsonArray("category_name");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        final List<String> headerResult = gson.fromJson(jObj.toString(), type);
                        // The title is set once, from the first name, and pushed to the toolbar
                        // when there is one.
                        if (headerTitle.isEmpty() && headerResult != null && headerResult.size() > 0 && headerResult.get(0) != null) {
                            try {
                                entityName = headerTitle = headerResult.get(0);
                                if (mActivity.getToolbar() != null) {
                                    mActivity.getToolbar().toolbarTitle(headerTitle, View.VISIBLE, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (key.equals("products")) {
                        // The products array holds a nested array: [[p1, p2]] gives two products.
                        // They are handed to setPlpProducts and also kept in products for the
                        // impression event.
                        if (jsonObj.getAsJsonArray("products").size() > 0) {
                            JsonElement jObj = jsonObj.getAsJsonArray("products").get(0);
                            jObj = jObj.getAsJsonArray();
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<BrandProduct>>() {
                            }.getType();
                            List<BrandProduct> resultProduct = gson.fromJson(jObj.toString(), type);
                            products = resultProduct;
                            setPlpProducts(products);
                            if (getWidgets().size() > 0) {
                                if (getWidgets().get(getWidgets().size() - 1) instanceof String && !getWidgets().get(getWidgets().size() - 1).equals(key)) {
                                    addKeys(key);
                                } else {
                                    addKeys(key);
                                }
                            } else {
                                addKeys(key);
                            }
                            // createDeepLink reads brandObjectModel, not this response.
                            createDeepLink();

                        }

                    } else if (key.equals("page_info")) {
                        try {
                            // Only the first page_info object is read.
                            // [{"total_pages":"5","total_items":"97"}] sets 5 pages and 97 items;
                            // getAsString accepts numbers or numeric strings. A value that is not
                            // a number throws NumberFormatException, which is caught and leaves
                            // the later fields unread.
                            JsonArray jObj = jsonObj.getAsJsonArray("page_info");
                            if (jObj != null && jObj.size() > 0) {
                                JsonElement firstPageInfo = jObj.get(0);
                                JsonObject pageInfo = firstPageInfo.getAsJsonObject();
                                Integer totalPages;
                                if (pageInfo.has("total_pages")) {
                                    totalPages = Integer.valueOf(pageInfo.get("total_pages").getAsString());
                                    setTotalPage(Integer.valueOf(pageInfo.get("total_pages").getAsString()));
                                    // isPlpPagination false keeps later pages going through the
                                    // presenter until a direct request turns it back on.
                                    isPlpPagination = false;

                                    brandPageInfo = new BrandPageInfo(totalPages);
                                    brandPageInfo.setTotalPages(getTotalPage());
                                    setTotalPage(totalPages);

                                    if (brandObjectModel != null && brandObjectModel.getPageInfo() != null) {
                                        if (!brandObjectModel.getPageInfo().isEmpty())
                                        {
                                            brandPageInfo.setTotalItems(brandObjectModel.getPageInfo().get(0).getTotalItems());
                                        }
                                    }
                                }

                                if (pageInfo.has("total_items")) {
                                    totalPages = Integer.valueOf(pageInfo.get("total_items").getAsString());
                                    if (brandPageInfo != null)
                                        brandPageInfo.setTotalItems(totalPages);
                                }

                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException exx) {
            exx.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Resets to page 1: clears products, page info and expand state, redraws, then lets
     * onRefreshUpdateData repeat the current mode's request for page 1. isAPIRunning is cleared
     * first because onRefreshUpdateData returns early while it is set.
     */
    @Override
    public void pullToRefresh() {
        try {
            menu_share.setVisibility(View.GONE);
            setCurrentPage((1));
            brandPageInfo = null;
            isAPIRunning = false;
            isPullWorking = true;
            clearPlpProducts();
            userSharedPreferences.clearArrayListExpand();
            landingController.setData(getWidgets(), getPlpProducts(), false, false);
            onRefreshUpdateData((1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Redraws with the lists as they are and hides the loader. When isNetworkUiEnable is set, it
     * opens the failure screen with a page name such as "Brand [Shoes]", or "Brand" when no brand
     * name was passed.
     */
    private void apiError(Throwable t) {
        try {
            landingController.setData(getWidgets(), getPlpProducts(), false, false);
            hideProgress();

            if (isNetworkUiEnable) {
                String pageNameNw = getLandingName() == null ? "Brand" : "Brand" + " [" + getLandingName() + "]";
                showFailureActivity(getActivity(), t, InternetOrApiFailureActivity.FRAGMENT_BRAND_FEATURE_LISTING, pageNameNw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the sort dialog with this fragment as target and request code 11, so the choice comes
     * back through onActivityResult. It passes the current sort or null, the name "Brand", and x
     * and y, which are 0 because location is a new array.
     */
    public void drawSortingOptionPerm() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentProductPopularity productPopularity = new FragmentProductPopularity();
            productPopularity.setTargetFragment(this, SEARCH_RESULT);
            Bundle bundle = new Bundle();

            if(getSortingInfo()==null)
                bundle.putParcelable("SortBy", null);
            else
                bundle.putParcelable("SortBy", getSortingInfo());

            bundle.putString("Name", "Brand");


            int[] location = new int[2];
            int x = location[0];
            int y = location[1];
            bundle.putInt("x", x);
            bundle.putInt("y", y);
            productPopularity.setArguments(bundle);
            productPopularity.show(fragmentManager, "delivery time Fragment");
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


    /**
     * Shows a custom toast across the bottom, lifted by a share of the screen height: on a
     * 2200-pixel screen the offset is 2200 / 13.75 = 160 pixels.
     */
    void showToast(String errorMessages) {
        Typeface typeface = Helper.getSharedHelper().getRoundedLightFontSFPro();
        Toast toast = new Toast(FacebookSdk.getApplicationContext());
        View view = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.toast_layout, null);
        TextView message = view.findViewById(R.id.tvMessage);
        message.setText(errorMessages);
        message.setTypeface(typeface);
        DisplayMetrics displayMetrics = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int offsetLicense = (int) (height / 13.75);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, offsetLicense);
        toast.setView(view);

        toast.show();
    }

    /**
     * Every brand or celebrity share click opens the same brand share, whatever the arguments.
     */
    @Override
    public void brandandCelebrityShareClick(int value, Banner feed, HomeData.HeaderDetails v, int position, String pagename, String banner_title) {
        shareThroughOption();

    }

    @Override
    public void sortWithEpoxy() {

        drawSortingOptionPerm();
    }

    /**
     * Opens the filter screen through getCategoryFilter. The host must be a HomeActivity;
     * otherwise the cast throws and the exception is only printed.
     */
    @Override
    public void filterWithEpoxy() {
        try {
            getCategoryFilter((HomeActivity) getActivity(), this.getFilterType(), this.getPushGender(), this.getLandingId(), userSharedPreferences.countryLanguageCode(), this.getStoreValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only RESULT_OK with data is handled. Code 11 carries the sort dialog's choice and code 21
     * the filter screen's facets.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (resultCode == Activity.RESULT_OK && intent != null) {
                if (requestCode == SEARCH_RESULT) {
                    sortingInfo = intent.getParcelableExtra("SortBy");
                    if (sortingInfo != null) {
                        // An empty sortBy and order means no sort: the lists are cleared and the
                        // landing page reloads from page 1 through the presenter.
                        if (sortingInfo.sortBy.isEmpty() && sortingInfo.order.isEmpty()) {
                            clearPlpProducts();
                            clearWidgets();
                            presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), 1, jsonMetaData, filterDataPost, slugbrandLanding, getActivity(), getProductType());
                        } else {
                            // A real sort resets the prefetch counter. With a filter active, sort
                            // and filter are requested together through getFilterSort; otherwise
                            // getSortProducts asks for page 1 of the sorted brand list. Products
                            // are cleared only when no request is running.
                            mCurrentPage = 1;
                            if (isfilter) {
                                if (!isAPIRunning) {
                                    clearPlpProducts();
                                    isFilterApplied = true;
                                }
                                mActivity.startLoadingBlockUI();
                                getFilterSort(sortingInfo.sortBy, sortingInfo.order, 1);
                            } else {
                                mCurrentPage = 1;
                                if (!isAPIRunning) {
                                    clearPlpProducts();
                                    isFilterApplied = true;
                                }
                                getSortProducts(sortingInfo, 1);
                                mActivity.startLoadingBlockUI();
                            }
                        }
                    }
                } else if (requestCode == 21) {
                    // Extras that are missing leave the defaults: empty lists, a null postModel
                    // and no refresh.
                    List<DataPersist> listOld = new ArrayList<>();
                    List<FacetPostData> listNew = new ArrayList<>();
                    SearchPlusGenericAPI postModel = null;

                    boolean isRefreshPLPExtractFromIntent = false;
                    if (intent.hasExtra("dataOld")) {
                        listOld = intent.getParcelableArrayListExtra("dataOld");
                    }
                    if (intent.hasExtra("data")) {
                        listNew = intent.getParcelableArrayListExtra("data");
                    }
                    if (intent.hasExtra("postModel")) {
                        postModel = (intent.getParcelableExtra("postModel"));
                    }
                    if (intent.hasExtra("isRefreshPLP")) {
                        isRefreshPLPExtractFromIntent = intent.getBooleanExtra("isRefreshPLP", false);
                    }
                    // listNew is null only when the intent has a "data" extra that yields no list;
                    // in that case clearing the earlier facets is reported.
                    if (!filterDataPost.isEmpty() && listNew == null) {
                        try {
                            mActivity.analyticsHandler.getBtqAnalytics().trackBrowseFacetsCleared(getPageName(), getScreenName(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The new selection replaces the old one in both lists.
                    if (filterDataPost.size() > 0) {
                        filterDataPost.clear();
                    }
                    if (listNew != null && !listNew.isEmpty()) {
                        filterDataPost.addAll(listNew);
                    }
                    if (filterDataPostOld.size() > 0) {
                        filterDataPostOld.clear();
                    }
                    if (listOld != null && !listOld.isEmpty()) {
                        filterDataPostOld.addAll(listOld);
                    }
                    // A non-empty selection is reported with its facets (see buildFacetItems) and
                    // applied through postModel. An empty selection reloads only when both lists
                    // are empty and the screen asked for a refresh.
                    if (filterDataPost != null && !filterDataPost.isEmpty()) {
                        String slectedSort = null;
                        String dirSort = null;
                        if (sortingInfo != null) {
                            slectedSort = sortingInfo.sortBy;
                            dirSort = sortingInfo.order;
                        }

                        try {
                            List<Map<String, Object>> filtersPayload = buildFacetItems(filterDataPost);

                            Map<String, Object> extraData = new HashMap<>();
                            extraData.put("facets", filtersPayload);

                            mActivity.analyticsHandler.getBtqAnalytics().trackBrowseFacetsChanged(getPageName(), this.getScreenName(), extraData, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // postModel carries the new facets, so callAfterFilterSelected takes its
                        // filtered branch.
                        postModel.facets = filterDataPost;
                        callAfterFilterSelected(postModel, 1);

                    } else if (filterDataPost.isEmpty() && filterDataPostOld.isEmpty() && isRefreshPLPExtractFromIntent) {
                        callAfterFilterSelected(postModel, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty facet list resets to the plain landing page: widgets, page info, modes and sort are
     * cleared, and the presenter reloads the current page, just set to 1. Otherwise the products
     * are cleared and setFilterSelected fetches the filtered list with the loader on.
     */
    private void callAfterFilterSelected(SearchPlusGenericAPI dataPersistCurrent, int page) {
        try {
            if (dataPersistCurrent.facets == null || dataPersistCurrent.facets.isEmpty()) {
                clearWidgets();
                setCurrentPage(1);
                brandPageInfo = null;
                issearch = false;
                isfilter = false;
                issort = false;
                sortingInfo = null;
                isAPIRunning = true;
                landingController.setData(getWidgets(), getPlpProducts(), true, false);
                presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), getCurrentPage(), jsonMetaData, filterDataPost, slugbrandLanding,getActivity(),getProductType());
            } else {
                clearPlpProducts();
                isToShowLoader = true;
                filterSelected = true;
                sortSelected = false;
                setFilterSelected(null, null, dataPersistCurrent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches page 1 of the sorted brand list when no filter is active; onActivityResult is its
     * only caller, always with page 1. The response resets brandPageInfo to page 1, adds the
     * products through sortData and turns isPlpPagination on, so later pages go through
     * getSortProcucts from loadMore.
     */
    private void getSortProducts(ProductSortingInfo sortingInfo, int current_page) {
        final Long start_time2 = System.currentTimeMillis();

        isAPIRunning = true;

        // The request is built inside the token check's callback. isValid is not read, so the
        // request is sent either way; the two string arguments are read from encrypted
        // preferences.
        ApiClient.validateToken(new ApiClient.TokenValidationCallback() {
            @Override
            public void onCheckComplete(boolean isValid) {

                try {
                    issort = true;
                    isfilter = false;
                    issearch = false;
                    CyvobexApiServices cyvobexApiServices = ApiClient.getV2Client(mActivity.mCountryCode, getPushGender(), true).create(CyvobexApiServices.class);
                    // Copies every metadata key except "custom_events" into query options:
                    // {"a":1,"custom_events":{}} gives {a=1}. options stays null before any
                    // metadata has arrived, and a parse error leaves it empty or partly filled.
                    Map<String, Object> options = null;
                    if (jsonMetaData != null) {
                        try {
                            options = new HashMap<String, Object>();
                            JSONObject jsonObject = new JSONObject(String.valueOf(jsonMetaData));
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!key.equals("custom_events")) {
                                    options.put(key, jsonObject.get(key));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Call<ResponseBody> listingCall = null;

                    SearchPlusGenericAPI spg = new SearchPlusGenericAPI("",
                            productnumber,
                            1,
                            sortingInfo.sortBy,
                            sortingInfo.order,
                            "",
                            "",
                            getLandingId(),
                            "",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Brand",
                            "","",
                            slugbrandLanding,false,
                            getProductType());

                    // With no facets and no complete sortKey and sortDirection, page 1, null
                    // options or empty options go to searchGeneric, and other pages with options
                    // go to getLandingDataSearch2. Facets or a complete sort go to
                    // getLandingDataWithoutStoreFront. For example, page 3 with no facets, an
                    // empty sortKey and non-empty options uses getLandingDataSearch2.
                    if (spg.facets.size() <= 0 && (TextUtils.isEmpty(spg.sortKey) || TextUtils.isEmpty(spg.sortDirection))) {
                        if (current_page == 1 || options == null || (options.size() == 0 && current_page > 1)) {
                            listingCall = cyvobexApiServices.searchGeneric(spg, SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                        } else {
                            listingCall = cyvobexApiServices.getLandingDataSearch2(SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl(), options, spg);
                        }
                    } else {
                        listingCall = cyvobexApiServices.getLandingDataWithoutStoreFront("0", spg);
                    }

                    listingCall.enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Retrofit delivers this on the main thread, so the list and loader
                            // are updated directly.
                            try {
                                Log.d("testing:", "brand sort");
                                mActivity.stopLoading();
                                String responseBody = response.body().string();
                                BrandObjectModel model = new Gson().fromJson(responseBody, BrandObjectModel.class);

                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonObject.class);
                                    // Metadata from this response replaces the stored one, so the
                                    // next page request uses its options.
                                    if (obj.has("metadata")) {
                                        jsonMetaData = HomeHelper.getJsonObject(obj, "metadata");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                                isAPIRunning = false;
                                List<BrandPageInfo> pageInfoList = model.getPageInfo();
                                // A page_info entry resets paging to page 1 with the response's
                                // totals.
                                if (pageInfoList != null && pageInfoList.size() > 0) {
                                    brandPageInfo = pageInfoList.get(0);
                                    brandPageInfo.setCurrentPage(1);
                                    setTotalPage(brandPageInfo.getTotalPages());
                                    pageInfoSortWithFilter((brandPageInfo.getTotalItems()), (brandPageInfo.getTotalPages()));
                                    setCurrentPage(1);
                                    brandPageInfo.setTotalItems(brandPageInfo.getTotalItems());
                                    brandPageInfo.setTotalPages(brandPageInfo.getTotalPages());
                                }

                                final List<List<BrandProduct>> brand_product_list = model.getProducts();
                                if (brand_product_list != null && brand_product_list.size() > 0) {
                                    filterSelected = false;
                                    sortSelected = true;
                                    // The first product list is added through sortData with the
                                    // "sort" tag, and the flags make renderDataInUI use "sort" on
                                    // later pages.
                                    sortData(brand_product_list.get(0), "sort");
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);
                                }
                                pageLoadEvent(start_time2,null);
                                isPlpPagination = true;
                                if (isFilterApplied) {
                                    gotoPlpHeader();
                                }
                                // On the last page the list is redrawn again with the end flag.
                                if (getTotalPage() == 1 || getCurrentPage() >= getTotalPage()) {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {


                                // A successful response with any status other than 200, and any
                                // unsuccessful response, trigger a plain redraw.
                                if (response.isSuccessful()) {
                                    statusCodeValidation(response.code());
                                } else {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            mActivity.stopLoading();
                            try {
                                isAPIRunning = false;
                                pageLoadEvent(start_time2, null);
                                isPlpPagination = true;
                                apiError(t);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getContext().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getContext().getApplicationContext()), false, getContext());

    }




    /**
     * Fetches one page of the filtered brand list using filterDataPost and the given category ids.
     * paginationdata then draws the page and updates the totals.
     */
    private void getFilterProducts(StringBuilder categoryId, int current_page) {
        final Long start_time2 = System.currentTimeMillis();
        isAPIRunning = true;
        ApiClient.validateToken(new ApiClient.TokenValidationCallback() {
            @Override
            public void onCheckComplete(boolean isValid) {
                try {

                    CyvobexApiServices cyvobexApiServices = ApiClient.getV2Client(mCountryCode,getPushGender(), true).create(CyvobexApiServices.class);
                    Map<String, Object> options = null;
                    if (jsonMetaData != null) {
                        try {
                            options = new HashMap<String, Object>();
                            JSONObject jsonObject = new JSONObject(String.valueOf(jsonMetaData));
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!key.equals("custom_events")) {
                                    options.put(key, jsonObject.get(key));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Call<ResponseBody> listingCall = null;

                    // A null or empty builder sends an empty category id; setFilterSelected passes
                    // null from callAfterFilterSelected.
                    String category_id = !TextUtils.isEmpty(categoryId) ? categoryId.toString() : "";

                    SearchPlusGenericAPI spg = new SearchPlusGenericAPI("",
                            productnumber,
                            current_page,
                            "",
                            "",
                            "null",
                            category_id,
                            getLandingId(),
                            "null",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Brand",
                            "","",
                            slugbrandLanding,false,
                            getProductType());
                    // The current facets go with the body, which also decides the endpoint below.
                    spg.facets = filterDataPost;

                    if (spg.facets.size() <= 0 && (TextUtils.isEmpty(spg.sortKey) || TextUtils.isEmpty(spg.sortDirection))) {
                        if (current_page == 1 || options == null || (options.size() == 0 && current_page > 1)) {
                            listingCall = cyvobexApiServices.searchGeneric(spg, SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                        } else {
                            listingCall = cyvobexApiServices.getLandingDataSearch2(SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl(), options, spg);
                        }
                    } else {
                        listingCall = cyvobexApiServices.getLandingDataWithoutStoreFront("0", spg);
                    }

                    listingCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                issearch=false;
                                mActivity.stopLoading();
                                // isAPIRunning is cleared before the body is read, so a later
                                // parse error does not block paging.
                                isAPIRunning = false;
                                String responseBody = response.body().string();
                                Gson gson = new Gson();
                                BrandObjectModel model = gson.fromJson(responseBody, BrandObjectModel.class);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonObject.class);

                                    if (obj.has("metadata")) {
                                        jsonMetaData = HomeHelper.getJsonObject(obj, "metadata");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }


                                if (model != null) {
                                    if (model.getProducts() != null) {

                                        // An empty first product list takes the response's
                                        // tracking and display names for the page name and the
                                        // load event.
                                        if (model.getProducts().get(0).size() == 0) {
                                            trackCategoryName = model.getTrackCategoryName().get(0);
                                            entityName = model.getCategoryName().get(0);
                                        }

                                    }
                                }

                                if (model != null) {
                                    // Page 1 replaces brandPageInfo from the response; other pages
                                    // only advance the counters.
                                    paginationdata(model, current_page);
                                }
                                isPlpPagination = true;
                                pageLoadEvent(start_time2, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                if (response.isSuccessful()) {
                                    statusCodeValidation(response.code());
                                } else {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            try {
                                mActivity.stopLoading();
                                isAPIRunning = false;
                                pageLoadEvent(start_time2, null);
                                isPlpPagination = true;
                                apiError(t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception ex) {
                    hideProgress();
                    ex.printStackTrace();
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getContext().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getContext().getApplicationContext()), false, getContext());

    }

    /**
     * Opens the filter screen and makes no product request. The body carries the current facets
     * with no page size or page. The screen tag is sent, and DynamicLayeredFilterActivity starts
     * with request code 21, so the selection comes back through onActivityResult.
     */
    public void getCategoryFilter(HomeActivity brandLandingActivity, String filterType, String pushGender, String landingId, String countryLangCode, String storeValue) {
        final Long start_time2 = System.currentTimeMillis();
        try {
            HashMap<String, HashMap<String, Object>> objectMap = new HashMap<>();
            SearchPlusGenericAPI spg = new SearchPlusGenericAPI(
                    "",
                    null,
                    null,
                    "",
                    "",
                    "",
                    "",
                    landingId,
                    "",
                    "",
                    countryLangCode,
                    false,
                    false,
                    false,
                    false,
                    "",
                    "","",
                    slugbrandLanding,false,
                    this.getProductType());


            spg.facets = filterDataPost;
            brandLandingActivity.tagScreenToFB("Brand " + Constants.filter_screen_name + "[" + brandLandingActivity.getHeaderTitle() + "]", this.getPushGender(), this.getStoreValue(), start_time2,
                    this.getLandingId(), null, "", "", block_name, block_position, objectMap);

            Intent intent = new Intent(getActivity(), DynamicLayeredFilterActivity.class);
            // The screen gets the body as "data" and the previous selection as "dataOld", and the
            // page name uses the tracking name.
            intent.putExtra("data", spg);
            intent.putParcelableArrayListExtra("dataOld", filterDataPostOld);
            intent.putExtra("listPageName", "Brand" + " [" + trackCategoryName + "]");
            startActivityForResult(intent, 21);


        } catch (Exception ex) {
            hideProgress();
            ex.printStackTrace();
        }


    }

    /**
     * finalToolBarTitl becomes the category id for getFilterProducts, and callAfterFilterSelected
     * passes null. The prefetch cache is dropped and filter mode is set. When a sort is already
     * active, sort and filter are requested together through getFilterSort.
     */
    public void setFilterSelected(StringBuilder finalToolBarTitl, StringBuilder makeFilterCheck, SearchPlusGenericAPI dataPersistCurrent) {
        try {
            isFilterApplied = true;
            mCurrentPage = 1;
            mCatchResponse = null;

            isfilter = true;
            issearch = false;
            if (issort) {
                // Requires sortingInfo to be set whenever issort is true.
                getFilterSort(sortingInfo.sortBy, sortingInfo.order, 1);
            } else {
                issort = false;
                showLoading();
                getFilterProducts(finalToolBarTitl, 1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches one page of the filtered and sorted list with mCategory and filterDataPost. Setting
     * filterosrt makes every later page and refresh come through here. The response is kept in
     * brandObjectModel and drawn by paginationdata.
     */
    private void getFilterSort(String sortBy, String order, int current_page) {

        if(isToShowLoader)
        {
            showProgress();
        }
        final Long start_time2 = System.currentTimeMillis();
        isAPIRunning = true;
        ApiClient.validateToken(new ApiClient.TokenValidationCallback() {
            @Override
            public void onCheckComplete(boolean isValid) {
                try {
                    Map<String, Object> options = null;
                    if (jsonMetaData != null) {
                        try {
                            options = new HashMap<>();
                            JSONObject jsonObject = new JSONObject(String.valueOf(jsonMetaData));
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!key.equals("custom_events")) {
                                    options.put(key, jsonObject.get(key));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    filterosrt = true;
                    CyvobexApiServices cyvobexApiServices = ApiClient.getV2Client(mCountryCode, getPushGender(), true).create(CyvobexApiServices.class);
                    Call<ResponseBody> listingCall = null;

                    // Unlike getFilterProducts, the category comes from the field mCategory, which
                    // is empty when there was no category_ids argument.
                    String category_id = !TextUtils.isEmpty(mCategory) ? mCategory.toString() : "";
                    SearchPlusGenericAPI spg = new SearchPlusGenericAPI("",
                            productnumber,
                            current_page,
                            sortBy,
                            order,
                            "",
                            category_id,
                            getLandingId(),
                            "",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Brand",
                            "","",
                            slugbrandLanding,false,
                            getProductType());
                    spg.facets = filterDataPost;

                    if (spg.facets.size() <= 0 && (TextUtils.isEmpty(spg.sortKey) || TextUtils.isEmpty(spg.sortDirection))) {
                        if (current_page == 1 || options == null || (options.size() == 0 && current_page > 1)) {
                            listingCall = cyvobexApiServices.searchGeneric(spg, SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                        } else {
                            listingCall = cyvobexApiServices.getLandingDataSearch2(SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl(), options, spg);
                        }
                    } else {
                        listingCall = cyvobexApiServices.getLandingDataWithoutStoreFront("0", spg);
                    }


                    listingCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                hideProgress();
                                isToShowLoader = false;
                                // A response fixes the mode as filter plus sort.
                                isfilter = true;
                                issearch = false;
                                issort = true;
                                String responseBody = response.body().string();
                                Gson gson = new Gson();
                                brandObjectModel = gson.fromJson(responseBody, BrandObjectModel.class);
                                mActivity.stopLoading();
                                isAPIRunning = false;
                                isPlpPagination = true;
                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonObject.class);

                                    if (obj.has("metadata")) {
                                        jsonMetaData = HomeHelper.getJsonObject(obj, "metadata");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }


                                if (brandObjectModel != null) {
                                    if (brandObjectModel.getProducts() != null) {
                                        brandObjectModel.getProducts().get(0).size();
                                    }
                                }

                                if (brandObjectModel != null) {
                                    paginationdata(brandObjectModel, current_page);
                                }
                                pageLoadEvent(start_time2, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                if (response.isSuccessful()) {
                                    statusCodeValidation(response.code());
                                } else {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            try {
                                pageLoadEvent(start_time2, null);
                                isAPIRunning = false;
                                isPlpPagination = true;
                                apiError(t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getContext().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getContext().getApplicationContext()), false, getContext());

    }

    /**
     * Fetches a later page of the sorted list for loadMore and onRefreshUpdateData, with
     * filterDataPost as facets. The language code comes from the activity rather than
     * mCountryLangCode. After drawing, a pending filter change scrolls the list to the product
     * header.
     */
    private void getSortProcucts(ProductSortingInfo sortingInfo, int current_page) {
        final Long start_time2 = System.currentTimeMillis();

        isAPIRunning = true;

        ApiClient.validateToken(new ApiClient.TokenValidationCallback() {
            @Override
            public void onCheckComplete(boolean isValid) {

                try {
                    issort = true;
                    isfilter = false;
                    issearch = false;
                    // isPlpPagination is turned on before sending, so loadMore keeps using direct
                    // requests even if this one fails.
                    isPlpPagination = true;
                    Map<String, Object> options = null;
                    if (jsonMetaData != null) {
                        try {
                            options = new HashMap<String, Object>();
                            JSONObject jsonObject = new JSONObject(String.valueOf(jsonMetaData));
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!key.equals("custom_events")) {
                                    options.put(key, jsonObject.get(key));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    CyvobexApiServices cyvobexApiServices = ApiClient.getV2Client(mCountryCode, getPushGender(), true).create(CyvobexApiServices.class);
                    Call<ResponseBody> listingCall = null;

                    SearchPlusGenericAPI spg = new SearchPlusGenericAPI("",
                            productnumber,
                            current_page,
                            sortingInfo.sortBy,
                            sortingInfo.order,
                            "",
                            "",
                            getLandingId(),
                            "null",
                            "",
                            mActivity.mLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Brand",
                            "","",
                            slugbrandLanding,false,
                            getProductType());
                    spg.facets = filterDataPost;

                    if (spg.facets.size() <= 0 && (TextUtils.isEmpty(spg.sortKey) || TextUtils.isEmpty(spg.sortDirection))) {
                        if (current_page == 1 || options == null || (options.size() == 0 && current_page > 1)) {
                            listingCall = cyvobexApiServices.searchGeneric(spg, SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                        } else {
                            listingCall = cyvobexApiServices.getLandingDataSearch2(SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl(), options, spg);
                        }
                    } else {
                        listingCall = cyvobexApiServices.getLandingDataWithoutStoreFront("0", spg);
                    }

                    listingCall.enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                String responseBody = response.body().string();
                                Gson gson = new Gson();
                                brandObjectModel = gson.fromJson(responseBody, BrandObjectModel.class);
                                isAPIRunning = false;
                                hideLoading();

                                try {
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonObject.class);
                                    if (obj.has("metadata")) {
                                        jsonMetaData = HomeHelper.getJsonObject(obj, "metadata");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }


                                if (brandObjectModel != null) {
                                    paginationdata(brandObjectModel, current_page);
                                }
                                pageLoadEvent(start_time2,null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {


                                if (response.isSuccessful()) {
                                    statusCodeValidation(response.code());
                                } else {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }
                            // Runs after the status check, whether or not parsing succeeded.
                            if (isFilterApplied) {
                                gotoPlpHeader();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            try {
                                hideLoading();
                                isAPIRunning = false;
                                pageLoadEvent(start_time2, null);
                                isPlpPagination = true;
                                apiError(t);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getContext().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getContext().getApplicationContext()), false, getContext());

    }

    /**
     * Sends the page load event. It sets the analytics source to the tracking name and the brand
     * id, adds the traffic experiment map as "exp_list" when GlobalConfig holds one, and tags
     * "Brand [name]" with start_time2 and the optional custom events.
     */
    private void pageLoadEvent(Long start_time2, JSONObject jsonCommonEventsLisitng) {
        mActivity.analyticsHandler.getFirebaseBTQAnalytics().setPrimarySecondarySource(trackCategoryName, brandID, "Brand");
        Map<String, HashMap<String, Object>> objectMap = new HashMap<>();
        if (GlobalConfig.jsonTrafficExp != null) {
            objectMap.put("exp_list", GlobalConfig.jsonObjectToMapManual(GlobalConfig.jsonTrafficExp));
        }
        mActivity.tagScreenToFB("Brand" + " [" + trackCategoryName + "]", this.getPushGender(), this.getStoreValue(), start_time2, getLandingId(), jsonCommonEventsLisitng, entityName, "", block_name, block_position, objectMap);
    }



    /**
     * Fetches a page of search results within the brand. For an "sku" search the query goes into
     * the seventeenth constructor argument; for any other type it goes into the first. Both go to
     * searchGeneric with filterDataPost as facets.
     */
    private void getSearchBrandProductList(String searchType, String querry, int current_page) {

        isAPIRunning = true;
        issearch = true;
        ApiClient.validateToken(new ApiClient.TokenValidationCallback() {
            @Override
            public void onCheckComplete(boolean isValid) {
                try {
                    issearch = true;
                    isfilter = false;
                    issort = false;
                    CyvobexApiServices cyvobexApiServices = ApiClient.getV2Client(mCountryCode, getPushGender(), true).create(CyvobexApiServices.class);


                    Call<ResponseBody> brandlanding;

                    SearchPlusGenericAPI spg = searchType.equalsIgnoreCase("sku") ?
                            new SearchPlusGenericAPI(
                                    "",
                                    productnumber,
                                    current_page,
                                    "",
                                    "",
                                    "",
                                    "",
                                    getLandingId(),
                                    "",
                                    "",
                                    mCountryLangCode,
                                    false,
                                    false,
                                    false,
                                    false,
                                    "Brand",
                                    querry,
                                    "",
                                    slugbrandLanding,
                                    false,
                                    getProductType()) :
                            new SearchPlusGenericAPI(
                                    querry,
                                    productnumber,
                                    current_page,
                                    "",
                                    "",
                                    "",
                                    "",
                                    getLandingId(),
                                    "",
                                    "",
                                    mCountryLangCode,
                                    false,
                                    false,
                                    false,
                                    false,
                                    "Brand",
                                    "",
                                    "",
                                    slugbrandLanding,
                                    false,
                                    getProductType());
                    spg.facets = filterDataPost;

                    brandlanding = cyvobexApiServices.searchGeneric(
                            spg,
                            SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl()
                    );


                    brandlanding.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                isAPIRunning = false;
                                isPlpPagination = true;

                                String responseBody = response.body().string();
                                Gson gson = new Gson();
                                brandObjectModel = gson.fromJson(responseBody, BrandObjectModel.class);
                                Log.d("testing:", "brand sort");
                                // Page info is reset only on page 1; later pages keep the totals
                                // from the first page and only advance the current page.
                                if (current_page == 1) {
                                    List<BrandPageInfo> pageInfoList = brandObjectModel.getPageInfo();
                                    if (pageInfoList != null && pageInfoList.size() > 0) {
                                        brandPageInfo = pageInfoList.get(0);
                                        brandPageInfo.setCurrentPage(1);
                                        setTotalPage(brandPageInfo.getTotalPages());
                                        pageInfoSortWithFilter((brandPageInfo.getTotalItems()), (brandPageInfo.getTotalPages()));
                                        setCurrentPage(1);
                                        brandPageInfo.setTotalItems(brandPageInfo.getTotalItems());

                                        brandPageInfo.setTotalPages(brandPageInfo.getTotalPages());
                                    }
                                } else {
                                    // For later pages brandPageInfo from page 1 must still exist.
                                    brandPageInfo.setCurrentPage(current_page);
                                    setCurrentPage(current_page);
                                }

                                final List<List<BrandProduct>> brand_product_list = brandObjectModel.getProducts();
                                if (brand_product_list != null && brand_product_list.size() > 0) {
                                    filterSelected = false;
                                    sortSelected = true;
                                    sortData(brand_product_list.get(0), "sort");
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);
                                }


                                // Uses the field start_time2 from onCreateView, since this method
                                // has no local timer.
                                pageLoadEvent(start_time2, null);
                                mSwipeRefresh.setRefreshing(false);
                                isPullWorking = false;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                if (response.isSuccessful()) {
                                    statusCodeValidation(response.code());
                                } else {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            try {
                                isAPIRunning = false;
                                apiError(t);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getContext().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getContext().getApplicationContext()), false, getContext());

    }

    /**
     * Each resume re-registers for EventBus, shows the tab bar and posts the screen name ("Brand
     * [name]", or "Brand" with no name). It also asks the controller's helper to close sliders,
     * shows the chat button, and re-tags the screen with the saved custom events once a tracking
     * name is known.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, HashMap<String, Object>> objectMap = new HashMap<>();
        try {
            registeredBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (mActivity.tabWidget.getVisibility() == View.GONE) {
                mActivity.tabWidget.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (!TextUtils.isEmpty(getLandingName())){
            mActivity.postScreenNameToAnalytics("Brand [" + getLandingName() + "]");
        }
        else
            mActivity.postScreenNameToAnalytics(getScreenName());
        try {

            landingController.getHelper().closeSliders(false);
            landingController.getHelper().closeExtendedSliders(true);
            landingController.getHelper().closeAdvertisementExtendedSliders(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (trackCategoryName != null && !trackCategoryName.isEmpty()) {
            JSONObject jsonObject = null;
            if (jsonCustomEvents != null) {
                try {
                    jsonObject = new JSONObject(jsonCustomEvents.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mActivity.tagScreenToFB("Brand" + " [" + trackCategoryName + "]", this.getPushGender(), this.getStoreValue(), start_time2, getLandingId(), jsonObject, entityName, "", block_name, block_position, objectMap);
        }
    }

    /**
     * Receives search results from the local search views. It switches to search mode, drops any
     * sort, and stores the query and its type for later pages. It resets paging to page 1 from
     * pageInfoList, replaces the products with data, and scrolls to just past the product header.
     */
    @Override
    public void localSearchResult(List<BrandProduct> data, String searchTxt, String searchType,
                                  List<BrandPageInfo> pageInfoList) {
        try {
            isSKU = searchType.equals("sku");
            isPlpPagination = true;
            issearch = true;
            isfilter = false;
            issort = false;
            sortingInfo = null;
            mFilterLabel = searchTxt;
            if (pageInfoList != null && pageInfoList.size() > 0) {
                brandPageInfo = pageInfoList.get(0);
                brandPageInfo.setCurrentPage(1);
                setTotalPage(brandPageInfo.getTotalPages());
                pageInfoSortWithFilter((brandPageInfo.getTotalItems()), (brandPageInfo.getTotalPages()));
                setCurrentPage(1);
                brandPageInfo.setTotalItems(brandPageInfo.getTotalItems());
                brandPageInfo.setTotalPages(brandPageInfo.getTotalPages());

            }
            clearPlpProducts();
            addKeys("products");
            sortData(data, "sort");
            landingController.setData(getWidgets(), getPlpProducts(), false, false);
            gotoPlpHeaderPlus();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Read by drawSortingOptionPerm so the dialog opens on the current sort.
     */
    public ProductSortingInfo getSortingInfo() {
        return sortingInfo;
    }

    /**
     * Reloads current_page in the current mode, choosing the request the same way as loadMore but
     * without checking totals, and does nothing while a request runs. When the list came from the
     * presenter, the widgets are cleared and the presenter reloads them.
     */
    public void onRefreshUpdateData(int current_page) {
        if (isAPIRunning) {
            return;
        }
        setCurrentPage(current_page);
        try {
            landingController.setData(getWidgets(), getPlpProducts(), false, false);
            if (isPlpPagination) {
                if (filterosrt) {
                    getFilterSort(sortingInfo.sortBy, sortingInfo.order, current_page);
                } else if (!filterosrt && isfilter) {
                    getFilterProducts(mCategory, current_page);
                } else {
                    if (sortingInfo != null) {
                        getSortProcucts(sortingInfo, current_page);
                    } else {
                        if (issearch) {
                            if (isSKU) {
                                getSearchBrandProductList("sku", mFilterLabel, current_page);
                            } else {

                                getSearchBrandProductList("search", mFilterLabel, current_page);
                            }
                        } else {
                            getCachedBrandProducts(getLandingId(), current_page);
                        }
                    }

                }
            } else {
                clearWidgets();
                isAPIRunning = true;
                setCurrentPage(current_page);
                presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), current_page, jsonMetaData, filterDataPost, slugbrandLanding,getActivity(),getProductType());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closing search reloads the landing page from page 1 through the presenter; the widgets are
     * cleared first and the search bar is hidden.
     */
    @Override
    public void closeSearch() {
        try {
            showLoading();
            clearWidgets();
            landingController.setData(getWidgets(), getPlpProducts(), false, false);
            isAPIRunning = true;
            mseachlayout.setVisibility(View.GONE);
            setCurrentPage(1);
            presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), 1, jsonMetaData, filterDataPost, slugbrandLanding,getActivity(),getProductType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes sliders, stops EventBus delivery and clears the saved expand state; any failure is
     * only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            landingController.getHelper().closeSliders(true);
            landingController.getHelper().closeExtendedSliders(true);
            unregisteredBus(this);
            userSharedPreferences.clearArrayListExpand();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A refresh event reloads from page 1 through the presenter like a pull-to-refresh. It sends
     * null metadata and turns isPlpPagination off, so later pages also come through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.RefreshBrandFeatureListing messssageEvent) {
        try {
            if(messssageEvent!=null){
                if (messssageEvent.isToRefreshBrandFeatureListing){
                    setCurrentPage((1));
                    brandPageInfo = null;
                    isAPIRunning = false;
                    isPullWorking = true;
                    isPlpPagination = false;
                    clearWidgets();
                    landingController.setData(getWidgets(), getPlpProducts(), false, false);
                    presenter.showLandingData(getLandingId(), userSharedPreferences.countryLanguageCode(), getPushGender(), 1, null, filterDataPost, slugbrandLanding,getActivity(),getProductType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a display unit only for the screen "brand_plp" and an id equal to this landing id.
     * The first one is always stored; later ones are dropped when their unit id is already stored.
     * Units whose store and language match are inserted into the widgets at their widget position,
     * and the list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.NDData eventData) {
        try {
            if(eventData!=null){
                if (eventData.homeData != null) {
                    if (eventData.ctDisplayUnitJsonObject != null && eventData.ctDisplayUnitJsonObject.getScreen() != null && eventData.ctDisplayUnitJsonObject.getScreen().equals("brand_plp")&&eventData.ctDisplayUnitJsonObject.getId()!=null&&getLandingId().equals(eventData.ctDisplayUnitJsonObject.getId())) {
                        if(homeNDDataList.size()==0){
                            homeNDDataList.add(eventData);
                            // A widget position that is not a number throws, and the outer catch
                            // drops the event after it was already stored.
                            int position = Integer.parseInt(eventData.ctDisplayUnitJsonObject.getWidgetPosition());
                            // The store must be empty or equal the gender key. The language must
                            // be empty, "ar" in Arabic mode, or "en" otherwise.
                            if ((TextUtils.isEmpty(eventData.ctDisplayUnitJsonObject.getStore()) || eventData.ctDisplayUnitJsonObject.getStore().equals(userSharedPreferences.getKeyGenderKey()))
                                    && (TextUtils.isEmpty(eventData.ctDisplayUnitJsonObject.getLang()) || (eventData.ctDisplayUnitJsonObject.getLang().equals("ar") && userSharedPreferences.isArabicMode()) || (eventData.ctDisplayUnitJsonObject.getLang().equals("en") && !userSharedPreferences.isArabicMode()))) {

                                // With 3 widgets, position 7 appends at index 3. Position 0 goes
                                // to index 1 when the brand_details key is present, so the unit
                                // lands after the first widget; any other position is used as is.
                                if (position > getWidgets().size()) {
                                    getWidgets().add(getWidgets().size(), eventData);
                                } else {
                                    if (position == 0) {
                                        if (getKeys().stream().anyMatch(it -> it.equals("brand_details"))) {
                                            System.out.println("brand_details");
                                            getWidgets().add(position + 1, eventData);
                                        } else {
                                            getWidgets().add(position, eventData);

                                        }

                                    } else {
                                        getWidgets().add(position, eventData);

                                    }
                                }

                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }
                        }else {
                            // Later units are compared by unit id against the stored ones before
                            // being stored.
                            for(int index=0;index<homeNDDataList.size();index++){
                                if(Objects.equals(homeNDDataList.get(index).ctDisplayUnitJsonObject.getUnitID(),eventData.ctDisplayUnitJsonObject.getUnitID())){
                                    return;
                                }
                            }
                            homeNDDataList.add(eventData);
                            int position = Integer.parseInt(eventData.ctDisplayUnitJsonObject.getWidgetPosition());

                            if ((TextUtils.isEmpty(eventData.ctDisplayUnitJsonObject.getStore()) || eventData.ctDisplayUnitJsonObject.getStore().equals(userSharedPreferences.getKeyGenderKey()))
                                    && (TextUtils.isEmpty(eventData.ctDisplayUnitJsonObject.getLang()) || (eventData.ctDisplayUnitJsonObject.getLang().equals("ar") && userSharedPreferences.isArabicMode()) || (eventData.ctDisplayUnitJsonObject.getLang().equals("en") && !userSharedPreferences.isArabicMode()))) {

                                if (position > getWidgets().size()) {
                                    getWidgets().add(getWidgets().size(), eventData);
                                } else {
                                    if (position == 0) {
                                        if (getKeys().stream().anyMatch(it -> it.equals("brand_details"))) {
                                            getWidgets().add(position + 1, eventData);
                                        } else {
                                            getWidgets().add(position, eventData);
                                        }

                                    } else {
                                        getWidgets().add(position, eventData);

                                    }
                                }

                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts stored display units back after page 1 is rebuilt, using the same store, language and
     * position rules as onMessageEvent. A unit whose id is already among the widgets is skipped.
     */
    private void addNativeDisplayWidgets() {
        try {
            for (int index = 0; index < homeNDDataList.size(); index++) {
                MesssageEvent.NDData eventData = homeNDDataList.get(index);
                int position = Integer.parseInt(eventData.ctDisplayUnitJsonObject.getWidgetPosition());
                if ((TextUtils.isEmpty(eventData.ctDisplayUnitJsonObject.getStore()) || eventData.ctDisplayUnitJsonObject.getStore().equals(userSharedPreferences.getKeyGenderKey()))
                        && (TextUtils.isEmpty(eventData.ctDisplayUnitJsonObject.getLang()) || (eventData.ctDisplayUnitJsonObject.getLang().equals("ar") && userSharedPreferences.isArabicMode()) || (eventData.ctDisplayUnitJsonObject.getLang().equals("en") && !userSharedPreferences.isArabicMode()))) {
                    MesssageEvent.NDData eventDataCancel = null;
                    try {
                        if(getWidgets().size()>0){
                            for(int i=0;i< getWidgets().size();i++){
                                if(getWidgets().get(i) instanceof MesssageEvent.NDData){
                                    if(Objects.equals(((MesssageEvent.NDData) getWidgets().get(i)).ctDisplayUnitJsonObject.getUnitID(),eventData.ctDisplayUnitJsonObject.getUnitID())){
                                        eventDataCancel = ((MesssageEvent.NDData) getWidgets().get(i));
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (eventDataCancel == null) {
                        if (position > getWidgets().size()) {
                            getWidgets().add(getWidgets().size(), eventData);
                        } else {
                            if (position == 0) {
                                if (getKeys().stream().anyMatch(it -> it.equals("brand_details"))) {
                                    System.out.println("brand_details");
                                    getWidgets(). add(position + 1, eventData);
                                } else {
                                    getWidgets().add(position, eventData);

                                }

                            } else {
                                getWidgets().add(position, eventData);

                            }
                        }
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * A 200 keeps the list as drawn; any other code, such as 204, redraws it.
     */
    private void statusCodeValidation(int responseStatusCode){
        if (responseStatusCode != 200) {
            landingController.setData(getWidgets(), getPlpProducts(), false, false);
        }
    }

    /**
     * Posted, so the scroll runs after the current main-thread work such as the last setData. It
     * also clears isFilterApplied, so each applied filter jumps only once.
     */
    private void gotoPlpHeader() {
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                isFilterApplied = false;
                getRecyclerView().scrollToPosition(landingController.getPlpHeaderPos());
            }
        });
    }
    /**
     * Scrolls to just past the product header, 50 pixels from the top. With 4 widgets and a header
     * position of 0 the target is index 5; with the header at 6 it is index 7.
     */
    private void gotoPlpHeaderPlus() {
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
            isFilterApplied = false;
            try {
                if (getWidgets().size() > 0 && landingController.getPlpHeaderPos() == 0) {
                    if(getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(getWidgets().size()+1, 50);
                    }
                } else {
                    if(getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset((landingController.getPlpHeaderPos()+1), 50);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            }
        });
    }

    /**
     * Fetches plain brand product pages with a one-page prefetch. It clears category_ids, draws
     * any cached response as page mCurrentPage - 1, then requests current_page. The response is
     * cached in mCatchResponse and drawn at once only when mCurrentPage equals the total pages;
     * otherwise it waits for the next call.
     */
    private void getCachedBrandProducts(final String landingId, int current_page) {
        isAPIRunning = true;

        category_ids = null;

        ApiClient.validateToken(new ApiClient.TokenValidationCallback() {
            @Override
            public void onCheckComplete(boolean isValid) {
                try {

                    if (mCatchResponse != null) {
                        // With mCurrentPage 3, a cached response is drawn as page 2.
                        paginationdata(mCatchResponse, mCurrentPage - 1);
                    }
                    CyvobexApiServices cyvobexApiServices = ApiClient.getV2Client(mCountryCode, getPushGender(), true).create(CyvobexApiServices.class);


                    Call<ResponseBody> listingCall = null;
                    Map<String, Object> options = null;
                    if (jsonMetaData != null) {
                        try {
                            options = new HashMap<String, Object>();
                            JSONObject jsonObject = new JSONObject(String.valueOf(jsonMetaData));
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!key.equals("custom_events")) {
                                    options.put(key, jsonObject.get(key));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    SearchPlusGenericAPI spg = new SearchPlusGenericAPI("",
                            productnumber,
                            current_page,
                            "",
                            "",
                            "null",
                            "",
                            landingId,
                            "null",
                            "",
                            mCountryLangCode,
                            false,
                            false,
                            false,
                            false,
                            "Brand",
                            "","",
                            slugbrandLanding,false,
                            getProductType());
                    spg.facets = filterDataPost;

                    if (spg.facets.size() <= 0 && (TextUtils.isEmpty(spg.sortKey) || TextUtils.isEmpty(spg.sortDirection))) {
                        if (current_page == 1 || options == null || (options.size() == 0 && current_page > 1)) {
                            listingCall = cyvobexApiServices.searchGeneric(spg, SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl());
                        } else {
                            listingCall = cyvobexApiServices.getLandingDataSearch2(SearchPlusURLHandle.INSTANCE.getSearchPlusApiURl(), options, spg);
                        }
                    } else {
                        listingCall = cyvobexApiServices.getLandingDataWithoutStoreFront("0", spg);
                    }

                    listingCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                hideLoading();
                                isAPIRunning = false;

                                if (response.body() != null) {
                                    String responseBody = response.body().string();
                                    Gson gson = new Gson();
                                    mCatchResponse = gson.fromJson(responseBody, BrandObjectModel.class);
                                    totalPages = mCatchResponse.getPageInfo().get(0).getTotalPages();

                                    try {
                                        JSONObject jsonObject = new JSONObject(responseBody);
                                        JsonObject obj = new Gson().fromJson(jsonObject.toString(), JsonObject.class);
                                        if (obj.has("metadata")) {
                                            jsonMetaData = HomeHelper.getJsonObject(obj, "metadata");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This step is skipped while brandPageInfo or its total is
                                // missing.
                                if(mCatchResponse!=null&&brandPageInfo!=null&&brandPageInfo.getTotalPages()!=null) {

                                    if (mCurrentPage == brandPageInfo.getTotalPages()) {
                                        paginationdata(mCatchResponse, mCurrentPage);
                                    }
                                }
                                // Prefetch the next page once and keep it cached
                                if (tempCall < 1) {
                                    // The follow-up call raises mCurrentPage before it runs; its
                                    // own response finds tempCall at 1 and sets it back to 0, so
                                    // only one extra page is fetched.
                                    if (mCurrentPage < totalPages) {
                                        tempCall = 1;
                                        getCachedBrandProducts(getLandingId(), ++mCurrentPage);
                                    } else {
                                        tempCall = 0;
                                    }
                                } else {
                                    tempCall = 0;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                if (response.isSuccessful()) {
                                    statusCodeValidation(response.code());
                                } else {
                                    landingController.setData(getWidgets(), getPlpProducts(), false, false);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                landingController.setData(getWidgets(), getPlpProducts(), false, false);
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            hideLoading();
                            isAPIRunning = false;
                            apiError(t);

                        }
                    });
                } catch (Exception e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getContext().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getContext().getApplicationContext()), false, getContext());

    }

    /**
     * Stores the model for sharing and draws its first product list. On page 1, brandPageInfo and
     * the totals come from the response's first page_info entry; later pages only advance the page
     * counters. When products are present, direct paging is turned on and the refresh spinner
     * stops.
     */
    private void paginationdata(BrandObjectModel brandObjectModel, int current_page) {

        try {
            this.brandObjectModel = brandObjectModel;
            if (brandObjectModel != null) {

                if (brandObjectModel.getProducts() != null) {
                    if (current_page == 1) {
                        List<BrandPageInfo> pageInfoList = brandObjectModel.getPageInfo();
                        if (pageInfoList != null && pageInfoList.size() > 0) {
                            brandPageInfo = pageInfoList.get(0);
                        }
                        setTotalPage( brandPageInfo.getTotalPages());
                        brandPageInfo.setTotalItems(brandObjectModel.getPageInfo().get(0).getTotalItems());
                        brandPageInfo.setTotalPages(brandObjectModel.getPageInfo().get(0).getTotalPages());
                        brandPageInfo.setCurrentPage(current_page);
                        setCurrentPage(current_page);

                        renderDataInUI(brandObjectModel.getProducts().get(0), current_page);
                    } else {
                        brandPageInfo.setCurrentPage(current_page);
                        setCurrentPage(current_page);
                        renderDataInUI(brandObjectModel.getProducts().get(0), current_page);
                    }

                    isPlpPagination = true;
                    mSwipeRefresh.setRefreshing(false);
                    isPullWorking = false;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the cache. For a non-empty list it adds the list through filterData, tagged by the
     * filter or sort flag, and redraws with the end flag on the last page. It then reports the
     * product ids and jumps to the product header if a filter was just applied. An empty or null
     * list changes nothing but the cache.
     */
    public void renderDataInUI(List<BrandProduct> brand_product_list, int current_page) {
        try {
            mCatchResponse = null;
            if (brand_product_list != null && brand_product_list.size() > 0) {

                if (filterSelected) {
                    filterData(brand_product_list, "filter");
                } else if (sortSelected) {
                    filterData(brand_product_list, "sort");
                }
                // A total of 1, or a current page at or past the total, counts as the last page.
                if (getTotalPage() == 1 || getCurrentPage() >= getTotalPage()) {

                    landingController.setData(getWidgets(), getPlpProducts(), false, true);


                } else {

                    landingController.setData(getWidgets(), getPlpProducts(), false, false);
                }

                try{
                    // The analytics ids come from the list passed in. Blank and non-numeric ids
                    // are dropped: ["12", "
                    // 7 ", "", "x"] gives [12, 7].
                    List<Integer> list_products = brand_product_list != null && !brand_product_list.isEmpty()
                            ? brand_product_list.stream()
                            .map(BrandProduct::getEntityId)
                            .filter(s -> s != null && !s.trim().isEmpty())
                            .map(s -> {
                                try {
                                    return Integer.parseInt(s.trim());
                                } catch (NumberFormatException e) {
                                    return null;
                                }
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList())
                            : Collections.emptyList();
                    // Reports the ids parsed above with the page and screen names; a failure here
                    // does not stop the scroll below.
                    mActivity.analyticsHandler.getBtqAnalytics().trackBrowseCategoryResults(getPageName(),this.getScreenName(),list_products);

                } catch (Exception e0) {
                    e0.printStackTrace();
                }


                if (isFilterApplied) {
                    gotoPlpHeader();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only with a HomeActivity host and a toolbar. It sets up the toolbar, hides its share
     * icon, hooks wishlist and cart, and shows headerTitle, which stays empty until a landing
     * response supplies a category name.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof HomeActivity) {
            FragmentToolbar toolbar = ((HomeActivity) getActivity()).getToolbar();
            if (toolbar != null) {
                updateToolbar(toolbar);
                toolbar.shareVisibility(false);
                wishListMenuItemListner(toolbar);
                cartMenuItemListner(toolbar);
                toolbar.toolbarTitle(headerTitle, View.VISIBLE, false);
            }
        }
    }

    /**
     * Search toggles the search bar and share opens the share flow. True is returned for every
     * item, so the selection counts as handled even for other ids.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            onSearchIconClicked();
        } else if (item.getItemId() == R.id.menu_share) {
            shareThroughOption();
        }
        return true;
    }

    /**
     * Builds a deep link with the banner image of the first brand detail, or an empty image when
     * brandObjectModel is null or has none. The callback given to createDeepLink returns null and
     * does nothing with the URL.
     */
    private void createDeepLink() {
        try {
            String image = "";
            try {
                if (brandObjectModel.getBrandDetails()!=null&&!brandObjectModel.getBrandDetails().isEmpty()){

                    if (brandObjectModel.getBrandDetails().get(0).getBanner_image()!=null) {
                        String bannerImage = brandObjectModel.getBrandDetails().get(0).getBanner_image();
                        if (bannerImage != null) {
                            image = brandObjectModel.getBrandDetails().get(0).getBanner_image();
                        }

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            DynamicLinkCreation dynamicLinkCreation = new DynamicLinkCreation(mActivity,"brand_id",getLandingId(),image,
                    null,null,"");
            dynamicLinkCreation.createDeepLink(this.getPushGender(), "1njhac21", deepUrl -> null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a deep link carries an updated URL, fires the product impression event for the latest
     * landing products, passing the link value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.DeepLink deepLink) {
        try {
            if(deepLink!=null){

                if (deepLink.isURLUpdate) {
                    mActivity.fireEventForProductImpressionList(products, "Brand", "Brand" + "[" + (getLandingName()) + "]", false, 0, this.getPushGender(), this.getStoreValue(), getLandingName(), getLandingId(), "NULL", deepLink.value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null, "" and "   " are blank; " a " is not.
     */
    private static boolean notBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * Keeps only non-blank fields, in a fixed order. A facet with key "brand", ids "7,9" and a
     * blank attribute code gives {key=brand, ids=7,9}.
     */
    private static Map<String, Object> toMapStringIds(FacetPostData f) {
        Map<String, Object> base = new LinkedHashMap<>();
        if (notBlank(f.getKey())) base.put("key", f.getKey());
        if (notBlank(f.getIds())) base.put("ids", f.getIds());
        if (notBlank(f.getAttributeCode())) base.put("attributeCode", f.getAttributeCode());
        if (notBlank(f.getNameSelectRight())) base.put("nameSelectRight", f.getNameSelectRight());
        if (notBlank(f.getPositionRelative())) base.put("positionRelative", f.getPositionRelative());
        return base;
    }

    /**
     * Returns an empty list for a null input, and leaves out null facets and facets whose fields
     * are all blank. The result becomes the "facets" value of the facets-changed event.
     */
    public static List<Map<String, Object>> buildFacetItems(List<FacetPostData> facets) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (facets == null) return out;

        for (FacetPostData f : facets) {
            if (f == null) continue;
            Map<String, Object> item = toMapStringIds(f);
            if (!item.isEmpty()) out.add(item);
        }
        return out;
    }

    /**
     * Passed to the controller in initEpoxy; it is always true on the brand page.
     */
    @Override
    public boolean isAllProductVisible() {
        return true;
    }

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments; a missing
     * key gives false.
     */
    @Override
    public boolean isTagScreenNameEnable() {
        return requireArguments().getBoolean("tag_screen_name", false);
    }
    @Override
    public boolean isCelebrityBoutiquePage() {
        return false;
    }

    @Override
    public void showHideCelebrityTab(boolean isToShow) {
    }
}

/*
 * Drives a landing-page search box for one of three kinds, brand, celebrity or category, chosen by
 * landingSearchType. Once the field has focus, afterTextChanged asks the V2 client for
 * suggestions, and setAutoComplete shows them in rcvLocalSearch through a fresh
 * AutoSearchAdapterNew. Picking a suggestion runs a product search by its key in "sku" mode. The
 * keyboard search action or the searchDone icon runs one by the typed text in "search" mode.
 * searchSuggestionModel, arr and isSearching are shared by the watcher, the network callbacks and
 * the click listeners, so each reply replaces what the previous one left.
 */
package com.nornefen.cyvobex.landing.landingpage;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.adaptor.AutoSearchAdapterNew;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandObjectModel;
import com.nornefen.cyvobex.model.BrandPageInfo;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.CelSearchSuggestionModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the field's TextWatcher in the constructor, so every edit of autoCompleteTv
 * reaches afterTextChanged. Each listener it wires captures this instance and reads or writes its
 * mutable fields.
 */
public class BTQLandingSearch implements TextWatcher {
    /**
     * Receives product results from the three product searches and the close event from the close
     * icon. It is called from network callbacks as well as from click handlers.
     */
    private final SearchResult result;
    private final AutoCompleteTextView autoCompleteTv;
    private final Context ctx;
    /**
     * Compared against three literals throughout. Any other value still shows the close icon while
     * typing but sends no suggestion request and starts no product search.
     */
    private final String landingSearchType;
    private final UserSharedPreferences prefrence;
    private final String pushGender;
    private final String landingId;
    private final AppCompatImageView mcloseSearch;
    private final String landingSlug;
    private final String productType;
    /**
     * Latest suggestion list. It is replaced by each suggestion reply, by an empty list on a null
     * or empty reply, and by the close icon. Both click handlers read it by position.
     */
    private List<CelSearchSuggestionModel> searchSuggestionModel;
    /**
     * Titles of the latest non-empty reply. It stays null until the first such reply arrives, and
     * setAutoComplete does nothing while it is null.
     */
    private ArrayList<String> arr;
    private String mSearchItem;
    /**
     * One-shot flag set when a search starts. The setText that follows a pick triggers a new
     * suggestion reply, and this flag keeps that reply from reopening the list; setAutoComplete
     * clears it.
     */
    private Boolean isSearching = false;
    private final RecyclerView rcvLocalSearch;
    private final ImageView searchDone;

    /**
     * All arguments are stored as given. ctx is later cast to Activity, and to HomeActivity for
     * the loader. prefrence supplies the country code, language code and Arabic mode used by the
     * requests and the label split.
     */
    public BTQLandingSearch(UserSharedPreferences prefrence, AutoCompleteTextView autoCompleteTv, Context ctx, String mSearchType,
                            String pushGender, String mLandingId, AppCompatImageView mcloseSearch, BTQLandingSearch.SearchResult result,
                            String strLandingSlug, String strProductType, RecyclerView rcvLocalSearch,ImageView searchDone) {
        this.autoCompleteTv = autoCompleteTv;
        this.autoCompleteTv.addTextChangedListener(this);
        this.ctx = ctx;
        this.landingSearchType = mSearchType;
        this.prefrence = prefrence;
        this.pushGender = pushGender;
        this.landingId = mLandingId;
        this.mcloseSearch = mcloseSearch;
        this.result = result;
        this.landingSlug = strLandingSlug;
        this.productType = strProductType;
        this.rcvLocalSearch = rcvLocalSearch;
        this.searchDone = searchDone;
        // Seeds the focus tag with false, so the boolean cast in afterTextChanged has a value
        // before focus. It then wires the dropdown, keyboard, close and done listeners.
        autoCompleteSetTag();
        autoCompleteClickHandler();
    }

    // The tag turns true once the field gains focus; text changes before that don't query suggestions.
    private void autoCompleteSetTag() {
        // Losing focus never sets the tag back to false, so once focused the field keeps querying
        // for the life of this object.
        autoCompleteTv.setTag(false);
        autoCompleteTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autoCompleteTv.setTag(hasFocus);
                }
            }
        });
    }

    /**
     * Only afterTextChanged acts on edits. This method and onTextChanged are empty hooks that
     * TextWatcher requires.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable edit) {
        try {
            // getTag is cast to boolean and so relies on the false seeded in autoCompleteSetTag.
            // The outer catch logs any exception from this whole handler and drops the edit.
            if ((boolean) autoCompleteTv.getTag()) {
                if (!autoCompleteTv.getText().toString().isEmpty()) {
                    // The close icon is only ever made visible here. An empty field leaves its
                    // visibility as it was.
                    mcloseSearch.setVisibility(View.VISIBLE);
                }

                // The three branches differ only in the type string and in which argument carries
                // landingId: the eighth for Brand, the ninth for Celebrity and the sixth for
                // Category.
                if (landingSearchType.equals("search_type_brand")) {
                    String s = autoCompleteTv.getText().toString();
                    String mEdit = edit.toString();
                    // A leading space clears the field. That setText fires this watcher again with
                    // empty text, which sends no request, and then this pass returns. For example,
                    // typing " " leaves the field empty.
                    if (mEdit.startsWith(" ")) {
                        autoCompleteTv.setText("");
                        return;
                    } else {
                        // Keeps the cursor at the end of the text, for example at 3 for "abc".
                        autoCompleteTv.setSelection(mEdit.length());
                    }
                    Log.d("suggestion", s);
                    // Whitespace-only text sends nothing. s is captured per edit, so each
                    // keystroke enqueues its own request, and replies are applied in the order
                    // they arrive.
                    if (!s.trim().isEmpty()) {
                        // The request is built only inside the callback given to
                        // ApiClient.validateToken. The other arguments are two values read through
                        // decryptPrefsString and the application context.
                        ApiClient.validateToken((obs) -> {
                            ApiInterface apiInterface = ApiClient.getV2Client(prefrence.countryCode(), pushGender, true).create(ApiInterface.class);
                            apiInterface = ApiClient.getV2Client(prefrence.countryCode(), pushGender, true).create(ApiInterface.class);
                            // Suggestion query: the typed text first, the fixed 20 and 1,
                            // landingId in the eighth argument, the language code, type "Brand",
                            // then landingSlug and productType.
                            apiInterface.searchSuggestionBrandGeneric(new SearchPlusGenericAPI(s,
                                    20, 1, "", "", "",
                                    "", landingId, "", "", prefrence.countryLanguageCode(),
                                    false, false, false, false, "Brand", "", "", landingSlug, false, productType)).enqueue(new retrofit2.Callback<List<CelSearchSuggestionModel>>() {
                                @Override
                                public void onResponse(Call<List<CelSearchSuggestionModel>> call, Response<List<CelSearchSuggestionModel>> response) {
                                    try {
                                        // If reading the body throws a JsonSyntaxException, the
                                        // previous list stays in the field, and the size check
                                        // below works on it.
                                        searchSuggestionModel = response.body();
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    if (searchSuggestionModel != null && searchSuggestionModel.size() > 0) {
                                        // arr is created lazily and rebuilt from the titles in
                                        // reply order. For example, replies titled A and B give
                                        // [A, B].
                                        if (arr == null) {
                                            arr = new ArrayList<>();
                                        }
                                        arr.clear();
                                        for (int i = 0; i < searchSuggestionModel.size(); i++) {
                                            arr.add(searchSuggestionModel.get(i).title);
                                        }
                                        // The adapter is built from the full model list, not from
                                        // arr; arr only has to be non-null for setAutoComplete to
                                        // act.
                                        setAutoComplete(searchSuggestionModel);
                                    } else {
                                        // A null or empty reply becomes an empty list, so the
                                        // adapter is rebuilt with no rows. If no non-empty reply
                                        // has arrived yet, arr is still null and nothing is
                                        // redrawn.
                                        searchSuggestionModel = new ArrayList<>();
                                        setAutoComplete(searchSuggestionModel);
                                        Log.e("@@getSearchSuggestion :", "searchSuggestionModel is null");
                                    }
                                }

                                // A failed call changes nothing, so the previous suggestions stay
                                // on screen.
                                @Override
                                public void onFailure(Call<List<CelSearchSuggestionModel>> call, Throwable t) {

                                }
                            });
                        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, ctx.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, ctx.getApplicationContext()),
                                false, ctx.getApplicationContext());
                    }
                } else if (landingSearchType.equals("search_type_celebrity")) {
                    // Same flow as the Brand branch, with its own try, so an exception here is
                    // logged and ends this edit.
                    try {
                        String s = autoCompleteTv.getText().toString();
                        String mEdit = edit.toString();
                        if (mEdit.startsWith(" ")) {
                            autoCompleteTv.setText("");
                            return;
                        } else {
                            autoCompleteTv.setSelection(mEdit.length());
                        }
                        Log.d("suggestion", s);
                        if (!s.trim().isEmpty()) {
                            ApiClient.validateToken((obs) -> {
                                // landingId moves to the ninth argument and the type is
                                // "Celebrity". Everything else, including the reply handling,
                                // matches the Brand query.
                                ApiClient.getV2Client(prefrence.countryCode(), pushGender, true).create(ApiInterface.class)
                                        .searchSuggestionBrandGeneric(new SearchPlusGenericAPI(s,
                                                20, 1, "", "", "", "", "", landingId, "",
                                                prefrence.countryLanguageCode(), false, false, false,
                                                false, "Celebrity", "", "", landingSlug, false, productType)).enqueue(new retrofit2.Callback<List<CelSearchSuggestionModel>>() {
                                    @Override
                                    public void onResponse(Call<List<CelSearchSuggestionModel>> call, Response<List<CelSearchSuggestionModel>> response) {
                                        try {
                                            searchSuggestionModel = response.body();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                        if (searchSuggestionModel != null && searchSuggestionModel.size() > 0) {
                                            if (arr == null) {
                                                arr = new ArrayList<>();
                                            }
                                            arr.clear();
                                            for (int i = 0; i < searchSuggestionModel.size(); i++) {
                                                arr.add(searchSuggestionModel.get(i).title);
                                            }
                                            setAutoComplete(searchSuggestionModel);
                                        } else {
                                            searchSuggestionModel = new ArrayList<>();
                                            setAutoComplete(searchSuggestionModel);
                                            Log.e("@@getSearchSuggestion :", "searchSuggestionModel is null");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CelSearchSuggestionModel>> call, Throwable t) {

                                    }
                                });
                            }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, ctx.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, ctx.getApplicationContext()), false, ctx.getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (landingSearchType.equals("search_type_category")) {
                    // Category branch: same flow again, with landingId in the sixth argument and
                    // type "Category".
                    try {
                        String s = autoCompleteTv.getText().toString();
                        String mEdit = edit.toString();
                        if (mEdit.startsWith(" ")) {
                            autoCompleteTv.setText("");
                            return;
                        } else {
                            autoCompleteTv.setSelection(mEdit.length());
                        }
                        Log.d("suggestion", s);
                        if (!s.trim().isEmpty()) {
                            ApiClient.validateToken((obs) -> {
                                ApiClient.getV2Client(prefrence.countryCode(), pushGender, true).create(ApiInterface.class)
                                        .searchSuggestionBrandGeneric(new SearchPlusGenericAPI(s,
                                                20, 1, "", "", landingId, "", "",
                                                "", "", prefrence.countryLanguageCode(), false, false,
                                                false, false,
                                                "Category", "", "", landingSlug, false, productType)).enqueue(new retrofit2.Callback<List<CelSearchSuggestionModel>>() {
                                    @Override
                                    public void onResponse(Call<List<CelSearchSuggestionModel>> call, Response<List<CelSearchSuggestionModel>> response) {
                                        try {
                                            searchSuggestionModel = response.body();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                        if (searchSuggestionModel != null && searchSuggestionModel.size() > 0) {
                                            if (arr == null) {
                                                arr = new ArrayList<>();
                                            }
                                            arr.clear();
                                            for (int i = 0; i < searchSuggestionModel.size(); i++) {
                                                arr.add(searchSuggestionModel.get(i).title);
                                            }
                                            setAutoComplete(searchSuggestionModel);
                                        } else {
                                            searchSuggestionModel = new ArrayList<>();
                                            setAutoComplete(searchSuggestionModel);
                                            Log.e("@@getSearchSuggestion :", "searchSuggestionModel is null");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CelSearchSuggestionModel>> call, Throwable t) {

                                    }
                                });
                            }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, ctx.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, ctx.getApplicationContext()),
                                    false, ctx.getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds rcvLocalSearch from the given list on every reply. It acts only once arr exists and
     * ctx is set. It shows the list only for a non-empty reply that did not follow a search, and
     * it installs a new adapter and click listener each time.
     */
    public void setAutoComplete(List<CelSearchSuggestionModel> searchSuggestionModel) {
        try {
            if (arr != null && ctx != null) {
                // For example, a pick sets isSearching, and the reply to the picked title's own
                // text change then arrives with the flag true. The list stays hidden, and the flag
                // drops back to false for the next keystroke.
                if (searchSuggestionModel.size() > 0 && !isSearching) {
                    rcvLocalSearch.setVisibility(View.VISIBLE);
                }

                if (isSearching) {
                    isSearching = false;
                }
                // A one-span grid lays the rows out in a single column. The layout manager and the
                // adapter are both replaced on every call.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(ctx, 1);
                rcvLocalSearch.setLayoutManager(gridLayoutManager);

                // The adapter gets the same list instance that searchSuggestionModel holds at this
                // moment.
                AutoSearchAdapterNew autoSearchAdapter = new AutoSearchAdapterNew(searchSuggestionModel, ctx);
                rcvLocalSearch.setAdapter(autoSearchAdapter);
                autoSearchAdapter.notifyDataSetChanged();

                // The listener captures the list passed in, so position indexes that reply even if
                // a newer reply has since replaced the field.
                autoSearchAdapter.setmOnItemClickListener(new AutoSearchAdapterNew.OnItemClickListener() {
                    @Override
                    public void onSearchTextItemClick(int position) {
                        try {
                            // setText triggers afterTextChanged and a new suggestion request.
                            // isSearching, set just after, keeps that reply from showing the list.
                            autoCompleteTv.setText(searchSuggestionModel.get(position).title);
                            rcvLocalSearch.setVisibility(View.GONE);
                            // ctx must be an Activity. Otherwise the cast throws, the outer catch
                            // logs it and no product search starts.
                            Helper.hideSoftKeyBoard((Activity) ctx);
                            isSearching = true;

                            // The loader starts only when ctx is a HomeActivity. The product
                            // callbacks stop it under the same instanceof check.
                            try {
                                ((HomeActivity) ctx).startLoadingBlockUI();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A picked suggestion searches by its key in "sku" mode. Typed
                            // searches further down use "search" mode with the raw text.
                            if (landingSearchType.equals("search_type_brand")) {
                                getSearchBrandProductList("sku", searchSuggestionModel.get(position).getkey(), 1);
                            } else if (landingSearchType.equals("search_type_celebrity")) {
                                getSearchCelebrityProductList("sku", searchSuggestionModel.get(position).getkey(), 1);
                            } else if (landingSearchType.equals("search_type_category")) {
                                getSearchCategoryProductList("sku", searchSuggestionModel.get(position).getkey(), 1);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

                // Lets the field's own dropdown open after a single typed character.
                autoCompleteTv.setThreshold(1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoCompleteClickHandler() {
        // Handles a pick from the field's own dropdown, indexing searchSuggestionModel by the
        // dropdown position i.
        autoCompleteTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                TextView textView = (TextView) view;
                mSearchItem = textView.getText().toString();
                try {
                    // Label-number suggestions show only the number part in the field.
                    if (searchSuggestionModel.get(i).title.contains("Label Number") || searchSuggestionModel.get(i).title.contains("رقم المنتج")) {
                        String mLabelName = searchSuggestionModel.get(i).title;
                        if (prefrence.isArabicMode()) {
                            // The Arabic form keeps everything after the marker, untrimmed. A
                            // title without the marker makes keys[1] throw; this is logged and
                            // skips only the text update.
                            String[] keys = mLabelName.split("رقم المنتج");
                            autoCompleteTv.setText(keys[1]);
                        } else {
                            // For example, "Label Number: 12345" splits on ": " into ["Label
                            // Number", "12345"], so the field shows "12345".
                            String[] keys = mLabelName.split(": ");
                            autoCompleteTv.setText(keys[1].trim());
                        }

                    } else {
                        autoCompleteTv.setText(searchSuggestionModel.get(i).title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs in its own try, so the search still starts when the text update above
                // failed. No loader is started on this path.
                try {
                    Helper.hideSoftKeyBoard((Activity) ctx);
                    isSearching = true;
                    if (landingSearchType.equals("search_type_brand")) {
                        getSearchBrandProductList("sku", searchSuggestionModel.get(i).getkey(), 1);
                    } else if (landingSearchType.equals("search_type_celebrity")) {
                        getSearchCelebrityProductList("sku", searchSuggestionModel.get(i).getkey(), 1);
                    } else if (landingSearchType.equals("search_type_category")) {
                        getSearchCategoryProductList("sku", searchSuggestionModel.get(i).getkey(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        try {
            // On the keyboard search action, dismisses the dropdown and searches the trimmed text
            // in "search" mode.
            autoCompleteTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        autoCompleteTv.dismissDropDown();
                        mSearchItem = autoCompleteTv.getText().toString().trim();
                        // Whitespace-only text starts no search, but the keyboard is still hidden
                        // and the action is still consumed.
                        if (!mSearchItem.isEmpty() && mSearchItem != null && mSearchItem.length() > 0) {
                            isSearching = true;
                            if (landingSearchType.equals("search_type_brand")) {
                                getSearchBrandProductList("search", mSearchItem, 1);
                            } else if (landingSearchType.equals("search_type_celebrity")) {
                                getSearchCelebrityProductList("search", mSearchItem, 1);
                            } else if (landingSearchType.equals("search_type_category")) {
                                getSearchCategoryProductList("search", mSearchItem, 1);
                            }
                        }
                        Helper.hideSoftKeyBoard((Activity) ctx);
                        // Returning true consumes the search action. Any other action returns
                        // false and keeps its default handling.
                        return true;
                    }
                    return false;
                }
            });
            // The close icon first empties the shared list and swaps in an empty adapter. It then
            // hides the list and the keyboard and calls closeSearch.
            mcloseSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchSuggestionModel = new ArrayList<>();
                    try {
                        AutoSearchAdapterNew asan = new AutoSearchAdapterNew(searchSuggestionModel, ctx);
                        rcvLocalSearch.setAdapter(asan);
                        asan.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Blank or whitespace-only text is left as it is. Otherwise the field is
                    // cleared, which fires afterTextChanged with empty text and sends no request.
                    if (autoCompleteTv.getText().toString().trim().isEmpty()) {
                        rcvLocalSearch.setVisibility(View.GONE);
                        Helper.hideSoftKeyBoard((Activity) ctx);
                        result.closeSearch();
                    } else if (autoCompleteTv.getText().length() > 0) {
                        rcvLocalSearch.setVisibility(View.GONE);
                        Helper.hideSoftKeyBoard((Activity) ctx);
                        autoCompleteTv.setText("");
                        result.closeSearch();
                    }
                }
            });
            // Same search as the keyboard action, but only for non-empty text. It hides the
            // suggestion list first and leaves the dropdown as it is.
            searchDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (autoCompleteTv.getText().length() > 0) {
                        rcvLocalSearch.setVisibility(View.GONE);
                        mSearchItem = autoCompleteTv.getText().toString().trim();
                        if (!mSearchItem.isEmpty() && mSearchItem != null && mSearchItem.length() > 0) {
                            isSearching = true;
                            if (landingSearchType.equals("search_type_brand")) {
                                getSearchBrandProductList("search", mSearchItem, 1);
                            } else if (landingSearchType.equals("search_type_celebrity")) {
                                getSearchCelebrityProductList("search", mSearchItem, 1);
                            } else if (landingSearchType.equals("search_type_category")) {
                                getSearchCategoryProductList("search", mSearchItem, 1);
                            }
                        }
                        // Hiding the keyboard also needs ctx to be an Activity. Empty text skips
                        // this whole handler.
                        Helper.hideSoftKeyBoard((Activity) ctx);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * search api call for Brand section
     **/
    private void getSearchBrandProductList(String mSearchType, String mFilterLabel, int lastOffset) {
        // Product searches use the search-plus client keyed by pushGender, not the V2 client of
        // the suggestion queries. The request is built inside the validateToken callback.
        ApiClient.validateToken(aBoolean -> {
            try {
                ApiInterface apiService = ApiClient.getSearchPlusClient(pushGender).create(ApiInterface.class);

                Call<BrandObjectModel> call;

                // In "sku" mode the text argument is empty and the key goes in the seventeenth
                // argument, after "Brand"; otherwise the text goes first. Both pass 0 as the third
                // argument, where the Celebrity and Category searches pass 1, and neither passes
                // landingSlug.
                if (mSearchType.equalsIgnoreCase("sku")) {

                    call = apiService.searchGenericCategoryProducts(new SearchPlusGenericAPI("", 20, 0, "", "",
                            "", "", landingId, "", "", prefrence.countryLanguageCode(), false, false, false, false, "Brand",
                            mFilterLabel, "", "", false, productType));

                } else {

                    call = apiService.searchGenericCategoryProducts(new SearchPlusGenericAPI(mFilterLabel, 20, 0, "", "",
                            "", "", landingId, "", "", prefrence.countryLanguageCode(), false, false, false, false, "Brand",
                            "", "", "", false, productType));

                }

                call.enqueue(new Callback<BrandObjectModel>() {
                    @Override
                    public void onResponse(Call<BrandObjectModel> call, Response<BrandObjectModel> response) {

                        Log.d("testing:", "brand sort");
                        // The loader a picked suggestion started ends with the request, whatever
                        // it brings.
                        if (ctx instanceof HomeActivity) ((HomeActivity) ctx).stopLoading();
                        BrandObjectModel responseModel = response.body();
                        // A null body or a null product list leaves the list unchanged.
                        if (responseModel != null) {
                            List<BrandPageInfo> pageInfoList = responseModel.getPageInfo();
                            if (pageInfoList != null) {
                                pageInfoList.size();
                            }
                            List<List<BrandProduct>> mProductModelList = responseModel.getProducts();
                            if (mProductModelList != null && !mProductModelList.isEmpty()) {
                                rcvLocalSearch.setVisibility(View.GONE);
                                // Only the first inner product list is handed on, with the key or
                                // text, the mode string as the third parameter and page info that
                                // may be null. An empty outer list sends nothing.
                                result.searchResult(mProductModelList.get(0), mFilterLabel, mSearchType, pageInfoList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BrandObjectModel> call, Throwable t) {
                        // A failed request only ends the loader, and result is not called.
                        if (ctx instanceof HomeActivity) ((HomeActivity) ctx).stopLoading();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, ctx.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, ctx.getApplicationContext()),
                false, ctx.getApplicationContext());

    }

    /**
     * search api call for Celebrity section
     */
    private void getSearchCelebrityProductList(String mSearchType, String mFilterLabel, int lastOffset) {
        try {
            // Same flow as the Brand search, wrapped in an outer try as well. A failure while
            // building the validateToken arguments is logged here.
            ApiClient.validateToken(aBoolean -> {

                try {

                    ApiInterface apiService = ApiClient.getSearchPlusClient(pushGender).create(ApiInterface.class);
                    Call<BrandObjectModel> call;

                    // Celebrity puts landingId in the ninth argument. In "sku" mode it puts the
                    // key in the eighteenth argument rather than the seventeenth.
                    if (mSearchType.equalsIgnoreCase("sku")) {
                        call = apiService.searchGenericCategoryProducts(new SearchPlusGenericAPI("", 20, 1, "", "",
                                "", "", "", landingId, "", prefrence.countryLanguageCode(), false, false, false, false, "Celebrity",
                                "", mFilterLabel, "", false, productType));

                    } else {

                        call = apiService.searchGenericCategoryProducts(new SearchPlusGenericAPI(mFilterLabel, 20, 1, "", "",
                                "", "", "", landingId, "", prefrence.countryLanguageCode(), false, false, false, false, "Celebrity",
                                "", "", "", false, productType));

                    }
                    call.enqueue(new Callback<BrandObjectModel>() {
                        @Override
                        public void onResponse(Call<BrandObjectModel> call, Response<BrandObjectModel> response) {
                            Log.d("testing:", "brand sort");
                            // Stops the loader before checking the body, as the Brand search does,
                            // so an empty reply still ends it.
                            if (ctx instanceof HomeActivity) ((HomeActivity) ctx).stopLoading();
                            BrandObjectModel responseModel = response.body();
                            if (responseModel != null) {
                                List<BrandPageInfo> pageInfoList = responseModel.getPageInfo();
                                if (pageInfoList != null) {
                                    pageInfoList.size();
                                }
                                List<List<BrandProduct>> mProductModelList = responseModel.getProducts();
                                if (mProductModelList != null && !mProductModelList.isEmpty()) {
                                    rcvLocalSearch.setVisibility(View.GONE);
                                    result.searchResult(mProductModelList.get(0), mFilterLabel, mSearchType, pageInfoList);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BrandObjectModel> call, Throwable t) {
                            if (ctx instanceof HomeActivity) ((HomeActivity) ctx).stopLoading();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, ctx.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, ctx.getApplicationContext()),
                    false, ctx.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * search api call for Category section
     */
    private void getSearchCategoryProductList(String mSearchType, String mFilterLabel, int lastOffset) {
        try {
            // Same flow as the Celebrity search, with type "Category".
            ApiClient.validateToken(aBoolean -> {

                try {

                    ApiInterface apiService = ApiClient.getSearchPlusClient(pushGender).create(ApiInterface.class);
                    Call<BrandObjectModel> call;

                    // Category puts landingId in the sixth argument. In "sku" mode it puts the key
                    // in the seventeenth argument, as Brand does.
                    if (mSearchType.equalsIgnoreCase("sku")) {

                        call = apiService.searchGenericCategoryProducts(new SearchPlusGenericAPI("", 20, 1, "", "",
                                landingId, "", "", "", "", prefrence.countryLanguageCode(), false, false, false, false, "Category",
                                mFilterLabel, "", "", false, productType));

                    } else {
                        call = apiService.searchGenericCategoryProducts(new SearchPlusGenericAPI(mFilterLabel, 20, 1, "", "",
                                landingId, "", "", "", "", prefrence.countryLanguageCode(), false, false, false, false, "Category",
                                "", "", "", false, productType));

                    }

                    call.enqueue(new Callback<BrandObjectModel>() {
                        @Override
                        public void onResponse(Call<BrandObjectModel> call, Response<BrandObjectModel> response) {
                            Log.d("testing:", "brand sort");
                            if (ctx instanceof HomeActivity) ((HomeActivity) ctx).stopLoading();
                            BrandObjectModel responseModel = response.body();
                            if (responseModel != null) {
                                List<BrandPageInfo> pageInfoList = responseModel.getPageInfo();
                                if (pageInfoList != null) {
                                    pageInfoList.size();
                                }
                                List<List<BrandProduct>> mProductModelList = responseModel.getProducts();
                                if (mProductModelList != null && !mProductModelList.isEmpty()) {
                                    rcvLocalSearch.setVisibility(View.GONE);
                                    // Same hand-off as the other two searches: the first inner
                                    // list, the label, the mode string and the page info.
                                    result.searchResult(mProductModelList.get(0), mFilterLabel, mSearchType, pageInfoList);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BrandObjectModel> call, Throwable t) {
                            if (ctx instanceof HomeActivity) ((HomeActivity) ctx).stopLoading();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, ctx.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, ctx.getApplicationContext()),
                    false, ctx.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the screen. searchResult gets the products from all three searches, and
     * closeSearch is called only by the close icon.
     */
    public interface SearchResult {
        /**
         * filterLabel is the suggestion key or the typed text. The third argument receives the
         * mode string, "sku" or "search".
         */
        void searchResult(List<BrandProduct> productModel, String filterLabel, String brandFilterLabel, List<BrandPageInfo> responseModel);

        void closeSearch();
    }


}

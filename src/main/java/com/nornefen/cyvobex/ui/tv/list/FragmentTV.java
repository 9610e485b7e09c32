/*
 * Shows shoppable videos in a two-column grid driven by TvListController. The list either comes
 * ready in the arguments or is requested by loadDataFromApi, whose callback fills filterTvModel
 * and the controller. The view is inflated once and kept in root, so coming back to the fragment
 * reuses it without another request. Taps on a video reach openTvPLP, which opens FragmentTvDetail
 * for the entry at that position in filterTvModel, and share taps build a link through
 * DynamicLinkCreation. Pull to refresh and a TvEvent posted on the event bus both send the request
 * again.
 */
package com.nornefen.cyvobex.ui.tv.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.adaptor.NewTvList;
import com.nornefen.cyvobex.databinding.FragmentCelebrityBinding;
import com.nornefen.cyvobex.event.TvEvent;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.helper.DynamicLinkCreation;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.ImageLoaderLibrary;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.SubVideo;
import com.nornefen.cyvobex.model.TvModel;
import com.nornefen.cyvobex.model.searchplus.SearchPlusTvModel;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shoppable-video list: the first video as a banner, the rest as a grid. Arguments:
 * categoryId ("0" for all), brand_ids / category_ids / celebrity_ids to narrow the list, tvName,
 * or searchvedio with a ready list from the TV search. It shares the celebrity list's layout.
 */
public class FragmentTV extends BaseFragment implements TvListController.TvListingOperationClickHandle {
    /**
     * Handed to setmClassName along with the root view and the refresh listener.
     */
    private static final String TAG = FragmentTV.class.getSimpleName();

    public FragmentCelebrityBinding binding;
    /**
     * Once set, onCreateView returns this same view and skips all setup, including argument
     * reading and loading.
     */
    private ViewGroup root;
    public TvModel tvModel;
    // The videos on screen; the load and filter callbacks replace it with the first group of the
    // response.
    public List<SubVideo> filterTvModel;
    public NewTvList mTvListAdapter;
    public TvListController tvListController;
    // Views of the banner header. This layout has none (the banner is the list's first model), so
    // they stay null and the callbacks skip them.
    public ImageView tvImage;
    public TextView mtvname;
    public ImageView imgplay;
    public View procytview;
    public View mgridview;
    public boolean isGrid = false;
    /**
     * Passed as the last argument of setData, so the grid layout is chosen from this flag.
     */
    public boolean isGridType = true;
    /**
     * Set only when the list came from the search arguments; nothing in this class resets it.
     */
    public boolean isfilter = false;
    /**
     * Taken once when the view is first built; reloads do not reset it.
     */
    public Long start_time;
    /**
     * Set only by setBannerData, even when the layout has no banner views to fill.
     */
    public SubVideo bannerVideo;
    /**
     * Stays "0" when the argument is missing or empty, so an empty categoryId never reaches the
     * request.
     */
    private String categoryId = "0";
    /**
     * Unlike categoryId, an empty argument here replaces the default; only a missing one keeps it.
     */
    private String brandIds = "";
    private String categoryIds = "";
    private String celebrityIds = "";
    /**
     * When this is null or empty, the toolbar title and the analytics name fall back to "TV".
     */
    private String screenNameSend;
    private UserSharedPreferences userSharedPreferences;

    private final updateDataOnPullToRefreshOnFragmentInterface pullToRefreshListner = () -> {
        // Unlike the first load and the event retry, pull to refresh does not start the blocking
        // loader; it only clears BaseFragment's isNetworkUiEnable before reloading.
        isNetworkUiEnable = false;
        loadDataFromApi();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Required so that onCreateOptionsMenu runs and the toolbar gets set up for this
            // screen.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (root == null) {
                mActivity.showToolBar();
                binding = FragmentCelebrityBinding.inflate(inflater, container, false);
                root = binding.getRoot();
                // Registers the pull-to-refresh listener with BaseFragment for this root view.
                setmClassName(TAG, root, pullToRefreshListner);
                userSharedPreferences = new UserSharedPreferences();
                start_time = getCurrentTime();
                // The shared celebrity layout's search bar, letter index and return-to-top button
                // do not apply to videos.
                binding.searchHolder.setVisibility(View.GONE);
                binding.headerDivider.setVisibility(View.GONE);
                binding.llCategryToggeel.setVisibility(View.GONE);
                binding.sideIndexRcv.setVisibility(View.GONE);
                binding.tvLandingLetter.setVisibility(View.GONE);
                binding.buttonReturnToTop.setVisibility(View.GONE);
                mgridview = binding.gridCelebrity;
                tvListController = new TvListController(this, ImageLoader.getInstance(), userSharedPreferences, getContext());
                // The banner spans both columns, every other video one.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                // The controller gets the same count as the layout manager, since its span sizes
                // are measured against it.
                tvListController.setSpanCount(2);
                layoutManager.setSpanSizeLookup(tvListController.getSpanSizeLookup());
                binding.gridCelebrity.setLayoutManager(layoutManager);
                binding.gridCelebrity.setController(tvListController);

                Bundle bundle = getArguments();
                if (bundle != null) {
                    if (!TextUtils.isEmpty(bundle.getString("categoryId"))) categoryId = bundle.getString("categoryId");
                    if (bundle.getString("brand_ids") != null) brandIds = bundle.getString("brand_ids");
                    if (bundle.getString("category_ids") != null) categoryIds = bundle.getString("category_ids");
                    if (bundle.getString("celebrity_ids") != null) celebrityIds = bundle.getString("celebrity_ids");
                    screenNameSend = bundle.getString("tvName");
                }
                // A list handed over by the TV search is shown as it is, without a request.
                if (bundle != null && bundle.getSerializable("searchvedio") != null) {
                    // The serialized value is cast without a check and used as the list on screen.
                    // No request is sent and no loader is started on this path.
                    filterTvModel = (List<SubVideo>) bundle.getSerializable("searchvedio");
                    isfilter = true;
                    tvListController.setData(filterTvModel, false, isGridType);
                } else {
                    // If building the request fails, the catch in loadDataFromApi stops this
                    // loader.
                    mActivity.startLoadingBlockUI();
                    loadDataFromApi();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This can be null if the first inflate threw, because the catch above swallows the error.
        return root;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The toolbar is set up only when the activity and its toolbar exist at this point.
        if (mActivity != null && mActivity.getToolbar() != null) updateToolbar(mActivity.getToolbar());
    }

    public void updateToolbar(FragmentToolbar toolbar) {
        try {
            toolbar.logoVisibility(View.GONE);
            toolbar.toolbarTitle(TextUtils.isEmpty(screenNameSend) ? "TV" : screenNameSend, View.VISIBLE, false);
            toolbar.bagVisibility(true);
            toolbar.searchVisibility(false);
            toolbar.wishListVisibility(false);
            toolbar.shareVisibility(false);
            toolbar.gridListVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A tvName of "Summer" is reported as "TV[Summer]"; without one it is reported as
            // "TV".
            mActivity.postScreenNameToAnalytics(TextUtils.isEmpty(screenNameSend) ? "TV" : "TV[" + screenNameSend + "]");
            registeredBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The bus is unregistered here, not in onPause, so TvEvent still reaches this fragment
        // while it sits in the back stack.
        unregisteredBus(this);
        super.onDestroy();
    }

    /**
     * Requests the video list for categoryId, narrowed by the brand, category and celebrity ids
     * from the arguments. LoadDataFromApiCallback renders it.
     */
    public void loadDataFromApi() {
        // The block ignores isValid and builds the request whenever validateToken runs it.
        ApiClient.validateToken(isValid -> {
            try {
                // categoryId fills the third slot, then celebrity, category and brand ids, the
                // language code, the fixed numbers 1 and 100, and "all".
                SearchPlusTvModel request = new SearchPlusTvModel("", "", categoryId, "", celebrityIds, categoryIds, brandIds,
                        "", "", mActivity.mLangCode, 1, 100, "all", null);
                // getPushGender selects the TV search client. The callback gets this fragment and
                // a new empty map.
                ApiClient.getSearchPlusClientTV(getPushGender()).create(ApiInterface.class)
                        .searchGenericTv(request)
                        .enqueue(new LoadDataFromApiCallback(this, new HashMap<>()));
            } catch (Exception e) {
                // Stops the loader started by the caller, because no callback will run for a
                // request that was never sent.
                mActivity.stopLoading();
                e.printStackTrace();
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, requireActivity().getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, requireActivity().getApplicationContext()), false, getContext());
    }

    /**
     * Keeps the first video of the list as the banner and fills the banner views where the layout
     * has them.
     */
    public void setBannerData(SubVideo subVideo) {
        // Stored before the try block, so the banner video is kept even when filling a view
        // throws.
        bannerVideo = subVideo;
        try {
            if (mtvname != null) mtvname.setText(subVideo.name);
            if (tvImage != null)
                mActivity.cyvobexImageLoader.loadWithMemoryCache(tvImage, getContext(), ImageLoaderLibrary.GLIDE, subVideo.listbanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the video at position of the list on screen with its products.
     */
    public void gridclick(int position) {
        try {
            // position indexes filterTvModel directly. A null list or an out-of-range position
            // throws here and is caught, so nothing opens.
            SubVideo video = filterTvModel.get(position);
            Bundle bundle = new Bundle();
            // The detail screen gets the video's category id as tvId, together with its name and
            // list banner.
            bundle.putString("tvId", video.getCategoryId());
            bundle.putString("tvName", video.name);
            bundle.putString("tvImageURL", video.listbanner);
            Fragment fragmentTvDetail = new FragmentTvDetail();
            fragmentTvDetail.setArguments(bundle);
            // Pushed onto the activity's current tab, so back navigation returns to this list.
            mActivity.pushFragments(mActivity.getmCurrentTab(), fragmentTvDetail, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        try {
            Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            // Centered on screen instead of the toast's default position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareTv(@Nullable SubVideo tv) {
        try {
            // A null video shares nothing. A missing id or banner is sent as an empty string
            // instead.
            if (tv == null) return;
            DynamicLinkCreation dynamicLinkCreation = new DynamicLinkCreation(mActivity, "video_id",
                    tv.getCategoryId() != null ? tv.getCategoryId() : "", tv.listbanner != null ? tv.listbanner : "",
                    null, null, "");
            // The link is built for the current push gender and store value.
            dynamicLinkCreation.createBranchIOLinkForSharing(getPushGender(), getStoreValue(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openTvPLP(int pos) {
        // Grid taps and controller taps share one path, so they index the same list.
        gridclick(pos);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TvEvent tvEvent) {
        // Retry from the failure screen.
        mActivity.startLoadingBlockUI();
        loadDataFromApi();
    }
}

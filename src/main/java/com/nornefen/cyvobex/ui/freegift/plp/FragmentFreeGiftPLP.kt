/*
 * Shows a two-column grid of products that can be chosen as free gifts for one promotion, and lets
 * the user add them to the cart or remove them. The fragment arguments supply the promotion, the
 * header count text and the gifts already chosen. onCreateView sends the first page request
 * through the presenter, and scrolling to the bottom asks for the next page while page_info
 * reports more pages. The presenter calls back with page, add and remove results; these update
 * productsList, the index-aligned selectedItems quantities and the application's cart model, then
 * re-render the Epoxy controller and the header. Quantities picked in bottom sheets arrive as
 * EventBus events, and brandProductSelected ties the tapped product to the later callback.
 */
package com.nornefen.cyvobex.ui.freegift.plp

import dagger.hilt.android.AndroidEntryPoint
import com.nornefen.cyvobex.fragment.BaseFragment
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.databinding.FragmentFreeGiftPlpBinding
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftQuantitySelection
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftQuantitySelectionDataReturn
import com.nornefen.cyvobex.event.MesssageEvent.RefreshMyBag
import com.nornefen.cyvobex.event.MesssageEvent.SendAttributeDataFreeGift
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.StickyGridLayoutManager
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.model.searchplus.Promotions
import com.nornefen.cyvobex.model.searchplus.SearchPlusGenericAPI
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel
import com.nornefen.cyvobex.ui.freegift.FreeGiftHelper
import com.nornefen.cyvobex.ui.freegift.FreeGiftQuantityBottomSheet
import com.nornefen.cyvobex.ui.freegift.SelectedItemFreeGift
import com.nornefen.cyvobex.ui.freegift.epoxy.FreeGiftPLPController
import com.nornefen.cyvobex.ui.freegift.model.PageInfo
import com.nornefen.cyvobex.ui.freegift.pdp.FragmentFreeGiftPDP
import com.nostra13.universalimageloader.core.ImageLoader
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Response
import javax.inject.Inject

/**
 * The annotation argument names BaseFragment as the base of the generated Hilt_FragmentFreeGiftPLP
 * class that this fragment extends.
 */
@AndroidEntryPoint(BaseFragment::class)
class FragmentFreeGiftPLP : Hilt_FragmentFreeGiftPLP(), FragmentFreeGiftPLPView, FreeGiftItemListener {
    /**
     * Promotion taken from the arguments; its ruleId, yAmount and productIds feed every page, add
     * and remove request.
     */
    private var giftPromotion: GiftPromotion? = null
    /**
     * Gifts chosen before this screen opened; used only to seed the quantity of each product as it
     * is loaded.
     */
    private var listChosenGift: ArrayList<SelectedItemFreeGift>? = null
    private var root: ViewGroup? = null
    /**
     * Product last tapped. The add and remove callbacks find its row with productsList.indexOf, so
     * it must stay set until the response arrives.
     */
    private var brandProductSelected: BrandProduct? = null

    private lateinit var userSharedPreferences: UserSharedPreferences
    private var binding: FragmentFreeGiftPlpBinding? = null


    /**
     * Count text formatted into the header strings; seeded from the arguments and replaced by
     * updateGiftProductSelection.
     */
    private var selection: String? = ""
    /**
     * Injected through its setter; onCreateView builds one by hand if it is still null.
     */
    @set:Inject internal var presenter: FragmentFreeGiftPLPPresenter? = null
    /**
     * True while a page request is outstanding, so loadMoreLanding sends no second one; both page
     * callbacks clear it.
     */
    private var loadingPagination: Boolean = false
    /**
     * Stays null until a response carries page_info, and while null no further page is requested.
     */
    private var brandPageInfo: PageInfo? = null
    /**
     * Starts at 1 to match the pageNumber of the first request.
     */
    private var mCurrentPage = 1
    /**
     * Entry i holds the chosen quantity of productsList[i] as text.
     */
    private var selectedItems: MutableList<String>? = null
    /**
     * Running total of gift units chosen across all products. It is raised when a quantity is
     * picked, lowered when an add fails or a removal succeeds, and overwritten by
     * FreeGiftQuantitySelectionDataReturn. It feeds the quantity limit and the PDP sheet.
     */
    private var selectedGiftItemCount: Int = 0
    /**
     * Quantity of the add that is pending; written into the row on success and subtracted again on
     * failure.
     */
    private var currentSelectedGiftItemQuantity: Int = 0
    /**
     * Row quantity captured when a delete is sent, so onGiftRemoveSuccess can take it off the
     * total.
     */
    private var quantityToBeRemoved=0



    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            isToPerformDi = true
            super.onCreate(savedInstanceState)
            userSharedPreferences = UserSharedPreferences()
            // The layout direction is set on the whole activity window from the Arabic preference,
            // not just on this fragment.
            ScreenUtils.changeForciblyLanguage(requireContext())
            if (userSharedPreferences.isArabicMode) {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive
            // events for the fragment's whole lifetime, even when the view is gone.
            registeredBus(this)
            arguments?.let {
                giftPromotion = it.getParcelable("free_gift_promotion")
                // When the key is absent, toString on null gives the text "null";
                // updateGiftProductSelection later replaces it from the cart.
                selection=it.getString("chosen_products_count_out_of").toString()
                listChosenGift = it.getParcelableArrayList("list_gift_chosen")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Created in initEpoxy; it must exist before any response callback calls setData.
     */
    lateinit var freeGiftPLPController: FreeGiftPLPController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        try {
            // The binding is kept in a nullable field, and other methods use safe calls on it, so
            // they do nothing once it is null.
            binding = FragmentFreeGiftPlpBinding.inflate(inflater, container, false)
            root = binding!!.root
            changeTypeFont()
            initEpoxy()
            // Blocking loader shown before the first request; onGiftPlpSuccess or onGiftApiFailed
            // stops it.
            mActivity.startLoadingBlockUI()
            giftPromotion?.let { it ->
                if (presenter == null) {
                    presenter = FragmentFreeGiftPLPPresenter(FragmentFreeGiftPLPInteractor(), this)
                }
                // Same page size as loadMoreLanding; page 1 matches the initial mCurrentPage.
                val pageSize = 20
                val pageNumber = 1

                // Arguments are positional; only the page size, page number, language code and
                // "free gift" carry values here.
                val request = SearchPlusGenericAPI(
                    "", pageSize, pageNumber, "", "", "", "", "", "", "",
                    userSharedPreferences.countryLanguageCode()!!, false, false, false, false,
                    "free gift", "", "", "", false, ""
                )
                request.showNotVisibleIndividually = true
                val promotions = Promotions()
                promotions.rowId = it.ruleId ?: 0
                promotions.action = true
                promotions.salesRule = true
                promotions.y_amount = it.yAmount
                promotions.gift = true
                request.promotion = promotions

                // Set before the request so a scroll to the bottom cannot start loadMoreLanding
                // until this page returns.
                loadingPagination = true

                val plpRequest = FreeGiftPLPRequest(
                    userSharedPreferences.countryLanguageCode()!!,
                    it.productIds ?: "",this.giftPromotion!!.ruleId!!,true,true
                )

                // Both requests go to the presenter; the result arrives through onGiftPlpSuccess
                // or onGiftApiFailed.
                presenter!!.getGiftData(
                    requireContext(), plpRequest,getPushGender(),request
                )
                // The header is drawn from the cart already held by the application, without
                // waiting for the page response.
                updateGiftProductSelection(CyvobexApplication.application?.cartPlusModel)
            }
            // Done closes the hosting activity, not just this fragment.
            binding?.buttonDone?.setOnClickListener {
                requireActivity().finish()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }

    override fun onDestroy() {
        try {
            unregisteredBus(this)
        } catch (e: Exception) { }
        super.onDestroy()
    }

    private fun changeTypeFont() {
        try {
            binding?.tvFreeGiftHeader?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro
            binding?.buttonDone?.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun initScrollListener() {
        val mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Fires only once scrolling has stopped and the list cannot move further down.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reached the bottom of the list: request the next page
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreLanding()
                }
            }
        }
        binding?.rcvFreeGiftPlp?.addOnScrollListener(mScrollListener)
    }

    /**
     * Sends the next page only when no request is pending, page info is known and currentPage is
     * below total_pages. For example, with total_pages 3 and currentPage 1, page 2 is requested;
     * once currentPage reaches 3, nothing is sent.
     */
    private fun loadMoreLanding() {
        try {
            if (!loadingPagination && brandPageInfo != null && brandPageInfo!!.currentPage < brandPageInfo!!.total_pages) {
                mCurrentPage += 1
                loadingPagination = true
                // Advanced before the request so the guard above sees the new page at once;
                // onGiftPlpSuccess sets it again from mCurrentPage.
                brandPageInfo!!.currentPage = mCurrentPage

                val pageSize = 20
                val pageNumber = mCurrentPage

                val request = SearchPlusGenericAPI(
                    "", pageSize, pageNumber, "", "", "", "", "", "", "",
                    userSharedPreferences.countryLanguageCode(), false, false, false, false,
                    "free gift", "", "", "", false, ""
                )
                request.showNotVisibleIndividually = true
                val promotions = Promotions()
                promotions.rowId = giftPromotion?.ruleId ?: 0
                promotions.action = true
                promotions.salesRule = true
                promotions.y_amount = giftPromotion?.yAmount
                promotions.gift = true
                request.promotion = promotions

                loadingPagination = true

                val plpRequest = FreeGiftPLPRequest(
                    userSharedPreferences.countryLanguageCode()!!,
                    giftPromotion?.productIds ?: "", this.giftPromotion!!.ruleId!!,
                    true,true
                )

                presenter!!.getGiftData(requireContext(), plpRequest,getPushGender(),request)
            }
            // The loader is shown only while a request is pending, so a scroll past the last page
            // stops any loader.
            if (loadingPagination) {
                mActivity.startLoadingBlockUI()
                binding?.progressBar1?.visibility = View.GONE
            } else {
                mActivity.stopLoading()
                binding?.progressBar1?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initEpoxy() {
        try {
            freeGiftPLPController = FreeGiftPLPController(this,
                ImageLoader.getInstance(), userSharedPreferences, requireContext(),mActivity.cyvobexImageLoader!!
            )
            // Two columns; the controller gets the same span count and supplies the span lookup,
            // so its models decide how many columns each takes.
            val layoutManager = context?.let { StickyGridLayoutManager(it, 2) }
            binding?.rcvFreeGiftPlp?.setLayoutManager(layoutManager)
            freeGiftPLPController.spanCount = 2
            layoutManager!!.setSpanSizeLookup(freeGiftPLPController.spanSizeLookup)
            binding?.rcvFreeGiftPlp?.setController(freeGiftPLPController)

            val epoxyVisibilityTracker = EpoxyVisibilityTracker()
            // Attached so the Epoxy models receive visibility callbacks as rows scroll.
            epoxyVisibilityTracker.attach(binding?.rcvFreeGiftPlp!!)
            initScrollListener()
            // No item animator, so each setData re-render plays no change animations.
            binding?.rcvFreeGiftPlp?.itemAnimator = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The response holds page_info[0].total_pages and a products array whose first element is
     * itself the product array. For example, page 2 of 3 with 20 items gives brandPageInfo 2/3,
     * and productsList grows from 20 to 40.
     */
    override fun onGiftPlpSuccess(responseBody: Response<ResponseBody>) {
        try {
            loadingPagination = false
            // A response body can be read only once, so its text is taken here a single time.
            val bodyText = responseBody.body()!!.string()
            val json = JSONObject(bodyText)
            val resultObj = Gson().fromJson(json.toString(), JsonObject::class.java)
            if (resultObj != null) {
                if (resultObj.has("page_info")) {
                    val pageInfo = resultObj.getAsJsonArray("page_info")
                    if (pageInfo != null && pageInfo.size() > 0) {
                        val pageInfoObject = pageInfo[0].asJsonObject
                        if (pageInfoObject.has("total_pages")) {
                            // total_pages is read as text and then parsed; a non-numeric value
                            // throws and skips the product handling below.
                            val totalPages = pageInfoObject["total_pages"].asString.toInt()
                            brandPageInfo = PageInfo()
                            brandPageInfo!!.total_pages = totalPages
                            brandPageInfo!!.currentPage = mCurrentPage
                        }
                    }
                }
                val products = resultObj.getAsJsonArray("products")
                if (products != null && products.size() > 0) {
                    val jsonArray = products[0].asJsonArray
                    val listType = object : TypeToken<List<BrandProduct>>() {}.type
                    val productList: List<BrandProduct>? =
                        Gson().fromJson(jsonArray.toString(), listType)
                    if (productList != null && productList.isNotEmpty()) {
                        // Appended rather than replaced, so pages build up in load order.
                        productsList.addAll(productList)
                        // Extended on every page so it stays index-aligned with
                        // productsList: entry i holds the chosen quantity of product i as text,
                        // "0" when not chosen.
                        if (selectedItems == null) {
                            selectedItems = mutableListOf<String>()
                        }
                        // Mark newly loaded products already chosen as gifts with their chosen quantity
                        for (index in selectedItems!!.size until productsList.size){
                            if(listChosenGift!==null && listChosenGift!!.isNotEmpty()){
                                // Matches on the gift id or its parent id, so a chosen variant
                                // also marks its parent product.
                                var selectedItemFreeGift=listChosenGift!!.firstOrNull {it->
                                    it.id== productsList[index].entityId||it.parentProductId==productsList[index].entityId
                                }
                                if(selectedItemFreeGift!==null){
                                    // Each seeded quantity also adds to the running total, so
                                    // limits account for gifts chosen earlier.
                                    selectedGiftItemCount += selectedItemFreeGift.qty!!.toInt()
                                    selectedItems!!.add(selectedItemFreeGift.qty!!)
                                }else{
                                    selectedItems!!.add("0")
                                }
                            }else{
                                selectedItems!!.add("0")
                            }
                        }
                        // The controller always receives the whole list, plus a done flag computed
                        // from the cart.
                        freeGiftPLPController.setData(productsList, selectedItems,FreeGiftHelper.Helper.getSelectedFreeGiftDone(
                            CyvobexApplication.application?.cartPlusModel!!, giftPromotion!!))
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Kept in its own try so a parse failure still stops the loader.
        try {
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The pending flag is cleared so the next scroll can request again. mCurrentPage and
     * brandPageInfo.currentPage keep their advanced values, so that request is for the following
     * page.
     */
    override fun onGiftApiFailed(error: Throwable?) {
        try {
            loadingPagination = false
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the pending quantity into the tapped product's row and stores the returned cart in
     * the application. If indexOf returns -1, set throws and the catch still stops the loader.
     */
    override fun giftAddedForUser(addToCarUserResponse: Response<ResponseBody>) {
        try {
            selectedItems!!.set(productsList.indexOf(brandProductSelected!!),currentSelectedGiftItemQuantity.toString())
            // The body is parsed as the whole updated cart, so later helper calls and other
            // screens read the same cart.
            val cartModel=Gson().fromJson(addToCarUserResponse.body()?.string(),CartPlusModel::class.java)
            CyvobexApplication.application?.cartPlusModel=cartModel
            freeGiftPLPController.setData(productsList, selectedItems,FreeGiftHelper.Helper.getSelectedFreeGiftDone(
                cartModel!!, cartModel.data?.giftPromotion!!))
            updateGiftProductSelection(cartModel)
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.stopLoading()
        }
    }

    /**
     * Picks the done or in-progress header string, depending on whether the cart's gift promotion
     * counts as complete, then asks the bag to refresh. A null cart throws at !!, leaving the
     * header unchanged and posting no refresh.
     */
    private fun updateGiftProductSelection(cartPlusModel: CartPlusModel?) {
        try {
            selection=FreeGiftHelper.Helper.getSelectedFreeGiftProductsOutOf(cartPlusModel!!,cartPlusModel.data?.giftPromotion!!)
            if(FreeGiftHelper.Helper.getSelectedFreeGiftDone(cartPlusModel!!,cartPlusModel.data?.giftPromotion!!)){
                binding?.tvFreeGiftHeader?.text=String.format(resources.getString(R.string.gift_items_selection_txt_done),selection!!)
            }else{
            binding?.tvFreeGiftHeader?.text=String.format(resources.getString(R.string.gift_items_selection_txt),selection!!)
            }
            refreshCartScreen()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }


    /**
     * Undoes the increment made when the quantity was picked; the row itself was never changed.
     */
    override fun giftAddingFailedUser(error: Throwable?) {
        try {
            selectedGiftItemCount -= currentSelectedGiftItemQuantity
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The row goes back to "0" and the total drops by the quantity captured in productSelectClick.
     * For example, a total of 3 with a row of 2 leaves 1.
     */
    override fun onGiftRemoveSuccess(responseBody: Response<ResponseBody>) {
        try {
            selectedItems!!.set(productsList.indexOf(brandProductSelected!!),"0")
            selectedGiftItemCount-=quantityToBeRemoved
            val cartModel=Gson().fromJson(responseBody.body()?.string(),CartPlusModel::class.java)
            CyvobexApplication.application?.cartPlusModel=cartModel
            freeGiftPLPController.setData(productsList, selectedItems,FreeGiftHelper.Helper.getSelectedFreeGiftDone(
                cartModel!!, cartModel.data?.giftPromotion!!))
            updateGiftProductSelection(cartModel)
            mActivity.stopLoading()
            refreshCartScreen()
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.stopLoading()
        }
    }

    /**
     * Nothing was changed before the delete was sent, so only the loader needs stopping.
     */
    override fun onGiftRemoveFailed(error: Throwable?) {
        mActivity.stopLoading()
    }

    /**
     * All loaded products in load order; index i here matches selectedItems[i].
     */
    private var productsList: MutableList<BrandProduct> = mutableListOf()

    /**
     * Opens the detail sheet with the promotion, the product, the current total and the done flag.
     * brandProductSelected is set first so later events act on this product.
     */
    override fun productImageClick(brandProduct: BrandProduct, selectionDone: Boolean?) {
        try {
            brandProductSelected=brandProduct
            val fragmentBottomsheet = FragmentFreeGiftPDP()
            val bundle = Bundle()
            bundle.putParcelable("free_gift_promotion", giftPromotion)
            bundle.putParcelable("gift_product", brandProduct)
            bundle.putInt("selected_gifts", selectedGiftItemCount)
            bundle.putString("celebrity_id",brandProduct.exclusiveCelebrity)
            // A null flag throws here and the sheet is not shown.
            bundle.putBoolean("selection_done",selectionDone!!)
            fragmentBottomsheet.setArguments(bundle)
            fragmentBottomsheet.show(childFragmentManager, "FragmentFreeGiftPDP")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three cases: a simple product with count "0" opens the quantity picker, a configurable
     * product always opens the detail sheet, and any other count removes that gift from the cart.
     */
    override fun productSelectClick(brandProduct: BrandProduct, count: String, selectionDone: Boolean?) {

        try {
            brandProductSelected=brandProduct
            if(count=="0"||brandProduct.productType.equals("configurable")){
                if(!brandProduct.productType.equals("configurable")) {
                    val fragmentFreeGiftQuantityBottomSheet = FreeGiftQuantityBottomSheet()
                    val listQuantities = arrayListOf<String>()
                    // The helper bounds the quantity using the promotion's yAmount, the stock, the
                    // units already chosen and the country's per-item cap. A result of 3 lists
                    // "1", "2" and "3"; 0 or less shows no sheet.
                    val maxQty = FreeGiftHelper.Helper.getQuantityFreeGift(
                        giftPromotion!!.yAmount!!, brandProduct.qty_available?.toInt()!!,
                        selectedGiftItemCount,
                        MyBag().getItemMaxAllowedQuantity(userSharedPreferences.countryCode()!!)
                    )
                    if (maxQty > 0) {
                        for (index in 1..maxQty) {
                            listQuantities.add(index.toString())
                        }
                        val bundle = Bundle()
                        @Suppress("UNCHECKED_CAST")
                        bundle.putParcelableArrayList("data", listQuantities as ArrayList<Parcelable>)
                        fragmentFreeGiftQuantityBottomSheet.arguments = bundle
                        // Shown on the activity's fragment manager.
                        // onMessageEvent(FreeGiftQuantitySelection) below is the handler that acts
                        // on a chosen quantity.
                        fragmentFreeGiftQuantityBottomSheet.show(
                            requireActivity().supportFragmentManager,
                            "data"
                        )
                    }
                }else{
                    productImageClick(brandProduct, selectionDone)
                }
            }else{
                // The row's whole quantity is removed in one request.
                quantityToBeRemoved=count.toInt()
                mActivity.startLoadingBlockUI()
                presenter!!.deleteGiftItem(brandProductSelected!!.entityId?:"",requireContext(),userSharedPreferences,
                    giftPromotion!!.ruleId.toString(), "SALES")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(quantitySelection: FreeGiftQuantitySelection?) {
        try {
            // Events without isPlpGift set to true are ignored.
            if (quantitySelection != null && quantitySelection.isPlpGift==true) {
                mActivity.startLoadingBlockUI()
                val entityId=brandProductSelected!!.entityId
                val exclusiveCeleb=brandProductSelected!!.exclusiveCelebrity
                // The total is raised before the request, and giftAddingFailedUser lowers it
                // again. For example, a total of 1 and a pick of 2 gives 3, which falls back to 1
                // on failure.
                selectedGiftItemCount+=quantitySelection.count
                currentSelectedGiftItemQuantity=quantitySelection.count
                // Positional fields: product id, celebrity id, promotion rule id and the picked
                // quantity.
                val addToCartRequest = AddToCartGiftModel(
                    entityId?:"",
                    "",
                    exclusiveCeleb,
                    giftPromotion!!.ruleId!!,
                    currentSelectedGiftItemQuantity,
                    "",
                    true,
                )
                addToCartRequest.isGift = true
                addToCartRequest.ruleType = "SALES"
                presenter!!.addFreeGift(addToCartRequest, userSharedPreferences)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(quantitySelectionDoneData: FreeGiftQuantitySelectionDataReturn?) {
        try {
            if (quantitySelectionDoneData != null) {
                selectedGiftItemCount = quantitySelectionDoneData.count
                currentSelectedGiftItemQuantity=quantitySelectionDoneData.currentSelectedGiftItemQuantity
                if(!quantitySelectionDoneData.selectedEntityId.isNullOrEmpty()) {
                    brandProductSelected = productsList.firstOrNull {
                        it.entityId == quantitySelectionDoneData.selectedEntityId
                    }
                }
                // Configurable and simple products are counted by different helpers, since the
                // cart stores them differently.
                if(brandProductSelected!!.productType.equals("configurable")){
                    val cartModel=CyvobexApplication.application?.cartPlusModel
                    val configurableProductCount=FreeGiftHelper.Helper.getConfigurableFreeGiftProductCount(
                        cartModel!!,
                        cartModel!!.data!!.giftPromotion!!,
                        brandProductSelected?.entityId ?: ""
                    )
                    selectedItems!!.set(productsList.indexOf(brandProductSelected),configurableProductCount)
                }else {
                    val cartModel=CyvobexApplication.application?.cartPlusModel
                    val simpleProductCount=FreeGiftHelper.Helper.getSimpleFreeGiftProductCount(
                        cartModel!!,
                        cartModel!!.data!!.giftPromotion!!,
                        brandProductSelected?.entityId ?: ""
                    )
                    selectedItems!!.set(productsList.indexOf(brandProductSelected),simpleProductCount)
                }
                val cartModel=CyvobexApplication.application?.cartPlusModel
                freeGiftPLPController.setData(
                    productsList, selectedItems, FreeGiftHelper.Helper.getSelectedFreeGiftDone(
                        cartModel!!,
                        cartModel!!.data!!.giftPromotion!!
                    )
                )
                updateGiftProductSelection(cartModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Posts a bag refresh with the free gift dialog turned off; any subscriber to RefreshMyBag
     * receives it.
     */
    private fun refreshCartScreen() {
        val refresh = RefreshMyBag()
        refresh.setToShowFreeGiftDialog(false)
        refresh.isToRefreshMyBag = true
        EventBus.getDefault().post(refresh)
    }

    /**
     * Receives SendAttributeDataFreeGift events and takes no action on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sendAttributeData: SendAttributeDataFreeGift?) {
    }

    companion object {

    }
}

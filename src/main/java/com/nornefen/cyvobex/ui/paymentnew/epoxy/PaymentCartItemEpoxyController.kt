/*
 * Builds the Epoxy model list for a payment screen's cart, grouped by shipment split, and turns
 * header clicks into refresh requests for the host. buildModels takes the splits, a
 * PaymentCartItemAdditionalData carrying two header tags and the selected payment method, and a
 * list of virtual items. For each split it adds a header model and, when that split's tag is "2",
 * virtual-item and cart-item rows below it. A header's listener calls handleClickPayment, which
 * records the new tag for that split and passes both tags and the payment method to
 * PaymentOperationClickHandle.refreshData, so the host can set data again. handleClick decodes
 * "productId:celebrityId" tags against the items field and forwards cart actions to the same
 * handle.
 */
package com.nornefen.cyvobex.ui.paymentnew.epoxy

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.Typed3EpoxyController
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.model.cartplus.VirtualItem
import com.nornefen.cyvobex.ui.mybag.epoxy.VirtuaItemBagViewBindingEpoxyHolder_
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit
import com.nornefen.cyvobex.ui.paymentnew.model.PaymentCartItemAdditionalData
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType

/**
 * Epoxy controller with three typed inputs. The constructor supplies what the models need:
 * preferences for the currency code, two image loaders and the click handle. It also supplies
 * storeValue, which getMetaData writes into generated meta data.
 */
class PaymentCartItemEpoxyController(
    val bagHandle: PaymentOperationClickHandle,
    val imageLoader: ImageLoader,
    val preference: UserSharedPreferences,
    val context:Context?,
    val storeValue: String,
    val landingProductOnItemClickListener: LandingProductOnItemClickListener,
    var isPaymentScreen:Boolean,
    var cyvobexImageLoader: CyvobexImageLoader
    ):
    Typed3EpoxyController<ArrayList<CartSplit>,PaymentCartItemAdditionalData,ArrayList<VirtualItem>>() {
    /**
     * Collections that handleClick's btnAddItem branch searches for a matching addMoreItems rowId;
     * being lateinit, it must be assigned before that branch reads it.
     */
    private lateinit var data: List<ItemCollection>
    /**
     * Items that handleClick and tripleHandleQty search by product and celebrity id; every
     * position passed to the handle is an index in this list.
     */
    private var items: List<Item> = ArrayList()
    /**
     * Replaced with a fresh MyBag at the start of every buildModels call.
     */
    private var bag: MyBag? = null
    private var fragment: Fragment? = null
    private var wishlistitems: List<String>? = null
    private var listId: String? = null
    private var listName: String? = null
    private var listOwner: String? = null
    private var itemList: String? = null
    private var pushGender: String? = null
    /**
     * True when more than one split arrives; it decides which split receives the virtual items.
     */
    private var isMultiShipment:Boolean = false
    /**
     * Payment method from the latest build; it is passed to header and virtual-item models and
     * sent back through refreshData.
     */
    private var selectedPaymentMethod:String? = null
    /**
     * Tag for the first split's header; the value "2" makes buildModels add that split's rows.
     * Both buildModels (from additionalData) and handleClickPayment (from a header click)
     * overwrite it.
     */
    private  var splitHeaderOneTag:String? = "2"
    /**
     * Same role for every split after the first: splits at index 1 and above all share this one
     * tag.
     */
    private  var splitHeaderTwoTag:String? = "2"

    /**
     * Rebuilds all models on each setData call. Any exception, such as a null header tag hit by !!
     * or a split whose items is null, stops the build at that point and is printed, so models
     * added before it stay and later ones are not added.
     */
    @SuppressLint("CheckResult")
    override fun buildModels(cartSplitData: ArrayList<CartSplit>, additionalData:PaymentCartItemAdditionalData,list: ArrayList<VirtualItem>?) {

        try{
            bag = MyBag()
            // Tags are taken from the caller on every build, so a tag changed by
            // handleClickPayment lasts only if the host sends it back through additionalData.
            splitHeaderOneTag = additionalData.splitHeaderOne
            splitHeaderTwoTag = additionalData.splitHeaderTwo
            selectedPaymentMethod = additionalData.selectedPaymentMethod

            // With no splits nothing is added and isMultiShipment keeps its value from the
            // previous build.
            if (cartSplitData.size>0){
                isMultiShipment = cartSplitData.size >1

                cartSplitData.forEachIndexed { index, cartSplit ->
                    val headerTag:String = if (index == 0) splitHeaderOneTag!! else splitHeaderTwoTag!!
                    // The id carries the split index, so headers stay distinct, e.g.
                    // cart-split-header0 and cart-split-header1. The listener receives the clicked
                    // view id, the new tag and the split index, all forced non-null before
                    // handleClickPayment.
                    val splitHeaderView = CartSplitHeaderViewBindingEpoxyHolder_()
                        .id("cart-split-header${index}")
                        .userSharedPreferences(preference)
                        .cartSplitData(cartSplit)
                        .cyvobexImageLoader(cyvobexImageLoader)
                        .ctx(context)
                        .currencyCode(preference.currencyCode())
                        .paymentOption(selectedPaymentMethod)
                        .listener{tag,tagTwo,pos->
                            handleClickPayment(tag!!,tagTwo!!,pos!!)
                        }
                        .splitIndex(index)
                        .tag(headerTag)
                        // The header is added for every split, whatever its tag, so a collapsed
                        // split still shows its header.
                        add(splitHeaderView)
                    // Tag "2" expands the split: only then are virtual items and cart items added
                    // beneath the header. Any other value leaves just the header.
                    if (headerTag == "2"){
                        // One option set is built per expanded split and shared by its virtual and
                        // cart item rows. Images are down-sampled by powers of two and cached in
                        // memory and on disk.
                        val displayImageOptions:DisplayImageOptions = DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .build()
                        // Virtual items are attached in two cases: under the first split when it
                        // is the only split, or, with several splits, under each split whose
                        // fulfilmentMessage equals "Shipped from KW" ignoring case.
                        if (index == 0 && !isMultiShipment){
                            // A null or empty list adds no virtual rows.
                            if (list != null && list.isNotEmpty())
                            {
                                // Each virtual item is shown only if it has a positive quantity
                                // for the chosen payment type. Ids use the list index, so skipped
                                // items leave gaps such as virtual-items0 followed by
                                // virtual-items2.
                                for (i in 0 until list.size) {
                                    // Cash-on-delivery methods, matched ignoring case as
                                    // "msp_cashondelivery" or "cashondelivery", check
                                    // quantity_cod. Any other method, including a null one, takes
                                    // the else path and checks quantity_prepaid.
                                    if (selectedPaymentMethod != null && selectedPaymentMethod!!.equals("msp_cashondelivery",true) || selectedPaymentMethod.equals("cashondelivery",true)) {
                                        // A null or zero quantity_cod hides the item.
                                        if (list[i].quantity_cod != null && list[i].quantity_cod!! > 0) {
                                            VirtuaItemBagViewBindingEpoxyHolder_()
                                                .id("virtual-items${i}")
                                                .items(list[i])
                                                .imageLoader(imageLoader)
                                                .options(displayImageOptions)
                                                .context(context)
                                                .selectedPaymentMethod(selectedPaymentMethod)
                                                .addTo(this)

                                        }
                                    } else {
                                        // Prepaid path with the same rule: quantity_prepaid 0
                                        // hides the row even when quantity_cod is 3.
                                        if (list[i].quantity_prepaid != null && list[i].quantity_prepaid!! > 0) {
                                            VirtuaItemBagViewBindingEpoxyHolder_()
                                                .id("virtual-items${i}")
                                                .items(list[i])
                                                .imageLoader(imageLoader)
                                                .options(displayImageOptions)
                                                .context(context)
                                                .selectedPaymentMethod(selectedPaymentMethod)
                                                .addTo(this)
                                        }
                                    }
                                }
                            }
                        }else if (isMultiShipment && cartSplit.fulfilmentMessage.equals("Shipped from KW",true)){
                            // Same payment-based filtering as the single-split branch, applied
                            // under the split that matched.
                            if (list != null && list.isNotEmpty()) {
                                for (i in 0 until list.size) {
                                    if (selectedPaymentMethod != null && selectedPaymentMethod!!.equals("msp_cashondelivery",true) || selectedPaymentMethod.equals("cashondelivery",true)) {
                                        if (list[i].quantity_cod != null && list[i].quantity_cod!! > 0) {
                                            VirtuaItemBagViewBindingEpoxyHolder_()
                                                .id("virtual-items${i}")
                                                .items(list[i])
                                                .imageLoader(imageLoader)
                                                .options(displayImageOptions)
                                                .context(context)
                                                .selectedPaymentMethod(selectedPaymentMethod)
                                                .addTo(this)

                                        }
                                    } else {
                                        if (list[i].quantity_prepaid != null && list[i].quantity_prepaid!! > 0) {
                                            VirtuaItemBagViewBindingEpoxyHolder_()
                                                .id("virtual-items${i}")
                                                .items(list[i])
                                                .imageLoader(imageLoader)
                                                .options(displayImageOptions)
                                                .context(context)
                                                .selectedPaymentMethod(selectedPaymentMethod)
                                                .addTo(this)
                                        }
                                        }
                                }
                            }
                        }

                        // Every item of an expanded split becomes a row. The id joins split index
                        // and item index, e.g. split 1, item 0 gives "1cart-split-items0". A null
                        // items list throws and ends the build through the catch.
                        cartSplit.items!!.forEachIndexed { i, _ ->
                            PaymentCartItemViewBindingEpoxyHolder_()
                                .id("${index}"+"cart-split-items"+"${i}")
                                .items(cartSplit.items!![i])
                                .imageLoader(imageLoader)
                                .options(displayImageOptions)
                                .addTo(this)
                        }

                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Acts only on the show/hide image or the "more" text; other view ids are ignored. The second
     * parameter is the new tag for the clicked split, whatever its index: index 0 updates the
     * first tag and any other index updates the second.
     */
    private fun handleClickPayment(tag: Int, splitHeaderOneTag: String, index: Int) {
        if (tag == R.id.img_items_payment_screen_hide_show || tag == R.id.tv_more){
            try {
                if (index == 0)
                    this.splitHeaderOneTag = splitHeaderOneTag
                else
                    this.splitHeaderTwoTag = splitHeaderOneTag
                // Both current tags are sent, not only the changed one, so the host's next
                // additionalData can keep the other split's state as well.
                bagHandle.refreshData(this.splitHeaderOneTag,this.splitHeaderTwoTag,selectedPaymentMethod)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }

    // type holds "productId:celebrityId"
    private fun handleClick(tag: Int, type: String) {
        // Each branch catches its own exceptions, so a malformed tag or an unmatched item prints a
        // trace and sends nothing to the handle. View ids not listed here do nothing.
        when(tag){
            R.id.addToFav ->{
                try {
                    // Splitting on the colon gives product id and celebrity id. The literal text
                    // "null" becomes a null celebrity id, so it matches items that have none. A
                    // tag with no colon throws on index 1.
                    val productData = type.split(":")
                    val productId = productData[0]
                    val celebrityIds = productData[1].takeUnless { it == "null" }

                    // The exact product and celebrity match is tried first. Failing that, the
                    // first item whose parent_product_id equals the id is used. If both miss,
                    // item!! throws and no call is made.
                    var item: Item? = items.firstOrNull { it.product_id == productId && it.celebrity_id == celebrityIds }
                    if (item == null) {
                        item = items.firstOrNull { it.parent_product_id == productId }
                    }
                    val pos = items.indexOf(item)
                    bagHandle.addToFavCartItem(item!!,pos)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.btnAddItem -> {
                try {
                    // Only the part before the colon is used, as an integer row id; a non-numeric
                    // value throws.
                    val rowId = type.split(":")[0]
                    var bagCollection: ItemCollection?=null
                    var i=0
                    // Linear search for the first collection whose addMoreItems.rowId equals the
                    // row id. A collection with null addMoreItems throws at !! and ends the branch
                    // through the catch.
                    while (i<data.count()){
                        val addMoreItems:AddMoreItems? = data[i].addMoreItems
                        if (addMoreItems?.rowId!! == rowId.toInt()){
                            bagCollection = data[i]
                            break
                        }
                        i++
                    }
                    // When no collection matches, no call is made.
                    if (bagCollection!=null)
                        bagHandle.addMorePromotional(bagCollection)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Three view ids open the wish list: btn_add_from_wishlist, goto_WishList and
            // tv_wishlist_viewall.
            R.id.btn_add_from_wishlist -> {
                try {
                    bagHandle.openWishListScreen()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.btn_checkout -> {
                try {
                    bagHandle.doCheckout()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.btn_continue_shopping -> {
                try {
                    bagHandle.openShoppingScreen()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.goto_WishList -> {
                try {
                    bagHandle.openWishListScreen()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Removal uses tripleHandleQty's exact product-and-celebrity match, with no parent-id
            // fallback. Video and celebrity ids reach the handle as empty strings when the item
            // has none.
            R.id.imgDelete -> {
                try {
                    val data = tripleHandleQty(type)
                    val item = data.first
                    val videoId = data.second
                    val celebrityIds = data.third
                    val pos = items.indexOf(item)
                    val productId = item.product_id
                    bagHandle.removeCartItem(productId,celebrityIds,videoId,pos)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Same lookup and call as the addToFav branch.
            R.id.imgWishList -> {
                try {
                    val productData = type.split(":")
                    val productId = productData[0]
                    val celebrityIds = productData[1].takeUnless { it == "null" }

                    var item: Item? = items.firstOrNull { it.product_id == productId && it.celebrity_id == celebrityIds }
                    if (item == null) {
                        item = items.firstOrNull { it.parent_product_id == productId }
                    }
                    val pos = items.indexOf(item)
                    bagHandle.addToFavCartItem(item!!,pos)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // img_delete and tvAction both remove the out-of-stock items, not the tagged item.
            R.id.img_delete -> {
                try {
                    bagHandle.removeOutOfStockItems()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // The model carries the item's current qty, and the handle gets isIncQty true together
            // with available_stock_qty.
            R.id.increaseQty -> {
                try {
                    val data = tripleHandleQty(type)
                    val item = data.first
                    val videoId = data.second
                    val celebrityIds = data.third
                    var metaData = ""
                    var ruleType = ""
                    var ruleId = ""
                    if (item.meta_data != null){
                        metaData = item.meta_data!!
                    }
                    if (item.rule_type != null){
                        ruleType = item.rule_type!!
                    }
                    // A null rule id, or one of zero or less, is sent as an empty string, e.g.
                    // rule_id 0 gives "".
                    if (item.rule_id != null && item.rule_id!! > 0){
                        ruleId = item.rule_id.toString()
                    }
                    val cartMeta = AddToCartModel(item.product_id,videoId,celebrityIds,item.qty,metaData,ruleId)
                    // ruleType is set on the model only when the item has one.
                    if (ruleType.isNotEmpty()){
                        cartMeta.ruleType = ruleType
                    }
                    val pos = items.indexOf(item)
                    // getMetaData runs after the model is built, so it can replace the empty
                    // metaData with generated JSON when the item has none.
                    getMetaData(item,pos,cartMeta)
                    bagHandle.increaseDecrCartItemQty(cartMeta,true,pos,item.available_stock_qty)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Opens product detail with the product id taken from the tag, which may be a parent
            // id when the fallback matched. The item's celebrity id is passed, or "" when it has
            // none, and the other four arguments are empty strings.
            R.id.prodName ->{
                try {
                    val productDetail = type.split(":")
                    val productId = productDetail[0]
                    val celebrityIds = productDetail[1].takeUnless { it == "null" }


                    var item: Item? = items.firstOrNull { it.product_id == productId && it.celebrity_id == celebrityIds }
                    if (item == null) {
                        item = items.firstOrNull { it.parent_product_id == productId }
                    }

                    val videoIds = item!!.video_id
                    val celebId = item.celebrity_id
                    var celebId_done:String
                    if (celebId == null)
                        celebId_done = ""
                    else
                        celebId_done = celebId

                    bagHandle.openPDP(productId,celebId_done,"","","","")
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // A tap on the product image does exactly what a tap on the name does.
            R.id.prod_imgv -> {
                try {
                    val productDetail = type.split(":")
                    val productId = productDetail[0]
                    val celebrityIds = productDetail[1].takeUnless { it == "null" }


                    var item: Item? = items.firstOrNull { it.product_id == productId && it.celebrity_id == celebrityIds }
                    if (item == null) {
                        item = items.firstOrNull { it.parent_product_id == productId }
                    }

                    val videoIds = item!!.video_id
                    val celebId = item.celebrity_id
                    var celebId_done:String
                    if (celebId == null)
                        celebId_done = ""
                    else
                        celebId_done = celebId

                    bagHandle.openPDP(productId,celebId_done,"","","","")
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.reduceQtv -> {
                try {
                    val data = tripleHandleQty(type)
                    val item = data.first
                    val videoId = data.second
                    val celebrityIds = data.third

                    // At qty 1 this returns from handleClick with no call, so this button never
                    // takes a quantity below one; removal goes through removeItem or imgDelete.
                    if (item.qty==1)
                        return
                    val pos = items.indexOf(item)
                    var metaData = ""
                    var ruleId = ""
                    var ruleType = ""
                    if (item.meta_data != null){
                        metaData = item.meta_data!!
                    }
                    if (item.rule_id != null && item.rule_id!! > 0){
                        ruleId = item.rule_id.toString()
                    }
                    if (item.rule_type != null){
                        ruleType = item.rule_type!!
                    }
                    // Sends the reduced quantity, e.g. qty 3 gives 2, and the handle receives
                    // isIncQty false.
                    val cartMeta = AddToCartModel(item.product_id,videoId,celebrityIds,item.qty-1,metaData,ruleId)
                    if (ruleType.isNotEmpty()){
                        cartMeta.ruleType = ruleType
                    }
                    getMetaData(item,pos,cartMeta)
                    bagHandle.increaseDecrCartItemQty(cartMeta,false,pos,item.available_stock_qty)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Same removal as the imgDelete branch.
            R.id.removeItem -> {
                try {
                    val data = tripleHandleQty(type)
                    val item = data.first
                    val videoId = data.second
                    val celebrityIds = data.third
                    val pos = items.indexOf(item)
                    val productId = item.product_id
                    bagHandle.removeCartItem(productId,celebrityIds,videoId,pos)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            // Same as img_delete.
            R.id.tvAction -> {
                try {
                    bagHandle.removeOutOfStockItems()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            R.id.tv_wishlist_viewall -> {
                try {
                    bagHandle.openWishListScreen()
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Resolves a "productId:celebrityId" tag by exact product and celebrity match only; no match
     * throws at !!, which the calling branch catches. Returns the item with its video id and
     * celebrity id, each replaced by an empty string when null.
     */
    private fun tripleHandleQty(type: String):Triple<Item,String,String>{
        val data = type.split(":")
        val productId = data[0]
        val celebrityIds = data[1].takeUnless { it == "null" }

        val item: Item = items.firstOrNull { it.product_id == productId && it.celebrity_id == celebrityIds }!!

        val videoId = item.video_id
        val celebId = item.celebrity_id
        var videoIds: String
        var celebrityId: String
        if (videoId == null)
            videoIds = ""
        else
            videoIds = videoId
        if (celebId == null)
            celebrityId = ""
        else
            celebrityId = celebId
        return Triple(item,videoIds,celebrityId)

    }

    /** Fills in the item's meta data when it is missing. */
    private fun getMetaData(item: Item, getPos: Int, cartMeta: AddToCartModel) {
        // Exceptions are swallowed without printing, so the caller proceeds with whatever metaData
        // cartMeta already holds.
        try {
            val nCartDetail = item
            // Acts only when meta_data is null or empty. Existing meta data is left as it is, and
            // cartMeta keeps the value the caller copied from the item.
            if (nCartDetail.meta_data.isNullOrEmpty()) {
                // Each field falls back to an empty string when it is null or empty.
                val productBrand = if (nCartDetail.category_id != null && nCartDetail.category_id!!.isNotEmpty()) nCartDetail.category_id!! else ""
                val productType = if (nCartDetail.product_id != null && nCartDetail.product_id!!.isNotEmpty()) nCartDetail.product_id!! else ""
                val brandName = if (nCartDetail.brand_name != null && nCartDetail.brand_name!!.isNotEmpty()) nCartDetail.brand_name!! else ""
                val itemName = if (nCartDetail.name != null && nCartDetail.name!!.isNotEmpty()) nCartDetail.name!! else ""
                // The item's list position is recorded as text, e.g. index 4 gives "4".
                val posVal = getPos.toString()
                val orgGenderJson: String

                // The gender value is looked up through Helper.getStoreKey with the preference's
                // gender key.
                orgGenderJson = Helper.getStoreKey(preference.keyGenderKey)

                // The arguments are positional. The fixed "na", "-" and null values fill fields
                // that have no item data, so reordering any of them changes which field each value
                // lands in.
                val metaDataModel = AddToCartMetaData(
                    "na",
                    itemName,
                    brandName,
                    "na",
                    posVal,
                    "na",
                    "",
                    productType,
                    "na",
                    "na",
                    "na",
                    productBrand,
                    orgGenderJson,
                    storeValue,
                    null,
                    "-",
                    "-",
                    "-",
                    "-"
                )
                val gson = Gson()
                val metaJSonStr = gson.toJson(metaDataModel)
                // The JSON is written back onto the item as well as into cartMeta. A later
                // increase or decrease on the same item therefore skips generation and copies this
                // stored value.
                nCartDetail.meta_data = metaJSonStr
                cartMeta.metaData = "" + metaJSonStr
            }
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * Callbacks the host implements to carry out the actions chosen here. Each position argument
     * is an index into this controller's items list.
     */
    interface PaymentOperationClickHandle{
        /**
         * isIncQty is true for the increase button and false for decrease; stockQty is the item's
         * available_stock_qty.
         */
        fun increaseDecrCartItemQty(cartItemDetail: AddToCartModel,
                                    isIncQty: Boolean, pos: Int, stockQty: Int)
        fun doCheckout()
        /**
         * Video and celebrity ids arrive as empty strings when the item has none.
         */
        fun removeCartItem(productId:String?,celebrityIds:String,videoId:String,pos: Int)
        fun addMorePromotional(bagCollection: ItemCollection)
        /**
         * From this controller, only productId and celebrityIds carry values; the other four
         * arrive as empty strings.
         */
        fun openPDP(productId:String,celebrityIds:String,videoId:String,categoryId:String,brand_name:String,item_name:String)
        fun openWishListScreen()
        fun openShoppingScreen()
        fun addToFavCartItem(item: Item,pos: Int)
        fun removeOutOfStockItems()
        /**
         * Receives both header tags after a header click. Passing them back as splitHeaderOne and
         * splitHeaderTwo on the next setData keeps each split's expanded or collapsed state.
         */
        fun refreshData(splitHeaderOneTag:String?,splitHeaderTwoTag:String?,paymentMethod:String?)
    }

}

package com.nornefen.cyvobex.ui.pdp

import android.view.View
import android.widget.AdapterView
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.event.MesssageEvent.AttributeApiCallData
import com.nornefen.cyvobex.event.MesssageEvent.NotifyMePDP
import com.nornefen.cyvobex.event.MesssageEvent.NotifyUpdateText
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hilt generates the Hilt_FragmentProductDetails base from this annotation, so the hosting
 * activity must also be a Hilt entry point for injection to succeed.
 */
@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner, WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    /**
     * EventBus chooses among these same-named overloads by the posted event's class, and MAIN mode
     * delivers each on the UI thread even when posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: AttributeApiCallData) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pdp: NotifyMePDP) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(text: NotifyUpdateText) {
    }


    override fun onNothingSelected(view: AdapterView<*>?) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    companion object
}

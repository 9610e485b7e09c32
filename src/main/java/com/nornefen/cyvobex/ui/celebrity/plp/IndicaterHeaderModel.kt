/*
 * Epoxy row that draws one dot per promo as a pager indicator, with the current promo's dot drawn
 * larger. The model keeps its bound Holder and listens on the default EventBus while attached. An
 * UpdatePromoIndicator event sets the selected index and redraws the dots in that same holder.
 * Detaching unregisters the listener and resets the index to 0, so a re-attached row starts on the
 * first dot.
 */
package com.nornefen.cyvobex.ui.celebrity.plp

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EpoxyModelClass(layout = R.layout.indicater_header)
abstract class IndicaterHeaderModel : EpoxyModelWithHolder<IndicaterHeaderModel.Holder>()
{

    @EpoxyAttribute
    @JvmField
    var index = 0
    /**
     * The selected dot position, changed only by events and detach; bind and updateIndicator
     * highlight this value.
     */
    private var indexLocal = 0
    private var ctx: Context? = null
    /**
     * Saved in bind so the event handler can redraw without Epoxy calling bind again.
     */
    private var holder: Holder? = null
    @EpoxyAttribute
    @JvmField
    var promoListSize: Int = 0

    /**
     * Takes the application context when built.
     */
    init
    {

        // ImageViews for the dots are created from this context; the !! throws if the application
        // instance is not set when the model is built.
        ctx=CyvobexApplication.application!!.applicationContext
    }

    /**
     * Registers with the default EventBus while the view is attached. The isRegistered check
     * keeps a second register of the same subscriber from throwing.
     */
    override fun onViewAttachedToWindow(holder: Holder)
    {
        super.onViewAttachedToWindow(holder)
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * mDotsCount mirrors promoListSize, and dots is reallocated at that length on every draw.
     */
    class Holder : EpoxyHolder()
    {
        var pager_indicator: LinearLayout? = null
            private set
        lateinit var dots: Array<ImageView?>
        var mDotsCount = 0

        override fun bindView(itemView: View)
        {
            pager_indicator = itemView.findViewById(R.id.zoom_view_pager_indicator)
        }
    }


    /**
     * Clears the container and adds promoListSize dots. Example: size 4 with indexLocal 1 gives a
     * 20x20 px second dot and three 16x16 px dots. The 2 px top margin lowers the small dots. An
     * index outside 0 until size leaves every dot small.
     */
    @SuppressLint("WrongConstant")
    override fun bind(holder: Holder)
    {
        try
        {
            this.holder = holder
            this.holder!!.mDotsCount = promoListSize
            this.holder!!.dots = arrayOfNulls<ImageView>(this.holder!!.mDotsCount)

            this.holder!!.pager_indicator!!.removeAllViews()
            for (i in 0 until this.holder!!.mDotsCount)
            {
                this.holder!!.dots[i] = ImageView(ctx)
                var params: LinearLayout.LayoutParams? = null
                if (i == this.indexLocal)
                {
                    params = LinearLayout.LayoutParams(20, 20)
                    params.setMargins(8, 0, 8, 0)
                    // Both cache policies make Picasso skip its caches for this load, so each
                    // dot's image is loaded again on every draw.
                    Picasso.get().load(R.drawable.ic_selected_indicator_pdp).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(this.holder!!.dots[i])
                }
                else
                {
                    params = LinearLayout.LayoutParams(16, 16)
                    params.setMargins(8, 2, 8, 0)
                    Picasso.get().load(R.drawable.ic_un_select_dot_pdp).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(this.holder!!.dots[i])
                }

                this.holder!!.pager_indicator!!.addView(this.holder!!.dots[i], params)
            }
        }
        catch (e: Exception)
        {
            // A null container or a failed load is printed; dots already added stay on screen.
            e.printStackTrace()
        }

    }


    /**
     * MAIN mode delivers the event on the main thread, which the view changes in updateIndicator
     * need; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(indicatorPromoPage: MesssageEvent.UpdatePromoIndicator?)
    {
        try
        {
            if (indicatorPromoPage != null)
            {
                indexLocal = indicatorPromoPage.indicatorPromoPage
                updateIndicator()
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }


    /**
     * Resetting here means the next attach and bind highlight the first dot until a new event
     * arrives.
     */
    override fun onViewDetachedFromWindow(holder: Holder)
    {
        EventBus.getDefault().unregister(this)
        this.indexLocal = 0
        super.onViewDetachedFromWindow(holder)
    }


    /**
     * Draws exactly as bind does, but into the saved holder. If no bind has happened yet, holder
     * is null, and the catch prints the resulting exception.
     */
    private fun updateIndicator()
    {
        try
        {
            holder!!.mDotsCount = promoListSize
            holder!!.dots = arrayOfNulls<ImageView>(holder!!.mDotsCount)
            holder!!.pager_indicator!!.removeAllViews()
            for (i in 0 until holder!!.mDotsCount)
            {
                holder!!.dots[i] = ImageView(this.ctx)
                var params: LinearLayout.LayoutParams? = null
                if (i == indexLocal)
                {

                    params = LinearLayout.LayoutParams(20, 20)
                    params.setMargins(8, 0, 8, 0)
                    Picasso.get().load(R.drawable.ic_selected_indicator_pdp).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder!!.dots[indexLocal])

                }
                else
                {

                    params = LinearLayout.LayoutParams(16, 16)
                    params.setMargins(8, 2, 8, 0)
                    Picasso.get().load(R.drawable.ic_un_select_dot_pdp).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder!!.dots[i])
                }

                holder!!.pager_indicator!!.addView(holder!!.dots[i], params)
            }

        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * The row always takes 2 spans, whatever the grid's span count.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int
    {
        return 2
    }
}

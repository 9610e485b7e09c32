package com.nornefen.cyvobex.landing

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.stickyheader.StickyHeaderCallbacks

/**
 * Vertical GridLayoutManager that keeps the header of the current section pinned to the top while
 * the list scrolls. The adapter decides which positions are headers through StickyHeaderCallbacks,
 * which every Epoxy adapter implements by asking its controller's isStickyHeader. Any other adapter
 * gets no sticky header and a plain grid.
 *
 * The pinned header is a separate copy of the header row, laid out over the list and kept last
 * among the children so it draws on top. The next header pushes it up as it arrives.
 */
class StickyGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    private var adapter: RecyclerView.Adapter<*>? = null
    private var callbacks: StickyHeaderCallbacks? = null

    /** Adapter positions of the sticky headers, ascending. */
    private val headerPositions = ArrayList<Int>()

    private var stickyHeader: View? = null
    /** The adapter that made the pinned copy; after an adapter swap the copy is dropped, not recycled. */
    private var stickyHeaderAdapter: RecyclerView.Adapter<*>? = null
    private var stickyHeaderPosition = RecyclerView.NO_POSITION

    /** True while the pinned copy is taken out of the children around a base-class call. */
    private var stickyHeaderDetached = false

    /** Set when the adapter data changed, so the pinned copy is rebuilt on the next layout. */
    private var stickyHeaderStale = false

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = dataChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = dataChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = dataChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = dataChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = dataChanged()
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        setAdapter(view.adapter)
    }

    override fun onAdapterChanged(
        oldAdapter: RecyclerView.Adapter<*>?,
        newAdapter: RecyclerView.Adapter<*>?
    ) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        setAdapter(newAdapter)
    }

    private fun setAdapter(newAdapter: RecyclerView.Adapter<*>?) {
        if (adapter === newAdapter) return
        adapter?.unregisterAdapterDataObserver(dataObserver)
        adapter = newAdapter
        callbacks = newAdapter as? StickyHeaderCallbacks
        newAdapter?.registerAdapterDataObserver(dataObserver)
        dataChanged()
    }

    private fun dataChanged() {
        headerPositions.clear()
        val currentCallbacks = callbacks
        val count = adapter?.itemCount ?: 0
        if (currentCallbacks != null) {
            for (position in 0 until count) {
                if (currentCallbacks.isStickyHeader(position)) headerPositions.add(position)
            }
        }
        stickyHeaderStale = true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachStickyHeader()
        super.onLayoutChildren(recycler, state)
        attachStickyHeader()
        if (!state.isPreLayout) updateStickyHeader(recycler)
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        detachStickyHeader()
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        attachStickyHeader()
        if (scrolled != 0) updateStickyHeader(recycler)
        return scrolled
    }

    // The base class reads its children for these answers; the pinned copy is taken out first so
    // that only the real rows count.

    override fun findFirstVisibleItemPosition(): Int = withoutStickyHeader { super.findFirstVisibleItemPosition() }

    override fun findFirstCompletelyVisibleItemPosition(): Int = withoutStickyHeader { super.findFirstCompletelyVisibleItemPosition() }

    override fun findLastVisibleItemPosition(): Int = withoutStickyHeader { super.findLastVisibleItemPosition() }

    override fun findLastCompletelyVisibleItemPosition(): Int = withoutStickyHeader { super.findLastCompletelyVisibleItemPosition() }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = withoutStickyHeader { super.computeVerticalScrollOffset(state) }

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = withoutStickyHeader { super.computeVerticalScrollExtent(state) }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = withoutStickyHeader { super.computeVerticalScrollRange(state) }

    private inline fun <T> withoutStickyHeader(block: () -> T): T {
        detachStickyHeader()
        try {
            return block()
        } finally {
            attachStickyHeader()
        }
    }

    private fun detachStickyHeader() {
        val header = stickyHeader ?: return
        if (stickyHeaderDetached) return
        detachView(header)
        stickyHeaderDetached = true
    }

    /** Attaching without an index puts the view last, so it is drawn over the rows. */
    private fun attachStickyHeader() {
        val header = stickyHeader ?: return
        if (!stickyHeaderDetached) return
        attachView(header)
        stickyHeaderDetached = false
    }

    /**
     * Pins the last header at or above the first visible row. Nothing is pinned while that header
     * is still fully in place, or when there are no headers.
     */
    private fun updateStickyHeader(recycler: RecyclerView.Recycler) {
        if (stickyHeaderStale) {
            removeStickyHeader(recycler)
            stickyHeaderStale = false
        }
        val anchor = firstVisibleRow()
        val headerIndex = if (anchor == null) -1 else headerIndexFor(getPosition(anchor))
        if (headerIndex < 0) {
            removeStickyHeader(recycler)
            return
        }
        val headerPosition = headerPositions[headerIndex]
        val headerRow = findRow(headerPosition)
        if (headerRow != null && getDecoratedTop(headerRow) >= paddingTop) {
            removeStickyHeader(recycler)
            return
        }
        if (stickyHeaderPosition != headerPosition) {
            removeStickyHeader(recycler)
            createStickyHeader(recycler, headerPosition)
        }
        val header = stickyHeader ?: return
        val height = getDecoratedMeasuredHeight(header)
        var top = paddingTop
        // The next header, once it reaches the pinned one, pushes it up and out.
        val nextRow = headerPositions.getOrNull(headerIndex + 1)?.let { findRow(it) }
        if (nextRow != null) {
            top = minOf(top, getDecoratedTop(nextRow) - height)
        }
        layoutDecorated(
            header, paddingLeft, top,
            paddingLeft + getDecoratedMeasuredWidth(header), top + height
        )
    }

    private fun createStickyHeader(recycler: RecyclerView.Recycler, position: Int) {
        val header = recycler.getViewForPosition(position)
        callbacks?.setupStickyHeaderView(header)
        addView(header)
        measureStickyHeader(header)
        // The recycler must not scrap or animate the pinned copy during layout passes.
        ignoreView(header)
        stickyHeader = header
        stickyHeaderPosition = position
        stickyHeaderAdapter = adapter
    }

    /** The header spans the full width, less padding and item decorations. */
    private fun measureStickyHeader(header: View) {
        val lp = header.layoutParams as RecyclerView.LayoutParams
        val insets = Rect()
        calculateItemDecorationsForChild(header, insets)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            width - paddingLeft - paddingRight - insets.left - insets.right,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = getChildMeasureSpec(
            height, heightMode, paddingTop + paddingBottom + insets.top + insets.bottom, lp.height, true
        )
        header.measure(widthSpec, heightSpec)
    }

    private fun removeStickyHeader(recycler: RecyclerView.Recycler) {
        val header = stickyHeader ?: return
        stickyHeader = null
        stickyHeaderPosition = RecyclerView.NO_POSITION
        callbacks?.teardownStickyHeaderView(header)
        stopIgnoringView(header)
        if (stickyHeaderDetached) {
            removeDetachedView(header)
            stickyHeaderDetached = false
        } else {
            removeView(header)
        }
        if (stickyHeaderAdapter === adapter) recycler.recycleView(header)
        stickyHeaderAdapter = null
    }

    /** The first real row whose bottom is below the top edge. */
    private fun firstVisibleRow(): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (child === stickyHeader) continue
            if (getDecoratedBottom(child) > paddingTop) return child
        }
        return null
    }

    private fun findRow(position: Int): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (child !== stickyHeader && getPosition(child) == position) return child
        }
        return null
    }

    /** Index into headerPositions of the last header at or before position, or -1. */
    private fun headerIndexFor(position: Int): Int {
        var low = 0
        var high = headerPositions.size - 1
        var found = -1
        while (low <= high) {
            val mid = (low + high) ushr 1
            if (headerPositions[mid] <= position) {
                found = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        return found
    }
}

/*
 * Turns a left swipe on a search suggestion row into a partial slide that uncovers drawn buttons.
 * While the row is dragged, onChildDraw builds its buttons once per position into buttonsBuffer,
 * limits the slide to their width and draws them. onSwiped then makes that row the open one and
 * keeps its buttons. A touch listener on the RecyclerView sends taps on the open row to the
 * gesture detector, which asks each button whether the tap hit its last drawn rectangle. A touch
 * elsewhere closes the row: positions are queued and the adapter is notified, which redraws them
 * at rest.
 */
package com.nornefen.cyvobex.ui.globalsearchplp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel
import java.util.LinkedList
import java.util.Queue

/**
 * Swipe-left on a search suggestion row uncovers the buttons that instantiateUnderlayButton puts
 * under it. A tap on a button calls its listener with the row position and the row's
 * SearchSuggestionModel (found in the tags of the row's views); a tap elsewhere, or
 * swipedItemClose, slides the row back. Rows without a SearchSuggestionModel tag, such as
 * headers, cannot be swiped.
 */
abstract class SwipeHelperSearchSuggestion(
    context: Context,
    private val recyclerView: RecyclerView
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Button width in pixels; for example, 80 dp at density 3 gives 240.
     */
    private val buttonWidth = context.resources.displayMetrics.density * BUTTON_WIDTH_DP
    private var buttons: MutableList<UnderlayButton> = ArrayList()
    /**
     * Adapter position of the open row, or a negative value when none is open.
     */
    private var swipedPos = -1
    /**
     * Returned by getSwipeThreshold; onSwiped replaces it with a value derived from the button
     * count.
     */
    private var swipeThreshold = 0.5f
    /**
     * Buttons built per adapter position during drawing. The map is cleared on every swipe, so
     * buttons are rebuilt for the next row.
     */
    private val buttonsBuffer: MutableMap<Int, MutableList<UnderlayButton>> = HashMap()
    /**
     * Positions waiting to be redrawn closed; recoverSwipedItem empties the queue.
     */
    private val recoverQueue: Queue<Int> = LinkedList()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The tap and the button rectangles are both in the RecyclerView's coordinates,
            // because onDraw stores rectangles taken from the row's own bounds. Only the open
            // row's buttons are in the list, and the first button hit wins.
            for (button in buttons) {
                if (button.onClick(e.x, e.y)) break
            }
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = View.OnTouchListener { _, e ->
        if (swipedPos < 0) return@OnTouchListener false
        // If the open row has scrolled out of view, its holder is missing and the touch is
        // ignored.
        val swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos)
            ?: return@OnTouchListener false
        val rect = Rect()
        swipedViewHolder.itemView.getGlobalVisibleRect(rect)
        val location = IntArray(2)
        recyclerView.getLocationOnScreen(location)
        // The touch y is moved to screen space so it can be compared with the row's global rect.
        // For example, a RecyclerView at screen y 200 and a touch at 50 give 250, which is inside
        // a row spanning 240 to 340.
        val y = e.y.toInt() + location[1]
        if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_MOVE) {
            if (rect.top < y && rect.bottom > y) {
                gestureDetector.onTouchEvent(e)
            } else {
                // A touch outside the open row closes it. The open position is cleared first, so
                // the listener ignores later touches until another row is swiped.
                recoverQueue.add(swipedPos)
                swipedPos = -1
                recoverSwipedItem()
            }
        }
        // Returning false leaves the event to the RecyclerView for scrolling and normal clicks.
        false
    }

    init {
        recyclerView.setOnTouchListener(onTouchListener)
        // Attaching registers this callback for swipes only, since no drag directions were given
        // and onMove refuses moves.
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    abstract fun instantiateUnderlayButton(
        viewHolder: RecyclerView.ViewHolder,
        underlayButtons: MutableList<UnderlayButton>,
    )

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Rows with no SearchSuggestionModel tag anywhere in their views get 0 and cannot be
        // swiped.
        return if (findModel(viewHolder.itemView) == null) 0 else super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.adapterPosition
        // A different row that was open is queued to close. The -1 of "no open row" is skipped in
        // recoverSwipedItem.
        if (swipedPos != pos) recoverQueue.add(swipedPos)
        swipedPos = pos
        // The buttons drawn for this row during the drag become the clickable ones; a row whose
        // buffer entry is gone gets none.
        buttons = buttonsBuffer[swipedPos] ?: ArrayList()
        buttonsBuffer.clear()
        // Example: 2 buttons of 240 px give 0.5 × 2 × 240 = 240.
        swipeThreshold = 0.5f * buttons.size * buttonWidth
        recoverSwipedItem()
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return swipeThreshold
    }

    /**
     * A fling needs only a tenth of the default speed to count as a swipe, while the velocity
     * threshold below is five times the default.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return 0.1f * defaultValue
    }

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        return 5.0f * defaultValue
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val pos = viewHolder.adapterPosition
        var translationX = dX
        val itemView = viewHolder.itemView
        // A row without an adapter position, such as one being removed, is not drawn here. Its
        // position is recorded as the open one, so the touch listener ignores touches.
        if (pos < 0) {
            swipedPos = pos
            return
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            // Buttons are built once per position through instantiateUnderlayButton and reused on
            // every frame of the drag.
            val buffer = buttonsBuffer[pos] ?: ArrayList<UnderlayButton>().also {
                instantiateUnderlayButton(viewHolder, it)
                buttonsBuffer[pos] = it
            }
            // Example: a row 1080 px wide dragged the full -1080 with one 240 px button moves only
            // -240. Rows with no buttons slide freely.
            if (buffer.isNotEmpty()) {
                // The row moves no further than the width of its buttons.
                translationX = dX * buffer.size * buttonWidth / itemView.width
                drawButtons(c, itemView, buffer, pos, translationX)
            }
        }
        // Right swipes and idle frames pass dX on unchanged.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Slides the row at position back over its buttons.
     */
    fun swipedItemClose(position: Int) {
        // Lets the owner close a row, for example after a button's action has run.
        recoverQueue.add(position)
        swipedPos = -1
        recoverSwipedItem()
    }

    @Synchronized
    private fun recoverSwipedItem() {
        // Each queued position is notified so the adapter rebinds it, which draws the row back
        // over its buttons. Negative positions are dropped.
        while (!recoverQueue.isEmpty()) {
            val pos = recoverQueue.poll() ?: continue
            if (pos > -1) {
                recyclerView.adapter?.notifyItemChanged(pos)
            }
        }
    }

    private fun drawButtons(c: Canvas, itemView: View, buffer: List<UnderlayButton>, pos: Int, dX: Float) {
        var right = itemView.right.toFloat()
        // Each button gets an equal share of the slide, laid out from the row's right edge
        // leftwards. For example, dX -480 with 2 buttons on a row ending at 1080 gives 840–1080
        // and then 600–840, so the first button is rightmost.
        val dButtonWidth = -1 * dX / buffer.size
        val model = findModel(itemView)
        for (button in buffer) {
            val left = right - dButtonWidth
            button.onDraw(c, itemView, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), pos, model)
            right = left
        }
    }

    /**
     * Searches depth first: the view's own tag, then each child in order. The first model found is
     * used.
     */
    private fun findModel(view: View): SearchSuggestionModel? {
        (view.tag as? SearchSuggestionModel)?.let { return it }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findModel(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    interface UnderlayButtonClickListener {
        /**
         * Receives the position and model that the button stored at its last draw.
         */
        fun onClick(viewHolder: Int, pos: SearchSuggestionModel?)
    }

    /**
     * One button under a swiped row: a filled rectangle in color with the image (or, without one,
     * the text) centred on it.
     */
    class UnderlayButton(
        private val text: String,
        private val imageResId: Int,
        private val color: Int,
        private val clickListener: UnderlayButtonClickListener
    ) {
        /**
         * Set by onDraw. Before the first draw, clickRegion is null and onClick never fires.
         */
        private var pos = -1
        private var model: SearchSuggestionModel? = null
        private var clickRegion: RectF? = null

        fun onClick(x: Float, y: Float): Boolean {
            if (clickRegion?.contains(x, y) == true) {
                clickListener.onClick(pos, model)
                return true
            }
            return false
        }

        fun onDraw(c: Canvas, itemView: View, rect: RectF, pos: Int, model: SearchSuggestionModel?) {
            val p = Paint()
            p.color = color
            c.drawRect(rect, p)
            val icon = if (imageResId != 0) ContextCompat.getDrawable(itemView.context, imageResId) else null
            if (icon != null) {
                // The icon is a centred square half the rectangle's smaller side; for example, 240
                // by 150 gives 75 px.
                val size = minOf(rect.width(), rect.height()) / 2
                val left = (rect.centerX() - size / 2).toInt()
                val top = (rect.centerY() - size / 2).toInt()
                icon.setBounds(left, top, left + size.toInt(), top + size.toInt())
                icon.draw(c)
            } else {
                p.color = Color.WHITE
                // White 12 sp text, with the baseline shifted so the text is vertically centred on
                // the rectangle.
                p.textSize = itemView.resources.displayMetrics.scaledDensity * 12
                p.textAlign = Paint.Align.CENTER
                c.drawText(text, rect.centerX(), rect.centerY() - (p.descent() + p.ascent()) / 2, p)
            }
            clickRegion = rect
            this.pos = pos
            this.model = model
        }
    }

    companion object {
        private const val BUTTON_WIDTH_DP = 80
    }
}

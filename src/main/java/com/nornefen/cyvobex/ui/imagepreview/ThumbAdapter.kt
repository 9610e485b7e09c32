/*
 * Fills the thumbnail strip. Each position shows its image from urls, or a play icon when its flag
 * in isVideoValue is "true", on a highlighted or plain background taken from the selection list. A
 * tap reports the position stored in the image's tag to thumbClickHandle. updateSelection moves
 * the highlight to one position and redraws only the items whose state changed.
 */
package com.nornefen.cyvobex.ui.imagepreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader

class ThumbAdapter(
    private val imgLoader: CyvobexImageLoader,
    private val context: Context,
    private var  isVideoValue: ArrayList<String>,
    private val urls: List<String>,
    val thumbClickHandle: ThumbClickHandle
) : RecyclerView.Adapter<ThumbAdapter.ViewHolder>() {

    /**
     * Stays empty until the first updateSelection, which fills it with one false per URL; until
     * then getOrNull finds nothing and every thumbnail gets the plain background.
     */
    private var selection: MutableList<Boolean>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.thumb_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            // An empty flag list, or any flag other than "false" or "true", falls through to
            // loading the image URL.
            if (!isVideoValue.isNullOrEmpty() && isVideoValue.get(position)=="false"){
                imgLoader.loadSkipMemoryCache(holder.img, context, "picasso", urls[position])
            } else if (!isVideoValue.isNullOrEmpty() && isVideoValue.get(position)=="true"){
                Glide.with(context).load(R.drawable.play_icon).into(holder.img)
            } else {
                imgLoader.loadSkipMemoryCache(holder.img, context, "picasso", urls[position])
            }

            if (selection?.getOrNull(position) == true) {
                holder.container.background = AppCompatResources.getDrawable(context, R.drawable.bg_thumb_image)
            } else {
                holder.container.background = AppCompatResources.getDrawable(context, R.drawable.bg_thumb_image_default)
            }
            // The tag is rewritten on every bind because recycled views move between positions,
            // and the click listener reads it rather than keeping a position of its own.
            holder.img.tag = position
        } catch (e: Exception) {
        }
    }

    override fun getItemCount() = urls.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.imgPreview)!!
        val container: FrameLayout = itemView.findViewById(R.id.frmContainer)!!

        init {
            img.setOnClickListener {
                val pos = it.tag as Int
                thumbClickHandle.onClickThumb(pos)
            }

        }
    }

    interface ThumbClickHandle {
        fun onClickThumb(position: Int)
    }

    fun updateSelection(position: Int) {
        try {
            // On later calls every highlighted entry is cleared and redrawn. For example, with 5
            // urls and position 2 selected, updateSelection(4) resets 2 and sets 4, so only items
            // 2 and 4 are redrawn.
            if (selection!!.isNotEmpty()) {
                for (i in urls.indices) {
                    if (selection!![i]) {
                        selection!![i] = false
                        notifyItemChanged(i)
                    }
                }
            } else {
                for (i in urls.indices) {
                    selection!!.add(false)
                }
            }
            // A position outside urls throws here after the old highlight has already been
            // cleared, and the empty catch swallows the error.
            selection!![position] = true
            notifyItemChanged(position)
        } catch (e: Exception) {
        }
    }
}

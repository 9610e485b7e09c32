/*
 * Describes one notification row. The generated NotificationEpoxyModel_ builder sets the
 * attributes, and the Holder looks up the row's views once from the notification_item layout. bind
 * copies the text into those views and decides whether the image is shown.
 */
package com.nornefen.cyvobex.ui.notification

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader

@EpoxyModelClass
abstract class NotificationEpoxyModel() : EpoxyModelWithHolder<NotificationEpoxyModel.Holder>() {

    /**
     * lateinit, so bind throws if the builder never set this attribute.
     */
    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var message: String

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    lateinit var time: String

    @EpoxyAttribute
    var cyvobexImageLoader: CyvobexImageLoader? = null

    @EpoxyAttribute
    var ctx: Context? = null

    override fun getDefaultLayout(): Int {
        return R.layout.notification_item
    }

    override fun bind(holder: Holder) {
        holder.title.text = title
        holder.message.text = message
        holder.time.text = time

        // A null or whitespace-only URL hides the image. Otherwise the view is made visible again,
        // which matters because holders are recycled and an earlier row may have hidden it.
        if (imageUrl == null || imageUrl?.isBlank() == true) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            // Nothing is loaded when no loader was supplied, though the image view stays visible.
            cyvobexImageLoader?.loadSkipMemoryCache(
                holder.image,
                ctx,
                "glide",
                imageUrl
            )
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var title: TextView
        lateinit var message: TextView
        lateinit var time: TextView
        lateinit var image: ImageView
        lateinit var viewStatusIndicator: View

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.notificationTitle)
            message = itemView.findViewById(R.id.notificationMessage)
            time = itemView.findViewById(R.id.notificationTime)
            image = itemView.findViewById(R.id.notificationImage)
            viewStatusIndicator = itemView.findViewById(R.id.viewStatusIndicator)
        }
    }
}

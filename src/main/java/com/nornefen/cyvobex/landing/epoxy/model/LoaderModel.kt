/*
 * Epoxy model showing the loading indicator layout, taking two spans. bind sets no state, so the
 * progress bar appears exactly as the layout defines it.
 */
package com.nornefen.cyvobex.landing.epoxy.model

import android.view.View
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.nornefen.cyvobex.R

@EpoxyModelClass
abstract class LoaderModel : EpoxyModelWithHolder<LoaderModel.Holder>() {
    override fun bind(holder: Holder) {
    }

    override fun getDefaultLayout(): Int {
        return R.layout.model_loader
    }

    override fun getSpanSize(totalSpanSize: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    class Holder : EpoxyHolder() {
        /**
         * Held privately and never read in bind, so only the layout controls how the loader looks.
         */
        private var loader: ProgressBar? = null
        override fun bindView(itemView: View) {
            loader = itemView.findViewById(R.id.progressBar2)
        }
    }
}

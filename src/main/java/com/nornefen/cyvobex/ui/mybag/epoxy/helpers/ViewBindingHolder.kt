/*
 * Creates each cell's ViewBinding by reflectively calling the static bind(View) of the model's
 * binding type, looked up once per holder.
 */
package com.nornefen.cyvobex.ui.mybag.epoxy.helpers

import android.view.View
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder

class ViewBindingHolder(private val epoxyModelClass: Class<*>) : EpoxyHolder() {
    internal lateinit var viewBinding: ViewBinding

    private val bindingMethod by lazy { epoxyModelClass.getBindMethodFrom() }

    override fun bindView(itemView: View) {
        this.viewBinding = bindingMethod.invoke(null, itemView) as ViewBinding
    }
}

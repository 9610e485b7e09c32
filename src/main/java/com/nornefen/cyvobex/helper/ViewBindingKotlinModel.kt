/*
 * Base for Epoxy models that use view binding: getDefaultLayout supplies layoutRes,
 * createNewHolder builds a holder from bindingInflater, the holder's bindView creates the binding
 * from the item view, and bind hands that binding, cast to T, to the subclass.
 */
package com.nornefen.cyvobex.helper

import android.view.View
import android.view.ViewParent
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ViewBindingKotlinModel<T : ViewBinding>(
    private val layoutRes: Int,
    private val bindingInflater: (View) -> T
) : EpoxyModelWithHolder<ViewBindingKotlinModel.Holder>() {

    override fun getDefaultLayout() = layoutRes

    override fun createNewHolder(parent: ViewParent): Holder {
        return Holder(bindingInflater)
    }

    override fun bind(holder: Holder) {
        @Suppress("UNCHECKED_CAST")
        this.bind(holder.binding as T)
    }

    abstract fun bind(binding: T)

    class Holder(private val binder: (view: View) -> ViewBinding) : EpoxyHolder() {
        // Set only in bindView, so reading it before Epoxy binds the view throws.
        lateinit var binding: ViewBinding
            private set

        override fun bindView(itemView: View) {
            binding = binder(itemView)
        }
    }
}

package com.nornefen.cyvobex.ui.mybag.epoxy.helpers

import android.view.View
import android.view.ViewParent
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/**
 * T must be a concrete ViewBinding class given directly in the subclass declaration. The holder
 * finds it by reflection on the generic superclass, so a type variable there fails at runtime.
 */
abstract class ViewBindingEpoxyModelWithHolder<T : ViewBinding> : EpoxyModelWithHolder<ViewBindingHolder>() {

    /**
     * View will be bound to object of ViewBinding subclass
     *
     * @param binding The viewbinding object that's bound to your layout view
     */
    abstract fun T.bind()

    open fun T.unbind() = Unit

    override fun bind(holder: ViewBindingHolder) {
        val binding = holder.viewBinding as T
        binding.bind()
    }

    override fun unbind(holder: ViewBindingHolder) {
        val binding = holder.viewBinding as T
        binding.unbind()
    }

    override fun createNewHolder(parent: ViewParent): ViewBindingHolder {
        // The model class is passed so the holder can find the binding class's static bind(View)
        // method.
        return ViewBindingHolder(javaClass)
    }
}

/**
 * Looks up the static `bind(View)` method of the ViewBinding class used as type argument
 * of [ViewBindingEpoxyModelWithHolder] somewhere in this model class's hierarchy.
 */
internal fun Class<*>.getBindMethodFrom(): Method {
    var current: Class<*>? = this
    while (current != null) {
        val superType = current.genericSuperclass
        // Walks up the superclasses because only the direct subclass of this class carries the
        // type argument. Concrete subclasses of an abstract model do not carry it.
        if (superType is ParameterizedType && superType.rawType == ViewBindingEpoxyModelWithHolder::class.java) {
            val bindingClass = superType.actualTypeArguments[0] as Class<*>
            return bindingClass.getDeclaredMethod("bind", View::class.java)
        }
        current = current.superclass
    }
    error("No ViewBinding type argument found for $name")
}

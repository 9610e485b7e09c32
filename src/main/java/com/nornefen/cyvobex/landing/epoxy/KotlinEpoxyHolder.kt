/*
 * Base Epoxy holder: bindView stores the item's root view, and subclasses declare child views as
 * properties resolved by id on first read. Each property's delegate looks its view up once and
 * caches it, so those properties must be read only after bindView has run.
 */
package com.nornefen.cyvobex.landing.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class KotlinEpoxyHolder : EpoxyHolder() {

    lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    /**
     * A missing id throws with the id and property name, so a wrong id fails on first read instead
     * of yielding null.
     */
    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> = Lazy<KotlinEpoxyHolder, V> { holder, prop ->
        @Suppress("UNCHECKED_CAST")
        holder.view.findViewById<View>(id) as V?
                ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
    }

    // Runs the initializer on first access and caches the result
    private class Lazy<in T : KotlinEpoxyHolder, out V>(
            private val initializer: (T, KProperty<*>) -> V?
    ) : ReadOnlyProperty<T, V> {

        private object EMPTY

        // Our own property to back the value that the property delegate will provide
        private var value: Any? = EMPTY

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: T, property: KProperty<*>): V {
            // The EMPTY sentinel means "not computed yet", so even a null result is cached and
            // never recomputed.
            if (value == EMPTY) {
                value = initializer(thisRef, property)
            }
            return value as V
        }
    }
}

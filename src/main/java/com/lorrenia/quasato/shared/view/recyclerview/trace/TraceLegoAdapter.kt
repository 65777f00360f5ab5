package com.lorrenia.quasato.shared.view.recyclerview.trace

import androidx.recyclerview.widget.RecyclerView
import adapter.ComponentAdapter
import com.quavarex.lego.LegoComponent

open class TraceLegoAdapter : ComponentAdapter() {

    /**
     * Each component added (by addComponent, or x which calls it) is appended here after the base class handles it. Duplicates are
     * kept, so lookups return the first match in registration order.
     */
    private val components2 = arrayListOf<LegoComponent<*, *>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> findComponent(clazz: Class<*>?): T? {
        if (clazz == null) {
            return null
        }
        // The class must match exactly. A subclass of clazz is not found.
        val find = components2.find {
            it.javaClass == clazz
        }
        return find as? T
    }

    @Suppress("UNCHECKED_CAST")
    fun getComponent(clazz: Class<*>?): LegoComponent<RecyclerView.ViewHolder, Any>? {
        if (clazz == null) {
            return null
        }
        return components2.find {
            it.javaClass == clazz
        } as? LegoComponent<RecyclerView.ViewHolder, Any>
    }

    fun getComponents(): List<LegoComponent<*, *>> {
        // Returns a copy, so callers cannot change the registry.
        return components2.toList()
    }

    fun findComponentByModel(dataModel: Any?): LegoComponent<*, *>? {
        if (dataModel == null) {
            return null
        }
        // modelClass must equal the model's exact class. A subclass model finds nothing.
        return components2.find { it.modelClass == dataModel.javaClass }
    }

    override fun addComponent(component: LegoComponent<*, *>) {
        super.addComponent(component)
        components2.add(component)
    }
}

/*
 * Base for explore list components that hold the adapter, with a two-argument bind that subclasses
 * override as needed.
 */
package com.lorrenia.quasato.feature.publish.view.component

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent

abstract class BaseExploreComponent<V : RecyclerView.ViewHolder, M>(val adapter: RecyclerView.Adapter<*>) : LegoComponent<V, M>() {
    override fun onBindData(viewHolder: V, model: M) {
    }
}

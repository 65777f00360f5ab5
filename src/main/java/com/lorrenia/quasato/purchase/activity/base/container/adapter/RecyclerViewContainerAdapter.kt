/*
 * Extends LegoAdapter: the constructor calls D(true) and C(false), then passes a LoadMoreComponent
 * to x. appendComponent and setItems both hand a caller's component to that same x call.
 */
package com.lorrenia.quasato.purchase.activity.base.container.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.view.component.LoadMoreComponent

class RecyclerViewContainerAdapter : LegoAdapter() {

    init {
        D(true)
        C(false)
        // LoadMoreComponent goes to x before any component supplied later through appendComponent
        // or setItems.
        x(LoadMoreComponent())
    }

    fun <V : RecyclerView.ViewHolder, M> appendComponent(component: LegoComponent<V, M>) {
        x(component)
    }

    /** [appendComponent] in the form the recharge page registers its product rows by. */
    fun <V : RecyclerView.ViewHolder, M> setItems(component: LegoComponent<V, M>) = appendComponent(component)
}

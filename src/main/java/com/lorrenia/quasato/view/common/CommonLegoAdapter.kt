/*
 * Extends TraceLegoAdapter so that CommonLegoComponent instances receive this adapter's presenter
 * group and have their presenters unbound when their rows are recycled.
 */
package com.lorrenia.quasato.view.common

import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter

open class CommonLegoAdapter(private val pGroup: Any? = null) : TraceLegoAdapter() {

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CommonLegoComponent<*, *, *>.CommonViewHolder) {
            super.onViewRecycled(holder)
            holder.presenter.unbind()
        }
    }

    override fun addComponent(component: LegoComponent<*, *>) {
        // The group is set before registration so that getViewHolder can pass it to
        // createPresenter.
        if (component is CommonLegoComponent<*, *, *>) component.setPresenterGroup(pGroup)
        super.addComponent(component)
    }
}

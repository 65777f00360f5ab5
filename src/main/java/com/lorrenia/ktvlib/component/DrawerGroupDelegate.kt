/*
 * Renders a DrawerGroupEntity as a row holding a horizontal RecyclerView of its entries. Each
 * entry is drawn by a DrawerEntryDelegate that shares this delegate's listener, and the driver
 * view is shown for every group but the first.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.drawer.bean.DrawerGroupEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView

class DrawerGroupDelegate(private val interaction: DrawerEntryDelegate.DrawerEntryListener) :
        ViewHolderDelegate<DrawerGroupDelegate.DrawerGroupViewHolder, DrawerGroupEntity>() {
    class DrawerGroupViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView by bindView(R.id.Lk)

        val driver: View by bindView(R.id.f3)

        init {
            recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun createViewHolder(parent: ViewGroup): DrawerGroupViewHolder {
        return DrawerGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Y2, parent, false))
    }

    override fun onBindViewHolder(vh: DrawerGroupViewHolder, data: DrawerGroupEntity) {
        // Each bind builds a new inner adapter, so entries from a group bound earlier are not
        // carried over. When items is null, that adapter stays empty.
        val adapter = createItemAdapter()
        vh.recyclerView.adapter = adapter
        val items = data.items
        if (items != null) {
            adapter.u(items.map { DrawerEntryDelegate.Model(it) })
        }
        // takeIf yields null for position 0 and for the -1 a holder reports when it has no
        // position. So position 0 hides driver and position 3 shows it.
        vh.driver.visibility = if (vh.adapterPosition.takeIf { it > 0 } != null) View.VISIBLE else View.GONE
    }

    private fun createItemAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            B(DrawerEntryDelegate(interaction))
        }
    }
}

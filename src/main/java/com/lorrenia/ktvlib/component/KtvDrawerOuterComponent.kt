/*
 * Renders one drawer group as a divider above a horizontal list of KtvDrawerEntryComponent items.
 * Each bind builds a new LegoAdapter, wiring in a bubble callback, and fills it with fresh Models
 * from the group's items. When an entry asks for a guide bubble, the request is deferred with post
 * until the inner RecyclerView has laid out, and the bubble is anchored to that entry's view.
 */
package com.lorrenia.ktvlib.component

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.drawer.bean.DrawerGroupEntity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import popup.BubblePopup

class KtvDrawerOuterComponent(
        private val roomId: Long,
        private val interaction: KtvDrawerEntryComponent.OnItemClickListener
) : LegoComponent<KtvDrawerOuterComponent.ViewHolder, DrawerGroupEntity>() {

    /**
     * The callback does nothing for null content. post defers the holder lookup until the inner
     * list has laid out, and if no holder exists at that index by then, the bubble is skipped.
     */
    private fun createAdapter(recyclerView: RecyclerView): LegoAdapter {
        val adapter = LegoAdapter()
        adapter.x(KtvDrawerEntryComponent(roomId, interaction) { index, content ->
            content?.let {
                recyclerView.post {
                    val view = recyclerView.findViewHolderForAdapterPosition(index)?.itemView
                            ?: return@post
                    showGuideBubble(view, it)
                }

            }

        })
        return adapter
    }

    /**
     * Holds only the most recent bubble. Each showGuideBubble call replaces it.
     */
    private lateinit var bubble: BubblePopup

    private fun showGuideBubble(view: View, content: String) {
        bubble = BubblePopup(view.context, view, 200, 5, true)
        // The bubble appears 500 ms after the call and stays for 5000 ms.
        bubble.show(null, content, Gravity.START, 1, delay = 500, duration = 5000)
    }


    override fun onBindData(vh: ViewHolder, data: DrawerGroupEntity) {
        val adapter = createAdapter(vh.recyclerView)
        vh.recyclerView.adapter = adapter
        // A null items list leaves the new adapter empty.
        data.items?.let { items -> adapter.q(items.map { KtvDrawerEntryComponent.Model(it) }) }
        // The divider shows for every group except the one at position 0.
        vh.driver.isVisible = vh.adapterPosition > 0
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.ktv_drawer_group, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView by bindView(R.id.Oq)
        val driver: View by bindView(R.id.J4)

        init {
            recyclerView.layoutManager =
                    LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        }
    }
}

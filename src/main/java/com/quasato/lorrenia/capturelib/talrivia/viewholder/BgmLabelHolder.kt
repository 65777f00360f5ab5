/*
 * Shows a nested list of background-music labels inside one row. bindLabels gives the entity's
 * label list to an adapter that each holder owns and then refreshes it in full. The holder is
 * registered as that adapter's click listener, but its onItemClick does nothing.
 */
package com.quasato.lorrenia.capturelib.talrivia.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.talrivia.adapter.BgmLabelAdapter
import com.quasato.lorrenia.capturelib.talrivia.component.BgmLabelComponent
import com.lorrenia.quasato.core.toolkit.ext.bindHolderView
import com.lorrenia.quasato.shared.models.bean.LabelBean
import com.lorrenia.quasato.shared.models.entity.LabelEntity

class BgmLabelHolder(
        item: View,
        bgmInteraction: BgmLabelComponent.BgmInteraction?
) : RecyclerView.ViewHolder(item), BgmLabelAdapter.OnItemClickListener {

    val recyclerView: RecyclerView by bindHolderView(R.id.recycler_view)

    /**
     * A new adapter is built for each holder, with this holder as its click listener.
     */
    val adapter: BgmLabelAdapter = BgmLabelAdapter(item.context, this)

    fun bindLabels(labelEntity: LabelEntity) {
        adapter.setLabels(labelEntity.list)
        // A full refresh follows every setLabels call, so the rows always match the list that was
        // just passed in.
        adapter.notifyDataSetChanged()

    }

    override fun onItemClick(label: LabelBean) {
        // do nothing
    }
}

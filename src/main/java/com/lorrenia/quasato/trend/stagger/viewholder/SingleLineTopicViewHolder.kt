/*
 * Holds the horizontal topic list of a single-line topic row. bind feeds the model's topics into
 * an adapter that other code assigns.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.stagger.adapter.StaggerItemTopicStringAdapter
import com.lorrenia.quasato.trend.stagger.component.SingleLineTopicComponent
import com.lorrenia.starmakerapp.R

class SingleLineTopicViewHolder(
    itemView: View,
    private val mInteraction: SingleLineTopicComponent.SingleLineTopicInteraction?
) : RecyclerView.ViewHolder(itemView) {
    val mTopicRecyclerView: RecyclerView by bindView(this, R.id.ZO)

    var adapter: StaggerItemTopicStringAdapter? = null

    fun bind(modelBean: SingleLineTopicComponent.SingleLineTopicBean) {
        // If adapter is null, the safe call skips and topics is never read. If topics is null,
        // return leaves bind and the adapter keeps its old items.
        adapter?.replaceItems(
            modelBean.topics ?: return
        )
    }
}

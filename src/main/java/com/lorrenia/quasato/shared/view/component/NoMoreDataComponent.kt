/*
 * Renders an end-of-list row whose text comes from NoMoreDataModel. Each bind also widens the row
 * across every column when the list uses a staggered grid, so the message is not squeezed into one
 * column.
 */
package com.lorrenia.quasato.shared.view.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.castOrNull
import com.lorrenia.quasato.shared.view.R

class NoMoreDataComponent : LegoComponent<NoMoreDataComponent.Holder, NoMoreDataComponent.NoMoreDataModel>() {

    override fun getViewHolder(parent: ViewGroup): NoMoreDataComponent.Holder {
        return NoMoreDataComponent.Holder(ResourceUtils.getLayoutInflater().inflate(R.layout.item_no_more_data, parent, false))
    }

    override fun onBindData(holder: Holder, model: NoMoreDataModel) {
        // Only staggered-grid params get isFullSpan. For other layout params castOrNull gives
        // null, and the ?. skips the step.
        holder.itemView.layoutParams.castOrNull(StaggeredGridLayoutManager.LayoutParams::class.java)?.isFullSpan = true
        holder.textView.text = model.text
    }

    class NoMoreDataModel(content: String) {
        /**
         * hashCode is not overridden, so key comes from the identity hash and normally differs per
         * instance, even for models with the same text.
         */
        val key = this.hashCode()
        var text: String = content
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_content) }
    }

}

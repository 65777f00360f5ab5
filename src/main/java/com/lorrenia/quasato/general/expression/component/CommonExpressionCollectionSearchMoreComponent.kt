/*
 * Binds a search-more cell in the expression collection list. A tap anywhere on it calls the
 * listener, and an optional custom width resizes its root view.
 */
package com.lorrenia.quasato.general.expression.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import listener.OnClickExpressionSearchMoreListener

/**
 * Expression Collection Search More Component
 */

class CommonExpressionCollectionSearchMoreComponent(private val onClickExpressionSearchMoreListener: OnClickExpressionSearchMoreListener,private val customWidth: Int? = null) :
    LegoComponent<CommonExpressionCollectionSearchMoreComponent.Holder, CommonExpressionCollectionSearchMoreComponent.Model>() {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_expression_search_more_cell, parent, false)) {
        val itemSearchRoot: EnhancedRelativeLayout by bindView(R.id.n1)
    }

    class Model

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    /**
     * The click listener goes on the whole item view, not only on the root layout.
     */
    override fun onBindData(holder: Holder, model: Model) {
        holder.itemView.setOnClickListener {
            onClickExpressionSearchMoreListener.onSearchMoreClick()
        }
        // It is copied to a local so the null check and the comparison use the same single read.
        val customWidth = this.customWidth

        // A null or non-positive width leaves the width as inflated or as last set; for example,
        // 120 sets the root width to 120.
        if (customWidth != null && customWidth > 0) {
            holder.itemSearchRoot.setLayoutWidth(customWidth)
        }
    }
}

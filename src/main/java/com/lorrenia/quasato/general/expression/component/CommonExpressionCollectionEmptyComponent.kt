/*
 * Binds an empty-state cell for the expression collection list. The model's status chooses between
 * a normal empty view, with an icon and a message, and a network-error view with a refresh button.
 * A positive container height resizes the cell, and a refresh tap goes to the optional listener.
 */
package com.lorrenia.quasato.general.expression.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.resource.R.string
import listener.OnClickExpressionEmptyListener

/**
 * Expression Collection Empty Component
 */

class CommonExpressionCollectionEmptyComponent(private val onClickExpressionEmptyListener: OnClickExpressionEmptyListener? = null) :
    LegoComponent<CommonExpressionCollectionEmptyComponent.Holder, CommonExpressionCollectionEmptyComponent.Model>() {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_expression_collection_empty, parent, false)) {
        val statusIv: ImageView by bindView(R.id.a3)
        val statusTv: TextView by bindView(R.id.b3)
        val emptyContainer: RelativeLayout by bindView(R.id.s0)
        val normalEmptyContainer: View by bindView(R.id.l2)
        val lockErrorContainer: View by bindView(R.id.T1)
        val lockErrorRefresh: TextView by bindView(R.id.U1)
    }

    class Model(
        val status: Int, // 0:无表情 1:无法搜索到表情 2:网络错误
        val containerHeight: Int,
    ) {
        companion object
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    /**
     * Each branch sets the visibility of both containers, so a recycled holder never shows both at
     * once.
     */
    override fun onBindData(holder: Holder, model: Model) {
        if (model.status == 0) {
            holder.normalEmptyContainer.visibility = View.VISIBLE
            holder.lockErrorContainer.visibility = View.GONE
            holder.statusIv.setImageResource(R.drawable.K)
            holder.statusTv.text = ResourceUtils.getString(string.Ka)
        } else if (model.status == 1) {
            holder.normalEmptyContainer.visibility = View.VISIBLE
            holder.lockErrorContainer.visibility = View.GONE
            holder.statusIv.setImageResource(R.drawable.L)
            holder.statusTv.text = ResourceUtils.getString(string.yg0)
        } else if (model.status == 2) {
            holder.normalEmptyContainer.visibility = View.GONE
            holder.lockErrorContainer.visibility = View.VISIBLE
        } else {
            holder.normalEmptyContainer.visibility = View.VISIBLE
            holder.lockErrorContainer.visibility = View.GONE
            holder.statusIv.setImageResource(R.drawable.K)
            holder.statusTv.text = ResourceUtils.getString(string.Ka)
        }

        // A height of zero or less keeps the height the holder already has; for example, 0 keeps
        // the inflated layout height.
        if (model.containerHeight > 0) {
            holder.emptyContainer.setLayoutHeight(model.containerHeight)
        }
        // The listener is optional, and with none set a refresh tap does nothing.
        holder.lockErrorRefresh.setOnClickListener {
            onClickExpressionEmptyListener?.onEmptyClick()
        }
    }
}

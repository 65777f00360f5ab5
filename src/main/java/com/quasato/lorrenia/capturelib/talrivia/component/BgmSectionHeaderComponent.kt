/*
 * Renders a section header row with a title and an optional action label. ViewHolder finds its
 * views through bindView delegates, and onBindData writes the title and shows or hides the action
 * view based on the model.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * 分类标题，包括label分区标题和全部分区
 * 一般包含一个文字标题，和一个动作标题
 */
class BgmSectionHeaderComponent : LegoComponent<BgmSectionHeaderComponent.ViewHolder, BgmSectionHeaderComponent.Model>() {

    /**
     * With no arguments, a Model gives an empty title and a null action, so the action view stays
     * hidden.
     */
    data class Model(
            var text: String = "",
            var action: String? = null
    )

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.o, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.mTvSection.text = model.text
        // Only the action view's visibility depends on action, and the string itself is never
        // written into mTvAction. A null or empty action sets the view to GONE, which also frees
        // its space, and any other value makes it visible.
        if (!model.action.isNullOrEmpty()) {
            holder.mTvAction.visibility = View.VISIBLE
        } else {
            holder.mTvAction.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvSection: TextView by bindView(R.id.l3)
        val mTvAction: TextView by bindView(R.id.k3)
    }
}

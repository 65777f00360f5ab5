/*
 * Renders a blank spacer row, applying an optional background color resource and an optional
 * height to a LinearLayout. A null field leaves that property as inflated.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes

class SpacerAdapter : ViewHolderDelegate<SpacerAdapter.SpacerHolder, SpacerAdapter.SpacerModel>() {

    data class SpacerModel(
        var backgroundColorID: Int? = null,
        var spaceHeight: Int? = null
    ) {
        override fun toString(): String =
            "Model(backgroundColorID=$backgroundColorID, spaceHeight=$spaceHeight)"
    }

    override fun createViewHolder(viewGroup: ViewGroup): SpacerAdapter.SpacerHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.s, viewGroup, false)
        return SpacerHolder(view)
    }

    override fun onBindViewHolder(
        holder: SpacerAdapter.SpacerHolder,
        model: SpacerAdapter.SpacerModel
    ) {
        model.backgroundColorID?.let { holder.layout.setBackgroundColorRes(it) }
        val lp = holder.layout.layoutParams
        model.spaceHeight?.let {
            // Only a positive height that differs from the current one is written: spaceHeight 24
            // over a current height of 24 does nothing, and 0 or negative values, including the
            // wrap and match constants, are ignored.
            if (it > 0 && lp.height != it) {
                lp.height = it
                // Reassigning the params makes the view request a new layout; changing the height
                // field alone would not.
                holder.layout.layoutParams = lp
            }
        }
    }

    class SpacerHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout by bind(R.id.w)
    }
}

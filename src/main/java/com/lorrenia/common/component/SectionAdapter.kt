/*
 * Renders a section header: the text goes into the TextView, and an optional background color and
 * padding are applied to the surrounding LinearLayout. Each optional field left null skips its
 * step, keeping the value from the inflated layout.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes

class SectionAdapter : ViewHolderDelegate<SectionAdapter.SectionHolder, SectionAdapter.SectionModel>() {

    data class SectionModel(
        var text: String,
        var backgroundColorID: Int? = null,
        var verticalPadding: Int? = null,
        var horizontalPadding: Int? = null
    ) {
        override fun toString(): String =
            "Model(text=$text, backgroundColorID=$backgroundColorID, verticalPadding=$verticalPadding, horizontalPadding=$horizontalPadding)"
    }

    override fun createViewHolder(viewGroup: ViewGroup): SectionHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_list_section, viewGroup, false)
        return SectionHolder(view)
    }

    override fun onBindViewHolder(
        holder: SectionHolder,
        model: SectionModel
    ) {
        holder.mTvSection.text = model.text
        model.backgroundColorID?.let {
            holder.layout.setBackgroundColorRes(it)
        }

        val verPad = model.verticalPadding
        val horPad = model.horizontalPadding
        // Padding is applied only when both values are set: vertical 8 with horizontal 16 gives
        // setPadding(16, 8, 16, 8) as left, top, right and bottom, while setting just one leaves
        // the padding untouched.
        if (verPad != null && horPad != null) {
            holder.layout.setPadding(horPad, verPad, horPad, verPad)
        }
    }

    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvSection: TextView by bind(R.id.L0)
        val layout: LinearLayout by bind(R.id.w)
    }
}

/*
 * Shows a fixed tip row whose text comes entirely from string resources. The bound DraftDetailTip
 * is not read, so every tip row looks the same.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import draftmodel.DraftDetailTip

class DraftDetailTipBinder : BaseItemViewBinder<DraftDetailTip, DraftDetailTipBinder.ViewHolder>() {

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: DraftDetailTip
    ) {
        // The second string resource is passed as the format argument of the first.
        holder.tipText.text = ResourceUtils.getString(SharedR.string.vg,ResourceUtils.getString(SharedR.string.w0))
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.aa, parent, false)
        return ViewHolder(view)
    }

    /**
     * As an inner class, each holder keeps a reference to its binder, and it looks up tipText
     * lazily on first use.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tipText: TextView by lazy {
            itemView.findViewById<TextView>(R.id.uM)
        }
    }
}

/*
 * Binds a single-line tip row whose only content is the model's title text.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.viewBinding

class TipAdapter : ViewHolderDelegate<TipAdapter.TipViewHolder, TipAdapter.TipModel>() {

    class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by viewBinding(R.id.tv_title)
    }

    class TipModel(
        @JvmField val tipTitle: String?
    )

    /**
     * The layout is inflated with attachToRoot false so RecyclerView can attach the row itself.
     */
    override fun createViewHolder(viewGroup: ViewGroup): TipViewHolder {
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.item_tip_view, viewGroup, false).let{ view ->
            return@let TipViewHolder(view)
        }
    }

    /**
     * Assigned on every bind, so a null title clears text left over from a recycled row.
     */
    override fun onBindViewHolder2(holder: TipViewHolder, model: TipModel) {
        holder.tvTitle.text = model.tipTitle
    }
}

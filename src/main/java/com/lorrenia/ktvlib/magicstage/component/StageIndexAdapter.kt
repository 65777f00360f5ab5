/*
 * Shows one cell per stage, with a one-based number and an avatar. Selected cells use color P for
 * both the border and the text, and other cells use S for the border and U for the text. A tap
 * reports the item's zero-based index to onItemSelect and leaves the selected flags unchanged, so
 * the caller has to rebuild or update the items to move the highlight.
 */
package com.lorrenia.ktvlib.magicstage.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.ItemStageIndexBinding

/**
 * 用于展示舞台序号的adapter
 */
class StageIndexAdapter(
    private val onItemSelect: (Int) -> Unit
) : ViewHolderDelegate<StageIndexAdapter.StageIndexViewHolder, StageIndexAdapter.StageIndexItem>() {

    override fun createViewHolder(parent: ViewGroup): StageIndexViewHolder {
        val hb =
            ItemStageIndexBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StageIndexViewHolder(hb)
    }

    override fun onBindViewHolder(holder: StageIndexViewHolder, model: StageIndexItem) {
        holder.binding.run {
            // displayIndex turns a stored index into a label, for example index 0 becomes "1", and
            // R.string.A4 formats it.
            txtStageIndex.text = ResourceUtils.formatString(R.string.A4, model.displayIndex())
            if (model.selected) {
                avatarView.setBorder(R.color.P, 2f)
                txtStageIndex.setTextColor(ResourceUtils.getColor(R.color.P))
                avatarView.loadAvatar(model.avatarUrl)
            } else {
                avatarView.setBorder(R.color.S, 2f)
                txtStageIndex.setTextColor(ResourceUtils.getColor(R.color.U))
                avatarView.loadAvatar(model.avatarUrl)
            }
        }
        holder.itemView.setOnClickListener {
            // Reports the raw zero-based index, so the first cell sends 0 even though it shows
            // "1".
            onItemSelect(model.index)
        }
    }

    class StageIndexViewHolder(val binding: ItemStageIndexBinding) :
        RecyclerView.ViewHolder(binding.root)

    class StageIndexItem {
        var index = 0
        var avatarUrl: String? = null
        var selected = false
        fun displayIndex(): String = (index + 1).toString()
    }
}

/*
 * Binds a header row that only displays a tip string, with no click handling and no state beyond
 * its view holder.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class FamilyTagTipAdapter : ViewHolderDelegate<FamilyTagTipAdapter.TagTipViewHolder, FamilyTagTipAdapter.TagTipModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): TagTipViewHolder {
        return TagTipViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_tag_head_item, parent, false))
    }

    override fun onBindViewHolder(holder: TagTipViewHolder, model: TagTipModel) {
        // The text is set on every bind, so a reused header always shows the tip of its own model.
        holder.familyTagTip.text = model.tip
    }

    class TagTipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val familyTagTip: TextView by bindView(R.id.family_tag_tip)
    }

    /**
     * The tip is non-null and mutable, so it can be changed before the row is rebound.
     */
    class TagTipModel(@JvmField var tip: String)
}

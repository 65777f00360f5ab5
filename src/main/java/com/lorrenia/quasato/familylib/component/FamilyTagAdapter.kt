/*
 * Binds selectable family tags as text chips and reports each tap to a listener with the tapped
 * model. The selected look comes only from the tag's isSelect flag at bind time. This class never
 * changes that flag, so whoever owns the data must update it and rebind before the chip's look
 * changes. The model carries a position next to the tag for the listener to use.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.FamilyTag
import com.lorrenia.quasato.familylib.R

class FamilyTagAdapter(private val itemClickListener: OnTagClickListener) : ViewHolderDelegate<FamilyTagAdapter.TagViewHolder, FamilyTagAdapter.TagModel2>() {

    override fun onCreateViewHolder(parent: ViewGroup): TagViewHolder {
        return TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_tag_item, parent, false))
    }

    override fun onBindViewHolder(holder: TagViewHolder, model: TagModel2) {
        holder.textView.setText(model.familyTag.tagName)
        // Both branches set color and background, so a recycled chip never keeps the style of the
        // other state.
        if (model.familyTag.isSelect) {
            holder.textView.setTextColor(ResourceUtils.getColor(CommonR.color.tag_text_selected))
            holder.textView.background = ResourceUtils.getDrawable(R.drawable.bg_family_tag_selected)
        } else {
            holder.textView.setTextColor(ResourceUtils.getColor(CommonR.color.tag_text_normal))
            holder.textView.background = ResourceUtils.getDrawable(R.drawable.bg_family_tag_normal)
        }
        // The listener is set again on each bind, so it always captures the model of the current
        // item.
        holder.textView.setOnClickListener {
            itemClickListener?.onTagSelected(model)
        }
    }

    class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView by bindView(R.id.tag_text)
    }

    interface OnTagClickListener {
        fun onTagSelected(model: TagModel2)
    }

    class TagModel2(@JvmField var familyTag: FamilyTag, @JvmField var position: Int)
}

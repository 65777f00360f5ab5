/*
 * Binds SearchTypedComponent items as pink tag chips in the personal-tag layout, showing only the
 * tag name. The view holder sets every style attribute on each bind: it clears the compound
 * drawables and fixes the background, text colour and padding. This way no icon or dark styling
 * set elsewhere on this layout stays on the chip.
 */
package com.lorrenia.quasato.newdetail.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.PersonalTagBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class PersonalTagItemBinder : ViewHolderDelegate<PersonalTagItemBinder.PersonalTagViewHolder, SearchTypedComponent>() {

    override fun createViewHolder(parent: ViewGroup): PersonalTagViewHolder {
        return PersonalTagViewHolder(
            PersonalTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder2(holder: PersonalTagViewHolder, item: SearchTypedComponent) {
        holder.bind(item)
    }

    class PersonalTagViewHolder(private val binding: PersonalTagBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: SearchTypedComponent) {
            binding.tvTagName.setCompoundDrawables(null, null, null, null)
            binding.tvTagName.setBackgroundResource(R.drawable.personal_tag_mark_bg)
            binding.tvTagName.setTextColor(ResourceUtils.getColor(R.color.st_pink))
            // Padding is 8 dp at the start and end and 3 dp at the top and bottom, converted to
            // pixels for the current screen density.
            binding.tvTagName.setPaddingRelative(ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(3), ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(3))
            binding.tvTagName.text = model.tagName
        }
    }
}

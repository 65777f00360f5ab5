/*
 * Renders one interest tag as a selectable text chip and forwards debounced taps to the
 * TagClickListener declared in UserTagsComponent.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.interest.InterestRepository
import databinding.UserTagsItemBinding

class UserTagsItemComponent(
    var tagListener: UserTagsComponent.TagClickListener?
) : LegoComponent<UserTagsItemComponent.ViewHolder, InterestRepository.InterestTag>() {

    class ViewHolder(val binding: UserTagsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = UserTagsItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: InterestRepository.InterestTag) {
        val tv = viewHolder.binding.tvTag
        tv.text = model.getText()
        // Selection sets both the view's selected state and its text color, and both are set again
        // on every bind, so a recycled chip never keeps the previous tag's look.
        tv.isSelected = model.isSelected()
        if (model.isSelected()) {
            tv.setTextColor(ResourceUtils.getColor(R.color.tag_text_selected))
        } else {
            tv.setTextColor(ResourceUtils.getColor(R.color.tag_text_normal))
        }
        // The handler captures this bind's model, so a recycled chip reports the tag it shows now;
        // with a null tagListener, taps do nothing.
        tv.setOnDebouncedClick {
            tagListener?.onTagClick(model)
        }
    }
}

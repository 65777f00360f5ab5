/*
 * Binds a category header row in the friend selection list, made of a name label and a divider.
 * Whether each is shown depends on whether the row has a name and on its position in the adapter.
 */
package com.lorrenia.quasato.share.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import databinding.CategoryItemBinding

class ShareSelectFriendCategoryComponent : LegoComponent<ShareSelectFriendCategoryComponent.ViewHolder, ShareSelectFriendCategoryComponent.CategoryModel>() {

    class ViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindData(vh: ViewHolder, model: CategoryModel) {
        val categoryName = model.categoryName
        /**
         * With a null or blank name, the row is a plain separator: the label is hidden and the
         * divider is always shown.
         */
        if (categoryName == null || categoryName.isBlank()) {
            vh.binding.tvCategoryName.setGone()
            vh.binding.vDivider.setVisible()
        } else {
            // A named category in the first adapter position has no divider, so the list does not
            // open with a line above its first header.
            if (vh.bindingAdapterPosition == 0) {
                vh.binding.vDivider.setGone()
            } else {
                vh.binding.vDivider.setVisible()
            }
            vh.binding.tvCategoryName.setVisible()
            vh.binding.tvCategoryName.text = model.categoryName
        }
    }

    /**
     * With the default null name, the row renders as a divider only.
     */
    class CategoryModel(val categoryName: String? = null)
}

/*
 * Renders a section title row in the community list. Its top padding depends on the model's
 * hasData flag.
 */
package com.lorrenia.quasato.feature.publish.edit.component

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PublishCommunityTitleBinding
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder

class PublishCommunityTitleComponent : LegoComponent<PublishCommunityTitleComponent.ViewHolder, PublishCommunityTitleComponent.TitleModel>() {

    class ViewHolder(binding: PublishCommunityTitleBinding) : BindingViewHolder<PublishCommunityTitleBinding>(binding)

    class TitleModel(var titleId: String, var hasData: Boolean)

    override fun getViewHolder(container: ViewGroup) : ViewHolder{
        val binding = PublishCommunityTitleBinding.inflate(
            LayoutInflater.from(
                container.context
            ), container, false)
        return ViewHolder(binding)
    }

    override fun onBindData(
        viewHolder: ViewHolder,
        model: TitleModel
    ) {
        // Horizontal and bottom padding are fixed. With hasData true the padding is 16/0/16/8 dp,
        // and with false it is 16/16/16/8 dp, so only the top inset changes.
        viewHolder.binding.root.setPadding(16.dp, if (model.hasData) 0.dp else 16.dp, 16.dp, 8.dp)
    }

}

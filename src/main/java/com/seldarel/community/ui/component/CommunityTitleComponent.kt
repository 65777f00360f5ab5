/*
 * Renders a single title row by inflating ItemCommunityTitleBinding and copying the model's title
 * into titleView. A null title is passed straight to the text setter. sortId rides along on the
 * model, but this component never reads it.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import nk.ItemCommunityTitleBinding

class CommunityTitleComponent : LegoComponent<CommunityTitleComponent.ViewHolder, CommunityTitleComponent.CommunityTitleModel>() {

    override fun getViewHolder(parent: ViewGroup) = ViewHolder(
        ItemCommunityTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindData(vh: ViewHolder, model: CommunityTitleModel) {
        vh.binding.titleView.text = model.title
    }

    class CommunityTitleModel(
        @JvmField val title: String?,
        @JvmField val sortId: Int?,
    )

    class ViewHolder(
        val binding: ItemCommunityTitleBinding
    ) : RecyclerView.ViewHolder(binding.root)
}

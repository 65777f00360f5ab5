/*
 * Shows a single text row with a total. getViewHolder inflates the layout, and onBindData copies
 * TotalCountItem.totalDesc into tvTotalCount unchanged, with no counting or formatting here.
 */
package com.seldarel.community.ui.profile.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import databinding.ItemProfileCommunityTotalCountBinding

class ProfileCommunityTotalCountComponent :
    LegoComponent<ProfileCommunityTotalCountComponent.ViewHolder, ProfileCommunityTotalCountComponent.TotalCountItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            ItemProfileCommunityTotalCountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: TotalCountItem) {
        vh.binding.tvTotalCount.text = model.totalDesc
    }

    class ViewHolder(itemBinding: ItemProfileCommunityTotalCountBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val binding = itemBinding
    }

    /**
     * The string arrives ready to show and cannot be null.
     */
    class TotalCountItem(
        val totalDesc: String,
    )
}

/*
 * Renders a welcome-content header row whose look depends on the model's location code. Location 2
 * reveals the spacer, and location 1 switches the text to the highlight color. Every other value,
 * 2 included, uses the normal color. The text is set last, on every bind.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import nk.ItemCommunityWelComeContentHeaderBinding

class CommunityWelComeContentHeaderComponent : LegoComponent<CommunityWelComeContentHeaderComponent.ViewHolder, CommunityWelComeContentHeaderComponent.CommunityWelComeContentHeaderModel>() {

    override fun getViewHolder(parent: ViewGroup) = ViewHolder(
        ItemCommunityWelComeContentHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindData(vh: ViewHolder, model: CommunityWelComeContentHeaderModel) {
        // The spacer is shown only for location 2 and hidden for every other value, so recycled
        // holders are reset on each bind.
        vh.binding.spaceBlank.isVisible = model.location == 2
        // The color is set in both branches, so a recycled holder never keeps the highlight from
        // an earlier location 1 model.
        if (model.location == 1) {
            vh.binding.textView.setTextColor(ResourceUtils.getColor(R.color.color_text_highlight))
        } else {
            vh.binding.textView.setTextColor(ResourceUtils.getColor(R.color.color_text_normal))
        }
        vh.binding.textView.text = model.text
    }

    class CommunityWelComeContentHeaderModel(
        @JvmField val text: String?,
        @JvmField val location: Int
    )

    class ViewHolder(
        val binding: ItemCommunityWelComeContentHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Renders a welcome-content row made of an optional icon and a text line with an optional styled
 * prefix. The icon view is shown and loaded only when the model has an icon string, and hidden
 * otherwise. When preText is present, it is joined in front of text and styled through
 * NumberFormatUtils; otherwise text is shown as it is.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.visible
import imageloader.load
import nk.ItemCommunityWelComeContentBinding

class CommunityWelComeContentComponent : LegoComponent<CommunityWelComeContentComponent.ViewHolder, CommunityWelComeContentComponent.CommunityWelComeContentModel>() {

    override fun getViewHolder(parent: ViewGroup) = ViewHolder(
        ItemCommunityWelComeContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindData(vh: ViewHolder, model: CommunityWelComeContentModel) {
        if (model.icon.isNullOrEmpty()) {
            vh.binding.ivIcon.gone()
        } else {
            vh.binding.ivIcon.visible()
            vh.binding.ivIcon.load(model.icon)
        }
        if (model.preText.isNullOrEmpty()) {
            vh.binding.textView.text = model.text
        } else {
            // The span is built over the joined string with preText as the part to style; for
            // example, preText "Hi " and text "all" give "Hi all".
            val textRet = NumberFormatUtils.applyStyleSpan("${model.preText}${model.text}", model.preText, 1)
            vh.binding.textView.text = textRet
        }
    }

    class CommunityWelComeContentModel(
        @JvmField val icon: String?,
        @JvmField val text: String?,
        @JvmField val preText: String?,
    )

    class ViewHolder(
        val binding: ItemCommunityWelComeContentBinding
    ) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Renders a section title row in the online user list from a TitleModel, applying its text, text
 * color and top margin on each bind.
 */
package com.lorrenia.ktvlib.feature.onlineuser.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import databinding.OnlineUserTitleBinding

class KtvOnlineUserTitleComponent : LegoComponent<KtvOnlineUserTitleComponent.ViewHolder, KtvOnlineUserTitleComponent.TitleModel>() {

    class ViewHolder(val binding: OnlineUserTitleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Plain mutable holder; textColor goes straight to setTextColor as a color int, and style is
     * applied as a top margin in pixels, so the default 0 gives no margin.
     */
    class TitleModel {
        var text: String? = null
        var textColor: Int = 0
        var style: Int = 0
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = OnlineUserTitleBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: TitleModel) {
        holder.binding.tvUserTitle.text = model.text
        holder.binding.tvUserTitle.setTextColor(model.textColor)
        holder.binding.tvUserTitle.setTopMarginPx(model.style)
    }
}

/*
 * Renders a section title row from a UserTitleModel. The model supplies the text, the colour and a
 * compact flag that chooses the row's vertical margins.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx

import databinding.UserTitleBinding

class LiveOnlineUserTitleComponent :
    LegoComponent<LiveOnlineUserTitleComponent.ViewHolder, LiveOnlineUserTitleComponent.UserTitleModel>() {

    class ViewHolder(val binding: UserTitleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * textColor defaults to 0, which Android treats as a fully transparent colour.
     */
    class UserTitleModel {
        @JvmField
        var title: String? = null
        @JvmField
        var textColor: Int = 0
        @JvmField
        var isCompact: Boolean = false
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = UserTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: UserTitleModel) {
        holder.binding.run {
            // Compact uses 5dp top and 6dp bottom; otherwise 15dp top and 0 bottom. Both margins
            // are always set, so a recycled holder never keeps the other mode's spacing.
            if (model.isCompact) {
                llTitle.setTopMarginPx(ResourceUtils.dp(5))
                llTitle.setBottomMarginPx(ResourceUtils.dp(6))
            } else {
                llTitle.setTopMarginPx(ResourceUtils.dp(15))
                llTitle.setBottomMarginPx(ResourceUtils.dp(0))
            }
            tvUserTitle.text = model.title
            tvUserTitle.setTextColor(model.textColor)
        }
    }


}

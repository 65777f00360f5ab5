/*
 * Shows a community's member count next to an avatar image in a component row. onBindData loads
 * the avatar string into the image view, then sets the count text, built from a shared string
 * resource with the number itself highlighted in the community highlight colour.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import imageloader.ImageLoader
import binding.CommunityWelcomeUserBinding

class CommunityWelComeUserComponent :
    LegoComponent<CommunityWelComeUserComponent.ViewHolder, CommunityWelComeUserComponent.UserModel2>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = CommunityWelcomeUserBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: UserModel2) {
        ImageLoader.loadImage(vh.getBinding().ivJoiner, model.avatar)
        // The same value feeds both the formatted string and the text to highlight; the highlight
        // target is the number's plain toString, e.g. 1200 becomes "1200".
        vh.getBinding().txtMemberCount.text = model.memberNumber.let {
            // highlight the member count inside the formatted text
            NumberFormatUtils.highlightText(
                ResourceUtils.getFormattedString(SharedResourceR.string.community_member_count, it),
                it.toString(),
                R.color.community_highlight
            )
        }
    }

    /**
     * The avatar is nullable while the member count is a non-null Long.
     */
    class UserModel2(val avatar : String?, val memberNumber: Long)
    class ViewHolder(private val itemBing: CommunityWelcomeUserBinding) : RecyclerView.ViewHolder(itemBing.root) {
        /**
         * Exposes the binding so onBindData can reach the views directly.
         */
        fun getBinding() =
            itemBing
    }
}

/*
 * Binds a best-match user row: the name with the keyword highlighted, a noble image when visible,
 * the avatar with a verified badge and honour icon, and a fixed people label.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.search.model.SearchBestUserModel
import com.lorrenia.quasato.user.view.UserNameView

class SearchBestUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mIvIcon: AvatarView by bindView(R.id.iv_icon)
    private val mTvName: UserNameView by bindView(R.id.tv_name)
    private val mTvType: TextView by bindView(R.id.tv_type)

    fun bind(model: SearchBestUserModel, keyword: String?) {
        val user = model.value
        // Uses the same highlight colour and flag as the artist row.
        mTvName.setName(
            NumberFormatUtils.highlightKeyword(
                user.name,
                keyword,
                R.color.control_tray_control,
                false
            )
        )
        // 贵族
        if (user.isNoble && user.isNobleVisiable) mTvName.setNobleUserImg(user.nobleUserModel?.nobleImage)
        mIvIcon.loadAvatar(user.profileImage)
        // Unlike the artist row, the badge call is made on every bind, passing the verified type
        // even when it is null along with the honour icon.
        mIvIcon.showVerifiedBadge(user.verifiedInfoModel?.verifiedType, user.honourIcon)
        // The label is always the people label, whatever kind of user this is.
        mTvType.setText(R.string.search_title_people)
    }
}

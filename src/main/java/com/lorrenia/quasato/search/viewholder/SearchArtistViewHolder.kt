/*
 * Binds one artist or person row: the name with the keyword highlighted, a noble image when
 * allowed, the avatar, the verified badge, a type label and a song count.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.search.model.SearchBaseArtistModel
import com.lorrenia.quasato.user.view.UserNameView

class SearchArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mIvIcon: AvatarView by bindView(R.id.iv_icon)
    private val mTvName: UserNameView by bindView(R.id.tv_name)
    private val mTvType: TextView by bindView(R.id.tv_type)

    fun bind(model: SearchBaseArtistModel, keyword: String?) {
        val user = model.value
        // The name is rendered through highlightKeyword, with the search keyword and a tray
        // control colour.
        mTvName.setName(
            NumberFormatUtils.highlightKeyword(
                user.name,
                keyword,
                R.color.control_tray_control,
                false
            )
        )
        // 贵族
        if (user.isNoble && user.isNobleVisiable && user.nobleUserModel != null) mTvName.setNobleUserImg(user.nobleUserModel?.nobleImage)
        mIvIcon.loadAvatar(user.profileImage)
        // The badge is shown only when verification info exists and hidden otherwise, so a
        // recycled row does not keep the previous user's badge.
        user.verifiedInfoModel?.let {
            mIvIcon.showVerifiedBadge(user.verifiedInfoModel?.verifiedType)
        } ?: let {
            mIvIcon.hideVerifiedBadge()
        }

        // Artists get the singer label and everyone else the people label.
        mTvType.setText(if (user.isArtist) R.string.search_singer_artist else R.string.search_title_people)
        // tv_count is looked up on each bind and is optional; if the layout lacks it, the song
        // count is skipped.
        itemView.findViewById<TextView>(R.id.tv_count)?.text = ResourceUtils.formatString(
            R.string.search_song_other,
            user.songNum
        )
    }
}

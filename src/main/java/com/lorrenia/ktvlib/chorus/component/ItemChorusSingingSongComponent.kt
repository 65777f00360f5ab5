/*
 * Binds a Singer into a row that shows the singer's avatar, nickname and song name. A delete icon
 * on the row passes the adapter position and the Singer to onDeleteClick. The companion helper
 * bindUser fills the avatar and the name from a UserInfo and can be called without a view holder.
 * onBindData calls bindUser, then resets the delete listener and sets the song text.
 */
package com.lorrenia.ktvlib.chorus.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import vs.ItemChorusSingingSongBinding
import zx.BadgeAvatarHelper

class ItemChorusSingingSongComponent :
    LegoComponent<ItemChorusSingingSongComponent.ViewHolder, Singer>() {

    /**
     * While this is null, delete taps are ignored; the position is read when the click happens,
     * not when the row is bound.
     */
    var onDeleteClick: ((Int, Singer) -> Unit)? = null

    companion object {

        /**
         * A null user is still passed to BadgeAvatarHelper, and in that case the name falls back
         * to an empty string.
         */
        fun bindUser(
            user: UserInfo?,
            ivAvatar: BadgeAvatarView,
            tvName: TextView,
        ) {
            BadgeAvatarHelper.setUser(ivAvatar, user)
            tvName.text = user?.nickName ?: ""
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            ItemChorusSingingSongBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false,
            )
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(viewHoder: ViewHolder, data: Singer) {
        bindUser(
            data.userInfo,
            viewHoder.binding.civAvatar,
            viewHoder.binding.tvName,
        )
        // The listener is reattached on every bind, so a recycled holder always reports the Singer
        // it currently shows.
        viewHoder.binding.ivDelete.setOnClickListener {
            onDeleteClick?.invoke(
                viewHoder.bindingAdapterPosition,
                data,
            )
        }
        viewHoder.binding.tvSongName.text = "${data.song_name}"
    }

    class ViewHolder(val binding: ItemChorusSingingSongBinding) :
        RecyclerView.ViewHolder(binding.root)
}

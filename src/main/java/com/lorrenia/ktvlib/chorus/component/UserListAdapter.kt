/*
 * Shows a list of user avatars and passes the UserInfo of a tapped row to an optional callback.
 */
package com.lorrenia.ktvlib.chorus.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.utils.AvatarLoader
import com.lorrenia.quasato.core.toolkit.ext.setSafeClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import databinding.ChorusUserItemBinding

/**
 * @description 用户列表的Adapter
 *
 */
class UserListAdapter : ViewHolderDelegate<UserListAdapter.UserItemViewHolder, UserInfo>() {

    /**
     * UserItem的ViewHolder
     * @property binding ChorusUserItemBinding
     */
    class UserItemViewHolder(val binding: ChorusUserItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Read when the tap happens, so it can be set or replaced after rows are bound; while null,
     * taps are ignored.
     */
    var onItemClickListener: ((UserInfo) -> Unit)? = null

    override fun createViewHolder(parent: ViewGroup): UserItemViewHolder =
        UserItemViewHolder(
            ChorusUserItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: UserItemViewHolder, data: UserInfo) {
        // AvatarLoader receives the whole UserInfo, not just an avatar field.
        AvatarLoader.load(holder.binding.civAvatar, data)
        // The click is set on the whole item view, so a tap anywhere on the row counts, not only
        // on the avatar.
        holder.itemView.setSafeClick {
            onItemClickListener?.invoke(data)
        }
    }

}

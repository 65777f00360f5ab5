/*
 * Binds one friend row: the avatar is loaded through Glide with a default placeholder, the title
 * and subtitle come from the model, and a tap passes the bound model to the optional callback. All
 * of the work happens in onBindData, so every rebind of a recycled holder refreshes the image, the
 * texts and the click target.
 */
package com.lorrenia.quasato.share.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.R
import databinding.FriendItemBinding
import friend.ShareFriendModel

class ShareSelectFriendComponent(
    val onItemClickListener: ((ShareFriendModel) -> Unit)? = null
) : LegoComponent<ShareSelectFriendComponent.ViewHolder, ShareFriendModel>() {

    class ViewHolder(
        val binding: FriendItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(FriendItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindData(holder: ViewHolder, model: ShareFriendModel) {
        val defaultAvatar = R.drawable.default_avatar
        val avatarView = holder.binding.ivAvatar
        // The avatar is only loaded while the view's context is still valid.
        val requestManager = if (avatarView != null && isContextValid(avatarView.context)) Glide.with(avatarView) else null
        /**
         * dontAnimate skips Glide's transition, and the default avatar stays in place until the
         * image loads.
         */
        requestManager?.load(model.avatarUrl)?.dontAnimate()?.placeholder(defaultAvatar)?.into(holder.binding.ivAvatar)
        holder.binding.tvTitle.text = model.title
        holder.binding.tvSubtitle.text = model.subtitle
        /**
         * The handler is replaced on each bind, so its closure always captures the model currently
         * shown in the row.
         */
        holder.binding.root.setOnDebouncedClick {
            onItemClickListener?.invoke(model)
        }
    }
}

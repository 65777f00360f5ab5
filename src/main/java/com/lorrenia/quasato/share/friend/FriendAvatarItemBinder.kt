/*
 * Binds avatar items in the share-to-friends list and reports taps to a FriendCheckCallback. Each
 * bind stores the item's id as a tag on the avatar view and its group flag as a tag on the row
 * view. The one click listener, set when the holder is created, reads those tags, so a recycled
 * holder reports the item currently bound to it.
 */
package com.lorrenia.quasato.share.friend

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.core.view.CircleImageView
import adapter.ViewHolderDelegate
import image.ImageLoader

class FriendAvatarItemBinder :
    ViewHolderDelegate<FriendAvatarItemBinder.AvatarViewHolder, FriendAvatarItemBinder.FriendAvatarModel>() {

    private var listener: FriendCheckCallback? = null

    override fun createViewHolder(parent: ViewGroup): AvatarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share_to_friends_avatar, parent, false)
        return AvatarViewHolder(view).apply {
            avatar.setOnClickListener {
                val id = it.getTag(R.id.tag_avatar_id)
                val isGroup = itemView.getTag(R.id.tag_is_group)
                // The callback fires only when both tags are present with the expected types, so
                // an item whose group is null is never reported.
                if(id is String && isGroup is Boolean) {
                    listener?.onFriendChecked(id, isGroup)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, item: FriendAvatarModel) {
        holder.avatar.setTag(R.id.tag_avatar_id, item.id)
        holder.itemView.setTag(R.id.tag_is_group, item.group)
        val context = holder.itemView.context
        // Image loading is skipped for a finishing or destroyed Activity; any other context always
        // loads.
        if(context is Activity) {
            if(!context.isFinishingOrDestroyed()) {
                loadAvatar(context, item.avatarUrl, holder.avatar)
            }
        } else {
            loadAvatar(context, item.avatarUrl, holder.avatar)
        }

    }

    fun setListener(listener: FriendCheckCallback?) {
        this.listener = listener
    }

    private fun loadAvatar(context: Context, url: String, view: ImageView) {
        ImageLoader.with(context)
            .load(url)
            .placeholder(R.drawable.singer_place_holder)
            .dontAnimate()
            .into(view)
    }


    class FriendAvatarModel(
        var avatarUrl: String,
        var id: String,
        isGroup: Boolean
    ) {
        /**
         * Computed once at construction from the inherited hashCode, which this class does not
         * override, so the value does not depend on the field values.
         */
        val identity: Int = hashCode()
        var group: Boolean? = isGroup
    }

    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView by bindView(R.id.user_avatar)

    }
}

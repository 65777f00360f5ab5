/*
 * Binds one host-queue entry in a list row: it inflates the row layout, then shows the queued
 * user's avatar and nickname. The user comes from the entry's own user info, or else from a lookup
 * by uid and name. Tapping the user area passes the resolved user to the room listener.
 */
package com.lorrenia.ktvlib.roommode.ktv.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.roommode.ktv.bean.HostQueueItem
import iq0.FollowManager
import nw.KtvRoomListener
import vs.HostQueueItemBinding
import pq0.AvatarLoader

class KtvHostQueueComponent(val roomId: Long, val listener: KtvRoomListener) :
    LegoComponent<KtvHostQueueComponent.ViewHolder, HostQueueItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(HostQueueItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, bean: HostQueueItem) {
        // The row model wraps the actual queue item, so every field is read from bean.queueItem.
        val item = bean.queueItem
        // The fallback lookup may still return null, which is why the nickname and the click
        // handler use safe calls.
        val userInfo = item.userInfo ?: FollowManager.getInstance().getUserInfo(item.uid, item.userName)
        // Holders are recycled, so the old images are cleared before the new avatar loads and a
        // previous user's picture never lingers.
        holder.binding.civAvatar.clearImages()
        AvatarLoader.loadAvatar(
            holder.binding.civAvatar,
            userInfo,
            false,
            false
        )
        holder.binding.tvNickname.text = userInfo?.nickName ?: ""
        holder.binding.layoutUser.setOnClickListener {
            // If no user was resolved, the tap does nothing.
            userInfo?.let { listener.onUserAvatarClick(it) }
        }
    }

    class ViewHolder(val binding: HostQueueItemBinding) : RecyclerView.ViewHolder(binding.root)
}

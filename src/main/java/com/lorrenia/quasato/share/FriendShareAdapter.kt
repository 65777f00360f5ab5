package com.lorrenia.quasato.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import image.ImageLoader

/**
 * The friends row of a share sheet: each friend's avatar and name, laid out like the share items.
 * An item without a user id is the "more" entry.
 */
class FriendShareAdapter : ViewHolderDelegate<ShareItemAdapter.ShareViewHolder, FriendShareAdapter.FriendItem>() {
    override fun createViewHolder(parent: ViewGroup): ShareItemAdapter.ShareViewHolder {
        return ShareItemAdapter.ShareViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.component_play_detail_share, parent, false))
    }

    override fun onBindViewHolder(holder: ShareItemAdapter.ShareViewHolder, model: FriendItem) {
        holder.nameText.text = model.name
        holder.ivDot.visibility = View.GONE
        ImageLoader.with(holder.iconImg.context).load(model.avatar).into(holder.iconImg)
        holder.layout.setOnClickListener { listener?.onItemClick(model) }
    }

    private var listener: FriendItemListener? = null
    fun setListener(listener: FriendItemListener) {
        this.listener = listener
    }

    interface FriendItemListener {
        fun onItemClick(item: FriendItem)
    }

    class FriendItem(@JvmField val userId: String?, @JvmField val name: String?, @JvmField val avatar: String?)
}

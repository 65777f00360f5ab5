/*
 * Shows one avatar per list item and reports taps on it. Binding stores the item's id as a tag on
 * the avatar and its group flag as a tag on the item view. The click listener is attached once,
 * when the holder is created, and reads both tags back at tap time, so it always reports the most
 * recent bind. Images are loaded with Glide, using a placeholder chosen by the group flag.
 */
package com.lorrenia.quasato.share.friend

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R as SharedR

import avatarclick.AvatarClickListener

class ShareToFriendsAvatarComponent :
    LegoComponent<ShareToFriendsAvatarComponent.ViewHolder, ShareToFriendsAvatarComponent.Model>() {

    /**
     * Stays null until setAvatarClickListener is called; while it is null, taps are ignored.
     */
    private var mListener: AvatarClickListener? = null

    class Model(
        val avatarUrl: String,
        val id: String,
        val isGroup: Boolean
    )

    private fun loadAvatar(ctx: Context?, avatarUrl: String, view: ImageView, isGroup: Boolean?) {
        /**
         * Glide.with is called only for a non-null context that passes isAlive; otherwise glide is
         * null, the whole chain is skipped and the image view is left as it was.
         */
        val glide = if (ctx != null && ctx.isAlive()) {
            Glide.with(ctx)
        } else {
            null
        }
        glide?.load(avatarUrl)
            ?.placeholder(if(isGroup == true) R.drawable.m else SharedR.drawable.H2)
            ?.dontAnimate()
            ?.into(view)
    }

    fun setAvatarClickListener(listener: AvatarClickListener?) {
        mListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val vh = ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.V,
                parent,
                false
            )
        )
        vh.avatar.setOnClickListener {
            val id = it.getTag(R.id.b4)
            val isGroup = vh.itemView.getTag(R.id.c4)
            // Before the first bind both tags are null, so a tap is dropped instead of being
            // reported with missing data.
            if(id is String  && isGroup is Boolean) {
                mListener?.onItemClick(id, isGroup)
            }
        }
        return vh
    }

    override fun onBindData(vh: ViewHolder, model: Model) {
        vh.avatar.setTag(R.id.b4, model.id)
        vh.itemView.setTag(R.id.c4, model.isGroup)
        val ctx = vh.itemView.context
        if (ctx is Activity) {
            if (!ctx.isActivityAlive()) {
                loadAvatar(ctx, model.avatarUrl, vh.avatar, model.isGroup)
            }
        } else {
            // Non-Activity contexts go straight to loadAvatar, which makes its own isAlive check.
            loadAvatar(ctx, model.avatarUrl, vh.avatar, model.isGroup)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView by bindView(R.id.N5)
    }
}

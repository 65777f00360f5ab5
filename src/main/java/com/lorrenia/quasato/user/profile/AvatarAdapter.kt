/*
 * Renders the profile avatar row inside a RecyclerView through ViewHolderDelegate.
 * createViewHolder inflates the row and binds its avatar view and change button, and
 * onBindViewHolder fills them from an AvatarItemModel. Tapping the avatar or the button reaches
 * the same avatarClickListener.
 */
package com.lorrenia.quasato.user.profile

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.VerifiedInfoModel

class AvatarAdapter : ViewHolderDelegate<AvatarAdapter.AvatarViewHolder, AvatarAdapter.AvatarItemModel>() {

    /**
     * Read at tap time, so it may be set after binding; while it is null, taps do nothing.
     */
    var avatarClickListener: AvatarClickListener? = null

    interface AvatarClickListener {
        fun onClick()
    }


    override fun createViewHolder(parent: ViewGroup): AvatarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.m0, parent, false)
        return AvatarViewHolder(view)
    }

    override fun onBindViewHolder(holder: AvatarViewHolder, model: AvatarItemModel) {
        val avatarUrl = model.avatarUrl
        val bitmap = model.bitmap

        holder.imgAvatar.showVerifiedBadge(model.verifiedInfo?.verifiedType)

        // A non-empty URL takes precedence over the bitmap; when both are absent the view keeps
        // whatever image it already shows.
        if (!avatarUrl.isNullOrEmpty()) {
            holder.imgAvatar.loadAvatar(avatarUrl)
        } else if (bitmap != null) {
            holder.imgAvatar.setImageBitmap(bitmap)
        }

        holder.btnChangeAvatar.isAllCaps = false

        holder.imgAvatar.setOnClickListener { onChangeAvatarClick(it) }
        holder.btnChangeAvatar.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                avatarClickListener?.onClick()
            }
        })

        // Only an explicit true hides the button; null and false both show it, and the else branch
        // restores visibility on a reused row.
        if (model.hideChangeButton == true) {
            holder.btnChangeAvatar.visibility = View.GONE
        } else {
            holder.btnChangeAvatar.visibility = View.VISIBLE
        }
    }

    private fun onChangeAvatarClick(view: View) {
        avatarClickListener?.onClick()
    }

    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: AvatarView by bindView(R.id.C0)
        val btnChangeAvatar: QuasaToButton by bindView(R.id.m)
    }

    class AvatarItemModel {
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var verifiedInfo: VerifiedInfoModel? = null
        @JvmField
        var bitmap: Bitmap? = null
        @JvmField
        var hideChangeButton: Boolean? = false
    }
}

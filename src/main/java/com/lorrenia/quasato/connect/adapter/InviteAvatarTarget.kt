/*
 * Takes a bitmap loaded by an image request and draws it into the avatar of the invite row holder
 * it was created for. A null resource leaves the avatar as it was.
 */
package com.lorrenia.quasato.connect.adapter

import imagetarget.ViewImageTarget

import android.graphics.Bitmap

import com.lorrenia.quasato.user.view.SMTextAvatarImageView

/**
 * 用户头像绑定view
 */
internal class InviteAvatarTarget(private val holder: InviteThirdPartyFriendComponent.ViewHolder, view: SMTextAvatarImageView?) : ViewImageTarget<Bitmap>(view) {

    override fun setResource(resource: Bitmap?) {
        resource?.let {
            holder.avatar.setBitmap(it)
        }
    }

}

/*
 * Binds a like-on-recording message into the shared image row and routes its taps. onBindData puts
 * the first user's id on the avatar's tag and the recording id on the row's tag, and the two click
 * handlers read those tags back, so a view whose tag is null or not a String ignores the tap.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.LikeRecordImageModel
import navigation.DeepLinkBuilder

class LikeRecordImageComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, LikeRecordImageModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String?)?.let {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String?)?.let {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: LikeRecordImageModel) {
        super.onBindData(holder, model)
        // A missing first user leaves a null tag here, which the avatar handler then skips.
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
        holder.itemView.tag = model.recordingId
    }
}

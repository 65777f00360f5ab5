/*
 * Binds a repost message row and wires its taps through view tags: the row tag holds the recording
 * id for the listener's record click, and the avatar tag holds the first user's id for opening a
 * profile.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.RepostRecordModel
import util.DeepLinkBuilder

class RepostRecordComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, RepostRecordModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let { DeepLinkBuilder.openProfile(v.context, it) }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let { listener?.onRecordClick(it) }
    }

    /**
     * When getOrNull(0) gives null, the safe call sets the avatar tag to null, which clears any id
     * left by a recycled holder, and avatar taps are then ignored.
     */
    override fun onBindData(holder: MessageImageHolder, model: RepostRecordModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}

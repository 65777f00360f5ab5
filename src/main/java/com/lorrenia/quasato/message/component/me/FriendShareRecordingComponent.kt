/*
 * Binds a message about a friend sharing a recording into an image row. onBindData tags the row
 * with recordingId and the avatar with the first user's userId; a row tap reports the recording to
 * the listener, and an avatar tap opens the user id as a deep link.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.FriendShareRecordingModel
import router.DeepLinkBuilder

class FriendShareRecordingComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, FriendShareRecordingModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUrl(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // A null recordingId fails this check and a null listener drops the call, so the tap goes
        // nowhere.
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: FriendShareRecordingModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        // Both tags are reset on each bind so a reused holder points at the current model.
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}

/*
 * Binds a collaboration-post message into the shared image row with a tag handoff: onBindData
 * writes the recording id to the row's tag and the first user's id to the avatar's tag, and the
 * click handlers read them back. A row tap forwards the recording id to the listener, and an
 * avatar tap opens the profile; a null or non-String tag makes either tap do nothing. Source and
 * page names come from the constructor.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.PostCollaborationModel
import navigation.DeepLinkBuilder

class PostCollaborationComponent(val listener: MessageLegoAdapter.MessageListener?, val source: String? = null, val currentName: String? = null) : ImageComponent<MessageImageHolder, PostCollaborationModel>() {
    override fun getSourceName(): String? {
        return source
    }

    override fun getCurrentPageName(): String? {
        return currentName
    }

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

    override fun onBindData(holder: MessageImageHolder, model: PostCollaborationModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
    }
}

/*
 * Binds a comment-on-recording message into the shared image row. A row tap hands the recording id
 * to the listener, and an avatar tap opens the first user's profile. Both ids reach the handlers
 * only through view tags set in onBindData, so the handlers act on whatever the most recent bind
 * stored, and a null or non-String tag makes the tap a no-op. The constructor's source and page
 * names are returned by the getter overrides.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.PostRecordCommentModel
import navigation.DeepLinkBuilder

class PostRecordCommentComponent(val listener: MessageLegoAdapter.MessageListener?, val source: String? = null, val currentName: String? = null) : ImageComponent<MessageImageHolder, PostRecordCommentModel>() {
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

    override fun onBindData(holder: MessageImageHolder, model: PostRecordCommentModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
    }
}

/*
 * Binds a praised-record-comment message row and routes its taps: onBindData stores the recording
 * id and the first user's id on view tags, and the click overrides read them back to open a
 * profile or notify the listener.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.PraiseRecordCommentModel
import util.DeepLinkBuilder

class PraiseRecordCommentComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, PraiseRecordCommentModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let { DeepLinkBuilder.openProfile(v.context, it) }
    }

    /**
     * With a null listener, or a tag that is null or not a String, the item click does nothing.
     */
    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let { listener?.onRecordClick(it) }
    }

    override fun onBindData(holder: MessageImageHolder, model: PraiseRecordCommentModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}

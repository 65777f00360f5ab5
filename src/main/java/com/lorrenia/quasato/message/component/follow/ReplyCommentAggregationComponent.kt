/*
 * Binds an aggregated reply-comment message row. onBindData writes the recording id and the first
 * user's id to view tags, and the click overrides read them back to open a profile or pass the
 * record to the listener. The constructor's source and currentName reach the base only through its
 * page-name hooks.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.ReplyCommentAggregationModel
import util.DeepLinkBuilder

class ReplyCommentAggregationComponent(
    val listener: MessageLegoAdapter.MessageListener?,
    val source: String? = null,
    val currentName: String? = null
) : ImageComponent<MessageImageHolder, ReplyCommentAggregationModel>() {
    /**
     * Both hooks return the constructor values unchanged, so they stay null unless the caller
     * passes them.
     */
    override fun getCurrentPageName(): String? {
        return currentName
    }

    override fun getSourceName(): String? {
        return source
    }

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let { DeepLinkBuilder.openProfile(v.context, it) }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let { listener?.onRecordClick(it) }
    }

    override fun onBindData(holder: MessageImageHolder, model: ReplyCommentAggregationModel) {

        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
    }
}

/*
 * Binds an image message row whose avatar opens the first user's profile and whose body hands the
 * recording ID to the listener. Both IDs travel as view tags, which onBindData writes after the
 * base binding and the click handlers read back.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.AskVotesAgainModel
import navigation.DeepLinkBuilder

/**
 * 催粉丝给我投票
 */
class AskVotesAgainComponent(
    val listener: MessageLegoAdapter.MessageListener?
) : ImageComponent<MessageImageHolder, AskVotesAgainModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // A null or non-String tag is ignored, and a null listener also turns the click into a
        // no-op.
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: AskVotesAgainModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
        holder.itemView.tag = model.recordingId
    }
}

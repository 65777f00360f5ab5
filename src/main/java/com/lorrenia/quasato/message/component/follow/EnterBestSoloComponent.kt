/*
 * Binds an image message row where the avatar opens the profile of the first user in userModels
 * and tapping the row passes recordingId to the listener's onRecordClick. onBindData stores both
 * values as view tags, which the click handlers read back.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.EnterBestSoloModel
import navigation.DeepLinkBuilder

/**
 * 进入最佳Solo秀场
 */
class EnterBestSoloComponent(
    val listener: MessageLegoAdapter.MessageListener?
) : ImageComponent<MessageImageHolder, EnterBestSoloModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        if (v.tag is String) {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // Clicks before binding, or on a row with a missing ID, find no String tag and are
        // dropped.
        if (v.tag is String) {
            listener?.onRecordClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: EnterBestSoloModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
        holder.itemView.tag = model.recordingId
    }
}

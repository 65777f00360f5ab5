/*
 * Binds a received-gift message in the image layout. The avatar opens the first user's profile,
 * while a row tap hands the recording id to the adapter's listener instead of opening a link here.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getItemOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.ReceiveGiftModel
import deeplink.DeepLinkBuilder

class ReceiveGiftComponent(
    val listener: MessageLegoAdapter.MessageListener?
) : ImageComponent<MessageImageHolder, ReceiveGiftModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String)?.let {
            DeepLinkBuilder.openUserProfile(v.context, it)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String)?.let {
            listener?.onRecordClick(it)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: ReceiveGiftModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getItemOrNull(0)?.userId
        // These tags feed the two click handlers; a null recording id or an empty user list leaves
        // the matching tap inert.
        holder.itemView.tag = model.recordingId
    }
}

/*
 * Binds a like message whose row tap prefers the model's action URL and falls back to its
 * recording id, handing either to the listener. An avatar tap deep-links to the first user's id
 * from the avatar tag.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.me.NewLikeModel
import deeplink.DeepLinkBuilder

class NewLikeComponent(val listener: MessageLegoAdapter.MessageListener?) : ImageComponent<MessageImageHolder, NewLikeModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // Read from the keyed tag R.id.J1, which this class never sets. Any value there other than
        // a NewLikeModel makes the tap do nothing.
        val model = v.getTag(R.id.J1)

        if (model is NewLikeModel) {
            // A null or empty actionUrl falls through to the recording id. If that is also null,
            // or the listener is null, nothing is sent.
            if (!model.actionUrl.isNullOrEmpty()) {
                model.actionUrl?.let { listener?.onUrlClick(it) }
            } else {
                model.recordingId?.let { listener?.onRecordClick(it) }
            }
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: NewLikeModel) {
        super.onBindData(holder, model)
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
    }
}

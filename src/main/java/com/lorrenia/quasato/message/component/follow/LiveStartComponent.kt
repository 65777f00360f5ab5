/*
 * Binds a live-start message into the shared image row with the cover image hidden, and reports
 * the source and page names given at construction through the getter overrides. onBindData stores
 * the first user's id on the avatar tag and the action URL on the row tag; a row tap sends that
 * URL to the listener, and an avatar tap opens that user's profile.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.LiveStartModel
import navigation.DeepLinkBuilder

class LiveStartComponent(val listener: MessageLegoAdapter.MessageListener?, val source: String? = null, val currentName: String? = null) : ImageComponent<MessageImageHolder, LiveStartModel>() {
    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        (v.tag as? String?)?.let {
            DeepLinkBuilder.openUserProfile(v.context, v.tag as String)
        }
    }

    override fun getSourceName(): String? = source
    override fun getCurrentPageName(): String? = currentName

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        (v.tag as? String?)?.let {
            // A null action URL leaves a null row tag, so the tap is ignored.
            listener?.onUrlClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: LiveStartModel) {
        super.onBindData(holder, model)
        holder.coverImg.visibility = View.GONE
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
        holder.itemView.tag = model.actionUrl
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
    }
}

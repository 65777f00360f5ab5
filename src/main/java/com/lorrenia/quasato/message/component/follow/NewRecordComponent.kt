/*
 * Binds a new-recording message into the shared image row. onBindData stores the recording id on
 * the row's tag and the first user's id on the avatar's tag; a row tap hands the recording id to
 * the listener and an avatar tap opens the user's profile, each skipped when its tag is null or
 * not a String. Source and page names from the constructor are reported through the getter
 * overrides.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.NewRecordModel
import navigation.DeepLinkBuilder

class NewRecordComponent(val listener: MessageLegoAdapter.MessageListener?, val source: String? = null, val currentName: String? = null) : ImageComponent<MessageImageHolder, NewRecordModel>() {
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

    override fun onBindData(holder: MessageImageHolder, model: NewRecordModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNullAt(0)?.userId
    }
}

/*
 * Binds a star-collab message row with an action button, on top of the button component, which
 * receives the listener. onBindData tags the row with the recording id, the avatar with the first
 * user's id and the button with the whole model. Row and avatar taps open the record and the
 * profile by deep link, and a button tap hands the model's type and recording id to mInteraction.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ButtonComponent
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.holder.StarCollabHolder
import com.lorrenia.quasato.message.model.follow.StarCollabModel
import com.lorrenia.starmakerapp.R
import util.DeepLinkBuilder

class StarCollabComponent(
    listener: MessageLegoAdapter.MessageListener?,
    val source: String? = null,
    val currentName: String? = null
) : ButtonComponent<StarCollabHolder, StarCollabModel>(listener) {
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
        (v.tag as? String)?.let { DeepLinkBuilder.openRecord(v.context, it) }
    }

    override fun newHolder(parent: ViewGroup): StarCollabHolder {
        return StarCollabHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_star_collab, parent, false))
    }

    /**
     * Reads the model back from the button tag; if no model was bound or mInteraction is null, the
     * tap does nothing.
     */
    override fun onButtonClicked(holder: StarCollabHolder) {
        (holder.button.tag as? StarCollabModel)?.let {
            mInteraction?.onMessageItemClick(it.type, it.recordingId)
        }
    }

    override fun onBindData(holder: StarCollabHolder, model: StarCollabModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatar.tag = model.userModels.getOrNull(0)?.userId
        holder.button.tag = model
        // The state is reset to JOIN_NEW on every bind, whatever the model holds.
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN_NEW)
    }
}

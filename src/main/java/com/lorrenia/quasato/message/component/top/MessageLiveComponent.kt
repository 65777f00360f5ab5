/*
 * Renders one top-of-list message row for a MessageLiveModel in the same way as the KTV component;
 * only the tag label and its background resource differ. The view holder is created once with a
 * button handler, and each bind stores the action URL on the row and the button and the first
 * user's id on the avatar as tags. Taps read these tags back: the avatar opens its tag as a deep
 * link, and the row and the button hand the URL to the listener.
 */
package com.lorrenia.quasato.message.component.top

import com.lorrenia.quasato.shared.view.QuasaToButton
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.holder.MessageTopHolder
import com.lorrenia.quasato.message.model.top.MessageLiveModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkBuilder

class MessageLiveComponent(val listener: MessageLegoAdapter.MessageListener?) : BaseComponent<MessageTopHolder, MessageLiveModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        // Taps with a null or non-String tag, such as an avatar bound to a model with no users,
        // are ignored after the base handling.
        if (v.tag is String) {
            DeepLinkBuilder.open(v.context, v.tag as String)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        if (v.tag is String) {
            listener?.onUrlClick(v.tag as String)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): MessageTopHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.x8, parent, false)
        val holder = MessageTopHolder(view)
        holder.button.listener = QuasaToButton.ClickListener {
            // Reading the tag inside the handler means one handler set at creation serves every
            // model later bound to this holder.
            val tag = (it.tag as? String) ?: return@ClickListener

            // Offline, the button shows a toast and never reaches the listener; row taps skip this
            // check.
            if (NetworkChecker.isNetworkAvailable(it.context)) {
                listener?.onUrlClick(tag)
            } else {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.kM))
            }
        }
        holder.tvTag.typeface = Typeface.DEFAULT_BOLD
        holder.tvTag.isAllCaps = true
        return holder
    }

    override fun onBindData(holder: MessageTopHolder, model: MessageLiveModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.actionUrl
        holder.button.tag = model.actionUrl
        // The first user in userModels supplies both the avatar tag and the displayed name; an
        // empty list leaves both null.
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN)
        holder.userNameView.setName(model.userModels.getOrNullAt(0)?.userName)
        holder.tvTag.text = ResourceUtils.getString(SharedR.string.EB)
        holder.tvTag.setBackgroundResource(R.drawable.J)
        if (!model.isRecordLog) {
            model.isRecordLog = true
        }
    }
}

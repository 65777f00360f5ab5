/*
 * Renders one top-of-list message row for a MessageKtvModel and routes its taps.
 * onCreateViewHolder inflates the row once and wires the button's click handler. onBindData then
 * stores state as view tags: the model's action URL on the row and the button, and the first
 * user's id on the avatar. The click paths read those tags back at tap time: the avatar opens its
 * tag through DeepLinkBuilder, and the row and the button pass the URL to the listener.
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
import com.lorrenia.quasato.message.model.top.MessageKtvModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import deeplink.DeepLinkBuilder

class MessageKtvComponent(val listener: MessageLegoAdapter.MessageListener?) : BaseComponent<MessageTopHolder, MessageKtvModel>() {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        // The tag comes from onBindData; a null or non-String tag makes the tap do nothing beyond
        // the base handling.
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
            // The tag is read when the button is tapped, not when the handler is created, so it
            // holds the URL from the latest bind; an unbound holder returns early.
            val tag = (it.tag as? String) ?: return@ClickListener

            // Only the button checks connectivity: offline it shows a toast instead of calling the
            // listener, while a row tap in onItemClicked calls the listener directly.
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

    override fun onBindData(holder: MessageTopHolder, model: MessageKtvModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.actionUrl
        holder.button.tag = model.actionUrl
        // When getOrNullAt yields null, the avatar tag becomes null and onAvatarClicked ignores
        // taps on it.
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
        // Set on every bind, so this model type always shows JOIN regardless of what the holder
        // showed before.
        holder.setButtonState(MessageButtonHolder.ButtonState.JOIN)
        holder.userNameView.setName(model.userModels.getOrNullAt(0)?.userName)
        holder.tvTag.text = ResourceUtils.getString(SharedR.string.yP)
        holder.tvTag.setBackgroundResource(R.drawable.I)
        if (!model.isRecordLog) {
            model.isRecordLog = true
        }
    }
}

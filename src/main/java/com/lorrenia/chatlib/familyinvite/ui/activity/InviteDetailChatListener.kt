/*
 * Implements ChatInteraction with empty handlers, so the notification row on the invite detail
 * screen ignores clicks, input and refresh.
 */
package com.lorrenia.chatlib.familyinvite.ui.activity

import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent
import com.lorrenia.chatlib.chat.component.text.ChatInteraction

class InviteDetailChatListener:ChatInteraction{
    override fun onUserClick(id: String?) {
    }

    override fun onCardClick(id: String?) {
    }

    override fun onModelClick(model: ChatNotificationMessageComponent.NotificationMessageModel) {
    }

    override fun onInputChanged(inputText: String) {
    }

    override fun onDismiss() {
    }

    /**
     * Returning false means the row never asks to show tips.
     */
    override fun shouldShowTips(): Boolean {
       return false
    }

    override fun onTipsShow(tips: String?) {
    }

    override fun onCancel() {
    }

    override fun onAtClick() {
    }

    override fun onRefresh() {
    }

    override fun onEmpty() {
    }
}

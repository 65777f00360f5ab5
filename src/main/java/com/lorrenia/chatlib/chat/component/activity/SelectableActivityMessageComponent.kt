package com.lorrenia.chatlib.chat.component.activity

import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow

/** The other side's activity message on the select-messages page (the presenter's `OtherActivityComponent`). */
class SelectableActivityMessageComponent(selectMsgListener: SelectMessageListener) : SelectableMessageRow<SelectableActivityMessageComponent.OtherActivityModel>(selectMsgListener) {

    class OtherActivityModel : ChatActivityComponentBase.ChatActivityModel() {
        /** The activity the message carries. */
        val activityInfo: Any? get() = missive?.content
    }

    override fun text(model: OtherActivityModel) = model.activityTitle
}

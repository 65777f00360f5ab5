package com.lorrenia.chatlib.chat.component.activity

import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow

/** The own activity message on the select-messages page (the presenter's `SelfActivityComponent`). */
class SelectableActivityMessageAdapter(selectMsgListener: SelectMessageListener) : SelectableMessageRow<SelectableActivityMessageAdapter.SelfActivityModel>(selectMsgListener) {

    class SelfActivityModel : ChatActivityComponentBase.ChatActivityModel() {
        /** The activity the message carries. */
        val activityInfo: Any? get() = missive?.content
    }

    override fun text(model: SelfActivityModel) = model.activityTitle
}

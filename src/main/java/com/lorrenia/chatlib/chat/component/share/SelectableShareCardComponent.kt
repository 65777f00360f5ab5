package com.lorrenia.chatlib.chat.component.share

import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow
import com.lorrenia.chatlib.entity.SharePostEntity

/** The other side's shared post on the select-messages page (the presenter's `OtherSharePostComponent`). */
class SelectableShareCardComponent(selectMsgListener: SelectMessageListener) : SelectableMessageRow<SelectableShareCardComponent.OtherSharePostModel>(selectMsgListener) {

    class OtherSharePostModel : ShareCardComponent.ShareCardModel() {
        /** The shared post's id. */
        val postId: String? get() = (missive?.content as? SharePostEntity)?.shareId
    }

    override fun text(model: OtherSharePostModel) = model.title
}

package com.lorrenia.chatlib.chat.component.share

import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow
import com.lorrenia.chatlib.entity.SharePostEntity

/** The own shared post on the select-messages page (the presenter's `SelfSharePostComponent`). */
class SelectableShareCardAdapter(selectMsgListener: SelectMessageListener) : SelectableMessageRow<SelectableShareCardAdapter.SelfSharePostModel>(selectMsgListener) {

    class SelfSharePostModel : ShareCardComponent.ShareCardModel() {
        /** The shared post's id. */
        val postId: String? get() = (missive?.content as? SharePostEntity)?.shareId
    }

    override fun text(model: SelfSharePostModel) = model.title
}

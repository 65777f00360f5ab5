package feed

import chat.feed.ReferredFeedMessageCell
import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow

/** The user's own text message on the select-messages page (the presenter's `SelfTextMessageComponent`). */
class SelectableReferredFeedComponent(selectMsgListener: SelectMessageListener) :
    SelectableMessageRow<SelectableReferredFeedComponent.SelfTextMessageModel>(selectMsgListener) {

    class SelfTextMessageModel : ReferredFeedMessageCell.FeedMessageModel() {
        val content: CharSequence? get() = displayText
    }

    override fun text(model: SelfTextMessageModel) = model.content
}

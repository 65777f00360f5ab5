package feed

import chat.feed.ReferredFeedMessageCell
import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow

/** The other side's text message on the select-messages page (the presenter's `OtherTextMessageComponent`). */
class SelectableReferredFeedCell(selectMsgListener: SelectMessageListener) :
    SelectableMessageRow<SelectableReferredFeedCell.OtherTextMessageModel>(selectMsgListener) {

    class OtherTextMessageModel : ReferredFeedMessageCell.FeedMessageModel() {
        val content: CharSequence? get() = displayText
    }

    override fun text(model: OtherTextMessageModel) = model.content
}

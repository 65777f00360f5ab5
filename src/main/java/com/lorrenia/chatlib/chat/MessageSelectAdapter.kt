/*
 * LegoAdapter for message-selection mode. Its init calls O(true) and M(true), then hands B a set
 * of row objects. Most are Selectable variants that all share one SelectMessageListener and
 * receive no intercept, cell or resend callbacks. Three imports are aliases: HeaderAdapter is
 * ChatTimeComponent, KeyboardComponent is ChatNotificationMessageComponent, and EmptyAdapter is
 * UnsupportedMessageComponent. These names match different classes used by the main chat adapter,
 * so check the alias before editing.
 */
package com.lorrenia.chatlib.chat

import com.lorrenia.chatlib.chat.component.system.ChatTimeComponent as HeaderAdapter
import com.lorrenia.chatlib.chat.component.system.ChatNotificationMessageComponent as KeyboardComponent
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.chat.component.UnsupportedMessageComponent as EmptyAdapter
import com.lorrenia.chatlib.chat.component.FamilyAnnouncementAdapter
import com.lorrenia.chatlib.chat.component.activity.SelectableActivityMessageAdapter
import com.lorrenia.chatlib.chat.component.activity.SelectableActivityMessageComponent
import com.lorrenia.chatlib.chat.component.friendship.SelectableInviteSoulmateComponent
import com.lorrenia.chatlib.chat.component.friendship.SelectableInviteStatusComponent
import com.lorrenia.chatlib.chat.component.recording.SelectableRecordingAdapter
import com.lorrenia.chatlib.chat.component.recording.SelectableRecordingCell
import com.lorrenia.chatlib.chat.component.share.SelectableShareCardAdapter
import com.lorrenia.chatlib.chat.component.share.SelectableShareCardComponent
import com.lorrenia.chatlib.chat.component.voice.SelectableVoiceAdapter
import com.lorrenia.chatlib.chat.component.voice.SelectableVoiceMessageCell
import feed.SelectableReferredFeedCell
import feed.SelectableReferredFeedComponent
import app.chat.gift.SelectMessageItem
import app.chat.gift.SelectableMessageCell
import chat.image.select.ChatImageItem
import chat.image.select.ChatImageStatusItem
import chat.menu.SelectMessageListener
import chat.cards.SelfIntroCard
import chat.cards.UserIntroCard

internal class MessageSelectAdapter(selectMsgListener: SelectMessageListener) : LegoAdapter() {

    init {
        // Unlike the main chat adapter, which calls only M(true), this one calls O(true) first.
        O(true)
        M(true)
        // Through the alias, this is ChatTimeComponent, not cells.HeaderAdapter.
        B(HeaderAdapter())
        // Through the alias, this is UnsupportedMessageComponent.
        B(EmptyAdapter())
        // The system notices' row (the presenter's system message model).
        B(KeyboardComponent())
        B(SelectableReferredFeedComponent(selectMsgListener))
        B(SelectableReferredFeedCell(selectMsgListener))
        B(ChatImageItem(selectMsgListener))
        B(ChatImageStatusItem(selectMsgListener))
        B(SelectableVoiceMessageCell(selectMsgListener))
        B(SelectableVoiceAdapter(selectMsgListener))
        B(SelectableRecordingCell(selectMsgListener))
        B(SelectableRecordingAdapter(selectMsgListener))
        B(SelectableShareCardAdapter(selectMsgListener))
        B(SelectableShareCardComponent(selectMsgListener))
        B(SelectableMessageCell(selectMsgListener))
        B(SelectMessageItem(selectMsgListener))

        B(SelectableActivityMessageAdapter(selectMsgListener))
        B(SelectableActivityMessageComponent(selectMsgListener))

        // Built without a page name, unlike in the main chat adapter.
        B(FamilyAnnouncementAdapter())

        // null is passed, so no intro interaction is given in selection mode.
        B(UserIntroCard(null))
        B(SelfIntroCard())

        B(SelectableInviteSoulmateComponent(selectMsgListener))
        B(SelectableInviteStatusComponent(selectMsgListener))
    }
}

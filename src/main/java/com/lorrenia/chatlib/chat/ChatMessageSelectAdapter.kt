/*
 * Adapter for the message-selection list, which reports "history" as its trace source, trace tag
 * and page source. It registers the chat components through ChatComponentHelper. It then takes
 * each component from G(), gives every BaseCellComponent the selection listener and this adapter
 * as its CommonInteraction, and passes the component to x. Its three interaction callbacks are
 * empty.
 */
package com.lorrenia.chatlib.chat

import android.graphics.Point
import android.view.View
import com.lorrenia.chatlib.chat.component.ChatComponentHelper
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.base.CommonInteraction
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import op.SelectMessageListener

class ChatMessageSelectAdapter(selectMsgListener: SelectMessageListener) : TraceLegoAdapter(),
    CommonInteraction {

    override fun getTraceSource(): String {
        return "history"
    }

    override fun getTraceTag(): String {
        return "history"
    }

    override fun getPageSource(): String {
        return "history"
    }

    init {
        D(true)
        A(true)
        // Registers with a zero id and every other argument null.
        ChatComponentHelper.registerComponents(
            this, 0L, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        )
        // Both branches pass the component to x. Only cell components get the listener and the
        // interaction set first.
        G().forEach { component ->
            if (component is BaseCellComponent) {
                component.selectMsgListener = selectMsgListener
                component.commonInteraction = this
                x(component)
            } else {
                x(component)
            }
        }
    }

    override fun onMessageSelected(model: MessageModel) {

    }

    override fun onMessageFingerDown(view: View, model: MessageModel, fingerDownPoint: Point) {

    }

    override fun onMessageFingerUp(view: View, model: MessageModel, fingerDownPoint: Point) {

    }

}

/*
 * Sends a long press on a chat cell straight to onEditClick with the pressed model, unless the
 * conversation is private.
 */
package chat.menu

import android.graphics.Point
import android.view.View
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.CellLongPressListener
import com.lorrenia.chatlib.chat.model.MessageModel
import io.rong.imlib.model.Conversation

/**
 * Chat cell 以及子类的 Long press 的处理抽象类
 */
abstract class AbstractChatLongPressHandler : CellInteraction, CellLongPressListener {

    override fun onLongPress(view: View, model: MessageModel, fingerDownPoint: Point) {
        // Private conversations get no long-press action.
        if (model.conversationType == Conversation.ConversationType.PRIVATE) {
            return
        }

        onEditClick(model)
    }
}

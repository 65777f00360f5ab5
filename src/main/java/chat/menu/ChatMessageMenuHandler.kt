/*
 * Shows a popup menu when a feed message cell is long-pressed and acts on the chosen entry.
 * onLongPress builds the item list and a ChatMenuClickListener holding the model and this handler.
 * That listener sends id 0 to the handler's onEditClick, and turns id 1 into a clipboard copy
 * followed by a short message from showShortRes.
 */
package chat.menu

import android.graphics.Point
import android.view.View
import chat.feed.FeedActionListener
import chat.feed.ReferredFeedMessageCell as FeedMessageCell
import chat.feed.ReferredFeedMessageCell
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.CellLongPressListener
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import io.rong.imlib.model.Conversation
import popup.PopupMenuItem as ChatMenuItem
import popup.PopupMenuView as ChatMenuPopup

abstract class ChatMessageMenuHandler : FeedActionListener, CellLongPressListener {

    private var popupWindow: ChatMenuPopup? = null

    override fun onLongPress(view: View, model: MessageModel, fingerDownPoint: Point) {
        if (model !is FeedMessageCell.FeedMessageModel) {
            return
        }
        // Closes any popup left from an earlier press before the reference is replaced, so only
        // one stays on screen.
        popupWindow?.dismiss()
        popupWindow = ChatMenuPopup(view.context, view)
        val items = arrayListOf<ChatMenuItem>()
        if (model !is ReferredFeedMessageCell.FeedMessageModel && model.conversationType != Conversation.ConversationType.PRIVATE) {
            items.add(ChatMenuItem(0, ResourceUtils.getString(R.string.l)))
        }
        items.add(ChatMenuItem(1, ResourceUtils.getString(R.string.G)))
        val menuClickListener = ChatMenuClickListener(model, this)
        popupWindow?.setOnItemClickListener(menuClickListener)
        popupWindow?.setItems(items)
        popupWindow?.showAt(fingerDownPoint)
    }

    /**
     * Maps a clicked item id to an action. The ids match those given in onLongPress, and any other
     * id does nothing.
     */
    class ChatMenuClickListener constructor(
            private val message: MessageModel,
            private val owner: ChatMessageMenuHandler
    ) : ChatMenuPopup.OnItemClickListener {

        override fun onItemClick(v: View, id: Int) {
            when (id) {
                0 -> {
                    owner.onEditClick(message)
                }
                1 -> {
                    val label = ResourceUtils.getString(R.string.C)
                    // The cast holds because only onLongPress creates this listener, and only
                    // after its FeedMessageModel check. A null displayText copies an empty string.
                    val text = (message as FeedMessageCell.FeedMessageModel).displayText?.toString().orEmpty()
                    ResourceUtils.copyToClipboard(label, text)
                    showShortRes(R.string.H)
                }
                else -> {
                    // do not thing
                }
            }
        }
    }

    companion object {
    }

}

/*
 * Defines one listener type that combines chat, cell-interaction and long-press callbacks.
 */
package chat.feed

import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.CellLongPressListener
import chat.menu.ChatInteraction

interface FeedActionListener : ChatInteraction, CellInteraction, CellLongPressListener

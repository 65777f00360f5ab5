package menu

import com.lorrenia.chatlib.chat.model.MessageModel

/** The buttons of a user's introduction card in a chat: say welcome, or ask the card's question. */
interface UserIntroInteraction {
    fun onWelcome(model: MessageModel)

    fun onAsk(model: MessageModel)
}

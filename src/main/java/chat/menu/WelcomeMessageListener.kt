package chat.menu

import com.lorrenia.chatlib.chat.model.MessageModel

/**
 * What a family newcomer's welcome button asks of the chat page: answer the hello. The newcomer
 * cells (`ChatFamilyNewerComponent`) call it by their interaction's name, `onItemClick`.
 */
interface WelcomeMessageListener : callback.SvgaCallback {
    fun onWelcomeMessage(model: MessageModel)

    override fun onItemClick(model: MessageModel) = onWelcomeMessage(model)

    override fun onPlayContentClick(inviteTweet: com.lorrenia.quasato.general.bean.tweet.TweetBean?) {}

    override fun onPlayContentOperate() {}
}

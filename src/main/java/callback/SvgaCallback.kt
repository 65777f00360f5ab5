package callback

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** What a collab card's "use" button asks of its page: play the invited recording, or say it can't be played. */
interface SvgaCallback {
    /** The invited recording is public: play it. */
    fun onPlayContentClick(inviteTweet: TweetBean?)

    /** The invited recording is missing or private. */
    fun onPlayContentOperate()

    /** A family newcomer's hello was answered with its welcome button. */
    fun onItemClick(model: com.lorrenia.chatlib.chat.model.MessageModel) {}

    /** The room PK start page's card asks for a random PK ([roomPk]: its type and length; none: the page's own). */
    fun onStartRandomPk(roomPk: com.lorrenia.quasato.ktv.bean.KtvRoomRandomPKBean?) {}
}

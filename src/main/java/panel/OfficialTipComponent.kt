package panel

import com.lorrenia.chatlib.bean.message.OfficialTipsBean

/** The official tip at the top of a private chat with someone the user may not chat with freely yet. */
class OfficialTipComponent {
    class Model(val tip: OfficialTipsBean?) {
        companion object {
            /** The tip the server gave, kept for the chats opened later. */
            var cachedTip: OfficialTipsBean? = null

            fun create(): Model = Model(cachedTip)
        }
    }
}
